package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.ClearCacheAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.viewmodel.DownloadCacheMgrViewMode;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.cache.CacheInfo;
import cn.zenrevik.mod.cache.ICache;

/**
 * Clear cache: the total size of downloaded songs and chapters, a row per cache (and "all") to
 * tick, and a button that deletes the ticked caches.
 */
public class ClearCacheFragment extends BaseKuwoFragment {

    private ClearCacheAdapter adapter;
    private DownloadCacheMgrViewMode viewModel;

    public ClearCacheFragment() {
        setTitleLayoutId(R.layout.fragment_title);
        setContentLayoutId(R.layout.fragment_clear_cache);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView total = view.findViewById(R.id.text_cache_size);
        viewModel = new ViewModelProvider(this).get(DownloadCacheMgrViewMode.class);
        viewModel.getCacheSize().observe(getViewLifecycleOwner(), total::setText);
        viewModel.attachListeners();

        RecyclerView list = view.findViewById(R.id.rv_content);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ClearCacheAdapter(getContext());
        adapter.setOnItemClickListener((a, position) -> toggle(position));
        list.setAdapter(adapter);
        view.findViewById(R.id.btn_clear).setOnClickListener(v -> clearChecked());
        loadCaches();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.detachListeners();
    }

    private void loadCaches() {
        List<CacheInfo> parts = Arrays.asList(
                new CacheInfo("已下载歌曲").calcMusicCache(CacheInfo.TYPE_MUSIC),
                new CacheInfo("已下载听书").calcChapterCache(CacheInfo.TYPE_CHAPTER));
        List<ICache> rows = new ArrayList<>();
        rows.add(CacheInfo.all("全部", parts));
        rows.addAll(parts);
        adapter.setItems(rows);
    }

    private void toggle(int position) {
        ICache item = adapter.getItem(position);
        boolean checked = !item.isChecked();
        if (item.isSelectAllItem()) {
            adapter.setAllChecked(checked);
        } else {
            item.setChecked(checked);
            adapter.notifyItemChanged(position);
            adapter.setSelectAllChecked(checked);
        }
    }

    private void clearChecked() {
        for (ICache item : adapter.getItems()) {
            if (item.isChecked() && !item.isSelectAllItem()) {
                item.clear();
            }
        }
        loadCaches();
        viewModel.updateCaches();
    }
}
