package cn.zenrevik.kwmusiccar.basic

import cn.zenrevik.base.bean.Music
import kotlinx.coroutines.suspendCancellableCoroutine
import network.ArtistNetwork
import network.LoadListener
import request.PageRequest
import kotlin.coroutines.resume

/** Basic mode's billboard: the songs of the first billboard of the billboard list. */
object BasicModeMusicRepo {

    suspend fun getBillBoardMusic(): List<Music>? {
        val board = awaitData { ArtistNetwork.requestBillboardList(0, 10, it) }?.firstOrNull() ?: return null
        return awaitData { ArtistNetwork.requestBillboardMusics(board.id, 0, 30, it) }?.list
    }
}

/** Runs one server call and returns its data, or null when it failed; cancelling cancels the call. */
internal suspend fun <T> awaitData(call: (LoadListener<T>) -> PageRequest): T? =
    suspendCancellableCoroutine { cont ->
        val request = call(LoadListener { result -> cont.resume(if (result.isSuccess) result.data else null) })
        cont.invokeOnCancellation { request.cancel() }
    }
