package cn.zenrevik.kwmusiccar.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.AlbumResultAdapter;
import app.adapter.AssociationAdapter;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.SearchBookInfo;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SearchMusicResultFragment;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.tingshu.fragment.TingShuAlbumDetailFragment;
import h5.FragmentLauncher;
import model.JsonResult;
import network.SearchNetwork;
import request.PageRequest;

/**
 * The search page: typing shows suggestions with the keyword highlighted; searching (the button,
 * the keyboard's search key or a suggestion) shows the song results below and the audiobooks of
 * the keyword above them (a tap opens the book). Opened with a "key"
 * argument it searches at once, passing on the auto play arguments.
 */
public class SearchFragment extends BaseKuwoFragment {
    private static final int BOOK_PAGE_SIZE = 12;
    private EditText keywordBox;
    private RecyclerView suggestionList;
    private AssociationAdapter suggestions;
    private PageRequest suggestRequest;
    private boolean searching;
    private AlbumResultAdapter books;
    private PageRequest bookRequest;

    public SearchFragment() {
        setContentLayoutId(R.layout.fragment_search);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keywordBox = view.findViewById(R.id.et_search);
        suggestionList = view.findViewById(R.id.rv_association);
        suggestionList.setLayoutManager(new LinearLayoutManager(getContext()));
        suggestions = new AssociationAdapter(this);
        suggestionList.setAdapter(suggestions);
        suggestions.setOnItemClickListener((adapter, position) -> search(suggestions.getItem(position), null));
        view.findViewById(R.id.btn_search).setOnClickListener(v -> search(keywordBox.getText().toString(), null));
        keywordBox.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(keywordBox.getText().toString(), null);
                return true;
            }
            return false;
        });
        keywordBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!searching) {
                    suggest(s.toString().trim());
                }
            }
        });
        RecyclerView bookList = view.findViewById(R.id.rv_book_result);
        bookList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        books = new AlbumResultAdapter(this, requireContext());
        bookList.setAdapter(books);
        books.setOnItemClickListener((a, position) -> {
            BookBean book = books.getItem(position);
            Bundle bookArgs = createArguments(book.mName, getSourceType().appendChild(book.mName));
            bookArgs.putParcelable("bookBean", book);
            FragmentLauncher.open(TingShuAlbumDetailFragment.class, bookArgs);
        });
        Bundle args = getArguments();
        if (savedInstanceState == null && args != null && args.getString("key") != null) {
            search(args.getString("key"), args);
        }
    }

    private void suggest(String keyword) {
        if (suggestRequest != null) {
            suggestRequest.cancel();
        }
        if (keyword.isEmpty()) {
            suggestionList.setVisibility(View.GONE);
            return;
        }
        suggestRequest = SearchNetwork.suggest(keyword, result -> showSuggestions(result, keyword));
    }

    private void showSuggestions(JsonResult<List<String>> result, String keyword) {
        if (getView() == null || !result.isSuccess() || result.getData() == null) {
            return;
        }
        suggestions.setSuggestions(result.getData(), keyword);
        suggestionList.setVisibility(result.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Shows the results of the keyword; extra may carry the auto play arguments. */
    public void search(String keyword, @Nullable Bundle extra) {
        String key = keyword == null ? "" : keyword.trim();
        if (suggestRequest != null) {
            suggestRequest.cancel();
        }
        searching = true;
        keywordBox.setText(key);
        keywordBox.setSelection(key.length());
        searching = false;
        suggestionList.setVisibility(View.GONE);
        Bundle args = new Bundle();
        if (extra != null) {
            args.putAll(extra);
        }
        args.putString("key", key);
        SearchMusicResultFragment results = new SearchMusicResultFragment();
        results.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.layout_search_result, results).commitNow();
        searchBooks(key);
    }

    /** Shows the audiobooks of the keyword above the songs, or nothing when none match. */
    private void searchBooks(String keyword) {
        if (bookRequest != null) {
            bookRequest.cancel();
        }
        showBooks(new ArrayList<>());
        if (!keyword.isEmpty()) {
            bookRequest = SearchNetwork.searchBooks(keyword, 0, BOOK_PAGE_SIZE, result -> {
                SearchBookInfo info = result.getData();
                if (getView() != null && result.isSuccess() && info != null && info.getBooks() != null) {
                    showBooks(info.getBooks());
                }
            });
        }
    }

    private void showBooks(List<BookBean> list) {
        books.setAlbums(list);
        int visibility = list.isEmpty() ? View.GONE : View.VISIBLE;
        requireView().findViewById(R.id.rv_book_result).setVisibility(visibility);
        requireView().findViewById(R.id.text_book_title).setVisibility(visibility);
    }

    public AlbumResultAdapter getBookAdapter() {
        return books;
    }

    public SearchMusicResultFragment getResultPage() {
        return (SearchMusicResultFragment) getChildFragmentManager().findFragmentById(R.id.layout_search_result);
    }
}
