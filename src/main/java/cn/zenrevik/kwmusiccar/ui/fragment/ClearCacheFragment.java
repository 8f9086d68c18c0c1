package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.ClearCacheAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.cache.ICache;

/**
 * The clear-cache page: the app's caches with their sizes, a "select all" row first, and a
 * button clearing the checked ones.
 */
public class ClearCacheFragment extends BaseKuwoFragment {

    private ClearCacheAdapter adapter;

    public ClearCacheFragment() {
        setTitleLayoutId(R.layout.fragment_title_noaction);
        setContentLayoutId(R.layout.fragment_clear_cache);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.rv_content);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ClearCacheAdapter(requireContext());
        adapter.setOnItemClickListener((a, position) -> onRowClick(position));
        list.setAdapter(adapter);
        adapter.setItems(caches(requireContext()));
        TextView clear = view.findViewById(R.id.btn_clear_cache);
        clear.setOnClickListener(v -> clearChecked());
    }

    private void onRowClick(int position) {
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
        for (ICache cache : adapter.getItems()) {
            if (cache.isChecked() && !cache.isSelectAllItem()) {
                cache.clear();
            }
        }
        adapter.setItems(caches(requireContext()));
    }

    /** "All" first, then the song, picture and network caches. */
    static List<ICache> caches(Context context) {
        List<ICache> dirs = new ArrayList<>();
        dirs.add(new DirCache("歌曲缓存", new File(context.getCacheDir(), "song_cache")));
        dirs.add(new DirCache("图片缓存", new File(context.getCacheDir(), "image_manager_disk_cache")));
        dirs.add(new DirCache("网络缓存", new File(context.getCacheDir(), "http")));
        List<ICache> all = new ArrayList<>();
        all.add(new AllCaches(dirs));
        all.addAll(dirs);
        return all;
    }

    /** A cache kept in one folder. */
    static class DirCache implements ICache {
        private final String name;
        private final File dir;
        private boolean checked;

        DirCache(String name, File dir) {
            this.name = name;
            this.dir = dir;
        }

        @Override public String getName() { return name; }
        @Override public long getSize() { return size(dir); }
        @Override public boolean isChecked() { return checked; }
        @Override public void setChecked(boolean checked) { this.checked = checked; }
        @Override public boolean isSelectAllItem() { return false; }

        @Override
        public void clear() {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    delete(f);
                }
            }
        }

        private static long size(File f) {
            if (f.isFile()) {
                return f.length();
            }
            long total = 0;
            File[] files = f.listFiles();
            if (files != null) {
                for (File c : files) {
                    total += size(c);
                }
            }
            return total;
        }

        private static void delete(File f) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File c : files) {
                    delete(c);
                }
            }
            f.delete();
        }
    }

    /** The "select all" row: its size is the total of the caches. */
    static class AllCaches implements ICache {
        private final List<ICache> caches;
        private boolean checked;

        AllCaches(List<ICache> caches) {
            this.caches = caches;
        }

        @Override public String getName() { return "全部"; }

        @Override
        public long getSize() {
            long total = 0;
            for (ICache c : caches) {
                total += c.getSize();
            }
            return total;
        }

        @Override public boolean isChecked() { return checked; }
        @Override public void setChecked(boolean checked) { this.checked = checked; }
        @Override public boolean isSelectAllItem() { return true; }
        @Override public void clear() { }
    }
}
