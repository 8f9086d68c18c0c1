package setting;

/** Told when personalised recommendation is switched on or off. */
public interface RecommendSwitchObserver {
    void onRecommendSwitchChanged(boolean open);
}
