package b4;

/** What a grid of covers has to fit: columns, natural item width, container, gaps, shape. */
public interface GridLayoutSpec {
    int getColumnCount();

    int getItemWidth();

    int getContainerWidth();

    int getSpacing();

    /** Width over height of one item. */
    float getAspectRatio();
}
