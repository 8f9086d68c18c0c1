package cn.zenrevik.kwmusiccar.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import presenter.WeakViewPresenter;

/**
 * A page with a presenter: subclasses create it in createPresenter(), which keeps it in
 * {@link #presenter} from the page's creation (pages that create it themselves override
 * getPresenter()); they load their first data in onInitData() once the view exists. A presenter
 * holding its view weakly is let go with the view and made anew for the next view.
 */
public class BaseMvpFragment<V, P> extends BaseKuwoFragment {

    protected P presenter;

    private final List<PlayerStateManager.PlayerStateChangeListener> playerStateObservers = new ArrayList<>();

    protected P getPresenter() {
        return presenter;
    }

    protected P createPresenter() {
        return null;
    }

    /** Called once the view and its state are ready (after onViewCreated). */
    protected void onInitData(Bundle savedInstanceState) {
    }

    /** Runs once the page's view exists, before the subclass builds its views. */
    protected void onInit(Bundle savedInstanceState) {
    }

    /** Called with onInitData, for pages that take no saved state. */
    protected void onDataInit() {
    }

    /** Called as the page's view goes. */
    protected void onDataRelease() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = createPresenter();
        }
        onInit(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        onInitData(savedInstanceState);
        onDataInit();
    }

    @Override
    public void onDestroyView() {
        for (PlayerStateManager.PlayerStateChangeListener observer : playerStateObservers) {
            PlayerStateManager.getInstance().removePlayerStateChangeListener(observer);
        }
        playerStateObservers.clear();
        onDataRelease();
        if (presenter instanceof WeakViewPresenter) {
            ((WeakViewPresenter<?>) presenter).onDestroy();
            presenter = null;
        }
        super.onDestroyView();
    }

    /** Listens to the player while the page's view exists. */
    protected void addPlayerStateObserver(PlayerStateManager.PlayerStateChangeListener observer) {
        playerStateObservers.add(observer);
        PlayerStateManager.getInstance().addPlayerStateChangeListener(observer);
    }

    /** Told of each new player state. */
    public interface PlayerStateCallback {
        void onStateChanged(cn.zenrevik.mod.playcontrol.PlayerState state);
    }

    /** Listens to the player's state while the page's view exists. */
    protected void registerPlayerStateObserver(PlayerStateCallback callback) {
        addPlayerStateObserver(new PlayerStateManager.PlayerStateChangeListener() {
            @Override
            public void onCoverChanged() {
            }

            @Override
            public void onSeek(int position) {
            }

            @Override
            public void onStateChanged(cn.zenrevik.mod.playcontrol.PlayerState state) {
                callback.onStateChanged(state);
            }

            @Override
            public void onContentTypeChanged() {
                callback.onStateChanged(PlayerStateManager.getInstance().getPlayerState());
            }
        });
    }

    protected RecyclerView.LayoutManager createLayoutManager(boolean isHorizontalScreen) {
        return null;
    }

    protected RecyclerView.ItemDecoration createItemDecoration(boolean isHorizontalScreen) {
        return null;
    }

    /** The page's list, set up with this page's layout manager and spacing. */
    protected RecyclerView findRecyclerView(View view, int id) {
        RecyclerView recyclerView = view.findViewById(id);
        boolean horizontal = skin.ResourceManager.getInstance().isHorizontalScreen();
        RecyclerView.LayoutManager manager = createLayoutManager(horizontal);
        if (manager != null) {
            recyclerView.setLayoutManager(manager);
        }
        RecyclerView.ItemDecoration decoration = createItemDecoration(horizontal);
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        return recyclerView;
    }
}
