package com;

import android.os.Looper;

/**
 * Clears each fragment's listener, resumes the fragments that are still waiting when work is
 * pending, then hands the result back to the manager.
 */

public class UpdateDispatcher implements FragmentAnimationListener {

  public final boolean parallel;
  public final SessionHolder session;

  public int pendingCount;

  public UpdateDispatcher(SessionHolder session, boolean parallel) {
    this.parallel = parallel;
    this.session = session;
  }



  /**
   * pendingCount is read once, so the resume loop and the flag passed to dispatch below always
   * agree.
   */
  public void dispatchUpdate() {

        boolean isPendingQueueUpdate = pendingCount > 0;
        FragmentManager2 fragmentManager = this.session.manager;
        int length = fragmentManager.fragments.size();

        for (int i = 0; i < length; ++i) {
          Fragment2 fragment = fragmentManager.fragments.get(i);
          fragment.setListener(null);

          if (isPendingQueueUpdate && ((null != fragment.state) && (fragment.state.active))) {
            FragmentManager2 child = fragment.childManager;
            // With no child manager or no host there is nothing to run the update on, so the
            // fragment is only marked inactive.
            if (child == null || child.host == null) {
              fragment.getState().active = false;
            } else if (Looper.myLooper() != child.host.handler.getLooper()) {
              child.host.handler.postAtFrontOfQueue(new NodeRunnable(fragment));
            } else {
              fragment.performUpdate();
            }
          }
        }

    // The third argument is true only when nothing was pending.
    this.session.manager.dispatch(
        this.session,
        this.parallel,
        !isPendingQueueUpdate,
        true);


  }
}
