package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import z2.BookApi;

/** An audiobook's page (argument "bookBean"): its name, author and description from the server. */
public class TingShuAlbumDetailFragment extends BaseKuwoFragment {

    private TextView info;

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
        info = new TextView(view.getContext());
        getRootLayout().addView(info);
        BookBean book = getBook();
        if (book == null) {
            info.setText(R.string.network_error);
            return;
        }
        show(book);
        BookApi.getBook(book.mBookId, (status, detail) -> {
            if (detail != null && info != null) {
                show(detail);
            }
        });
    }

    private void show(BookBean book) {
        info.setText(book.mName + (book.mArtist == null ? "" : "\n" + book.mArtist) + (book.desc == null ? "" : "\n" + book.desc));
    }

    @Override
    public void onDestroyView() {
        info = null;
        super.onDestroyView();
    }
}
