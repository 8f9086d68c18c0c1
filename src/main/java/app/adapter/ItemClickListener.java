package app.adapter;

import androidx.fragment.app.Fragment;

import base.BaseListAdapter;

/** Base of the song-list adapters: a {@link BaseListAdapter} bound to the page showing it. */
public abstract class ItemClickListener extends BaseListAdapter {

    public ItemClickListener(Fragment fragment) {
        super(fragment);
    }
}
