package adlog;

import adbean.AdInfo;

/** The line reported for an ad event: action 0 shown, 1 clicked. */
public final class AdStatBuilder {
    private AdStatBuilder() {
    }

    public static String build(AdInfo ad, int action) {
        return (action == 1 ? "click" : "show") + ":" + (ad == null ? "" : ad.id);
    }
}
