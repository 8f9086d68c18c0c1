package observers;

import m3.MusicListListener;

/** The radio programme changed ({@code f8.EventIds.OBSERVER_FM_PROGRAM}). */
public interface FmProgramObserver extends MusicListListener {
    void onProgramUpdate(String program);
}
