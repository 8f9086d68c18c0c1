package cn.zenrevik.kwmusiccar.testing;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.fragment.AlbumMusicDetailFragment;
import cn.zenrevik.kwmusiccar.ui.home.HomeFragment;
import cn.zenrevik.kwmusiccaz.R;
import h5.FragmentLauncher;
import stubs.CatalogueServer;

/**
 * Base of the tests that run the app as it starts: the catalogue stand-in runs, MainActivity
 * is launched and resumed, and pages are opened through the app's own FragmentLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected CatalogueServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        server = CatalogueServer.start(0);
        System.setProperty("kw.base.url", server.baseUrl());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until nothing is due. */
    protected void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Waits for background work (network, scans) to post its results, then runs them. */
    protected void await(Condition done) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.get()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // says what the app's background threads were doing, to tell a slow job from a stuck one
        StringBuilder busy = new StringBuilder("timed out");
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if ((t.getKey().getName().startsWith("KwThreadPool") || t.getKey().getName().startsWith("kw-")) && t.getValue().length > 0) {
                busy.append("\n").append(t.getKey().getName()).append(" at ").append(java.util.Arrays.toString(java.util.Arrays.copyOf(t.getValue(), Math.min(14, t.getValue().length))));
            }
        }
        throw new AssertionError(busy.toString());
    }

    /** Opens a page the way the app does and returns it once it is resumed. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T open(Class<T> page, Bundle args) {
        T fragment = (T) FragmentLauncher.open(page, args);
        idle();
        return fragment;
    }

    /** Opens the album page for the album, waits for its songs and lays it out at 800x480. */
    protected AlbumMusicDetailFragment openAlbumPage(long id, int songs) {
        AlbumInfo album = new AlbumInfo();
        album.setId(String.valueOf(id));
        album.setAlbumId(id);
        Bundle args = new Bundle();
        args.putSerializable("key_songlist_info", album);
        AlbumMusicDetailFragment page = open(AlbumMusicDetailFragment.class, args);
        RecyclerView list = page.requireView().findViewById(R.id.recycle_view);
        await(() -> list.getAdapter().getItemCount() == songs);
        layout(page.requireView(), 800, 480);
        return page;
    }

    /** Selects the home page's tab that shows page and returns that page. */
    protected <T extends Fragment> T openHomeTab(Class<T> page) {
        HomeFragment home = (HomeFragment) activity.navHostFragment.getChildFragmentManager().getFragments().get(0);
        List<HomeFragment.Tab> tabs = HomeFragment.tabs();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).page == page) {
                home.select(i);
            }
        }
        idle();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return page.cast(f);
            }
        }
        throw new AssertionError("no tab " + page.getSimpleName());
    }

    /** Measures and lays out a view at the given size, keeping its place. */
    protected static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
    }

    @SuppressWarnings("deprecation")
    /** Sets the network as connected or not and tells the app, as the system does. */
    protected void setConnected(boolean connected) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(connected ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
        org.robolectric.Shadows.shadowOf(cm).setDefaultNetworkActive(connected);
        activity.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** A condition checked between main-looper runs. */
    public interface Condition {
        boolean get();
    }
}
