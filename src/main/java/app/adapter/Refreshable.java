/*
 * Declares a single no-argument refresh() hook for implementers to run when asked.
 */
package app.adapter;

public interface Refreshable {
    void refresh();
}
