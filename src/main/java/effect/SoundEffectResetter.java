package effect;

import player.AppPlayer;

/**
 * Puts the sound settings back to plain playback: no galaxy effect, no selected effect and, with
 * closeUltimate, the ultimate sound closed.
 */
public class SoundEffectResetter {

    public void reset(boolean closeUltimate) {
        new GalaxyEffectHelper().turnOff(true);
        AppPlayer.getEffectManager().setEffect(0);
        if (closeUltimate) {
            AppPlayer.getSoundController().closeUltimateSound();
        }
    }
}
