/*
 * Tracks monthly data use against user limits and, once a limit is reached, either lowers playback
 * quality, or plays a short voice tip and then switches to the cached song list, or shows a
 * periodic usage toast. Limits, switches and once-per-month flags live in ConfigPrefs under keys
 * ending in the month string fixed in init. onReadyPlay, onProgress and isTrafficLimited are the
 * entry points for playback events, while saveUserLimitTraffic and the set…Enabled methods write
 * the settings those paths read. A downgrade saves the prior quality under the month key, so
 * resetUserQuality can restore it in the following month.
 */
package app.localmusic

import android.media.MediaPlayer
import cn.zenrevik.application.App
import cn.zenrevik.base.bean.Music
import cn.zenrevik.base.bean.MusicQuality
import cn.zenrevik.base.bean.PlayCacheStrategy
import cn.zenrevik.base.util.QualityUtils
import cn.zenrevik.base.util.TrafficStat
import cn.zenrevik.kwmusiccar.KwApp
import cn.zenrevik.kwmusiccar.ui.fragment.ProvincialTrafficFragment
import cn.zenrevik.kwmusiccaz.R
import cn.zenrevik.unkeep.base.bean.PlayCacheType
import config.ConfigPrefs
import m3.EventCenter
import log.Logger
import h5.FragmentLauncher
import player.AppPlayer
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import playcontrol.PlayController

/*
    联网相关
 */
object TrafficUtils {

    fun getTypeQuality() = TYPE_QUALITY
    fun getTypePlayCache() = TYPE_PLAY_CACHE
    val isVoicePlaying get() = voicePlaying
    val tag get() = TAG
    /**
     * Both switches read false until set…Enabled has written them, so a fresh install takes
     * neither the downgrade nor the cache-list path.
     */
    fun isPlayCacheTrafficOpen() = ConfigPrefs.getBoolean("appconfig", "key_play_cache_traffic", false)
    fun isQualityTrafficOpen() = ConfigPrefs.getBoolean("appconfig", "key_quality_traffic", false)

    /** Whether a track is playing; set false by the player when playback fails. */
    var playing = false

    /** Ready to play: applies the quality downgrade and its toasts. */
    fun onReadyPlay() = showQualityToast()

    /** Playback progress: shows the periodic traffic-usage toast. */
    fun onProgress() = showTrafficToast()

    /** Marks that the next play comes from a quality change (see setQualitySwitching). */
    fun setFromChangeQuality(flag: Boolean) = setQualitySwitching(flag)

    /** True when the traffic limit switched playback to the cached songs (see changeToPlayLocal). */
    fun isTrafficLimited() = changeToPlayLocal()

    /** Same as clearQualityRecords. */
    fun clear() = clearQualityRecords()

    /** Plays the cached songs from the first; false when there are none. */
    fun playCacheMusic(): Boolean {
        // Uses the same cache type as changeToPlayLocal, so both paths play the same list from
        // index 0.
        val list = AppPlayer.getPlayCacheManager().getMusicList(PlayCacheType.TYPE_FREE_WITH_USER)
        if (list.isNullOrEmpty()) return false
        PlayController.getInstance().replaceAndPlay(list, 0)
        return true
    }

