package cn.zenrevik.kwmusiccar.ui;

import android.view.View;
import android.widget.TextView;

import cn.zenrevik.kwmusiccaz.R;
import skin.ResourceManager;

/**
 * Shows one of the list states of the {@code layout_list_state} overlay found in a page's view:
 * loading, empty, error (tap to retry) or no network; {@link #showContent()} hides the overlay.
 * Pages without the overlay may use it too: missing views are skipped.
 */
public class ListHeaderHelper {

    /** The page's answer to a tap on the error state. */
    public interface ViewStateListener {
        void onRetry();

        /** Called when the helper went back to no state by {@link #reset()}. */
        default void onStateReset() {
        }
    }

    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NO_NETWORK = 4;

    private final View root;
    private final ViewStateListener listener;
    private View stateLayout;
    private View loadingView;
    private View progressView;
    private View emptyView;
    private View errorView;
    private TextView loadingText;
    private TextView emptyText;
    private TextView errorText;
    private int state = STATE_CONTENT;
    private boolean retrying;

    public ListHeaderHelper(View root, ViewStateListener listener) {
        this.root = root;
        this.listener = listener;
        init();
    }

    /** Looks the state views up again (after the page's view was rebuilt) and applies the theme. */
    public void init() {
        if (root == null) {
            return;
        }
        stateLayout = root.getId() == R.id.in_layout_state ? root : root.findViewById(R.id.in_layout_state);
        loadingView = root.findViewById(R.id.layout_state_loading);
        progressView = root.findViewById(R.id.pb_state_loading);
        loadingText = root.findViewById(R.id.tv_state_loading);
        emptyView = root.findViewById(R.id.layout_state_empty);
        emptyText = root.findViewById(R.id.tv_state_empty);
        errorView = root.findViewById(R.id.layout_state_error);
        errorText = root.findViewById(R.id.tv_state_error);
        if (errorView != null) {
            errorView.setOnClickListener(v -> retry());
        }
        refreshTheme();
    }

    public int getState() {
        return state;
    }

    private void show(int newState) {
        state = newState;
        setVisible(stateLayout, newState != STATE_CONTENT);
        setVisible(loadingView, newState == STATE_LOADING);
        setVisible(progressView, newState == STATE_LOADING);
        setVisible(emptyView, newState == STATE_EMPTY);
        setVisible(errorView, newState == STATE_ERROR || newState == STATE_NO_NETWORK);
        if (errorText != null && (newState == STATE_ERROR || newState == STATE_NO_NETWORK)) {
            errorText.setText(newState == STATE_NO_NETWORK ? R.string.network_no_available : R.string.layout_retry);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading() {
        show(STATE_LOADING);
    }

    /** Hides the loading state; other states stay. */
    public void hideLoading() {
        if (state == STATE_LOADING) {
            show(STATE_CONTENT);
        } else {
            setVisible(progressView, false);
        }
    }

    /** Same as {@link #hideLoading()}. */
    public void hideProgress() {
        hideLoading();
    }

    public void showEmpty() {
        show(STATE_EMPTY);
    }

    public void showError() {
        show(STATE_ERROR);
    }

    public void showNoNetwork() {
        show(STATE_NO_NETWORK);
    }

    /** Same as {@link #showNoNetwork()}. */
    public void showNetError() {
        showNoNetwork();
    }

    public void showContent() {
        show(STATE_CONTENT);
    }

    /** Same as {@link #showContent()}. */
    public void hide() {
        showContent();
    }

    /** Hides every state and tells the page. */
    public void reset() {
        show(STATE_CONTENT);
        if (listener != null) {
            listener.onStateReset();
        }
    }

    /**
     * Shows loading and asks the page to load again. A page whose onRetry calls back here only
     * gets the loading state: the nested call does not ask the page again.
     */
    public void retry() {
        show(STATE_LOADING);
        if (listener != null && !retrying) {
            retrying = true;
            try {
                listener.onRetry();
            } finally {
                retrying = false;
            }
        }
    }

    /** Colours the state texts for the current day/night skin. */
    public void refreshTheme() {
        ResourceManager rm = ResourceManager.getInstance();
        int color = rm.getColor(rm.isDeep() ? R.color.deep_text_c3 : R.color.shallow_text_c3);
        if (color == 0) {
            return;
        }
        for (TextView tv : new TextView[]{loadingText, emptyText, errorText}) {
            if (tv != null) {
                tv.setTextColor(color);
            }
        }
    }

    /** Same as {@link #refreshTheme()}. */
    public void updateTheme() {
        refreshTheme();
    }

    /** Same as {@link #refreshTheme()}. */
    public void onThemeChanged() {
        refreshTheme();
    }
}
