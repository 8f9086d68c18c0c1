package refresh;

/** Pull-to-refresh and scroll-to-the-end callbacks of a list (the same two as q5.RefreshCallback). */
public interface RefreshListener extends q5.RefreshCallback {
}
