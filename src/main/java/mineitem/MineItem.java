package mineitem;

/**
 * One row of a settings block. {@link #getType()} is the row's own type (a sub-page number for
 * menu rows, the block kind for the others); the first row's type picks how a block is shown.
 * {@link #getViewType()} picks the row layout.
 */
public abstract class MineItem {
    private final String title;
    private final int type;
    private Integer position;

    protected MineItem(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public static int typeMenu() { return 1; }
    public static int typeSwitch() { return 2; }
    public static int typePlay() { return 5; }
    public static int typeSectionTitle() { return 7; }

    public static int iconTextType() { return 1; }
    public static int switchType() { return 2; }
    public static int navigationType() { return 3; }
    public static int radioType() { return 4; }

    public String getTitle() { return title; }

    public int getType() { return type; }

    public abstract int getViewType();

    public boolean isChecked() { return false; }

    /** The index of the block holding this row, or null before the list is built. */
    public Integer getPosition() { return position; }

    public void updateGroupIndex(int index) { position = index; }
}
