package b4;

/** A page shown as one tab of a pager. */
public interface TabVisibilityListener {
    default void onTabShown() {
    }
}