    /**
     * The checks run in a fixed order, and each one returns early: quality switch off, no current
     * track, a pending quality-change toast, usage below the limit, already downgraded this month,
     * quality already at or below HIGHQUALITY, or the track coming from the cache.
     */
    fun showQualityToast() {

        //开关 关闭
        if (!isQualityTrafficOpen()){
            Logger.info(TAG,"showQualityToast return \u964d\u54c1\u5f00\u5173\u6ca1\u6709\u5f00")
            return
        }

        val play = AppPlayer.getPlayControl().getCurrentMusic()?: return Logger.info(TAG,"showQualityToast return music null")

        // This flag is set through setFromChangeQuality. It is cleared only when the toast is
        // shown. If the quality ordinal is not above PERFECT, the flag stays set and the traffic
        // checks below still run.
        if (qualitySwitching){
            val quality = AppPlayer.getQualitySettings().getQuality()
            if (quality > MusicQuality.PERFECT.ordinal){
                val qualityLevel = QualityUtils.toMusicQuality(quality)
                val level = KwApp.getInstance().resources.getString(R.string.change_quality,qualityLevel.getDisplayName())
                ToastUtils.show(level)
                setQualitySwitching(false)
                Logger.info(TAG,"showQualityToast return by \u5207\u6362\u97f3\u8d28toast")
                return
            }
        }

        // Both values are in the units of getUsedTraffic. For example, a saved limit of 2 becomes
        // 2048, and usage of 2047 returns on the next check.
        val settingQualityLimit = getMonthLimit(TYPE_QUALITY)
        val useTraffic = TrafficStat.getUsedTraffic()

        //本月流量未超出用户设置 不提示 不操作
        if (useTraffic < settingQualityLimit){
            Logger.info(TAG,"showQualityToast return by \u6ca1\u6709\u8fbe\u5230\u964d\u54c1\u9608\u503c useTraffic\uff1a$useTraffic,settingQualityLimit:$settingQualityLimit")
            return
        }

        //超出阈值并且本月没有提示 降低音质
        val key = lowQualityToastKey(currentMonth)
        // This flag is per month, so the downgrade happens at most once a month unless
        // saveUserLimitTraffic clears the flag.
        val hasShowLowQuality = ConfigPrefs.getBoolean("appconfig",key,false)
        if (hasShowLowQuality){
            Logger.info(TAG,"showQualityToast return by has show hasShowLowQuality:$key")
            return
        }//判断是否高于高品质

        // The quality is read again because the branch above may not have run. This value is also
        // the one saved below as the quality the user had before the downgrade.
        val quality = AppPlayer.getQualitySettings().getQuality()
        //已经是高品质以下 不需要降品
        if (quality <= MusicQuality.HIGHQUALITY.ordinal){
            Logger.info(TAG,"showQualityToast return by \u97f3\u8d28\u5df2\u7ecf\u662f\u9ad8\u54c1\u53ca\u4ee5\u4e0b\u4e86 \u4e0d\u9700\u8981\u964d\u54c1")
            return
        }//判断是否是缓存在播
        if (play.fromPlayCache){
            Logger.info(TAG,"showQualityToast return by \u64ad\u653e\u7684\u662f\u7f13\u5b58\u5217\u8868")
            return
        }

        Logger.info(TAG,"showQualityToast \u6267\u884c\u4e86\u964d\u54c1\u64ad\u653e\u903b\u8f91 useTraffic\uff1a$useTraffic,settingQualityLimit:$settingQualityLimit")

        //降品
        AppPlayer.getQualitySettings().setQuality(MusicQuality.HIGHQUALITY.ordinal)
        //降缓存策略 用户优先
        AppPlayer.getQualitySettings().setCacheStrategy(PlayCacheStrategy.TYPE_USER_FIRST.ordinal)
        //更换音质
        PlayController.getInstance().changeQuality(AppPlayer.getPlayControl().getCurrentMusic())

        //toast 已降品
        val context = App.getInstance()
        val message = context.resources.getString(R.string.quality_traffic_toast)
        ToastUtils.show(message)

        //记录已经降品
        ConfigPrefs.setBoolean("appconfig",key,true,false)

        // The month key is the current month, while resetUserQuality reads the previous month's
        // key. The saved quality is therefore restored only after the month has turned.
        val k = qualityKey(currentMonth)
        ConfigPrefs.setInt("appconfig",k,quality,false)
        Logger.info(TAG,"resetUserQuality save key:$k,quality:$quality")
    }

    private var qualitySwitching = false

    /**
     * 切换音质后 进行播放toast
     */
    fun setQualitySwitching(flag:Boolean){
        // Consumed by the next showQualityToast call, which shows the new quality name instead of
        // running the traffic checks.
        qualitySwitching = flag
    }

