/*
 * Shows a settings page with two grids of audio quality choices: a standard list, and a high
 * quality list that shows every item in one row. onViewCreated finds both lists, fills their
 * adapters from QualityOptions and wires clicks to the companion handlers. A click first passes
 * login, VIP or super VIP checks, then clears the selection in both adapters, marks the tapped
 * item and applies the quality. Some choices first ask the user to confirm turning off the galaxy
 * effect. Each click that applies a quality or is blocked by a check is reported through
 * reportQualityClick with page_status 1 or 2.
 */
package cn.zenrevik.kwmusiccar.ui.fragment

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import log.Logger

import account.UserManager

import cn.zenrevik.base.bean.MusicQuality
import cn.zenrevik.base.util.DeviceUtils
import cn.zenrevik.base.util.DimenUtils
import cn.zenrevik.base.util.SizeUtils
import cn.zenrevik.base.util.JumpUtils
import cn.zenrevik.kwmusiccar.KwApp
import cn.zenrevik.kwmusiccar.ui.MainActivity
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils as DialogHelper
import cn.zenrevik.kwmusiccaz.R
import cn.zenrevik.statistics.SourceType
import cn.zenrevik.unkeep.vip.charge.MusicChargeConstant

import app.adapter.Refreshable
import app.adapter.HighQualityAdapter
import app.adapter.QualityAdapter2
import app.adapter.QualityItem

import recycler.BaseKuwoAdapter

import effect.GalaxyEffectSwitch

import player.AppPlayer

import stats.StatsReporter

import app.localmusic.LocalMusicManager

import app.localmusic.QualityOptions
import playcontrol.PlayController
import app.localmusic.ToastUtils
import app.localmusic.TrafficUtils
import helper.GridSpanHelper
import helper.DeviceModel

import config.ConfigPrefs

import skin.ResourceManager

import java.util.LinkedHashMap

class SettingTryQualityFragment : SettingTitleFragment(), Refreshable {
    /**
     * Both lists stay null until onViewCreated looks them up, so every use goes through a safe
     * call.
     */
    private var qualityView: RecyclerView? = null
    private var highQualityView: RecyclerView? = null
    private var qualityAdapter: QualityAdapter2? = null
    private var highQualityAdapter: HighQualityAdapter? = null

    init {
        // Set in init so the base title fragment can inflate this layout before onViewCreated
        // runs.
        layoutId = R.layout.fragment_setting_try_quality
    }

    /**
     * Chooses size factors by device: device type 7 first, then tablets, then the default. For
     * example, total 3 on the default branch calls SizeUtils.adapt with 279.9 and 382.0.
     */
    private fun calcItemWidth(total: Int): Int {
        return when {
            DeviceModel.getType() == 7 -> SizeUtils.adapt(total * 12.0f, 59.0f).toInt()
            DeviceUtils.isPad() -> SizeUtils.adapt(total * 12.0f, 39.0f).toInt()
            else -> SizeUtils.adapt(total * 93.3f, 382.0f).toInt()
        }
    }

    /**
     * Arguments pass through by position, so setupRecyclerView's span count becomes the
     * decoration's spanCount and its pixel gap becomes space.
     */
    private fun createItemDecoration(space: Int, column: Int): RecyclerView.ItemDecoration {
        return SpaceItemDecoration(space, column)
    }

    /**
     * Needs qualityView and highQualityView to be looked up first, because it attaches the
     * adapters to them. An empty or null list leaves that RecyclerView with no adapter, so its
     * clicks never fire.
     */
    private fun initAdapters() {
        qualityAdapter = QualityAdapter2()
        qualityAdapter?.setListener(this@SettingTryQualityFragment)
        highQualityAdapter = HighQualityAdapter()
        val qualities = QualityOptions.instance.buildQualities(true)
        val highQualities = QualityOptions.instance.buildLocalQualities()
        if (!qualities.isNullOrEmpty()) {
            qualityView?.adapter = this.qualityAdapter
            this.qualityAdapter?.setData(qualities)
        }
        if (!highQualities.isNullOrEmpty()) {
            // The span count equals the item count and each item takes one span, so all high
            // quality items share a single row. For example, 3 items give 3 spans.
            setupRecyclerView(
                highQualityView,
                highQualities.size
            )
            highQualityView?.adapter = highQualityAdapter
            highQualityAdapter?.setData(highQualities)
        }
    }


