package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import d9.BookAlbumView;
import d9.SimilarBookView;
import h5.FragmentLauncher;
import presenter.BookAlbumPresenter;
import presenter.SimilarBookPresenter;

/**
 * An audiobook's page (argument "bookBean"): its name, author and description, whether it is
 * paid (VIP), the collect button with the subscription state, the chapters ({@link ChapterListFragment})
 * and similar books (a tap opens one).
 */
public class TingShuAlbumDetailFragment extends BaseKuwoFragment implements BookAlbumView, SimilarBookView {

    private final w2.BookManager.CollectListener collectListener = (bookId, isCollected) -> {
        if (this.book != null && this.book.mBookId == bookId && this.collect != null) {
            onCollectStatus(isCollected);
        }
    };

    /** A sign-in re-reads the book's collected state. */
    private final observer.LoginListener loginListener = new observer.LoginListener() {
        @Override
        public void onLoginStateChanged(boolean isLoggedIn, String userId, String msg) {
            if (isLoggedIn) {
                presenter.subscribeBook(book);
            }
        }

        @Override
        public void onLogoutStateChanged(boolean isLoggedOut, String userId, int code) {
        }
    };

    private final TextRowsAdapter similar = new TextRowsAdapter();
    private BookAlbumPresenter presenter;
    private SimilarBookPresenter similarPresenter;
    private TextView info;
    private TextView charge;
    private Button collect;
    private BookBean book;
    private boolean collected;

    public TingShuAlbumDetailFragment() {
        setTitleLayoutId(R.layout.fragment_title);
    }

    public BookBean getBook() {
        Bundle args = getArguments();
        return args == null ? null : args.getParcelable("bookBean");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout root = getRootLayout();
        info = new TextView(view.getContext());
        charge = new TextView(view.getContext());
        collect = new Button(view.getContext());
        RecyclerView list = new RecyclerView(view.getContext());
        list.setId(R.id.recycle_view);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(similar);
        root.addView(info);
        root.addView(charge);
        root.addView(collect);
        android.widget.FrameLayout chapters = new android.widget.FrameLayout(view.getContext());
        chapters.setId(R.id.fl_chapters);
        root.addView(chapters, new LinearLayout.LayoutParams(-1, 0, 2f));
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1f));
        similar.setOnItemClickListener((a, position) -> {
            BookBean other = (BookBean) a.getItem(position);
            Bundle args = BaseKuwoFragment.createArguments(other.mName, getSourceType().appendChild(other.mName));
            args.putParcelable("bookBean", other);
            FragmentLauncher.open(TingShuAlbumDetailFragment.class, args);
        });
        presenter = new BookAlbumPresenter();
        presenter.attachView(this);
        similarPresenter = new SimilarBookPresenter();
        similarPresenter.attachView(this);
        book = getBook();
        onCollectStatus(false);
        collect.setOnClickListener(v -> presenter.toggleCollect(book));
        w2.BookManager.getInstance().addCollectListener(collectListener);
        m3.EventCenter.getInstance().attach(m3.MessageTypes.LOGIN, loginListener);
        if (book == null) {
            info.setText(R.string.network_error);
            return;
        }
        show(book);
        if (savedInstanceState == null) {
            // the chapters of the book (its downloaded ones when opened from the downloaded books)
            Bundle args = new Bundle();
            args.putParcelable("bookBean", book);
            args.putBoolean("isDownload", getArguments().getBoolean("isDownload"));
            getChildFragmentManager().beginTransaction().replace(R.id.fl_chapters, ChapterListFragment.class, args).commit();
        }
        presenter.loadBook(book.mBookId);
        presenter.loadChargeInfo(book);
        presenter.subscribeBook(book);
        if (similar.getItemCount() == 0) {
            similarPresenter.loadSimilarBooks(book, 0, 30);
        }
    }

    private void show(BookBean book) {
        info.setText(book.mName + (book.mArtist == null ? "" : "\n" + book.mArtist) + (book.desc == null ? "" : "\n" + book.desc));
    }

    public TextView getInfo() {
        return info;
    }

    public TextView getCharge() {
        return charge;
    }

    public Button getCollectButton() {
        return collect;
    }

    public boolean isCollected() {
        return collected;
    }

    public TextRowsAdapter getSimilarAdapter() {
        return similar;
    }

    @Override
    public void onBookLoading() {
        info.setText(book.mName);
    }

    @Override
    public void onBook(BookBean detail) {
        book = detail;
        show(detail);
    }

    @Override
    public void onBookError(int code) {
        show(book);
    }

    @Override
    public void onChargeInfo(BookChargeInfo chargeInfo) {
        // a VIP book not paid for plays only its free chapters
        charge.setText(chargeInfo.isVIP ? "会员：仅可收听免费章节" : "免费");
    }

    @Override
    public void onCollectStatus(boolean collected) {
        this.collected = collected;
        collect.setText(collected ? "已收藏" : "收藏");
    }

    @Override
    public void onSuccess(List<BookBean> books) {
        for (BookBean b : books) {
            similar.add(b, b.mName);
        }
    }

    @Override
    public void onError(int code) {
        android.util.Log.w("TingShuAlbumDetail", "book request failed: " + code);
    }

    @Override
    public void onDestroyView() {
        w2.BookManager.getInstance().removeCollectListener(collectListener);
        m3.EventCenter.getInstance().detach(m3.MessageTypes.LOGIN, loginListener);
        presenter.onDestroy();
        similarPresenter.onDestroy();
        super.onDestroyView();
    }
}
