package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Batch page of a song list (same "type" and "pos" as the list page). It shows the list with a
 * delete button on every row.
 */
public class BatchOperationFragment extends LocalMusicListFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        androidx.recyclerview.widget.RecyclerView list = view.findViewById(cn.zenrevik.kwmusiccaz.R.id.recycle_view);
        if (list != null && list.getAdapter() instanceof app.adapter.MusicListAdapter) {
            ((app.adapter.MusicListAdapter) list.getAdapter()).setDeleteMode(true);
            list.getAdapter().notifyDataSetChanged();
        }
    }
}
