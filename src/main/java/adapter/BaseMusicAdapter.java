package adapter;

import androidx.fragment.app.Fragment;

import app.adapter.ItemClickListener;

/** Base of the song-row adapters whose rows are {@link BaseMusicViewHolder}s (item_music_list). */
public abstract class BaseMusicAdapter extends ItemClickListener {

    public BaseMusicAdapter(Fragment fragment) {
        super(fragment);
    }
}
