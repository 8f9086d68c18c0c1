/*
 * Shows and edits two traffic controls, one for quality traffic and one for play-cache traffic,
 * plus a figure for traffic used so far. Each control has a switch and a row showing its limit in
 * GB. All state is read from and written to TrafficUtils, and the views only mirror it.
 * onViewCreated binds the views and then fills them: usage, skin colours, limits, then switch
 * states. A switch click writes the new on/off state and recolours both rows. A row tap opens the
 * limit dialog only while that type is enabled, and closing the dialog reloads the limit text.
 */
package cn.zenrevik.kwmusiccar.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.zenrevik.base.uilib.ImageSwitch
import cn.zenrevik.base.util.AccessibilityHelper
import cn.zenrevik.base.util.DebouncedClickListener
import cn.zenrevik.base.util.DeviceUtils
import cn.zenrevik.base.util.TrafficStatsUtils
import cn.zenrevik.base.util.ViewUtils
import cn.zenrevik.kwmusiccar.KwApp
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils
import cn.zenrevik.kwmusiccaz.R
import app.localmusic.TrafficUtils
import java.text.DecimalFormat
import log.Logger
import skin.ResourceManager

class ProvincialTrafficFragment : BaseKuwoFragment(), View.OnClickListener {
    private val logTag = "ProvincialTrafficFragment"
    /**
     * Every view field stays null until onViewCreated looks it up, so code run before then sees
     * nulls; direct uses go through safe calls.
     */
    private var qualitySwitch: ImageSwitch? = null
    private var playCacheSwitch: ImageSwitch? = null
    private var qualityTrafficMessage: TextView? = null
    private var playCacheTrafficMessage: TextView? = null
    private var qualityLimitTraffic: TextView? = null
    private var playCacheLimitTraffic: TextView? = null
    private var playCacheDesc: TextView? = null
    private var qualityDesc: TextView? = null
    private var playCacheTitle: TextView? = null
    private var qualityTitle: TextView? = null
    private var qualityRightIcon: ImageView? = null
    private var playCacheRightIcon: ImageView? = null
    private var trafficTitle: TextView? = null
    private var trafficIcon: ImageView? = null
    private var trafficText: TextView? = null
    private var qualityTrafficLayout: LinearLayout? = null
    private var playCacheTrafficLayout: LinearLayout? = null
    private var qualityLine: View? = null
    private var playCacheLine: View? = null
    private var qualityLayout: RelativeLayout? = null
    private var playCacheLayout: RelativeLayout? = null
    init {
        setTitleLayoutId(R.layout.fragment_title)
        // The content layout is picked once, when the fragment object is built, from the screen
        // orientation reported at that moment.
        if (DeviceUtils.isVerticalScreen()) {
            setContentLayoutId(R.layout.layout_provincial_traffic_ver)
        } else {
            setContentLayoutId(R.layout.layout_provincial_traffic)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The search entry from the shared title layout is hidden on this screen.
        val searchIcon = view.findViewById<LinearLayout>(R.id.iv_search)
        searchIcon.visibility = View.GONE
        val title = view.findViewById<TextView>(R.id.text_title)
        title.text = KwApp.getInstance().getString(R.string.provincial_traffic)
        qualitySwitch = view.findViewById(R.id.image_quality_switch)
        // Both switches share this fragment as their listener, and onClick tells them apart by
        // view id.
        qualitySwitch?.setOnClickListener(this)
        updateQualitySwitchColor()
        playCacheSwitch = view.findViewById(R.id.image_play_cache_switch)
        playCacheSwitch?.setOnClickListener(this)
        updatePlayCacheSwitchColor()
        qualityLayout = view.findViewById(R.id.rl_set_quality_traffic)
        // Tapping the whole row, not only the limit text, asks for the quality limit dialog;
        // openLimitDialog still drops the tap when quality traffic is off.
        qualityLayout?.setOnClickListener(DebouncedClickListener {
                openLimitDialog(TrafficUtils.getTypeQuality())
            })
        playCacheLayout = view.findViewById(R.id.rl_set_play_cache_traffic)
        playCacheLayout?.setOnClickListener(
            DebouncedClickListener {
                openLimitDialog(TrafficUtils.getTypePlayCache())
            }
        )
        playCacheTrafficMessage = view.findViewById(R.id.tv_play_cache_traffic_message)
        qualityTrafficMessage = view.findViewById(R.id.tv_quality_traffic_message)
        qualityLimitTraffic = view.findViewById(R.id.tv_quality_limit_traffic)
        playCacheLimitTraffic = view.findViewById(R.id.tv_play_cache_limit_traffic)
        playCacheDesc = view.findViewById(R.id.tv_play_cache_desc)
        qualityDesc = view.findViewById(R.id.tv_quality_desc)
        playCacheTitle = view.findViewById(R.id.tv_play_cache_title)
        qualityTitle = view.findViewById(R.id.tv_quality_title)
        qualityRightIcon = view.findViewById(R.id.img_quality_right)
        playCacheRightIcon = view.findViewById(R.id.img_play_cache_right)
        trafficTitle = view.findViewById(R.id.tv_traffic_title)
        trafficIcon = view.findViewById(R.id.img_traffic)
        trafficText = view.findViewById(R.id.tv_traffic)

        qualityTrafficLayout = view.findViewById(R.id.ll_quality_traffic)
        playCacheTrafficLayout = view.findViewById(R.id.ll_play_cache_traffic)
        qualityLine = view.findViewById(R.id.line_quality)
        playCacheLine = view.findViewById(R.id.line_play_cache)

        // The fill order matters. applySkin runs updateSwitchColor, which reads TrafficUtils
        // directly, so row colours are right before updateStatus copies the same states onto the
        // switches' selected flags.
        updateTrafficUsage()
        applySkin(ResourceManager.getInstance().isDeep())
        updateLimitTraffic()
        updateStatus()
        AccessibilityHelper.register(qualityTitle, AccessibilityHelper.TYPE_TITLE)
        AccessibilityHelper.register(playCacheTitle, AccessibilityHelper.TYPE_TITLE)
    }

    /**
     * The base skin is applied first, then this screen's background, texts, icon, card backgrounds
     * and divider lines are set for the night or day palette.
     */
    override fun applySkin(isNight: Boolean) {
        super.applySkin(isNight)
        if (isNight) {
            ViewUtils.setBackgroundColor(
                ResourceManager.getInstance().getColor(R.color.deep_background),
                getRootLayout()
            )
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c2), trafficTitle)
            ViewUtils.setImageResource(R.drawable.traffic_icon_white, trafficIcon)
            ViewUtils.setBackgroundResource(
                R.drawable.shape_black_login_dialog_bg,
                qualityTrafficLayout,
                playCacheTrafficLayout
            )
            ViewUtils.setTextColor(
                ResourceManager.getInstance().getColor(R.color.deep_text),
                qualityTitle,
                playCacheTitle,
                trafficText
            )
            ViewUtils.setTextColor(
                ResourceManager.getInstance().getColor(R.color.deep_text_c3),
                qualityDesc,
                playCacheDesc
            )
            ViewUtils.setBackgroundResource(R.color.deep_text_c4, qualityLine, playCacheLine)
        } else {
            ViewUtils.setBackgroundColor(
                ResourceManager.getInstance().getColor(R.color.main_background_color),
                getRootLayout()
            )
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c2), trafficTitle)
            ViewUtils.setImageResource(R.drawable.traffic_icon_black, trafficIcon)
            ViewUtils.setBackgroundResource(
                R.drawable.shape_white_login_dialog_bg,
                qualityTrafficLayout,
                playCacheTrafficLayout
            )
            ViewUtils.setTextColor(
                ResourceManager.getInstance().getColor(R.color.shallow_text),
                qualityTitle,
                playCacheTitle,
                trafficText
            )
            ViewUtils.setTextColor(
                ResourceManager.getInstance().getColor(R.color.shallow_text_c3),
                qualityDesc,
                playCacheDesc
            )
            ViewUtils.setBackgroundResource(R.color.shallow_text_c4, qualityLine, playCacheLine)
        }
        // Row text and arrow colours depend on both the skin and each type's enabled state, so
        // they are set apart from the fixed palette above.
        updateSwitchColor(isNight)
        // refreshSkin is called on the two switches after the colour work above.
        qualitySwitch?.refreshSkin()
        playCacheSwitch?.refreshSkin()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.image_play_cache_switch -> {
                playCacheSwitch?.let { button ->
                    button.isSelected = button.isSelected.not()
                    TrafficUtils.setPlayCacheTrafficEnabled(button.isSelected)
                    // This runs after the write, so updateSwitchColor reads the new state and the
                    // row greys out or lights up at once.
                    updateSwitchColor(ResourceManager.getInstance().isDeep())
                }
                // The switch is registered with AccessibilityHelper again after every click, even
                // when the switch field is null.
                updatePlayCacheSwitchColor()
            }

            R.id.image_quality_switch -> {
                qualitySwitch?.let { button ->
                    button.isSelected = TrafficUtils.isQualityTrafficOpen().not()
                    TrafficUtils.setQualityTrafficEnabled(button.isSelected)
                    updateSwitchColor(ResourceManager.getInstance().isDeep())
                }
                updateQualitySwitchColor()
            }

            else -> {}
        }
    }

    /**
     * A limit above zero is shown with Float.toString plus "GB". For example, 1.5 becomes "1.5GB"
     * and 2.0 becomes "2.0GB". Zero or a negative value becomes "0GB".
     */
    private fun updateLimitTraffic() {
        val qualityTraffic = TrafficUtils.getTrafficLimit(TrafficUtils.getTypeQuality())
        val playCacheTraffic = TrafficUtils.getTrafficLimit(TrafficUtils.getTypePlayCache())
        val trafficQuality =
            if (qualityTraffic > 0.0F) "$qualityTraffic" + "GB" else "0" + "GB"
        qualityLimitTraffic?.text = trafficQuality
        val trafficPlayCache =
            if (playCacheTraffic > 0.0F) "$playCacheTraffic" + "GB" else "0" + "GB"
        playCacheLimitTraffic?.text = trafficPlayCache
    }

    /**
     * Copies both stored on/off states onto the switches only. Row colours are left alone, so
     * callers that change the states elsewhere must also recolour.
     */
    fun updateStatus() {
        val qualityOpen = TrafficUtils.isQualityTrafficOpen()
        val playCacheOpen = TrafficUtils.isPlayCacheTrafficOpen()
        qualitySwitch?.isSelected = qualityOpen
        playCacheSwitch?.isSelected = playCacheOpen
    }

    private fun updateQualitySwitchColor() {
        // Registers the quality switch with AccessibilityHelper under a fixed type code; no colour
        // is changed here.
        AccessibilityHelper.register(qualitySwitch, 4)
    }

    private fun updatePlayCacheSwitchColor() {
        AccessibilityHelper.register(playCacheSwitch, 5)
    }

    /**
     * isDeep is the deep-skin flag. Enabled rows get the full text colour and the solid arrow.
     * Disabled rows get the c3 colour and the alpha arrow.
     */
    private fun updateSwitchColor(isDeep: Boolean) {
        // The states are read fresh from TrafficUtils on every call, not from the switches'
        // selected flags.
        val qualityOpen = TrafficUtils.isQualityTrafficOpen()
        val playCacheOpen = TrafficUtils.isPlayCacheTrafficOpen()
        if (isDeep) {
            if (qualityOpen) {
                ViewUtils.setTextColor(
                    ResourceManager.getInstance().getColor(R.color.deep_text),
                    qualityTrafficMessage, qualityLimitTraffic
                )
                ViewUtils.setImageResource(R.drawable.traffic_right_icon_white, qualityRightIcon)
            } else {
                ViewUtils.setTextColor(
                    ResourceManager.getInstance().getColor(R.color.deep_text_c3),
                    qualityTrafficMessage, qualityLimitTraffic
                )
                ViewUtils.setImageResource(R.drawable.traffic_right_icon_white_apha, qualityRightIcon)
            }
            if (playCacheOpen) {
                ViewUtils.setTextColor(
                    ResourceManager.getInstance().getColor(R.color.deep_text),
                    playCacheTrafficMessage, playCacheLimitTraffic
                )
                ViewUtils.setImageResource(R.drawable.traffic_right_icon_white, playCacheRightIcon)
            } else {
                ViewUtils.setTextColor(
                    ResourceManager.getInstance().getColor(R.color.deep_text_c3),
                    playCacheTrafficMessage, playCacheLimitTraffic
                )
                ViewUtils.setImageResource(R.drawable.traffic_right_icon_white_apha, playCacheRightIcon)
            }
        } else {
            if (qualityOpen) {
                ViewUtils.setTextColor(
                    ResourceManager.getInstance().getColor(R.color.shallow_text),
                    qualityTrafficMessage, qualityLimitTraffic
                )
                ViewUtils.setImageResource(R.drawable.traffic_right_icon_black, qualityRightIcon)
            } else {
                ViewUtils.setTextColor(
                    ResourceManager.getInstance().getColor(R.color.shallow_text_c3),
                    qualityTrafficMessage, qualityLimitTraffic
                )
                ViewUtils.setImageResource(R.drawable.traffic_right_icon_black_alpha, qualityRightIcon)
            }
            if (playCacheOpen) {
                ViewUtils.setTextColor(
                    ResourceManager.getInstance().getColor(R.color.shallow_text),
                    playCacheTrafficMessage, playCacheLimitTraffic
                )
                ViewUtils.setImageResource(R.drawable.traffic_right_icon_black, playCacheRightIcon)
            } else {
                ViewUtils.setTextColor(
                    ResourceManager.getInstance().getColor(R.color.shallow_text_c3),
                    playCacheTrafficMessage, playCacheLimitTraffic
                )
                ViewUtils.setImageResource(R.drawable.traffic_right_icon_black_alpha, playCacheRightIcon)
            }
        }
    }

    /**
     * trafficType is a traffic type. Any value other than the quality type is treated as play
     * cache.
     */
    private fun openLimitDialog(trafficType: Int) {
        // A tap on a disabled row does nothing. With the quality type and quality traffic off, the
        // method returns before any dialog is built.
        if (trafficType == TrafficUtils.getTypeQuality()) {
            if (!TrafficUtils.isQualityTrafficOpen()) {
                return
            }
        } else {
            if (!TrafficUtils.isPlayCacheTrafficOpen()) {
                return
            }
        }
        val dialog = DialogUtils.showTrafficLimitDialog(trafficType)
        // Closing the dialog by any path reloads both limit labels, so a limit saved in the dialog
        // shows at once.
        dialog.setOnDismissListener { dialog ->
            onLimitDialogDismiss(
                dialog
            )
        }
    }

    private fun onLimitDialogDismiss(dialog: DialogInterface) {
        updateLimitTraffic()
    }

    /**
     * Used traffic comes in MB. Below 1024 it is shown as MB, for example 512.5 gives "512.5MB",
     * and zero or less gives "0MB". From 1024 up it is divided by 1024 and shown as GB.
     */
    private fun updateTrafficUsage() {
        val dataUsage = TrafficStatsUtils.getUsedTrafficMb()
        val usage = if (dataUsage < 1024.0f) {
            if (dataUsage > 0.0f) {
                "${dataUsage}MB"
            } else {
                "0MB"
            }
        } else {
            // The pattern "#.0" keeps one decimal. For example, 1536 MB gives 1.5 and "1.5GB",
            // 2048 MB gives "2.0GB", and 1100 MB (about 1.074) gives "1.1GB".
            val df = DecimalFormat("#.0")
            "${df.format(dataUsage / 1024.0f)}GB"
        }
        // The formatted string is logged each time the usage is refreshed, which happens only from
        // onViewCreated.
        Logger.info(logTag, "traffic use:${usage}")
        trafficText?.text = usage
    }
}
