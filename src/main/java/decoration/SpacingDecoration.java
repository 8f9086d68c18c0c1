package decoration;

/**
 * Spacing between list or grid cells (see {@link GridSpaceItemDecoration}).
 */
public class SpacingDecoration extends GridSpaceItemDecoration {
    public SpacingDecoration(int spanCount, int spacing) {
        super(spanCount, spacing, false);
    }

    public SpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
