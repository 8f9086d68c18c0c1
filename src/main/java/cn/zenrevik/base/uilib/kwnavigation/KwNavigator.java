package cn.zenrevik.base.uilib.kwnavigation;

import androidx.fragment.app.Fragment;

/** Navigation inside KwNavHostFragment: a destination is a page class with its id. */
public final class KwNavigator {
    private KwNavigator() {
    }

    public static class Destination {
        private final int id;
        private final Class<? extends Fragment> pageClass;

        public Destination(int id, Class<? extends Fragment> pageClass) {
            this.id = id;
            this.pageClass = pageClass;
        }

        public int getId() {
            return id;
        }

        public Class<? extends Fragment> getPageClass() {
            return pageClass;
        }
    }
}
