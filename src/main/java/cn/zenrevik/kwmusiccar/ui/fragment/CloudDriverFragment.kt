/*
 * Displays the user's cloud-drive music as a single-column list, along with a storage-usage line
 * and an empty state the server can customise. It is the view side of CloudDriverPresenter.
 * onViewCreated attaches the presenter, builds the views, applies the theme, shows loading and
 * requests the list. The presenter then answers through onCloudDataLoaded, which stores musicList
 * and hands it to the adapter. The play-all button and row clicks read that same list. Playback
 * and download observers are registered in onCreate and removed in onDestroy, and each one only
 * redraws the adapter.
 */
package cn.zenrevik.kwmusiccar.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import log.Logger

import stats.MusicLogger

import cn.zenrevik.base.bean.Music
import cn.zenrevik.base.imageloader.glide.KwRequestOptions
import cn.zenrevik.base.util.DeviceUtils
import cn.zenrevik.base.util.ViewUtils
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager
import cn.zenrevik.kwmusiccaz.R
import cn.zenrevik.mod.download.DownloadState
import cn.zenrevik.service.PlayDelegate
import cn.zenrevik.statistics.SourceType

import app.adapter.MusicAdapter

import d9.CloudDriverView

import presenter.CloudDriverPresenter

import player.AppPlayer

import navigation.BundleBuilder
import h5.FragmentLauncher

import m3.EventCenter
import m3.MessageTypes

import n3.DownloadObserver
import n3.MusicChangeObserver

import o3.MusicChangeAdapter

import decoration.SpacingDecoration

import download.DownloadTask

import r.CloudDataResult

import app.localmusic.DownloadObserverAdapter
import app.localmusic.MusicUtils
import playcontrol.PlayController

import app.delegate.ThemeManager

import v.EventIds

import skin.ResourceManager

import imageload.ImageLoader

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.HashMap

/**
 * Acts as both the presenter's CloudDriverView and the header helper's listener, so loading,
 * empty, refresh and retry states pass through this class.
 */
class CloudDriverFragment : BaseMvpFragment<CloudDriverView, CloudDriverPresenter>(), ListHeaderHelper.ViewStateListener, CloudDriverView {
    var playSmallLayout: View? = null
        private set
    private var recyclerView: RecyclerView? = null
    private var playStateText: TextView? = null
    private var operationIcon: TextView? = null
    private var operationText: TextView? = null
    private var playLayout: View? = null
    private var batchLayout: View? = null
    private var cloudSizeText: TextView? = null
    private var viewHelper: ListHeaderHelper? = null
    private var contentLayout: LinearLayout? = null
    private var emptyLayout: View? = null
    private var emptyImage: ImageView? = null
    private var emptyText: TextView? = null


    var adapter: MusicAdapter? = null
        private set
    private var musicList: List<Music>? = null
    private var requestOptions: KwRequestOptions? = null

