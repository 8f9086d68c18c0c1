package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.SubClassifyBean;
import cn.zenrevik.bean.TSChildTagListInfo;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import d9.ClassifyBookView;
import d9.TagBooksView;
import h5.FragmentLauncher;
import presenter.ClassifyBookPresenter;
import presenter.TagBooksPresenter;

/**
 * The books of a sub-category (KEY_SUB_CLASSIFY), of a tag (KEY_TAG) or the downloaded books
 * (KEY_LOCAL, opened with their downloaded chapters); a tap opens the book.
 */
public class TingShuBooksFragment extends BaseKuwoFragment implements ClassifyBookView, TagBooksView, d9.LocalBookView {

    public static final String KEY_SUB_CLASSIFY = "subClassify";
    public static final String KEY_TAG = "childTag";
    public static final String KEY_LOCAL = "local";
    private static final int PAGE_SIZE = 30;

    private final TextRowsAdapter adapter = new TextRowsAdapter();
    private ClassifyBookPresenter classifyPresenter;
    private TagBooksPresenter tagPresenter;
    private presenter.LocalBookPresenter localPresenter;
    private int errorCode;

    public TingShuBooksFragment() {
        setTitleLayoutId(R.layout.fragment_title);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = new RecyclerView(view.getContext());
        list.setId(R.id.recycle_view);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(adapter);
        getRootLayout().addView(list, new LinearLayout.LayoutParams(-1, 0, 1f));
        adapter.setOnItemClickListener((a, position) -> {
            BookBean book = (BookBean) a.getItem(position);
            Bundle args = BaseKuwoFragment.createArguments(book.mName, getSourceType().appendChild(book.mName));
            args.putParcelable("bookBean", book);
            args.putBoolean("isDownload", getArguments() != null && getArguments().getBoolean(KEY_LOCAL));
            FragmentLauncher.open(TingShuAlbumDetailFragment.class, args);
        });
        classifyPresenter = new ClassifyBookPresenter();
        classifyPresenter.attachView(this);
        tagPresenter = new TagBooksPresenter();
        tagPresenter.attachView(this);
        localPresenter = new presenter.LocalBookPresenter();
        localPresenter.attachView(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (adapter.getItemCount() > 0 || getArguments() == null) {
            return;
        }
        SubClassifyBean sub = (SubClassifyBean) getArguments().getSerializable(KEY_SUB_CLASSIFY);
        TSChildTagListInfo tag = (TSChildTagListInfo) getArguments().getSerializable(KEY_TAG);
        if (getArguments().getBoolean(KEY_LOCAL)) {
            localPresenter.loadLocalBooks(0, null, 0, PAGE_SIZE);
        } else if (sub != null) {
            classifyPresenter.loadSubClassifyBooks(sub, 0, PAGE_SIZE);
        } else if (tag != null) {
            tagPresenter.loadTagBooks(tag, 0, 0, PAGE_SIZE);
        }
    }

    public TextRowsAdapter getAdapter() {
        return adapter;
    }

    public int getErrorCode() {
        return errorCode;
    }

    private void show(List<BookBean> books) {
        if (books == null || books.isEmpty()) {
            onError(3);
            return;
        }
        for (BookBean book : books) {
            adapter.add(book, book.mName + (book.mArtist == null ? "" : " - " + book.mArtist));
        }
    }

    @Override
    public void onSuccess(cn.zenrevik.base.bean.KwList<BookBean> data) {
        show(data.getList());
    }

    @Override
    public void onSuccess(cn.zenrevik.bean.KwList<BookBean> data) {
        show(data.getList());
    }

    @Override
    public void onSuccess(List<BookBean> books) {
        show(books);
    }

    @Override
    public void onLoadError(int code) {
        onError(code);
    }

    @Override
    public void onError(int code) {
        errorCode = code;
    }

    @Override
    public void onDestroyView() {
        classifyPresenter.onDestroy();
        tagPresenter.onDestroy();
        localPresenter.onDestroy();
        super.onDestroyView();
    }
}
