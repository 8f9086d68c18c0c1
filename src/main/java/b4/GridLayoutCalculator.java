package b4;

/** Sizes the items of a grid so that its columns and gaps fill the container. */
public final class GridLayoutCalculator {
    private GridLayoutCalculator() {
    }

    /** {item width, item height}; the natural width when the container is unknown. */
    public static int[] calculate(GridLayoutSpec spec) {
        int columns = Math.max(1, spec.getColumnCount());
        int width = spec.getContainerWidth() > 0
                ? (spec.getContainerWidth() - spec.getSpacing() * (columns - 1)) / columns
                : spec.getItemWidth();
        if (width <= 0) {
            width = spec.getItemWidth();
        }
        float ratio = spec.getAspectRatio() > 0 ? spec.getAspectRatio() : 1f;
        return new int[]{width, Math.round(width / ratio)};
    }
}
