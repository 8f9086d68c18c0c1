package com;

/** A fragment as a FragmentManager2 holds it: its listener, state and child manager. */
public class Fragment2 {
    public State state;
    public FragmentManager2 childManager;
    private FragmentAnimationListener listener;

    /** Whether the fragment still waits to be resumed. */
    public static class State {
        public boolean active;
    }

    public void setListener(FragmentAnimationListener listener) {
        this.listener = listener;
    }

    public State getState() {
        return state;
    }

    /** Runs the waiting update: the fragment is no longer waiting. */
    public void performUpdate() {
        if (state != null) {
            state.active = false;
        }
    }
}