    /**
     * Updated on every call that passes the interval check, even when no toast follows. The usage
     * comparison therefore runs at most once per TOAST_INTERVAL.
     */
    private var lastToastTime = 0L
    private var voicePlaying = false
    /**
     * The usage toast is meant for when neither switch is on. With either switch open it returns
     * at once.
     */
    fun showTrafficToast() {
        if (isQualityTrafficOpen() || isPlayCacheTrafficOpen() ){
            Logger.info(TAG,"showTrafficToast useTraffic return by open")
            return
        }
        val currentTime = Date().time

        if (currentTime - lastToastTime < TOAST_INTERVAL){
            return
        }

        lastToastTime = currentTime

        // Falls back to defaultTrafficLimit when the remote step gave zero or less.
        if (trafficLimitMb <= 0){
            trafficLimitMb = defaultTrafficLimit
        }

        val useTraffic = TrafficStat.getUsedTraffic()

        val key = "${KEY_TRAFFIC_TOAST}-$currentMonth"
        // This stores the usage figure at the last toast this month. It starts at DEFAULT_LIMIT,
        // so the first toast needs about one step of usage.
        val lastShowTraffic = ConfigPrefs.getFloat("appconfig",key,DEFAULT_LIMIT)

        // With trafficLimitMb 1, the step is 1024. If the last stored value is 1000 and usage is
        // 2100, the difference of 1100 exceeds the step, so 2100 is saved and the toast shows
        // 2100/1024 formatted as "2.1". Values under 1 format without a leading zero.
        if (useTraffic - lastShowTraffic > trafficLimitMb * 1024){
            Logger.info(TAG,"showTrafficToast useTraffic\uff1a$useTraffic")
            val value = useTraffic / 1024f
            val result = DecimalFormat("#.0").format(value)
            ConfigPrefs.setFloat("appconfig",key,useTraffic,false)

            val showTips = KwApp.getInstance().getString(R.string.traffic_limit_toast,result)
            // The toast stays up for TOAST_DURATION, and tapping it opens the traffic-saving
            // screen.
            ToastUtils.showWithClick(TOAST_DURATION,showTips) {
                //toast 链接到省流量
                FragmentLauncher.showFragment(ProvincialTrafficFragment::class.java)
            }
        }
    }

    /**
     * 切换到停车场
     */
    fun changeToPlayLocal():Boolean {

        //开关 关闭
        if (!isPlayCacheTrafficOpen()){
            Logger.info(TAG,"changeToPlayLocal return by close")
            return false
        }
        // The same month-limit rule as the quality path, but keyed by TYPE_PLAY_CACHE.
        val settingPlayCacheLimit = getMonthLimit(TYPE_PLAY_CACHE)
        val useTraffic = TrafficStat.getUsedTraffic()

        //本月流量未超出用户设置 不提示 不操作
        if (useTraffic < settingPlayCacheLimit){
            Logger.info(TAG,"changeToPlayLocal return by \u6ca1\u6709\u8fbe\u5230\u6d41\u91cf\u9608\u503c useTraffic\uff1a$useTraffic,settingPlayCacheLimit:$settingPlayCacheLimit")
            return false
        }

        //超出阈值并且本月没有提示
        val key = playCacheToastKey(currentMonth)
        // The flag is set before the voice tip starts. Later calls this month return false even
        // while the tip is still playing.
        val hasShowLowQuality = ConfigPrefs.getBoolean("appconfig",key,false)
        if (hasShowLowQuality){
            Logger.info(TAG,"changeToPlayLocal return by \u672c\u6708\u5df2\u7ecf\u63d0\u793a\u8fc7\u4e86")
            return false
        }

        val playCache = AppPlayer.getPlayCacheManager().getMusicList(PlayCacheType.TYPE_FREE_WITH_USER)
        //停车场歌曲多余3首的 可切换
        if (playCache != null){
            // The switch needs strictly more than MIN_LOCAL_SONG_NUM songs, so at least four. A
            // null or short list leaves the flag unset, so the check repeats on later calls.
            if (playCache.size > MIN_LOCAL_SONG_NUM){

                Logger.info(TAG,"changeToPlayLocal  \u6267\u884c \u64ad\u653e\u7f13\u5b58\u5217\u8868\u903b\u8f91 useTraffic\uff1a$useTraffic,settingPlayCacheLimit:$settingPlayCacheLimit")
                ConfigPrefs.setBoolean("appconfig",key,true,false)

                // Playback of the list is started asynchronously by playVoiceTip. The true return
                // value only reports that the switch was taken.
                playVoiceTip(playCache)

                return true
            }else{
                Logger.info(TAG,"changeToPlayLocal false by num < 3")
            }
        }

        return false
    }

