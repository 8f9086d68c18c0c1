package delegate;

import player.AppPlayer;

/** Saves where the paged play queue stands, so the next page loaded after a restart is the right one. */
public class DefaultPaginationDelegate implements PaginationDelegate {
    @Override
    public void onPageLoaded() {
        persistence.PaginationPersistence.save(AppPlayer.getPlayControl().getPagination());
    }
}
