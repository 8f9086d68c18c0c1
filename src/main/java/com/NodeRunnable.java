package com;

/** Runs a fragment's waiting update on its host's thread. */
public class NodeRunnable implements Runnable {
    private final Fragment2 fragment;

    public NodeRunnable(Fragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.performUpdate();
    }
}