    /**
     * 播放降品提示音
     */
    private fun playVoiceTip(playCache:List<Music>){
        Logger.info(TAG,"\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c playVoiceTip:")
        // This flag and the player's voice-tip state are set together here. Every exit below sets
        // both back to false, then calls playCacheList.
        voicePlaying = true
        AppPlayer.getPlayControl().setVoiceTipPlaying(voicePlaying)
        val mp = MediaPlayer()
        try{
            val declaredFileDescriptor = KwApp.getInstance().assets.openFd("traffic.mp3")
            declaredFileDescriptor.use {
                mp.setDataSource(it.fileDescriptor,it.startOffset,it.length)
            }

            // Detaches itself before releasing, then starts the cached list once the tip has
            // finished.
            mp.setOnCompletionListener {
                if (it != null){
                    it.setOnCompletionListener(null)
                    it.release()
                }
                Logger.info(TAG,"\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c playVoiceTip onCompletion")
                voicePlaying = false
                AppPlayer.getPlayControl().setVoiceTipPlaying(voicePlaying)
                playCacheList(playCache)
            }

            mp.setOnErrorListener { mp, what, extra ->
                Logger.info(TAG,"\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c playVoiceTip onError")
                voicePlaying = false
                AppPlayer.getPlayControl().setVoiceTipPlaying(voicePlaying)
                mp.release()
                playCacheList(playCache)
                // Handled here, so MediaPlayer does not also call the completion listener, which
                // would start the cache list a second time.
                true
            }

            // Playback starts only after asynchronous preparation has finished.
            mp.setOnPreparedListener {
                Logger.info(TAG,"\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c playVoiceTip onPrepared")
                it.start()
            }

            mp.prepareAsync()

            // Acts as a fallback after 10 seconds. It only acts while voicePlaying is still true,
            // which means no listener has run yet. It then releases the player and starts the list
            // itself, so a tip that stalls does not block the switch.
            EventCenter.getInstance().postDelayed(10000,object : EventCenter.Runner(){
                override fun call() {
                    Logger.info(tag,"\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c playVoiceTip asyncRun voiceComplete:$isVoicePlaying")
                    if (isVoicePlaying){
                        setVoicePlaying(false)
                        AppPlayer.getPlayControl().setVoiceTipPlaying(isVoicePlaying)
                        mp.release()
                        playCacheList(playCache)
                    }
                }
            })
        }catch (e:Exception){
            // Covers a missing asset or a failed setDataSource or prepareAsync call. The cache
            // list still starts, just without the tip.
            Logger.info(TAG,"\u8bed\u97f3\u63d0\u793alog VIP\u8bd5\u542c playVoiceTip IOException")
            Logger.error(TAG," m:playVoiceTip ",e)
            voicePlaying = false
            AppPlayer.getPlayControl().setVoiceTipPlaying(voicePlaying)
            mp.release()
            playCacheList(playCache)
        }
    }

    /**
     * 播放停车场
     */
    private fun playCacheList(list: List<Music>) {
        Logger.info(TAG,"\u8bed\u97f3\u63d0\u793alog complete to playLoca")
        val context = App.getInstance()
        val message = context.resources.getString(R.string.play_cache_traffic_toast)
        ToastUtils.show(message)
        // Replaces the current queue and plays it from the first song.
        PlayController.getInstance().replaceAndPlay(list,0)
    }

    /**
     * 获取用户设置的流量限制
     */
    fun getTrafficLimit(type:Int): Float {
        // Reads the raw stored limit without the ×1024 scaling of getMonthLimit.
        val key = "$type-$currentMonth"
        val limitTraffic = ConfigPrefs.getFloat("appconfig",key,DEFAULT_LIMIT)
        // The read default is DEFAULT_LIMIT, which is positive. The next-month preset is therefore
        // consulted only when a zero or negative value was stored for this month.
        if (limitTraffic > 0f){
            return limitTraffic
        }else{
            //本月没有设置 使用预设值
            val loadKey = "$type-$nextMonth"
            val trafficValue = ConfigPrefs.getFloat("appconfig",loadKey,DEFAULT_LIMIT)
            if (trafficValue > 0f){
                return trafficValue
            }else{
                return DEFAULT_LIMIT
            }
        }
    }

