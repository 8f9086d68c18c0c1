/*
 * Keeps a formatted total of downloaded song and chapter cache sizes as LiveData for the UI. Two
 * observers each trigger updateCaches: one watches download list changes, the other watches
 * chapter download tasks. updateCaches sums two CacheInfo sizes on the IO dispatcher and posts the
 * formatted text back on the main thread. Callers pair attachListeners with detachListeners, and
 * attaching also runs a first recount.
 */
package cn.zenrevik.kwmusiccar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chapter.ChapterDownloadObserver
import cn.zenrevik.base.bean.Music
import cn.zenrevik.bean.ChapterBean
import cn.zenrevik.mod.cache.CacheInfo
import download.DownloadTask
import formatter.SizeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger
import log.Logger
import m3.EventCenter
import m3.MessageTypes
import modmgr.ObserverIds
import modmgr.ObserverManager
import o3.MusicListObserver

class DownloadCacheMgrViewMode : ViewModel() {

    companion object {
        private const val TAG = "DownloadCacheMgrVM"
    }

    /**
     * Written only on the main thread by updateCaches and exposed unchanged through cacheSize. It
     * stays unset until the first recount finishes.
     */
    private val _cacheSize = MutableLiveData<String>()

    /**
     * Generation counter shared by all recounts. It is atomic so that increments from concurrent
     * callers are not lost.
     */
    private val recountGen = AtomicInteger(0)

    val cacheSize
        get() = _cacheSize

    private val downloadListener = object : MusicListObserver {
        override fun onListChanged(
            listName: String?,
            theDelMusics: MutableList<Music>?,
            currentDelMusics: MutableList<Music>?
        ) {
            // Only changes to the two download lists trigger a recount; every other list name is
            // ignored.
            if ("download.finish" == listName || "download.unfinish" == listName) {
                updateCaches()
                Logger.debug(TAG, "listName:$listName  update cache")
            }
        }
    }

    /**
     * Finished, single-deleted and batch-deleted tasks trigger a recount, while task updates and
     * chapter failures are ignored.
     */
    private val taskListener = object : ChapterDownloadObserver {
        override fun onTaskFinished(item: DownloadTask?) {
            updateCaches()
        }

        override fun onTaskDeleted(item: DownloadTask?) {
            updateCaches()
        }

        override fun onTaskUpdated(item: DownloadTask?) {
        }

        override fun onChapterFailed(item: ChapterBean?, requestId: Int, msg: String?) {
        }

        override fun onTasksDeleted(items: List<DownloadTask>?) {
            updateCaches()
        }

    }

    fun attachListeners() {
        EventCenter.getInstance().attachMessage(MessageTypes.LIST, downloadListener)
        ObserverManager.getInstance().attach(ObserverIds.CHAPTER_DOWNLOAD, taskListener)
        // Recounts at once so the value reflects the cache at attach time instead of waiting for
        // the next event.
        updateCaches()
        Logger.debug(TAG, "attachMsgs")
    }

    /**
     * Removes both observers but does not cancel recounts already launched; those can still
     * publish until viewModelScope is cancelled.
     */
    fun detachListeners() {
        EventCenter.getInstance().detachMessage(MessageTypes.LIST, downloadListener)
        ObserverManager.getInstance().detach(ObserverIds.CHAPTER_DOWNLOAD, taskListener)
        Logger.debug(TAG, "detachMsgs")
    }


    fun updateCaches() {
        // Each event starts its own recount off the main thread, and only the most recently started
        // recount publishes its value.
        val gen = recountGen.incrementAndGet()
        viewModelScope.launch(Dispatchers.IO) {
            val cacheMusic = "已下载歌曲".run {
                val c = CacheInfo(this@run)
                c.calcMusicCache(2).size
            }
            val cacheChapter = "已下载听书".run {
                val c = CacheInfo(this@run)
                c.calcChapterCache(19).size
            }
            var cacheAll = cacheMusic + cacheChapter
            // A negative sum is clamped to 0 before formatting.
            if (cacheAll < 0) {
                cacheAll = 0
            }
            val formatted = SizeFormatter.formatSize(cacheAll)
            withContext(Dispatchers.Main) {
                // For example, calls A then B set the counter to 1 and then 2. If A's IO work ends
                // last, it holds 1 while the counter reads 2, so its value is dropped and B's
                // result stays shown.
                if (gen == recountGen.get()) {
                    _cacheSize.value = formatted
                }
            }
        }
    }
}
