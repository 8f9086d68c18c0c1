package grid;

import cn.zenrevik.kwmusiccaz.R;

/** Cell size of a grid: the available width less the gaps, shared by the columns. */
public final class GridLayoutCalculator {
    /** The gap between grid cells. */
    public static final int SPACING_RES = R.dimen.x29;

    private GridLayoutCalculator() {
    }

    /** {width, height} of one cell; the cover size when the width is unknown. */
    public static int[] calculate(GridParams p) {
        int columns = Math.max(1, p.getColumnCount());
        int width = (p.getAvailableWidth() - p.getSpacing() * (columns - 1)) / columns;
        if (width <= 0) {
            width = p.getCoverSize();
        }
        float ratio = p.getAspectRatio() <= 0 ? 1f : p.getAspectRatio();
        return new int[]{width, Math.round(width / ratio)};
    }
}
