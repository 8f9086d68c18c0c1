/*
 * Runs the settings screen: a list of setting rows fed by SettingViewModel, and a logout button.
 * onCreate builds the view model's data. onViewCreated wires the views, collects the item flow
 * into the adapter through DataListCollector, applies the theme and attaches a login listener,
 * which onDestroyView detaches. Adapter callbacks go to three handlers: onPlay to the
 * traffic-saving page, onMore to the sub-pages and onSelectChanged to switch handling. Each
 * handler reports statistics using a source path made of this page's source type plus a title.
 */
package cn.zenrevik.kwmusiccar.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VideoActionListener
import app.delegate.ThemeManager
import app.localmusic.ListenSaveManager
import app.localmusic.ToastUtils
import cn.zenrevik.base.util.AccessibilityHelper
import cn.zenrevik.base.util.DebouncedClickListener
import cn.zenrevik.base.util.ViewUtils
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay
import cn.zenrevik.kwmusiccar.ui.adapter.MineAdapter
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils
import cn.zenrevik.kwmusiccar.ui.soundeffect.SoundEffectFragment
import cn.zenrevik.kwmusiccar.util.CarUtil
import cn.zenrevik.kwmusiccar.viewmodel.SettingViewModel
import cn.zenrevik.kwmusiccaz.R
import cn.zenrevik.statistics.SourceType
import m3.EventCenter
import m3.MessageTypes
import mineitem.MineItem
import mineitem.SettingItem
import mineitem.SettingSectionTitle
import mineitem.SettingSwitchItem
import h5.FragmentLauncher
import observer.LoginListener
import report.StatisticsReporter
import skin.ResourceManager
import account.UserManager

class SettingFragment : BaseKuwoFragment() {

    /**
     * These are set by initView and initRecyclerView and are reached through safe calls or passed
     * on as nullable, so code that runs before the view exists does nothing with them.
     */
    private var recyclerView: RecyclerView? = null
    private var adapter: MineAdapter? = null
    private var logoutView: TextView? = null
    /**
     * It is first created by the buildMineDataList call in onCreate and lives as long as the
     * fragment instance, not just its view.
     */
    private val settingViewModel by lazy { SettingViewModel() }
    /**
     * One instance is attached to LOGIN in onViewCreated and detached in onDestroyView, so each
     * view lifetime registers it once.
     */
    private val loginListener = LoginStateListener()

    init {
        setTitleLayout(R.layout.fragment_title_noaction)
        setContentLayout(R.layout.fragment_setting)
    }
    
    companion object {}

    /**
     * DataListCollector reads this; it is null until initRecyclerView has run.
     */
    fun getAdapter(): MineAdapter? = adapter

    /**
     * Only a SettingItem reacts: type 1 opens the quality page, 4 the sound-effect page and 3 the
     * day/night page. Any other type does nothing. Each branch reports a click with its sub-page
     * path and its own elem_id.
     */
    private fun navigateSubPage(adapterPosition: Int, item: MineItem?) {
        if (item !is SettingItem) return
        
        when (item.getType()) {
            1 -> {
                val qualityTitle = SourceType.makeNoEmptyStr("音质")
                val subPageSource1 = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(qualityTitle)
                FragmentLauncher.startFragment(
                    SettingTryQualityFragment::class.java,
                    BaseKuwoFragment.createSourceArgs(qualityTitle, subPageSource1)
                )
                StatisticsReporter.reportClick(
                    subPageSource1.generatePath(),
                    null,
                    mutableMapOf(
                        "page_id" to (getPageId() ?: ""),
                        "elem_id" to "quality",
                    )
                )
            }
            4 -> {
                val effectTitle = SourceType.makeNoEmptyStr("音效")
                val subPageSource2 = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(effectTitle)
                BaseKuwoFragment.createSourceArgs(effectTitle, subPageSource2) // 添加子页面 source
                
                // The sound-effect page receives this page's own source type, while the report
                // below uses the path with the sound-effect title appended.
                SoundEffectFragment.open(getSourceType()) 
                
                StatisticsReporter.reportClick(
                    subPageSource2.generatePath(),
                    null,
                    mutableMapOf(
                        "page_id" to (getPageId() ?: ""),
                        "elem_id" to "effect",
                    )
                )
            }
            3 -> {
                val dayNightTitle = SourceType.makeNoEmptyStr("日夜模式")
                val subPageSource3 = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(dayNightTitle)
                FragmentLauncher.startFragment(SettingDayNightFragment::class.java, BaseKuwoFragment.createSourceArgs(dayNightTitle, subPageSource3))
                StatisticsReporter.reportClick(
                    subPageSource3.generatePath(),
                    null,
                    mutableMapOf(
                        "page_id" to (getPageId() ?: ""),
                        "elem_id" to "day_nignt_mode"
                    )
                )
            }
        }
    }


