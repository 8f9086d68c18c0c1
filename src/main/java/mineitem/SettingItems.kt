package mineitem

import android.graphics.drawable.Drawable
import skin.ResourceManager

/** A row that opens a sub page: [type] 1 sound quality, 3 day/night, 4 sound effect. */
class SettingItem(title: String, private val dayPicRes: Int, private val nightPicRes: Int, val showTips: Boolean, type: Int) :
    MineItem(title, type) {
    val dayPic: Drawable? get() = ResourceManager.getInstance().getDrawable(dayPicRes)
    val nightPic: Drawable? get() = ResourceManager.getInstance().getDrawable(nightPicRes)
    override fun getViewType(): Int = iconTextType()
}

/** An on/off row; [type] says which setting it switches. */
class SettingSwitchItem(title: String, val subtitle: String = "", isOpen: Boolean, type: Int) :
    MineItem(title, typeSwitch()) {
    private var checked = isOpen
    private val switchType = type

    fun getSwitchType(): Int = switchType
    override fun isChecked(): Boolean = checked
    fun setChecked(value: Boolean) { checked = value }
    override fun getViewType(): Int = switchType()

    companion object {
        const val typeDownloadWhenListen = 1
        const val typeAutoPlay = 2
        const val typeDesktopLyric = 3
        const val typeVoiceRecognition = 4
        const val typeBootLaunch = 5
        const val typeRecommend = 6

        @JvmStatic fun getListenSaveType() = typeDownloadWhenListen
        @JvmStatic fun getAutoPlayType() = typeAutoPlay
        @JvmStatic fun getDesktopLyricType() = typeDesktopLyric
        @JvmStatic fun getVoiceRecognitionType() = typeVoiceRecognition
        @JvmStatic fun getBootLaunchType() = typeBootLaunch
        @JvmStatic fun getPersonalizedRecType() = typeRecommend
    }
}

/** A row with a title and a subtitle that leads to a section page ([type] 7: data saving). */
class SettingSectionTitle(title: String, val subtitle: String = "", type: Int) : MineItem(title, type) {
    override fun getViewType(): Int = navigationType()
}

/** A row of a play block. */
class SettingPlayItem(title: String) : MineItem(title, typePlay()) {
    override fun getViewType(): Int = radioType()
}
