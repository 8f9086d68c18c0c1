package effect;

/** Closes the galaxy sound effect (for a quality that cannot play with it). */
public class GalaxyEffectSwitch {
    public void close(boolean clearName) {
        new GalaxyEffectHelper().turnOff(clearName);
    }
}