    /**
     * Every playback callback redraws the whole list so that row state always reflects what the
     * player is doing. None of them looks at its argument.
     */
    private val playObserver: MusicChangeObserver = object : MusicChangeAdapter() {
        override fun onMusicChanged(music: Music) {
            adapter?.notifyDataSetChanged()
        }

        override fun onPlayListChanged() {
            adapter?.notifyDataSetChanged()
        }

        override fun onPlayStateChanged() {
            adapter?.notifyDataSetChanged()
        }

        override fun onMusicPrepared(music: Music) {
            adapter?.notifyDataSetChanged()
        }

        override fun onPlayError(errorCode: PlayDelegate.ErrorCode) {
            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * The layout ids are set at construction, so they are in place before any lifecycle method of
     * the base fragment runs.
     */
    init {
        setTitleLayoutId(R.layout.fragment_title)//title

        setContentLayoutId(R.layout.layout_cloud_diriver)//content
    }



    /**
     * Binds views, wires click handlers and sets up the list. Views that are never used again are
     * looked up only here, and the rest are kept in fields for theming and data updates.
     */
    private fun initViews(v: View) {
        viewHelper = ListHeaderHelper(v, this)
        v.findViewById<LinearLayout>(R.id.iv_search).visibility = View.GONE
        contentLayout = v.findViewById<LinearLayout?>(R.id.ll_content)
        emptyLayout = v.findViewById<View?>(R.id.ll_empty)
        emptyImage = v.findViewById<ImageView?>(R.id.img_empty)
        emptyText = v.findViewById<TextView?>(R.id.tv_empty)
        val titleText = v.findViewById<TextView>(R.id.text_title)
        playSmallLayout = v.findViewById<View?>(R.id.layout_play_small)


        playStateText = v.findViewById<TextView?>(R.id.text_play_state)
        operationIcon = v.findViewById<TextView?>(R.id.iv_operation)
        operationText = v.findViewById<TextView?>(R.id.text_operation)
        playLayout = v.findViewById<View?>(R.id.ll_play)
        batchLayout = v.findViewById<View?>(R.id.ll_batch)
        cloudSizeText = v.findViewById<TextView?>(R.id.tv_cloud_size)
        titleText.text = getString(R.string.my_cloud)


        // Play-all does nothing until a list has arrived. Marking the cloud source must happen
        // before replaceAndPlay so the new queue starts at index 0 with that source.
        playLayout?.let {
            playLayout!!.setOnClickListener {
                musicList?.let {
                    reportEvent("全部播放", 0L, EventIds.playAll())
                    PlayController.getInstance().setPlayCloudSource(true, "playCloudList")
                    PlayController.getInstance().replaceAndPlay(it, 0)
                }
            }
        }

        // Opens the batch screen with fixed arguments. Nothing from the current list is passed;
        // only the type and position values go in the bundle.
        batchLayout?.setOnClickListener {
            val bundle = BundleBuilder.create()
                .put("type", 26)
                .put("pos", -1)
                .build()
            FragmentLauncher.launch(BatchOperationFragment::class.java, bundle)
        }



        // The grid has a span count of 1, so it lays out as a plain vertical list with a spacing
        // decoration between rows.
        val gridLayoutManager =  KwGridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        val decoration = SpacingDecoration(1, resources.getDimension(R.dimen.x1).toInt());
        recyclerView = v.findViewById<RecyclerView?>(R.id.recycle_view)
        recyclerView?.setLayoutManager(gridLayoutManager)
        recyclerView?.addItemDecoration(decoration)
        // The mini play layout shows only while scrolling is idle and the device is not a phone.
        // Any drag or fling hides it.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                playSmallLayout?.let {
                    val view = playSmallLayout!!
                    view.visibility = if (newState == RecyclerView.SCROLL_STATE_IDLE && !DeviceUtils.isPhone()) View.VISIBLE else View.GONE
                }
            }
        })


        adapter = MusicAdapter(this)
        recyclerView?.adapter = adapter

        // The position is checked against the current list size, because a click can arrive after
        // the list was replaced by a shorter one. The whole list is queued, and playback starts at
        // the clicked row.
        adapter?.setOnItemClickListener { _, position: Int ->
            musicList?.let {
                val size = musicList!!.size
                if (size > position) {
                    val dataBean = musicList!![position]
                    val event: String = dataBean.name
                    reportEvent(event, dataBean.id, EventIds.playItem())
                    PlayController.getInstance().setPlayCloudSource(true, "playCloudList")
                    PlayController.getInstance().replaceAndPlay(musicList, position)
                }
            }
        }

        // The download button reports an event and then hands the track to the shared download
        // manager. The row updates later through downloadObserver.
        adapter?.setDownloadListener { music: Music ->
            val event: String = music.name
            reportEvent(event, music.id, EventIds.playSingle())
            AppPlayer.getDownloadManager().download(music)
        }



        // The image options are built once here and used only for the empty-state picture.
        // onCloudDataLoaded relies on this having run first.
        requestOptions = ImageLoader.options()
            .size(
                resources.getDimensionPixelSize(R.dimen.x220),
                resources.getDimensionPixelSize(R.dimen.x220)
            )
            .placeholder(R.drawable.lyric_cover_loading)
            .error(R.drawable.lyric_cover_loading)
            .build()
    }

    /**
     * Builds a source path under this page's root with the name as the last segment. elem_id is
     * added only for positive ids, so play-all, which passes 0L, sends no elem_id.
     */
    private fun reportEvent(name: String, id: Long, eventName: String) {
        val type = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(name)
        val map: MutableMap<String, String> = HashMap()
        map["EVENT_NAME"] = eventName
        map["page_id"] = getPageId()
        if (id > 0L) {
            map["elem_id"] = id.toString()
        }
        map["elem_name"] = name
        MusicLogger.sendEvent(type.generatePath(), eventName, map)
    }

    override fun createPresenter(): CloudDriverPresenter {
        return CloudDriverPresenter()
    }

    override fun getPageId(): String {
        return "CloudPan"
    }




    override fun applyTheme(isDarkMode: Boolean) {
        super.applyTheme(isDarkMode)
        ViewUtils.setBackground(
            ResourceManager.getInstance()
                .getColor(if (isDarkMode) R.color.deep_background else R.color.main_background_color),
            getRootLayout()
        )

        if (isDarkMode) {
            ViewUtils.setTextColor(
                ResourceManager.getInstance().getColor(R.color.deep_text_c1),
                playStateText,
                operationText,
                operationIcon,
                cloudSizeText
            )
            ViewUtils.setTextColor(
                ResourceManager.getInstance().getColor(R.color.deep_text_c2),
                emptyText
            )
        } else {
            ViewUtils.setTextColor(
                ResourceManager.getInstance().getColor(R.color.shallow_text_c1),
                playStateText,
                operationText,
                operationIcon,
                cloudSizeText
            )
            ViewUtils.setTextColor(
                ResourceManager.getInstance().getColor(R.color.shallow_text_c2),
                emptyText
            )
        }
        viewHelper?.refreshTheme()
        adapter?.notifyDataSetChanged()
        ThemeManager.getInstance().applyTo(this, isDarkMode)
    }


    @SuppressLint("DefaultLocale")
    fun formatSizeText(size: Long): String {
        val newSpace: Double = toGigabytes(size)

        return "%.2f".format(newSpace)
    }


    @SuppressLint("DefaultLocale")
    private fun toGigabytes(space: Long): Double {
        var newSpace: Double = space.toDouble() / 1024.0
        newSpace /= 1024.0
        newSpace /= 1024.0
        var clampedSpace: Double = newSpace
        if (space > 0) {
            clampedSpace = Math.max(newSpace, 0.01)
        }

        val valueBigDecimal = BigDecimal(clampedSpace)
        val scaledBigDecimal: BigDecimal =
            valueBigDecimal.setScale(2, RoundingMode.HALF_UP)
        val formatData: Double =
            scaledBigDecimal.toDouble()
        Logger.debug("TAG", "getSpace :space:" + space + ", newSpace:" + newSpace + ", formatData:" + formatData)
        return formatData
    }

    /**
     * Has three outcomes: a non-empty list fills the content area; a zero count with both a
     * picture URL and a message shows the custom empty layout; anything else falls back to the
     * helper's generic empty view.
     */
    override fun onCloudDataLoaded(result: CloudDataResult?) {
        viewHelper?.hideLoading()
        result?.let {
            ViewUtils.setVisibility(
                View.VISIBLE,
                cloudSizeText
            )
            if (result.count > 0) {
                musicList = result.musicList
                // The musics are tagged with this page's source type before they reach the adapter
                // or the player.
                MusicUtils.setSourceTypeForMusics(musicList, sourceType, true)

                contentLayout?.visibility = View.VISIBLE
                emptyLayout?.visibility = View.GONE

                adapter?.setData(musicList)
                var size: String = formatSizeText(result.usedSize)
                // The total is truncated, not rounded, for example a totalSize of 2.5 GiB shows as
                // 2.
                var total: Int = toGigabytes(result.totalSize).toInt()
                cloudSizeText?.text = "云盘容量：" + size + "G/" + total + "G"
            } else if (result.imageUrl.isNotEmpty() && result.message.isNotEmpty()) {
                contentLayout?.visibility = View.GONE
                emptyLayout?.visibility = View.VISIBLE
                // Literal backslash-n sequences in the message become real line breaks.
                emptyText?.text = result.message.replace("\\n", "\n")
                ImageLoader.with(this)
                    .load(result.imageUrl)
                    .apply(requestOptions!!)
                    .into(emptyImage)
            } else {
                viewHelper?.showEmpty()
            }
        } ?: run {
            // Reached when there is no result or the shown branch yielded null
            ViewUtils.setVisibility(View.GONE, cloudSizeText)
        }
    }

    /**
     * Index changes from the header helper have no effect on this page.
     */
    override fun onIndexChanged(i: Int) {}

    override fun resetState() {
        viewHelper?.showLoading()
    }

    /**
     * A refresh shows loading first, then forces a new request. The earlier list stays in place
     * until the result arrives.
     */
    override fun onRefresh() {
        resetState()
        presenter.requestCloudList(true)
    }

    override fun onRetry() {
        viewHelper?.retry()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These registrations are paired with the removals in onDestroy. Both observers are
        // property initializers, so they already exist when this runs.
        EventCenter.getInstance().addObserver(MessageTypes.OBSERVER_PLAY_CONTROL, playObserver)
        EventCenter.getInstance().addObserver(MessageTypes.OBSERVER_DOWNLOAD, downloadObserver)
    }

    private val downloadObserver: DownloadObserver = object : DownloadObserverAdapter() {
        override fun onTaskChanged(task: DownloadTask) {
            Log.e("IDownloadMgrObserver", task.music!!.name + " " + task.state)
            // Only finished downloads trigger a redraw, and every other state change is just
            // logged.
            if (task.state === DownloadState.Finished) {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached here, so a late result will not reach a destroyed view.
        presenter?.detachView()
        EventCenter.getInstance().removeObserver(MessageTypes.OBSERVER_PLAY_CONTROL, playObserver)
        EventCenter.getInstance().removeObserver(MessageTypes.OBSERVER_DOWNLOAD, downloadObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached before the views are built and before the first request, so
        // its callback has a view to reach.
        presenter.attachView(this)
        initViews(view)
        // Non-phone devices get the full play bar, tagged with this page's source. On phones the
        // mini play layout is hidden from the start.
        if (!DeviceUtils.isPhone()) {
            initPlayBar(view)
            getPlayBar().setSourceType(getSourceType())
        } else {
            playSmallLayout?.visibility = View.GONE
        }
        // The theme is applied after initViews, because it colours fields that initViews fills in.
        applyTheme(ResourceManager.getInstance().isDarkMode())

        // The first load follows the same path as a pull-to-refresh: show loading, then force a
        // request.
        resetState()
        presenter.requestCloudList(true)
    }
}
