package com;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/** The fragments of one host, and the sessions handed back to it once updated. */
public class FragmentManager2 {
    public final List<Fragment2> fragments = new ArrayList<>();
    public Host host;
    public final List<SessionHolder> finished = new ArrayList<>();

    /** Where the fragments run: its handler's thread. */
    public static class Host {
        public final Handler handler;

        public Host(Handler handler) {
            this.handler = handler;
        }
    }

    /** Takes a session back; it is finished unless it still waits for pending work. */
    public void dispatch(SessionHolder session, boolean parallel, boolean nothingPending, boolean done) {
        if (done || nothingPending) {
            finished.add(session);
        }
    }
}
