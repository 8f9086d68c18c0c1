package paging;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;

/** Receives one page of songs of a paged play queue. */
public interface LoadListener extends network.LoadListener<KwList<Music>> {
}
