package n3;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import m3.MusicListListener;

/** Listener for an online (quku) item being added or removed, e.g. by a download. */
public abstract class SimpleMusicListListener implements MusicListListener {
    public void onItemAction(BaseQukuItem item, boolean remove) {
    }
}