    /**
     * Only highQualityView is set up here. Because vertical scrolling is disabled, the grid shows
     * its single row as a fixed block.
     */
    private fun setupRecyclerView(rv: RecyclerView?, spanCount: Int) {

        Logger.info("SettingTryQualityFragment", "setViewSize: $spanCount")
        val gridLayoutManager = object : GridLayoutManager(context, spanCount) {
            override fun canScrollVertically(): Boolean = false
        }
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = 1
        }
        // The gap comes from dimen x18, with 32 used when the lookup fails.
        val space = DimenUtils.getDimenPixel(context, R.dimen.x18, 32)
        val itemDecoration = createItemDecoration(spanCount, space)
        rv?.layoutManager = gridLayoutManager
        rv?.addItemDecoration(itemDecoration)
    }

    /**
     * Lets the base class handle the skin change first, then rebinds both grids so items pick up
     * the new state.
     */
    override fun notifyAdaptersChanged(skin: Boolean) {
        super.notifyAdaptersChanged(skin)
        qualityAdapter?.notifyDataSetChanged()
        highQualityAdapter?.notifyDataSetChanged()
    }

    override fun getTitleRes(): Int? {
        return R.string.try_quality_title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        qualityView = view.findViewById(R.id.rv_quality)
        highQualityView = view.findViewById(R.id.rv_high_quality)

        // Runs before GridSpanHelper and the click listeners are attached, because both use the
        // adapters this call creates.
        initAdapters()
        qualityView?.let {
            val marginStart =
                DimenUtils.getDimenPixel(context, R.dimen.x382, 382)
            val marginVertical = DimenUtils.getDimenPixel(context, R.dimen.x27, 27)
            // GridSpanHelper calls updateSpanCount when it picks a span count for the standard
            // list. The 2 and 3 passed here are its own parameters.
            GridSpanHelper(
                it, marginStart, marginVertical, marginVertical,
                this@SettingTryQualityFragment::updateSpanCount,
                null, 2, 3
            )
        }
        // Both listeners go to companion handlers and pass this fragment explicitly, because the
        // companion has no receiver of its own.
        qualityAdapter?.setOnItemClickListener { adapter, position ->
            onQualityClick(this, adapter, position)
        }
        highQualityAdapter?.setOnItemClickListener { adapter, position ->
            onHighQualityClick(this, adapter, position)
        }
        notifyAdaptersChanged(ResourceManager.getInstance().isVipSkin)
    }

    /**
     * Toggles the SQ effect. If the effect is open, playback stops and the quality is set to
     * LOSSLESS. If it is closed, a user who is not a super VIP is sent to the super VIP page and
     * the method returns early, so no effect, replay or list update happens. Otherwise the quality
     * is set to PERFECT and the effect is opened.
     */
    override fun refresh() {
        val isOpen = AppPlayer.getPlayer().isSqEffectOpen()
        if (isOpen) {
            AppPlayer.getPlayer().stopPlayback()
            PlayController.getInstance().setQuality(MusicQuality.LOSSLESS.ordinal)
        } else {
            if (!UserManager.isSuperVip()) {
                val entrace = "supervipcontent_vipsong_SQ"
                JumpUtils.jumpToSuperVip(MainActivity.getMainActivity(), entrace)
                return
            }
            PlayController.getInstance().setQuality(MusicQuality.PERFECT.ordinal)
            AppPlayer.getPlayer().openSqEffect()
        }
        // The log shows the state before the toggle next to the state read back afterwards.
        Logger.info(
            "SettingTryQualityFragment",
            "switchSqEffect isOpen: $isOpen, new:${AppPlayer.getPlayer().isSqEffectOpen()}"
        )
        // Effect 3 is set on both branches that get past the VIP check.
        AppPlayer.getEffectManager().setEffect(3)
        val currentMusic = AppPlayer.getPlayState().getCurrentMusic()
        if (currentMusic != null)
            // Restarts the current track through PlayController. With no current track there is
            // only a warning and nothing plays.
            PlayController.getInstance().playMusic(currentMusic)
        else
            Logger.warn("SettingTryQualityFragment", "switchSqEffect curMusic null")
        qualityAdapter?.let {
            // Rebinds every standard item with payload 2, so the adapter can do a partial update
            // instead of a full rebind.
            it.notifyItemRangeChanged(0, it.itemCount, 2)
        }
    }

    /**
     * Status 2 is sent when a check blocks the click and 1 when the quality is applied.
     * LinkedHashMap keeps the fields in insertion order.
     */
    private fun reportQualityClick(quality: Int, status: Int) {
        val map = LinkedHashMap<String, String>()
        map["page_id"] = "Quality"
        map["elem_id"] = "quality"
        map["QUALITY"] = quality.toString()
        map["page_status"] = status.toString()
        val sourceType = SourceType.makeSourceTypeWithRoot(pageSource)
        StatsReporter.report(sourceType.generatePath(), null, map)
    }

    /**
     * Throws on a null span count because of !!. The count goes to setItemWidth, and
     * calcItemWidth's result goes to setItemHeight.
     */
    private fun updateSpanCount(spanCount: Int?) {
        qualityAdapter?.setItemWidth(spanCount!!)
        qualityAdapter?.setItemHeight(calcItemWidth(spanCount!!))
    }

    /**
     * Splits the gap between neighbouring columns: the outer edges get 0 and inner edges get half.
     * For example, with 3 columns and a gap of 32, column 0 gets 0/16, column 1 gets 16/16 and
     * column 2 gets 16/0.
     */
    class SpaceItemDecoration(private val spanCount: Int, private val space: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // With one column or none, no offsets are added.
            if (spanCount <= 1)
                return
            val column: Int = SizeUtils.getColumn(parent.getChildAdapterPosition(view), spanCount)
            if (column == 0) {
                outRect.left = 0
                outRect.right = space / 2
            } else if (column == spanCount - 1) {
                outRect.left = space / 2
                outRect.right = 0
            } else {
                outRect.left = space / 2
                outRect.right = space / 2
            }
        }

    }

    companion object {
        /**
         * Playback stops and quality records are cleared before any check. A blocked click has
         * already stopped playback.
         */
        private fun onQualityClick(
            fragment: SettingTryQualityFragment,
            _recyclerAdapter: BaseKuwoAdapter,
            position: Int
        ) {
            val item = _recyclerAdapter.getItem(position)
            val entrace: String
            if (item is QualityItem) {
                AppPlayer.getPlayer().stopPlayback()
                TrafficUtils.clearQualityRecords()
                val code = item.quality
                val maxFree = MusicQuality.HIGHQUALITY.ordinal
                // The login check applies only when the appconfig flag key_open_login_quality is
                // on, and only for codes above the HIGHQUALITY ordinal. The rest of the handler is
                // skipped.
                if (code > maxFree && !UserManager.isLogin() && ConfigPrefs.getBoolean("appconfig", "key_open_login_quality", false)) {
                    DialogHelper.showLoginDialog(fragment.activity)
                    ToastUtils.show("登录后就可以试听了~")
                    fragment.reportQualityClick(code, 2)
                    return
                }
                // Logged-in users without VIP get a charge dialog for codes above HIGHQUALITY. The
                // dialog is shown only while the fragment is attached, but the click is reported
                // as blocked either way.
                if (code > maxFree  && !UserManager.isVip()) {
                    // The branches are checked highest first, so a code at or above HIRES takes
                    // the HRQ entry before the LOSSLESS test is reached.
                    entrace = when {
                        code >= MusicQuality.HIRES.ordinal -> {
                            "tonequality_HRQ_use"
                        }
                        code >= MusicQuality.LOSSLESS.ordinal -> {
                            "tonequality_SQ_use"
                        }
                        else -> {
                            "tonequality_HQ_use"
                        }
                    }
                    if (fragment.activity != null)
                            DialogHelper.showChargeDialog(fragment.activity,null,MusicChargeConstant.MusicChargeEntrance.SINGLE_LISTEN,entrace)
                    fragment.reportQualityClick(code, 2)
                    return
                }
                // Tapping an item that is already selected applies nothing and reports nothing.
                // The list is still rebound.
                if (!item.selected) {
                    // Clears the selection in both grids so only one item across the page stays
                    // selected.
                    fragment.highQualityAdapter?.unSelectAll()
                    fragment.qualityAdapter?.unSelectAll(false)
                    item.selected = true
                    DialogHelper.applyQualityAndClose(item.quality)
                    fragment.reportQualityClick(code, 1)
                }
                _recyclerAdapter.notifyDataSetChanged()
            }
        }

        /**
         * Stops playback and clears quality records the same way as onQualityClick. The gate
         * differs: a super VIP passes, and so does anyone whose current track is in
         * LocalMusicManager. With no current track, the track counts as not local.
         */
        private fun onHighQualityClick(
            fragment: SettingTryQualityFragment,
            _recyclerAdapter: BaseKuwoAdapter,
            position: Int
        ) {
            val item = _recyclerAdapter.getItem(position)

            if (item is QualityItem) {
                AppPlayer.getPlayer().stopPlayback()
                TrafficUtils.clearQualityRecords()
                val mCurMusic = AppPlayer.getPlayState().getCurrentMusic()
                val code = item.quality
                val isLocalMusic =
                    if (mCurMusic == null) false else LocalMusicManager.getInstance().containsMusic(mCurMusic.musicId)
                if (!UserManager.isSuperVip() && !isLocalMusic) {
                    val entrance = "tonequality_ZP_use"
                    JumpUtils.jumpToVipPage(MainActivity.getMainActivity(),entrance,false)
                    fragment.reportQualityClick(code, 2)
                    return
                }
                else if (!item.selected) {
                    fragment.qualityAdapter?.unSelectAll()
                    fragment.highQualityAdapter?.unSelectAll(false)
                    item.selected = true
                    _recyclerAdapter.notifyDataSetChanged()
                    Logger.info("SettingTryQualityFragment", "clickQuality${code}")
                    // The 10000 code is applied with applyHiresQuality. Every other code goes
                    // through applyQualityAndClose with the item's quality.
                    if (code == 10000) {
                        val galaxySelected =
                            ConfigPrefs.getBoolean("appconfig", "key_galaxy_effect_switcher", false)
                        // The confirm dialog appears only if the galaxy switcher flag is on and a
                        // galaxy effect name is stored. Otherwise the quality is applied and
                        // reported at once.
                        if (galaxySelected) {
                            val effectName = ConfigPrefs.getString("appconfig", "key_galaxy_effect_name", null)
                            if (!TextUtils.isEmpty(effectName)) {
                                val title: String = KwApp.getInstance().getString(R.string.dialog_title)
                                val message: String = KwApp.getInstance().getString(R.string.change_galaxy_to_zp_quality_tips)
                                val confirm: String = KwApp.getInstance().getString(R.string.i_know)
                                // Nothing is applied or reported until the user confirms in the
                                // dialog.
                                DialogHelper.showConfirmDialog(fragment.context, title, message, confirm) { di, which ->
                                    onGalaxyConfirm(_recyclerAdapter,fragment, code, di, which)
                                }
                            } else {
                                DialogHelper.applyHiresQuality(null)
                                fragment.reportQualityClick(code, 1)
                            }
                        } else {
                            DialogHelper.applyHiresQuality(null)
                            fragment.reportQualityClick(code, 1)
                        }
                    } else {
                        val galaxySwitcher =
                            ConfigPrefs.getBoolean("appconfig", "key_galaxy_effect_switcher", false)
                        if (galaxySwitcher) {
                            val effectName = ConfigPrefs.getString("appconfig", "key_galaxy_effect_name", null)
                            if (!TextUtils.isEmpty(effectName)) {
                                val title: String = KwApp.getInstance().getString(R.string.dialog_title)
                                val message: String = KwApp.getInstance().getString(R.string.change_galaxy_to_zp_quality_tips)
                                val confirm: String = KwApp.getInstance().getString(R.string.i_know)
                                DialogHelper.showConfirmDialog(fragment.context, title, message, confirm) { di, which ->
                                    onGalaxyItemConfirm(_recyclerAdapter, item, fragment, code, di, which)
                                }
                            } else {
                                DialogHelper.applyQualityAndClose(item.quality)
                                fragment.reportQualityClick(code, 1)
                            }
                        } else {
                            DialogHelper.applyQualityAndClose(item.quality)
                            fragment.reportQualityClick(code, 1)
                        }
                    }
                }

            }
        }

        /**
         * Confirm handler for the 10000 code. The galaxy effect is closed before the hi-res
         * quality is applied, and the click is then reported as applied.
         */
        private fun onGalaxyConfirm(
            _recyclerAdapter: BaseKuwoAdapter,
            fragment: SettingTryQualityFragment,
            code: Int,
            dialog: DialogInterface,
            which: Int
        ) {
            GalaxyEffectSwitch().close(true)
            dialog.dismiss()
            _recyclerAdapter.notifyDataSetChanged()
            DialogHelper.applyHiresQuality(null)
            fragment.reportQualityClick(code, 1)
        }
        /**
         * Same steps as onGalaxyConfirm, but it applies the item's own quality. The cast holds
         * because the caller passes the item only after an is QualityItem check.
         */
        private fun onGalaxyItemConfirm(_recyclerAdapter: BaseKuwoAdapter,item:Any?, fragment: SettingTryQualityFragment, code: Int, dialog: DialogInterface, which: Int) {
            GalaxyEffectSwitch().close(true)
            dialog.dismiss()
            _recyclerAdapter.notifyDataSetChanged()
            DialogHelper.applyQualityAndClose((item as QualityItem).quality)
            fragment.reportQualityClick(code, 1)
        }
    }

}
