package adapter;

import recycler.BaseKuwoAdapter;

/**
 * Base of the two lists of the quality dialog (normal qualities and ZP qualities), so the dialog
 * can treat both alike: getItem gives a row's item, getItemCount the number of rows.
 */
public abstract class QualityBaseAdapter extends BaseKuwoAdapter {
}