    /**
     * Only a SettingSectionTitle of type 7 reacts to onPlay: it opens the traffic-saving page and
     * reports an economy_data click.
     */
    private fun navigateProvincialTraffic(adapterPosition: Int, item: MineItem?) {
        if (item is SettingSectionTitle &&
            item.getType() == 7) {  // 省流设置
            val trafficTitle = SourceType.makeNoEmptyStr("省流设置")
            val subPageSource = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(trafficTitle)
            FragmentLauncher.startFragment(
                ProvincialTrafficFragment::class.java,
                BaseKuwoFragment.createSourceArgs(trafficTitle, subPageSource)
            )
            StatisticsReporter.reportClick(
                subPageSource.generatePath(),
                null,
                mutableMapOf(
                    "page_id" to (getPageId() ?: ""),   // 页面ID
                    "elem_id" to "economy_data",        // 元素ID
                ),
            )
        }
    }

    /**
     * The listen-save and recommendation branches treat isSelected as the state before the tap.
     * Listen-save off-to-on and recommendation on-to-off ask for confirmation, and the reverse
     * changes apply at once. In reports, itemOnOff 1 means off, 2 means on, and -1 means nothing
     * to report.
     */
    private fun handleSwitchChange(
        adapterPosition: Int,
        item: MineItem?,
        isSelected: Boolean
    ) {
        var pagePath = ""
        // When a confirm dialog is shown, this is still -1 at the check after the when, because
        // the callback runs later. Those paths report from inside their callbacks instead.
        var itemOnOff = -1 // 默认值表示无变化
        var elemId = ""

        if (item is SettingSwitchItem) {
            when (item.getSwitchType()) {
                // 边听边存开关
                SettingSwitchItem.getListenSaveType() -> {
                    pagePath = SourceType.makeSourceTypeWithRoot(
                        getSourceType()
                    ).appendChild("边听边存").generatePath()
                    elemId = "listen_save"
                    // The row is refreshed only on the positive button, so a cancel leaves the
                    // switch unchanged.
                    if (!isSelected) {
                        //弹窗询问是否能在播放的同时下载
                        DialogUtils.showConfirmDialogWithSub(
                            context,
                            getString(R.string.dialog_title),
                            resources.getString(R.string.hint_open_download_when_play),
                            "开启",
                            "取消"
                        ) { dialog: DialogInterface, button: Int ->
                            if (button == DialogInterface.BUTTON_POSITIVE) {
                                ToastUtils.show("边听边存已打开，收听歌曲将自动缓存（不含付费歌曲、黑胶音乐和听吧)")
                                ListenSaveManager.setEnabled(true)
                                // The last reportSwitch argument is 1 for a confirmed change and 2
                                // for a cancel.
                                itemOnOff = 2
                                adapter?.notifyItemPayloadChanged(adapterPosition, item)
                            } else {
                                itemOnOff = 1 // 取消开启（未改变开关状态）
                            }
                            dialog.dismiss()
                            StatisticsReporter.reportSwitch(
                                pagePath,
                                elemId,
                                "SettingsPage",
                                itemOnOff,
                                if (itemOnOff == 2) 1 else 2
                            )
                        }
                    } else {
                        // No dialog is needed here; the check after the when reports itemOnOff 1.
                        ListenSaveManager.setEnabled(false)
                        itemOnOff = 1 // 本来已开启，变为关闭
                        adapter?.notifyItemPayloadChanged(adapterPosition, item)
                    }
                }

                // 启动后自动播放
                SettingSwitchItem.getAutoPlayType() -> {
                    // A selected row passes 0 and reports 1, and an unselected row passes 1 and
                    // reports 2. For example, tapping a selected row calls setAutoPlay(0) and then
                    // reportSwitch(path, "autoplay_on_launch", "SettingsPage", 1, 1).
                    CarUtil.setAutoPlay(if (isSelected) 0 else 1)
                    pagePath = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild("启动后自动播放").generatePath()
                    itemOnOff = if (isSelected) 1 else 2
                    elemId = "autoplay_on_launch"

                    adapter?.notifyItemPayloadChanged(adapterPosition, item)
                }

                //桌面歌词开关
                SettingSwitchItem.getDesktopLyricType() -> {
                    // This uses the same mapping as autoplay: a selected row passes 0 and reports
                    // 1.
                    CarUtil.setDesktopLyric(if (isSelected) 0 else 1)
                    pagePath = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild("桌面歌词").generatePath()
                    itemOnOff = if (isSelected) 1 else 2
                    elemId = "desktop_lyrics"
                    adapter?.notifyItemPayloadChanged(adapterPosition, item)
                }
                //App语音识别
                SettingSwitchItem.getVoiceRecognitionType() -> {
                    // 暂不处理
                }
                //开机启动酷我音乐
                SettingSwitchItem.getBootLaunchType() -> {
                    // This uses the same 0/1 and itemOnOff mapping as autoplay, with an extra true
                    // passed to setBootLaunch.
                    CarUtil.setBootLaunch(if (isSelected) 0 else 1, true)
                    pagePath = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild("开机启动酷我音乐").generatePath()
                    itemOnOff = if (isSelected) 1 else 2
                    adapter?.notifyItemPayloadChanged(adapterPosition, item)
                    elemId = "boot_launch"
                }
                //个性化推荐开关
                SettingSwitchItem.getPersonalizedRecType() -> {
                    pagePath = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild("个性化推荐").generatePath()
                    elemId = "personaliz_rec"
                    // Turning recommendations off needs confirmation; a cancel reports 2 and
                    // leaves the view model untouched.
                    if (isSelected) {
                        DialogUtils.showConfirmDialogWithSub(
                            context,
                            getString(R.string.dialog_title),
                            "关闭个性化推荐后，将不再根据您的口味更新每日推荐、猜你喜欢、为你推荐歌单等内容，确定关闭吗?",
                            "确定",
                            "取消"
                        ) { dialog: DialogInterface, button: Int ->
                            if (button == DialogInterface.BUTTON_POSITIVE) {
                                // The view model gets false and the row is refreshed only on
                                // confirmation; the last report argument is 1 when confirmed and 2
                                // when cancelled.
                                settingViewModel.updateSetting(false)
                                itemOnOff = 1
                                adapter?.notifyItemPayloadChanged(adapterPosition, item) // 使用局部刷新
                                ToastUtils.show("个性化推荐已关闭")

                            } else {
                                itemOnOff = 2
                            }
                            dialog.dismiss()
                            StatisticsReporter.reportSwitch(
                                pagePath,
                                elemId,
                                "SettingsPage",
                                itemOnOff,
                                if (itemOnOff == 1) 1 else 2
                            )

                        }
                    } else {
                        // Turning recommendations back on applies at once, and the check after the
                        // when reports 2 with 1 as the last argument.
                        settingViewModel.updateSetting(true)
                        itemOnOff = 2
                        adapter?.notifyItemPayloadChanged(adapterPosition, item) // 使用局部刷新
                        ToastUtils.show("个性化推荐已打开")
                    }
                }
                else -> ""
            }
            // 上报开关统计（-1 表示无需上报）
            if (itemOnOff > -1) {
                StatisticsReporter.reportSwitch(
                    pagePath,
                    elemId,
                    "SettingsPage",
                    itemOnOff,
                    1
                )
            }
        }
    }

