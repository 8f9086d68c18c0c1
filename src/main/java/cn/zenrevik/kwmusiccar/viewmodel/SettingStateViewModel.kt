/*
 * Fetches server-side setting configs and stores them through CarUtil. On a success code,
 * loadConfig hands the entries to applyConfigs. On failure it reschedules itself on a main-looper
 * Handler, and onCleared removes any pending posts. applyConfigs maps each known key to a CarUtil
 * setter and then marks the config as no longer needing a refresh.
 */
package cn.zenrevik.kwmusiccar.viewmodel

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.zenrevik.kwmusiccar.util.CarUtil
import log.Logger
import network.ArtistNetwork
import response.ServiceConfig

class SettingStateViewModel : ViewModel() {

    /**
     * Created on first use. Retries are always posted to the main thread, whatever thread the
     * network callback runs on.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    companion object {

        private const val TAG = "SettingStateViewModel"

        fun createFactory(): ViewModelProvider.Factory {
            return SettingStateViewModelFactory()
        }

        private class SettingStateViewModelFactory :
            ViewModelProvider.Factory {
            @SuppressLint("un_safe_cast_issue")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SettingStateViewModel() as T
            }
        }
    }

    /**
     * 请求设置配置项，失败后10分钟重新请求
     */
    fun loadConfig() {
        ArtistNetwork.requestSettingConfig { c ->
            if (null != c && c.code == 0) {
                // The cast checks only that data is a List, so a wrong element type throws once
                // applyConfigs reads an entry. Any exception here is logged and no retry is
                // scheduled.
                try {
                    (c.data as List<ServiceConfig>?)?.let {
                        applyConfigs(it)
                    }
                } catch (e: Exception) {
                    Logger.error(TAG, "设置配置项获取异常")
                }
            } else {
                Logger.error(TAG, "获取设置配置项出错了，10min后重新获取")
                // 10 * 60 * 1000 = 600000 ms. The retry reruns the whole request, so repeated
                // failures keep rescheduling until the ViewModel is cleared.
                handler.postDelayed({ loadConfig() }, 10 * 60 * 1000L)
            }
        }
    }

    override fun onCleared() {
        // Drops any pending retry so a cleared ViewModel does not issue another request.
        handler.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    //对服务器说的配置进行结果处理和保存
    private fun applyConfigs(result: List<ServiceConfig>) {
        val def = CarUtil.isForceApplyConfig()
        result.forEach {
            Logger.info(
                TAG, "service config ："
                        + it.key + " - " +
                        it.show + " - " +
                        it.value + " - " +
                        it.open
            )
            val open = it.open == 1
            // A value is applied when the server marks it open or CarUtil forces it. For example,
            // open 0 with no force skips the setter, but the show flag below is still saved.
            val isApply = open || def
            when (it.key) {
                "useWebViewPool" -> CarUtil.setUseWebViewPool(it.value)
                "versionUpdate" -> CarUtil.setVersionUpdate(it.value)
                "playlistAutoLoadMore" -> CarUtil.setPlaylistAutoLoadMore(it.value)
                "showStatusBar" -> {
                    if (isApply) CarUtil.setShowStatusBar(it.value, open)
                    CarUtil.saveItemShow("SETTING_SHOW_STATEBAR_SHOW", it.show)

                }
                "deskLyric" -> {
                    if (isApply) CarUtil.setDesktopLyrics(it.value, open)
                    CarUtil.saveItemShow("SETTING_DESKTOP_LYRICS_SHOW", it.show)
                }
                "launchInBoot" -> {
                    if (isApply) CarUtil.setBootLaunch(it.value, open)
                    CarUtil.saveItemShow("SETTING_BOOT_LAUNCH_SHOW", it.show)
                }
                "dayNightModel" -> {
                    if (isApply) CarUtil.setDayNightModel(it.value, open)
                    CarUtil.saveItemShow("SETTING_DAY_NIGHT_MODEL_SHOW", it.show)
                }
                "playInLaunch" -> {
                    if (isApply) CarUtil.setAutoPlayLaunch(it.value, open)
                    CarUtil.saveItemShow("SETTING_AUTOPALY_LAUNCH_SHOW", it.show)
                }
            }
        }
        // Reached only when every entry was processed without throwing.
        CarUtil.setNeedRefreshConfig(false)
    }
}
