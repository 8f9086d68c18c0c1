package cn.zenrevik.kwmusiccar.ui.dialog;

/**
 * Choice made in a dialog list. Returning true closes the dialog, false keeps it open.
 */
public interface ItemClickListener<T> {
    boolean onItemClick(T item, int position);
}
