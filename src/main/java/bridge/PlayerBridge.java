package bridge;

/**
 * A hook through which a host system (e.g. a car's own media player) takes over playback. The app
 * delegate returns none by default, and the app then plays by itself.
 */
public interface PlayerBridge {
}
