package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import d9.CategoryListView;
import h5.FragmentLauncher;
import navigation.BundleBuilder;
import presenter.CategoryListPresenter;
import recycler.BaseKuwoAdapter;

import java.util.ArrayList;
import java.util.List;

/** Home tab: the song-list categories under their group names; a tap opens a category's song lists. */
public class SongListCategoryFragment extends QukuListFragment implements CategoryListView {
    private final CategoryListPresenter presenter = new CategoryListPresenter();
    /** Group names (String) and categories, in order. */
    private final List<Object> rows = new ArrayList<>();
    private final BaseKuwoAdapter adapter = new BaseKuwoAdapter() {
        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @NonNull
        @Override
        public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setPadding(16, 16, 16, 16);
            return new BaseKuwoViewHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Object row = rows.get(position);
            ((TextView) holder.itemView).setText(row instanceof CategoryListInfo ? ((CategoryListInfo) row).getName() : "# " + row);
        }
    };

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