    /**
     * 获取用户设置的流量限制
     */
    fun getMonthLimit(type:Int): Float {
        // Only the current month's key is read here. A next-month preset has no effect until init
        // runs in that month.
        val key = "$type-$currentMonth"
        val limitTraffic = ConfigPrefs.getFloat("appconfig", key, DEFAULT_LIMIT)
        Logger.info(TAG,"getMonthLimit key:$key,limitTraffic:$limitTraffic")
        // Both branches scale by 1024. An unset limit yields 1024, and a saved 3 yields 3072.
        if (limitTraffic == DEFAULT_LIMIT){
            return DEFAULT_LIMIT * 1024//默认没有设置
        }
        return limitTraffic * 1024//设置过的值
    }

    /**
     * Each record key is built from its prefix, a literal "$-" and the month string. Writers and
     * readers must use these helpers to produce matching keys.
     */
    private fun qualityKey(date: String) = "$KEY_QUALITY$-$date"
    fun playCacheToastKey(value: String) = "$KEY_PLAY_CACHE_TOAST$-$value"
    fun lowQualityToastKey(value:String) = "$KEY_LOW_QUALITY_TOAST$-$value"

    fun saveUserLimitTraffic(value: Float,type:Int) {
        val key: String
        // If usage already meets the new limit, the value takes effect next month and this month
        // keeps its current limit. The other branch does the reverse and clears any preset.
        if (TrafficStat.getUsedTraffic() >= (value * 1024)){//使用流量已经超出设置的值 进行预设
            // The saved value goes into next month's slot. This month's slot is rewritten with its
            // own value, or with DEFAULT_LIMIT when none was stored.
            ToastUtils.show("\u5df2\u4fdd\u5b58\uff0c\u6b21\u6708\u751f\u6548")
            ConfigPrefs.setFloat("appconfig","$type-$nextMonth",value,false)
            key = "$type-$currentMonth"
            ConfigPrefs.setFloat("appconfig",key, ConfigPrefs.getFloat("appconfig",key,DEFAULT_LIMIT),false)
        }else{
            ToastUtils.show("\u5df2\u4fdd\u5b58")
            ConfigPrefs.setFloat("appconfig","$type-$currentMonth",value,false)
            key = "$type-$nextMonth"
            // Writing DEFAULT_LIMIT here replaces any earlier preset, so next month has no preset
            // of its own.
            ConfigPrefs.setFloat("appconfig",key, DEFAULT_LIMIT,false)

            // Clearing this month's flag lets the downgrade or cache switch fire again under the
            // new limit. Any type other than TYPE_QUALITY resets the play-cache flag.
            if (type == TYPE_QUALITY){//重置记录 流量变动后 提示还能降品
                val k = lowQualityToastKey(currentMonth)
                ConfigPrefs.setBoolean("appconfig",k,false,false)
                Logger.info(TAG,"\u91cd\u7f6e \u964d\u54c1toast \u8bb0\u5f55 key:$k")
            }else{//重置记录
                ConfigPrefs.setBoolean("appconfig",playCacheToastKey(currentMonth),false,false)
                Logger.info(TAG,"\u91cd\u7f6e \u64ad\u653e\u672c\u5730toast \u8bb0\u5f55")
            }
        }

        Logger.info(TAG,"saveUserLimitTraffic:$value,key:$key")
    }

    /**
     * Zeroing both months stops resetUserQuality from restoring a saved quality, whichever month
     * it reads.
     */
    fun clearQualityRecords() {
        ConfigPrefs.setInt("appconfig",qualityKey(currentMonth),0,false)
        ConfigPrefs.setInt("appconfig",qualityKey(shiftMonthBack(currentMonth)),0,false)
    }

    fun setPlayCacheTrafficEnabled(enabled:Boolean) {
        ConfigPrefs.setBoolean("appconfig","key_play_cache_traffic",enabled,false)
    }

    fun setQualityTrafficEnabled(enabled: Boolean) {
        ConfigPrefs.setBoolean("appconfig","key_quality_traffic",enabled,false)
    }

