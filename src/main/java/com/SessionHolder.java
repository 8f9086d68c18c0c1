package com;

/** One update session of a fragment manager. */
public class SessionHolder {
    public final FragmentManager2 manager;

    public SessionHolder(FragmentManager2 manager) {
        this.manager = manager;
    }
}
