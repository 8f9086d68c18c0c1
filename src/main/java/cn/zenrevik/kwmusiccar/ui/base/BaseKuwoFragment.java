package cn.zenrevik.kwmusiccar.ui.base;

import android.os.Bundle;

import java.util.List;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;
import h5.FragmentLauncher;
import skin.ResourceManager;

/**
 * Base of every page opened in the nav host: a title bar layout above a content layout, the
 * page title and statistics source from its arguments, and the day/night skin.
 */
public class BaseKuwoFragment extends Fragment {

    public static final String KEY_TITLE = "title";
    public static final String KEY_SOURCE_TYPE = "sourceType";

    private int titleLayoutId;
    private int contentLayoutId;
    private LinearLayout rootLayout;
    private View contentView;

    public static Bundle createArguments(String title, SourceType sourceType) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putSerializable(KEY_SOURCE_TYPE, sourceType);
        return bundle;
    }

    public static Bundle buildArgs(String title, SourceType sourceType) {
        return createArguments(title, sourceType);
    }

    public static Bundle createSourceArgs(String title, SourceType sourceType) {
        return createArguments(title, sourceType);
    }

    public void setTitleLayoutId(int layoutId) {
        titleLayoutId = layoutId;
    }

    public void setContentLayoutId(int layoutId) {
        contentLayoutId = layoutId;
    }

    public void setTitleLayout(int layoutId) {
        setTitleLayoutId(layoutId);
    }

    public void setContentLayout(int layoutId) {
        setContentLayoutId(layoutId);
    }

    public int getLayoutId() {
        return contentLayoutId;
    }

    public void setLayoutId(int layoutId) {
        contentLayoutId = layoutId;
    }

    /** The statistics source of this page (Kotlin reads it as pageSource). */
    public SourceType getPageSource() {
        return getSourceType();
    }

    /** Redraws the page's lists for the skin; pages with lists override it. */
    public void notifyAdaptersChanged(boolean skin) {
    }

    /** Restyles the page for the deep (night) or light skin. */
    protected void applyTheme(boolean isDeepTheme) {
        updateBackground(isDeepTheme);
    }

    /** The statistics page id; null where the page has none. */
    public String getPageId() {
        return null;
    }

    /** The source of the page that opened this one (this page's source without its last part). */
    public SourceType getParentSourceType() {
        SourceType parent = new SourceType();
        List<String> nodes = getSourceType().getNodes();
        for (int i = 0; i < nodes.size() - 1; i++) {
            parent.appendChild(nodes.get(i));
        }
        return parent;
    }

    public void setLayoutResId(int layoutId) {
        contentLayoutId = layoutId;
    }

    protected boolean hasTitleBar() {
        return titleLayoutId != 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootLayout = new LinearLayout(inflater.getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setClickable(true);
        if (hasTitleBar() && titleLayoutId != 0) {
            inflater.inflate(titleLayoutId, rootLayout, true);
        }
        if (contentLayoutId != 0) {
            contentView = inflater.inflate(contentLayoutId, rootLayout, false);
            rootLayout.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return rootLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.text_title);
        if (title != null && getPageTitle() != null) {
            title.setText(getPageTitle());
        }
        View back = view.findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(v -> FragmentLauncher.goBack());
        }
        applySkin(isNightMode());
        m3.EventCenter.getInstance().register(f8.EventIds.SWITCH_CHANGED, skinListener);
    }

    /** A skin change (ResourceManager.changeSkin) restyles the open page. */
    private final observers.SwitchListener skinListener = new observers.SwitchListener() {
        @Override
        public void onSwitched(boolean dark) {
            applySkin(dark);
            applyTheme(dark);
        }

        @Override
        public void onSwitchDismissed() {
        }
    };

    /** Restyles the page for the night (deep) or day skin. */
    public void applySkin(boolean isNight) {
        updateBackground(isNight);
    }

    protected void updateBackground(boolean isNightMode) {
    }

    /** The back key on this page: pops it. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return FragmentLauncher.goBack();
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public View getRootView() {
        return rootLayout;
    }

    public View getContentView() {
        return contentView;
    }

    public String getPageTitle() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(KEY_TITLE);
    }

    public String getPageName() {
        String title = getPageTitle();
        return title != null ? title : getClass().getSimpleName();
    }

    public SourceType getSourceType() {
        Bundle args = getArguments();
        Object source = args == null ? null : args.getSerializable(KEY_SOURCE_TYPE);
        return source instanceof SourceType ? (SourceType) source : SourceType.makeSourceTypeWithRoot(null).appendChild(getPageName());
    }

    public SourceType getSourceRoot() {
        return getSourceType();
    }

    public boolean isNightMode() {
        return ResourceManager.getInstance().isDeep();
    }

    public boolean isDeepMode() {
        return isNightMode();
    }

    /** Told of list scroll states by pages placed in a tab pager. */
    public interface ScrollCallback {
        void onScrolled(int state);
    }

    /** Set by the pager that hosts this page; null when the page stands alone. */
    public ScrollCallback scrollCallback;
    /** Title of the last row opened from this page, used for the next page's source path. */
    protected String pageTitle;
    private RecyclerView boundRecycler;
    private final PlayBar playBar = new PlayBar();

    /** The play bar of a page: where songs played from it are reported as coming from. */
    public static class PlayBar {
        private SourceType sourceRoot;

        public void setSourceRoot(SourceType sourceRoot) {
            this.sourceRoot = sourceRoot;
        }

        public SourceType getSourceRoot() {
            return sourceRoot;
        }

        /** The page's own source under which its songs are reported. */
        public void setSourceType(SourceType sourceType) {
            this.sourceRoot = sourceType;
        }
    }

    /** Name of the page as a tab, for statistics. */
    @NonNull
    public String getTabName() {
        return getClass().getSimpleName();
    }

    /** Hands the arguments to {@link #onReadArguments} as JSON (every value as a string). */
    protected void initArguments(@Nullable Bundle savedInstanceState, @Nullable Bundle args) {
        JSONObject json = new JSONObject();
        if (args != null) {
            for (String key : args.keySet()) {
                Object value = args.get(key);
                try {
                    json.put(key, value == null ? JSONObject.NULL : String.valueOf(value));
                } catch (JSONException ignored) {
                    // keys are never null here
                }
            }
        }
        onReadArguments(savedInstanceState, json);
    }

    protected void onReadArguments(@Nullable Bundle savedInstanceState, @NonNull JSONObject arguments) {
    }

    /** The page became visible as a tab or its skin changed; isDeep is the night skin. */
    protected void onTabVisible(boolean isDeep) {
    }

    protected void bindRecycler(RecyclerView recyclerView) {
        boundRecycler = recyclerView;
    }

    public RecyclerView getBoundRecycler() {
        return boundRecycler;
    }

    protected void initPlayBar(View root) {
        playBar.setSourceRoot(getSourceRoot());
    }

    public PlayBar getPlayController() {
        return playBar;
    }

    public PlayBar getPlayBar() {
        return playBar;
    }

    /** The retry button of the list state view: asks for the data again. */
    public void onRetry() {
        onRefreshRequested();
    }

    public void onRefreshRequested() {
    }

    // ---- page lifecycle hooks used by the home tabs

    private boolean dataInitialized;

    /** Loads the page's data once per view, after its saved state was restored. */
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataInitialized && getView() != null) {
            dataInitialized = true;
            initData(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
        onPageIn();
    }

    @Override
    public void onPause() {
        onFragmentPause();
        onPageOut();
        super.onPause();
    }

    /** When the page last came on screen (elapsedRealtime), for its page-stay log. */
    protected long pageInTime;

    /** The page came on screen (page-visit log). */
    protected void onPageIn() {
    }

    /** The page left the screen (page-visit log). */
    protected void onPageOut() {
    }

    /** Extra fields of the page-visit log: none by default. */
    protected Object getPageLogExtra() {
        return null;
    }

    @Override
    public void onDestroyView() {
        m3.EventCenter.getInstance().unregister(f8.EventIds.SWITCH_CHANGED, skinListener);
        dataInitialized = false;
        super.onDestroyView();
    }

    /** The page came to the foreground. */
    public void onFragmentResume() {
    }

    /** The page left the foreground. */
    public void onFragmentPause() {
    }

    /** The screen turned between landscape (true) and portrait. */
    public void onScreenChanged(boolean isHorizontalScreen) {
    }

    public int getInstanceId() {
        return System.identityHashCode(this);
    }

    /** Shows a state (error type 2 network, 3 empty, 4 other) over the content. */
    public void showStateView(int type) {
    }

    public void hideStateView() {
    }

    /** Before a list is requested again: the state view goes away. */
    protected void prepareRetry() {
        hideStateView();
    }

    /** A part of the page got its data (logged for the page-speed statistics). */
    protected void notifyDataReady(String part) {
        android.util.Log.d("BaseKuwoFragment", getPageName() + " data ready: " + part);
    }
}
