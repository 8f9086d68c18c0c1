/*
 * Builds the settings screen as titled groups of rows and exposes them as a StateFlow. On the IO
 * dispatcher, buildMineDataList reads preferences and CarUtil show flags and assembles the groups.
 * It then stamps each row with its group position and replaces the flow's list in one update.
 * updateSetting persists one switch and announces the change through EventCenter. Several show
 * keys match the ones SettingStateViewModel saves from the server config.
 */
package cn.zenrevik.kwmusiccar.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import cn.zenrevik.kwmusiccar.util.CarUtil
import f8.EventIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import m3.EventCenter
import app.adapter.MineItemData
import mineitem.MineItem
import mineitem.SettingItem
import mineitem.SettingSectionTitle
import mineitem.SettingSwitchItem
import config.ConfigPrefs
import settings.SettingPrefs

class SettingViewModel : ViewModel() {

    /**
     * Holds the latest built list and starts empty until buildMineDataList finishes.
     */
    private var _mutableItems = MutableStateFlow<List<MineItemData>>(ArrayList())

    /**
     * Starts sharing lazily on the first collector and keeps running while viewModelScope lives.
     * Its initial value is the empty list held at construction.
     */
    val items: StateFlow<List<MineItemData>> =
        _mutableItems.stateIn(viewModelScope, SharingStarted.Lazily, _mutableItems.value)

    private class SettingViewModelFactory : ViewModelProvider.Factory {
        @SuppressLint("un_safe_cast_issue")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SettingViewModel() as T
        }
    }


    companion object {

        fun createFactory(): ViewModelProvider.Factory {
            return SettingViewModelFactory()
        }
    }

    fun buildMineDataList() {
        viewModelScope.launch(Dispatchers.IO) {
            val mineList = mutableListOf<MineItemData>()
            // Supplies the default for each show key passed to CarUtil.isItemShow.
            val defValue: (String) -> Int = CarUtil::getDefaultShow
            val settingList = mutableListOf<MineItem>()
            // Quality (type 1) and effect (type 4) rows are always added, so this untitled group
            // is never empty and always sits at index 0.
            val a_t = "音质设置"
            settingList.add(
                SettingItem(
                    a_t,
                    cn.zenrevik.kwmusiccaz.R.drawable.setting_icon_quality,
                    cn.zenrevik.kwmusiccaz.R.drawable.setting_icon_quality_deep,
                    false,
                    1
                )
            )
            val a_e = "音效设置"
            settingList.add(
                SettingItem(
                    a_e,
                    cn.zenrevik.kwmusiccaz.R.drawable.setting_icon_effect,
                    cn.zenrevik.kwmusiccaz.R.drawable.setting_icon_effect_deep,
                    false,
                    4
                )
            )
            // The day/night row depends on the show value that SettingStateViewModel saves under
            // the same key.
            if (CarUtil.isItemShow("SETTING_DAY_NIGHT_MODEL_SHOW", defValue("SETTING_DAY_NIGHT_MODEL_SHOW").toInt())) {
                val a_daynight = "日夜模式"
                settingList.add(
                    SettingItem(
                        a_daynight,
                        cn.zenrevik.kwmusiccaz.R.drawable.setting_icon_daynight,
                        cn.zenrevik.kwmusiccaz.R.drawable.setting_icon_daynight_deep,
                        false,
                        3
                    )
                )
            }
            if (settingList.isNotEmpty()) {
                mineList.add(MineItemData("", settingList))
            }

            val setPlay = mutableListOf<MineItem>()
            val a_lcd = "边听边存"
            // Switch states are read once here, so later preference changes need another build to
            // appear.
            val listenCacheD = SettingPrefs.isDownloadWhenListen()
            val autoPlayD = CarUtil.isAutoPlayLaunch()
            CarUtil.isShowMonetize()
            val recommendOpenD = SettingPrefs.isRecommendOpen()
            val downloadWhenListen = ConfigPrefs.getInstance()
            val d = downloadWhenListen.getInt("setting_downloadWhenListen", 0)
            // The download-while-listening row shows only while this stored counter is below 10.
            // With no stored value it reads 0, and the row is shown.
            if (d < 10) {
                setPlay.add(SettingSwitchItem(a_lcd, "", listenCacheD, SettingSwitchItem.typeDownloadWhenListen))
            }
            if (CarUtil.isItemShow("SETTING_AUTOPALY_LAUNCH_SHOW", defValue("SETTING_AUTOPALY_LAUNCH_SHOW").toInt())) {
                setPlay.add(SettingSwitchItem("启动后自动播放", "", autoPlayD, SettingSwitchItem.typeAutoPlay))
            }

            // The play group is added only if at least one of its rows survived, which shifts the
            // index of the group after it.
            if (setPlay.isNotEmpty()) {
                mineList.add(MineItemData("播放设置", setPlay))
            }

            val commonSetting = mutableListOf<MineItem>()
            if (CarUtil.isItemShow("SETTING_ECONOMY_DATA_SHOW", defValue("SETTING_ECONOMY_DATA_SHOW").toInt())) {
                commonSetting.add(SettingSectionTitle("省流设置", type = 7))
            }
            if (CarUtil.isItemShow("SETTING_BOOT_LAUNCH_SHOW", defValue("SETTING_BOOT_LAUNCH_SHOW").toInt())) {
                commonSetting.add(
                    SettingSwitchItem(
                        "开机启动酷我音乐",
                        "设备支持应用自启，并授予酷我相应权限",
                        CarUtil.isBootLaunch(),
                        SettingSwitchItem.typeBootLaunch
                    )
                )
            }
            if (CarUtil.isItemShow("SETTING_RECOMMEND_OPEN_SHOW", defValue("SETTING_RECOMMEND_OPEN_SHOW").toInt())) {
                commonSetting.add(
                    SettingSwitchItem(
                        "个性化推荐",
                        isOpen = recommendOpenD,
                        type = SettingSwitchItem.typeRecommend
                    )
                )
            }
            // Unlike the other groups, this one is always added, even with no rows.
            mineList.add(MineItemData("通用设置", commonSetting))

            // Each row learns its group's position in mineList. For example, with no play rows the
            // groups are untitled 0 and common 1; otherwise common is 2.
            for (i in mineList.indices) {
                for (item in mineList[i].settingItems) {
                    item.updateGroupIndex(i)
                }
            }
            // Replaces the whole list in one step. If builds overlap, the one that finishes last
            // wins.
            _mutableItems.update { mineList }
        }
    }

    fun updateSetting(isOpen: Boolean) {
        // Saved before the event is queued, so the stored setting is already updated when the
        // event is sent.
        SettingPrefs.saveSetting(isOpen)

        EventCenter.getInstance().asyncNotify(EventIds.SETTING_CHANGED, ConfigChangeCallback(isOpen))
    }
}