    /**
     * The anonymous layout manager adds no overrides, so the list lays out vertically. This must
     * run before the flow is collected so that updates find an adapter.
     */
    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.rv_content)
        val context = requireContext()

        val layoutManager = object : LinearLayoutManager(context) {
        }.apply {
            setSmoothScrollbarEnabled(true)
        }

        recyclerView?.setLayoutManager(layoutManager)
        // --- 创建适配器并设置监听 ---
        adapter = MineAdapter(
            context,
            object : VideoActionListener {
                override fun onPlay(adapterPosition: Int, item: MineItem?) {
                    // 省流设置跳转页面
                    navigateProvincialTraffic(adapterPosition, item)
                }

                override fun onSelectChanged(adapterPosition: Int, item: MineItem?, isSelected: Boolean) {
                    // 开关状态改变
                    handleSwitchChange(adapterPosition, item, isSelected)
                }

                override fun onMore(adapterPosition: Int, item: MineItem?) {
                    navigateSubPage(adapterPosition, item)
                }
            }
        )

        recyclerView?.setAdapter(adapter)
    }

    /**
     * Sets the logout button's click handler and its starting visibility from the current login
     * state.
     */
    private fun initView(view: View) {
        logoutView = view.findViewById(R.id.setting_logout)
        
        // 退出登录按钮
        logoutView?.setOnClickListener(DebouncedClickListener {
            // The dialog closes first. On the positive button, the login state goes to KwCarPlay,
            // the user is logged out, ThemeManager is told and an exit_login click is reported.
            // The button itself is not hidden here; that happens when the LOGIN listener receives
            // a logout change.
            DialogUtils.showConfirmDialogWithSub(
                context,
                "酷我提示",
                "是否确定退出登录？",
                "确定",
                "取消"
            ) { dialog: DialogInterface, button: Int ->
                dialog.dismiss()
                if (button == DialogInterface.BUTTON_POSITIVE) {
                    KwCarPlay.sendLoginState(1)
                    UserManager.logout("SettingFragment-clickLogout")

                    ThemeManager.instance.onLogout()
                    val logoutTitle = SourceType.makeNoEmptyStr("退出登录")
                    val subPageSource = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(logoutTitle)
                    StatisticsReporter.reportClick(
                        subPageSource.generatePath(),
                        null,
                        mutableMapOf(
                            "page_id" to (getPageId() ?: ""),   // 页面ID
                            "elem_id" to "exit_login",        // 元素ID
                        ),
                    )
                }
            }
        })
        setLogoutVisible(UserManager.isLogin())
        
        // The content description is copied from the button text once, at view setup.
        logoutView?.let { AccessibilityHelper.setContentDescription(it, it.text) }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no layout space.
     */
    private fun setLogoutVisible(visible: Boolean) {
        if (visible) {
            logoutView?.visibility = View.VISIBLE
        } else {
            logoutView?.visibility = View.GONE
        }
    }

    /**
     * Order matters: initView and initRecyclerView must set logoutView and adapter before
     * applyTheme styles them, and the collector needs the adapter to exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.text_title)?.setText(R.string.setting_title)
        initView(view)
        initRecyclerView(view)
        // Collection pauses while the view is below STARTED and ends when the view lifecycle is
        // destroyed, so each recreated view starts its own collector.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            settingViewModel.items.collect(DataListCollector(this@SettingFragment))
        }
        val theme = ResourceManager.getInstance().isDeepMode()
        applyTheme(theme)
        // 注册登录监听
        EventCenter.getInstance().attach(MessageTypes.LOGIN, loginListener)
    }

    /**
     * Colors the root background and the logout background and text for the deep or light theme.
     * It then rebinds every row through notifyDataSetChanged and finally calls the base
     * implementation.
     */
    override fun applyTheme(isDeepTheme: Boolean) {
        if (isDeepTheme) {
            // ===== 深色主题 =====
            ViewUtils.setBackgroundColor(
                ResourceManager.getInstance().getColor(R.color.deep_background),
                getRootLayout()
            )
            ViewUtils.setBackgroundResource(R.drawable.setting_logout_bg_deep, logoutView)
            ViewUtils.setTextColor(
                ResourceManager.getInstance().getColor(R.color.white),
                logoutView)

        } else {
            // ===== 浅色主题 =====
            ViewUtils.setBackgroundColor(
                ResourceManager.getInstance().getColor(R.color.main_background_color),
                getRootLayout()
            )
            ViewUtils.setBackgroundResource(R.drawable.setting_logout_bg, logoutView)
            ViewUtils.setTextColor(
                ResourceManager.getInstance().getColor(R.color.black),
                logoutView)

        }
        // 所有 Item 统一重绘
        adapter?.notifyDataSetChanged()
        super.applyTheme(isDeepTheme)
    }

    /**
     * Click reports use this as page_id; switch reports pass the same string literally.
     */
    override fun getPageId(): String = "SettingsPage"

    /**
     * The list is built once per fragment instance, before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 构建数据集
        settingViewModel.buildMineDataList()
    }

    /**
     * Detaching here balances the attach in onViewCreated, so each new view registers the listener
     * afresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventCenter.getInstance().detach(MessageTypes.LOGIN, loginListener)
        // viewLifecycleOwner 是由 Fragment 自动管理的，不需要手动移除其观察者
    }


    /**
     * It reacts only to true flags, so a login event with isLoggedIn false or a logout event with
     * isLoggedOut false leaves the button as it is.
     */
    private inner class LoginStateListener : LoginListener{
        override fun onLoginStateChanged(isLoggedIn: Boolean, userId: String, msg:String) {
            if (isLoggedIn) {
                setLogoutVisible(true)
            }
        }

        override fun onLogoutStateChanged(isLoggedOut: Boolean, userId: String, code:Int) {
            if (isLoggedOut) {
                setLogoutVisible(false)
            }
        }
    }
}
