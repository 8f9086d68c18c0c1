/*
 * Builds the selectable quality items for online playback and for local playback, and marks each
 * item selected by comparing the quality controller's current value and the ultimate-sound state.
 * The remaining methods pass ultimate-sound queries and toggles straight to the sound controller.
 */
package app.localmusic;

import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.util.FeatureFlags;
import cn.zenrevik.base.util.ZPLYUtils;

import app.adapter.QualityItem;

import java.util.ArrayList;
import java.util.List;

import player.AppPlayer;
import app.delegate.ThemeManager;

/**
 * Single shared instance, exposed as a public static field with a private constructor.
 */
public final class QualityOptions {

    public static final QualityOptions instance = new QualityOptions();

    private QualityOptions() {
    }

    public final List<QualityItem> getDefaultQualities() {
        return buildQualities(false);
    }

    /**
     * The order is hi-res, lossless, perfect, high quality; swapLossless exchanges the first two.
     * Each item is selected when the current quality equals its ordinal and ultimate sound is off.
     * Lossless is also selected whenever lossless is forced, because && binds tighter than ||. For
     * example, with current quality PERFECT, forced on and ultimate sound off, lossless is
     * selected and perfect is not.
     */
    public final List<QualityItem> buildQualities(boolean swapLossless) {

        boolean isLocalQuality = AppPlayer.getSoundController().isUltimateSoundOpen();
        boolean usoundBalanced20 = AppPlayer.getSoundController().isLosslessForced();
        List<QualityItem> qualities = new ArrayList<>();
        QualityItem item;

        item = new QualityItem();
        item.quality = MusicQuality.HIRES.ordinal();
        item.name = MusicQualityUtils.getName(MusicQuality.HIRES);
        item.selected = AppPlayer.getQualityController().getQuality() == item.quality && !isLocalQuality;
        item.tag = MusicQualityUtils.getTag(MusicQuality.HIRES);
        item.desc = "20-30M，还原录音品质";

        // Built separately so it can be placed before or after the hi-res item.
        QualityItem losslessItem = new QualityItem();
        losslessItem.quality = MusicQuality.LOSSLESS.ordinal();
        losslessItem.name = MusicQualityUtils.getName(MusicQuality.LOSSLESS);
        losslessItem.selected = AppPlayer.getQualityController().getQuality() == losslessItem.quality && !isLocalQuality || usoundBalanced20;
        losslessItem.tag = MusicQualityUtils.getTag(MusicQuality.LOSSLESS);
        losslessItem.desc = "10-20M，畅享高保真无损音质";

        if (swapLossless) {
            qualities.add(losslessItem);
            qualities.add(item);
        } else {
            qualities.add(item);
            qualities.add(losslessItem);
        }


        item = new QualityItem();
        item.quality = MusicQuality.PERFECT.ordinal();
        item.name = MusicQualityUtils.getName(MusicQuality.PERFECT);
        item.selected = AppPlayer.getQualityController().getQuality() == item.quality && !isLocalQuality && !usoundBalanced20;
        item.tag = MusicQualityUtils.getTag(MusicQuality.PERFECT);
        item.desc = "5-10M，享受CD品质体验";
        qualities.add(item);


        item = new QualityItem();
        item.quality = MusicQuality.HIGHQUALITY.ordinal();
        item.name = MusicQualityUtils.getName(MusicQuality.HIGHQUALITY);
        item.selected = AppPlayer.getQualityController().getQuality() == item.quality && !isLocalQuality;
        item.tag = MusicQualityUtils.getTag(MusicQuality.HIGHQUALITY);
        item.desc = "1-3M，省流好品质";
        qualities.add(item);
        return qualities;
    }

    /**
     * The DB item appears only when DB is enabled, and its selection ignores ultimate sound. ZPLY
     * appears when the theme enables it, ZPGA501 always, and the extra item only under the feature
     * flag, where it is selected exactly when ultimate sound is on. With every option on, the list
     * has four items.
     */
    public final List<QualityItem> buildLocalQualities() {

        boolean isLocalQuality = AppPlayer.getSoundController().isUltimateSoundOpen();
        QualityItem item;
        List<QualityItem> qualities = new ArrayList<>();

        item = new QualityItem();
        if (ZPLYUtils.instance.isDbEnabled()) {
            item.quality = MusicQuality.DB.ordinal();
            item.name = MusicQuality.DB.getDisplayName();
            item.selected = AppPlayer.getQualityController().getQuality() == item.quality;
            qualities.add(item);
            // A fresh item is made only after DB was added; otherwise the first item is reused for
            // ZPLY, or discarded unused when ZPLY is off.
            item = new QualityItem();
        }

        if (ThemeManager.instance.isZplyEnabled()) {
            item.quality = MusicQuality.ZPLY.ordinal();
            item.name = MusicQuality.ZPLY.getDisplayName();
            item.selected = AppPlayer.getQualityController().getQuality() == item.quality && !isLocalQuality;
            qualities.add(item);
        }

        item = new QualityItem();
        item.quality = MusicQuality.ZPGA501.ordinal();
        item.name = MusicQuality.ZPGA501.getDisplayName();
        item.selected = AppPlayer.getQualityController().getQuality() == item.quality && !isLocalQuality;
        qualities.add(item);

        if (FeatureFlags.isEnabled(8)) {
            item = new QualityItem();
            item.quality = 10000;
            item.name = "至臻音质2.0";
            item.selected = isLocalQuality;
            qualities.add(item);
        }

        return qualities;
    }

    public final boolean isUltimateOpen() {
        return AppPlayer.getSoundController().isUltimateSoundOpen();
    }

    public final void closeUltimateSound() {
        AppPlayer.getSoundController().closeUltimateSound();
    }

    /**
     * Returns the sound controller's result unchanged.
     */
    public final boolean openUltimateSound() {
        return AppPlayer.getSoundController().openUltimateSound();
    }

}
