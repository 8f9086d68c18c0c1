package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import d9.CategoryListView;
import h5.FragmentLauncher;
import navigation.BundleBuilder;
import presenter.CategoryListPresenter;

import java.util.List;

/** Home tab: the song-list categories under their group names; a tap opens a category's song lists. */
public class SongListCategoryFragment extends QukuListFragment implements CategoryListView {
    private final CategoryListPresenter presenter = new CategoryListPresenter();
    private final TextRowsAdapter<Object> adapter = new TextRowsAdapter<Object>() {
        @Override
        String label(Object row) {
            return row instanceof CategoryListInfo ? ((CategoryListInfo) row).getName() : "# " + row;
        }
    };
    /** Group names (String) and categories, in order. */
    private final List<Object> rows = adapter.items;

    public SongListCategoryFragment() {
        super(false);
    }

    @Override
    protected int spanCount() {
        return 1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        presenter.attachView(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void load() {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((a, position) -> {
                Object row = rows.get(position);
                if (row instanceof CategoryListInfo) {
                    CategoryListInfo category = (CategoryListInfo) row;
                    FragmentLauncher.open(CategorySongListFragment.class, BundleBuilder.create()
                            .put(CategorySongListFragment.KEY_SOURCE_ID, String.valueOf(category.getId()))
                            .setTitle(category.getName()).build());
                }
            });
        }
        presenter.loadCategories();
    }

    @Override
    public void onSuccess(List<KwList<CategoryListInfo>> groups) {
        rows.clear();
        for (KwList<CategoryListInfo> group : groups) {
            rows.add(group.getName());
            rows.addAll(group.getList());
        }
        adapter.notifyDataSetChanged();
        showContent();
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroy();
        super.onDestroyView();
    }
}
