package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.bean.ClassifyBean;
import cn.zenrevik.bean.SubClassifyBean;
import cn.zenrevik.bean.TSChildTagListInfo;
import cn.zenrevik.bean.TSTagInfo;
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import d9.ClassifyView;
import d9.TagListView;
import h5.FragmentLauncher;
import presenter.BasePresenter;
import presenter.ClassifyPresenter;
import presenter.TagListPresenter;

/**
 * The audiobook home: every sub-category ("category / sub-category") and every tag
 * ("group / tag") from the server; a tap opens that sub-category's or tag's books. Above them,
 * "已下载" opens the downloaded books. With nothing to list, a failed request shows the list's
 * error state (tap to retry).
 */
public class TingShuClassifyFragment extends BaseKuwoFragment implements ClassifyView, TagListView, ListHeaderHelper.ViewStateListener {

    private final TextRowsAdapter adapter = new TextRowsAdapter();
    private ListHeaderHelper stateView;
    private ClassifyPresenter classifyPresenter;
    private TagListPresenter tagPresenter;
    private int errorCode;

    public TingShuClassifyFragment() {
        setTitleLayoutId(R.layout.fragment_title);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        android.widget.TextView local = new android.widget.TextView(view.getContext());
        local.setText("已下载");
        local.setPadding(24, 16, 24, 16);
        local.setOnClickListener(v -> {
            Bundle args = BaseKuwoFragment.createArguments("已下载", getSourceType().appendChild("已下载"));
            args.putBoolean(TingShuBooksFragment.KEY_LOCAL, true);
            FragmentLauncher.open(TingShuBooksFragment.class, args);
        });
        getRootLayout().addView(local);
        RecyclerView list = new RecyclerView(view.getContext());
        list.setId(R.id.recycle_view);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(adapter);
        FrameLayout content = new FrameLayout(view.getContext());
        content.addView(list);
        getLayoutInflater().inflate(R.layout.layout_list_state, content, true);
        stateView = new ListHeaderHelper(content, this);
        getRootLayout().addView(content, new LinearLayout.LayoutParams(-1, 0, 1f));
        adapter.setOnItemClickListener((a, position) -> open(a.getItem(position), adapter.labels.get(position)));
        classifyPresenter = new ClassifyPresenter();
        classifyPresenter.attachView(this);
        tagPresenter = new TagListPresenter();
        tagPresenter.attachView(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (adapter.getItemCount() == 0) {
            classifyPresenter.loadClassifies();
            tagPresenter.loadTags();
        }
    }

    private void open(Object item, String label) {
        Bundle args = BaseKuwoFragment.createArguments(label, getSourceType().appendChild(label));
        if (item instanceof SubClassifyBean) {
            args.putSerializable(TingShuBooksFragment.KEY_SUB_CLASSIFY, (SubClassifyBean) item);
        } else {
            args.putSerializable(TingShuBooksFragment.KEY_TAG, (TSChildTagListInfo) item);
        }
        FragmentLauncher.open(TingShuBooksFragment.class, args);
    }

    public TextRowsAdapter getAdapter() {
        return adapter;
    }

    /** The last error code (3 empty), 0 when none. */
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public void onSuccess(KwList<ClassifyBean> data) {
        stateView.showContent();
        for (ClassifyBean classify : data.getList()) {
            if (classify.getSubClassifies() == null) {
                continue;
            }
            for (SubClassifyBean sub : classify.getSubClassifies()) {
                sub.categoryId = classify.getId();
                adapter.add(sub, classify.getName() + " / " + sub.name);
            }
        }
    }

    @Override
    public void onSuccess(List<TSTagInfo> tags) {
        stateView.showContent();
        for (TSTagInfo tag : tags) {
            if (tag.getChildren() == null) {
                continue;
            }
            for (TSChildTagListInfo child : tag.getChildren()) {
                adapter.add(child, tag.getName() + " / " + child.getName());
            }
        }
    }

    @Override
    public void onError(int code) {
        errorCode = code;
        if (adapter.getItemCount() > 0) {
            return;
        }
        if (code == BasePresenter.ERROR_NETWORK) {
            stateView.showNetError();
        } else if (code == BasePresenter.ERROR_EMPTY) {
            stateView.showEmpty();
        } else {
            stateView.showError();
        }
    }

    @Override
    public void onRetry() {
        classifyPresenter.loadClassifies();
        tagPresenter.loadTags();
    }

    @Override
    public void onDestroyView() {
        classifyPresenter.onDestroy();
        tagPresenter.onDestroy();
        super.onDestroyView();
    }
}
