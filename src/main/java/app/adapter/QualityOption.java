package app.adapter;

/**
 * A quality choice as shown by the settings quality lists.
 */
public class QualityOption {
    public int quality;
    public String title;
    public String description;
    public boolean selected;
    public boolean vip;
}
