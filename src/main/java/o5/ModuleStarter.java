package o5;

import player.AppPlayer;

/** Starts the app's modules once: the player. */
public final class ModuleStarter {
    public static final ModuleStarter INSTANCE = new ModuleStarter();
    private boolean started;

    private ModuleStarter() {
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            AppPlayer.getInstance();
        }
    }
}
