package extplayer;

import player.TingShuPlayer;

/** The player outside the music and radio players: the audiobook player, stopped when FM takes over. */
public final class ExternalPlayManager {
    private static final ExternalPlayManager INSTANCE = new ExternalPlayManager();

    private ExternalPlayManager() {
    }

    public static ExternalPlayManager getInstance() {
        return INSTANCE;
    }

    public void stop() {
        TingShuPlayer.getInstance().stop();
    }

    public void pause() {
        TingShuPlayer.getInstance().pause();
    }
}
