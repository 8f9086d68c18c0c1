package decoration;

/**
 * Spacing between list or grid cells (see {@link GridSpaceItemDecoration}).
 */
public class SpacingItemDecoration extends GridSpaceItemDecoration {
    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
