package cn.zenrevik.kwmusiccar.basic

import cn.zenrevik.base.bean.Music
import network.SearchNetwork

/** Basic mode's song search: the first page of the server's song search. */
object BasicModeMusicSearchRepo {

    suspend fun search(keyWord: String): List<Music>? =
        awaitData { SearchNetwork.searchMusic(keyWord, 0, 30, it) }?.list
}
