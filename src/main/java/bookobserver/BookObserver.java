package bookobserver;

import cn.zenrevik.bean.BookBean;

/** Audiobook state observer on {@code tingshu.TingShuEventCenter} ({@code TingShuEvents.OBSERVER_BOOK}). */
public interface BookObserver {
    default void onBookLoaded() {
    }

    default void onSubscribeChanged(BookBean book, boolean subscribed) {
    }
}
