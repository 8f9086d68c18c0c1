package audio;

import android.content.Context;

/**
 * Creates {@link AudioPlayer}s.
 */
public final class AudioPlayerFactory {

    /** The system media player; the only type there is. */
    public static final int TYPE_SYSTEM = 1;

    private AudioPlayerFactory() {
    }

    /** A new player reporting to the callback; any type gives the system media player. */
    public static AudioPlayer create(Context context, PlayerCallback callback, int type) {
        return new AudioPlayer(context == null ? null : context.getApplicationContext(), callback);
    }
}
