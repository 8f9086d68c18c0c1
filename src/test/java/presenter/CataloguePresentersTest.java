package presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import d9.ArtistCategoryView;
import d9.ArtistSongListView;
import d9.BillboardDetailView;
import d9.SongListView;

/** The presenters' network calls against the catalogue stand-in, and how they map failures. */
public class CataloguePresentersTest extends AppTest {

    /** Records what a presenter tells its view. */
    static class Recorder implements d9.BaseView {
        final List<Object> results = new ArrayList<>();
        Integer error;

        @Override
        public void onLoadError(int errorType) {
            error = errorType;
        }

        void record(Object result) {
            results.add(result);
        }

        boolean done() {
            return !results.isEmpty() || error != null;
        }
    }

    static class Categories extends Recorder implements ArtistCategoryView {
        @Override
        public void onSuccess(KwList<ArtistCategoryInfo> categories) {
            record(categories);
        }
    }

    static class ArtistLists extends Recorder implements ArtistSongListView {
        @Override
        public void onSuccess(List<SongListInfo> songLists) {
            record(songLists);
        }
    }

    static class Billboard extends Recorder implements BillboardDetailView {
        @Override
        public void onSuccess(BillboardInfo billboard) {
            record(billboard);
        }
    }

    static class SongLists extends Recorder implements SongListView {
        @Override
        public void onSuccess(KwList<SongListInfo> songLists) {
            record(songLists);
        }
    }

    @Test
    public void artistCategoriesAndAnArtistsSongListsWithServerCodesMapped() {
        Categories view = new Categories();
        ArtistCategoryPresenter categories = new ArtistCategoryPresenter();
        categories.attachView(view);
        categories.loadArtistCategories();
        await(view::done);
        @SuppressWarnings("unchecked")
        KwList<ArtistCategoryInfo> got = (KwList<ArtistCategoryInfo>) view.results.get(0);
        assertEquals(2, got.size());

        ArtistLists lists = new ArtistLists();
        ArtistSongListPresenter songLists = new ArtistSongListPresenter();
        songLists.attachView(lists);
        songLists.loadSongLists(201, 0, 10);
        await(lists::done);
        @SuppressWarnings("unchecked")
        List<SongListInfo> road = (List<SongListInfo>) lists.results.get(0);
        assertEquals(3, road.size());
        assertEquals("Road Trip", road.get(1).getName());

        ArtistLists bad = new ArtistLists();
        songLists.attachView(bad);
        songLists.loadSongLists(201, -1, 10);   // the server answers code 400
        await(bad::done);
        assertEquals(Integer.valueOf(BasePresenter.ERROR_OTHER), bad.error);
    }

    @Test
    public void anUnknownBillboardEndsLoadingWithTheEmptyState() {
        Billboard view = new Billboard();
        BillboardDetailPresenter presenter = new BillboardDetailPresenter();
        presenter.attachView(view);
        BillboardInfo unknown = new BillboardInfo();
        unknown.setId(999);
        presenter.loadBillboard(unknown);
        await(view::done);
        assertEquals(Integer.valueOf(3), view.error);

        Billboard known = new Billboard();
        presenter.attachView(known);
        BillboardInfo hot = new BillboardInfo();
        hot.setId(401);
        presenter.loadBillboard(hot);
        await(known::done);
        assertEquals("Hot 100", ((BillboardInfo) known.results.get(0)).getName());
    }

    @Test
    public void songListPagingEndsWithTheEmptyStateAndUnknownSourcesDoNotHang() {
        SongLists view = new SongLists();
        SongListPresenter presenter = new SongListPresenter();
        presenter.attachView(view);
        presenter.loadSongLists(-1, "501", 0, 1);
        await(view::done);
        @SuppressWarnings("unchecked")
        KwList<SongListInfo> first = (KwList<SongListInfo>) view.results.get(0);
        assertEquals(1, first.getTotal());

        SongLists past = new SongLists();
        presenter.attachView(past);
        presenter.loadSongLists(-1, "501", 1, 1);
        await(past::done);
        assertEquals(Integer.valueOf(3), past.error);

        SongLists other = new SongLists();
        presenter.attachView(other);
        presenter.loadSongLists(5, null, 0, 1);
        assertEquals(Integer.valueOf(BasePresenter.ERROR_OTHER), other.error);

        presenter.onDestroy();
        assertNull(presenter.getView());
    }
}