    fun resetUserQuality() {
        val lastMonth = shiftMonthBack(currentMonth)
        val key = qualityKey(lastMonth)
        // A value of 0 means no downgrade was recorded for that month. The same holds after
        // clearQualityRecords.
        val lastQuality = ConfigPrefs.getInt("appconfig", key, 0)
        Logger.info(TAG,"resetUserQuality key:$key,lastQuality:$lastQuality")
        //没有降品的异常值 取消设置
        if (lastQuality > 0){
            AppPlayer.getQualitySettings().setQuality(lastQuality)
            Logger.info(TAG,"resetUserQuality quality:$lastQuality")
        }
        // Logs only; the call reads the current limit and does not change it.
        Logger.info(TAG,"resetUserQuality settingQualityLimit:${getMonthLimit(TYPE_QUALITY)}")
    }

    /**
     * Used by the delayed runner in playVoiceTip, which goes through the public accessors.
     */
    fun setVoicePlaying(playing: Boolean) {
        voicePlaying = playing
    }

    /**
     * These two values also form the prefix of the limit keys, such as "1-" plus the month.
     */
    private val TYPE_QUALITY = 1//音质降级记录
    private val TYPE_PLAY_CACHE = 2
    private val TAG = "TrafficUtils"
    private val MIN_LOCAL_SONG_NUM = 3//大于这个数 需要提示用户切换本地歌曲模式
    /**
     * All four are computed once in init when the object is first used, so month keys stay fixed
     * for the life of the process.
     */
    private var today = ""
    private var monthStart = ""
    private var currentMonth = ""
    private var nextMonth = ""

    /**
     * Serves as the read default for every limit and toast key. getMonthLimit treats a stored
     * value equal to it as "not set".
     */
    private val DEFAULT_LIMIT = 1f//默认流量阈值
    private val KEY_QUALITY = "quality"
    private val KEY_PLAY_CACHE_TOAST = "play_cache_toast"//是否已经提示过
    private val KEY_TRAFFIC_TOAST = "traffic_toast"
    private val KEY_LOW_QUALITY_TOAST = "show_low_quality_toast"

    /**
     * Used only when trafficLimitMb is not positive.
     */
    private var defaultTrafficLimit = 1
    /**
     * The minimum gap in milliseconds between usage checks in showTrafficToast.
     */
    private val TOAST_INTERVAL = 10 * 1000L
    private var TOAST_DURATION = 5 * 1000 //持续五秒

    /**
     * Already multiplied by 1024 in init. showTrafficToast multiplies by 1024 again before
     * comparing it with usage.
     */
    private var trafficLimitMb = 0

    /**
     * SimpleDateFormat here uses the default locale. The month is "MM", so currentMonth has the
     * same "yyyy-MM" shape that shiftMonthForward and shiftMonthBack parse.
     */
    init {
        val calendar = Calendar.getInstance()
        val sdfYear = SimpleDateFormat("yyyy")
        val sdfMonth = SimpleDateFormat("MM")
        val sdfDay= SimpleDateFormat("dd")
        val year = sdfYear.format(calendar.time)
        val month = sdfMonth.format(calendar.time)
        val day = sdfDay.format(calendar.time)
        today = "$year-$month-$day"
        monthStart = "$year-$month-01"
        currentMonth = "$year-$month"

        // Calendar.add rolls December over to January of the next year.
        nextMonth = shiftMonthForward(currentMonth)

        // The remote step is scaled here, and scaled by 1024 again in showTrafficToast.
        trafficLimitMb = AppPlayer.getRemoteConfig().getTrafficConfig().getTrafficStep() * 1024
    }

    private fun shiftMonthForward(date:String):String {
        val sdf = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        try {
            val calendar = Calendar.getInstance()
            calendar.time = sdf.parse(date)
            calendar.add(Calendar.MONTH, 1)
            return sdf.format(calendar.time)
        }catch (e:Exception){
            e.printStackTrace()
            // On a parse failure, the input month is returned unchanged.
            return date
        }
    }

    /**
     * Mirrors shiftMonthForward. January rolls back to December of the previous year, and a parse
     * failure returns the input.
     */
    private fun shiftMonthBack(date:String):String {
        val sdf = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        try {
            val calendar = Calendar.getInstance()
            calendar.time = sdf.parse(date)
            calendar.add(Calendar.MONTH, -1)
            return sdf.format(calendar.time)
        }catch (e:Exception){
            e.printStackTrace()
            return date
        }
    }
}
