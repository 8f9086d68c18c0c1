/*
 * Holds the server's pay switches and trial-listening settings in one eager singleton and turns
 * them into decisions about paid prompts. requestPaySwitchInfo starts three separate requests. The
 * switch result goes through parseSwitchInfo into fields, an event and preferences; the try info
 * is stored and pushed to the player; and limited-free data goes to LimitFreeManager.
 * isShowSuperPayWeb combines the try info with counters kept in the "AD_CACHE" preferences, which
 * increaseAuditionCount and increaseSuperVipShowCount advance. showHiresDialog offers a switch to
 * hi-res quality once per day per user.
 */
package app.localmusic;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.util.IntParser;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.unkeep.vip.charge.VipChargeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import log.Logger;
import player.AppPlayer;
import f8.EventIds;
import network.ArtistNetwork;
import network.LoadListener;
import model.JsonResult;
import m3.EventCenter;
import observers.SwitchInfoEvent;
import paymodel.PaySwitchChildItem;
import paymodel.PaySwitchInfo;
import paymodel.PaySwitchTryChildInfo;
import paymodel.PaySwitchTryInfo;
import config.ConfigPrefs;
import account.UserManager;
import payswitch.PaySwitchManager;
import playcontrol.PlayController;

public class PaySwitchUtil {
    private static String TAG = "PaySwitchUtil";
    /**
     * Created when the class loads; every caller shares this one instance and its fields.
     */
    private static PaySwitchUtil instance = new PaySwitchUtil();

    public static PaySwitchUtil getInstance() {
        return instance;
    }

    /**
     * Null until the try info loads, when its child list is empty, and after a failed try-info
     * request.
     */
    public PaySwitchTryChildInfo getPaySwitchTryChildInfo() {
        return paySwitchTryChildInfo;
    }

    /**
     * Null until the try info loads and after a failed try-info request.
     */
    public PaySwitchTryInfo getPaySwitchTryInfo() {
        return paySwitchTryInfo;
    }

    private PaySwitchTryInfo paySwitchTryInfo;
    private PaySwitchTryChildInfo paySwitchTryChildInfo;
    private boolean superVipSupported = false;
    private boolean digestAlbumSupported;
    private int requestState = -1; // 支持请求状态 0开始请求 1请求成功 2请求失败

    /**
     * A null info changes nothing, although requestState is already 1 by then. A switch counts as
     * on only when its value is exactly 1.
     */
    private void parseSwitchInfo(PaySwitchInfo paySwitchInfo) {
        if (paySwitchInfo != null) {
            superVipSupported = paySwitchInfo.getSuperVipSwitch() == 1;//是否开通超会
            digestAlbumSupported = paySwitchInfo.getDigestAlbumSwitch() == 1;
            Logger.debug(TAG, "支持超会 parseSwitchInfo isSupportSVip :" + superVipSupported + " value:" + paySwitchInfo.getSuperVipSwitch() + " :" + superVipSupported + ",isSupportPayContentDigestAlbumSwitch:" + digestAlbumSupported + " value:" + paySwitchInfo.getDigestAlbumSwitch());
            // The event is posted after the two support flags are set, but before superPayEnabled
            // and payOpen are assigned.
            EventCenter.getInstance().post(EventIds.PAY_SWITCH_INFO, new EventCenter.Callback<SwitchInfoEvent>() {
                @Override
                public void call() {
                    Logger.debug(TAG, "send IPaySwitchInfoOb_Success");
                    ob.notifyChanged();
                }

            });
            superPayEnabled = paySwitchInfo.getSuperPaySwitch() == 1;
            payOpen = paySwitchInfo.getPaySwitch() == 1;
            // The login-quality switch is saved to the "appconfig" preferences rather than kept in
            // a field.
            ConfigPrefs.putBoolean("appconfig", "key_open_login_quality", paySwitchInfo.getLoginQualitySwitch() == 1, false);
            PaySwitchManager.getInstance().update(paySwitchInfo);

        }
    }

    /**
     * Items are kept in the order added, with no two sharing an id; nothing in this class removes
     * them.
     */
    private List<PaySwitchChildItem> cachedItems = new ArrayList<>();

    /**
     * Null items, and items whose id is already present, are ignored, so the first item for an id
     * stays.
     */
    public void addCachedItem(PaySwitchChildItem item) {
        if (item != null && findItem(item.getId()) == null) {
            cachedItems.add(item);
        }
    }


    /**
     * Linear search; an id that IntParser.isNotEmpty rejects never matches, so the result is null.
     */
    public PaySwitchChildItem findItem(String id) {
        for (int i = 0; i < cachedItems.size(); i++) {
            PaySwitchChildItem item = cachedItems.get(i);
            if (item != null && IntParser.isNotEmpty(id) && id.equals(item.getId())) {
                return item;
            }
        }

        return null;
    }

    private boolean superPayEnabled = false;

    /**
     * Try-info values arrive as strings. Missing info or an unparsable value gives 0, which
     * isShowSuperPayWeb treats as no frequency limit.
     */
    public int getSuperFrequency() {
        PaySwitchTryInfo paySwitchTryInfo = getPaySwitchTryInfo();
        if (paySwitchTryInfo != null) {
            try {
                return Integer.parseInt(paySwitchTryInfo.getSuperFrequency());
            } catch (Exception e) {

            }
        }
        return 0;
    }

    /**
     * Parsed the same way; 0 means isShowSuperPayWeb puts no cap on the number of shows.
     */
    public int getSuperSumCount() {
        PaySwitchTryInfo paySwitchTryInfo = getPaySwitchTryInfo();
        if (paySwitchTryInfo != null) {
            try {
                return Integer.parseInt(paySwitchTryInfo.getSuperSumCount());
            } catch (Exception e) {

            }
        }
        return 0;
    }

    /**
     * A value of 0 makes isShowSuperPayWeb return false.
     */
    public int getAuditionStartCount() {
        PaySwitchTryInfo paySwitchTryInfo = getPaySwitchTryInfo();
        if (paySwitchTryInfo != null) {
            try {
                return Integer.parseInt(paySwitchTryInfo.getAuditionStartCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Only a positive result is passed to the player when the try info loads.
     */
    public int getTryEndPauseTime() {
        PaySwitchTryInfo paySwitchTryInfo = getPaySwitchTryInfo();
        if (paySwitchTryInfo != null) {
            try {
                return Integer.parseInt(paySwitchTryInfo.getTryEndPauseTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * The requests (switches, try info, limited-free campaigns) run in parallel. requestState
     * tracks only the switch request, so another failed request doesn't allow a resend by itself.
     */
    public void requestPaySwitchInfo() {
        // Nothing happens while a request is in flight (0) or after a success (1). The switches
        // are therefore fetched again only after a failure.
        if (requestState == -1 || requestState == 2) {
            Logger.debug(TAG, "init requestState" + requestState);
            requestState = 0;
            ArtistNetwork.requestPaySwitch(new LoadListener<PaySwitchInfo>() {
                @Override
                public void onLoaded(JsonResult<PaySwitchInfo> jsonResult) {
                    if (jsonResult.isSuccess()) {
                        // Success is recorded before parsing, even if the data is null.
                        requestState = 1;
                        PaySwitchInfo data = jsonResult.getData();
                        PaySwitchUtil.this.parseSwitchInfo(data);
                    } else {
                        requestState = 2;
                        Logger.debug(TAG, "result:" + jsonResult.getCode() + " message:" + jsonResult.getMessage());
                    }
                }
            });
            ArtistNetwork.requestTryInfo(new LoadListener<PaySwitchTryInfo>() {
                @Override
                public void onLoaded(JsonResult<PaySwitchTryInfo> jsonResult) {
                    if (jsonResult.isSuccess() && jsonResult.getData() != null) {
                        paySwitchTryInfo = jsonResult.getData();
                        int tryEndPauseTime = PaySwitchUtil.this.getTryEndPauseTime();
                        // A value of 0, or a parse failure, leaves the player's pause time
                        // unchanged.
                        if (tryEndPauseTime > 0)
                            AppPlayer.getPlayer().setTryPauseTime(tryEndPauseTime);
                        if (jsonResult.getData().getChildInfos() != null && jsonResult.getData().getChildInfos().size() > 0) {
                            // Only the first child info is used, and it sets the trial quality in
                            // VipChargeUtil.
                            PaySwitchUtil.this.paySwitchTryChildInfo = (PaySwitchTryChildInfo) jsonResult.getData().getChildInfos().get(0);
                            VipChargeUtil.setTryQuality(PaySwitchUtil.this.paySwitchTryChildInfo.getTryQuality());
                        } else {
                            Logger.info(TAG, "音质试听 paySwitchTryChildInfo null");
                            paySwitchTryChildInfo = null;
                        }
                        Logger.info(TAG, "音质试听 paySwitchTryChildInfo :" + paySwitchTryChildInfo + " ,tryEndPauseTime:" + tryEndPauseTime);
                    } else {
                        Logger.info(TAG, "音质试听 paySwitchTryInfo null");
                        // Clearing this makes every try-info getter return 0.
                        paySwitchTryInfo = null;
                    }
                }
            });
            ArtistNetwork.requestLimitFree(result -> {
                if (result.isSuccess() && result.getData() != null) {
                    z7.LimitFreeManager.update(result.getData());
                }
            });
        }
    }


    /**
     * 是否显示超级会员购买页面
     */
    public boolean isShowSuperPayWeb() {
        final Music music = AppPlayer.getPlayer().getCurrentMusic();
        int showSuperSumCount = getSuperSumCount();//超会弹窗出现上限
        int showSuperFrequency = getSuperFrequency();//超会弹窗出现频率
        int showSuperCount = ConfigPrefs.getInt("AD_CACHE", "super_vip_show_count", 0);
        int playAuditionCount = ConfigPrefs.getInt("AD_CACHE", "play_audition_count", 0);
        Logger.verbose(TAG, IntParser.format(" isShowSuperPayWeb showSuperSumCount:%s showSuperFrequency:%s showSuperCount:%s playAuditionCount:%s", showSuperSumCount, showSuperFrequency, showSuperCount, playAuditionCount));
        if (UserManager.isTrialUser()) {
            return false;
        }
        // Apart from trial users, every condition must hold: the audition start count is above 0;
        // the sum count is 0 or the stored show count is below it; the frequency is 0 or
        // (playAuditionCount − 1) is divisible by it; and the current music is an unpurchased
        // audition. For example, a frequency of 3 passes at audition counts 1, 4, 7 and 10.
        return getAuditionStartCount() > 0
                && (showSuperSumCount == 0 || showSuperCount < showSuperSumCount) && (showSuperFrequency == 0 || (playAuditionCount - 1) % showSuperFrequency == 0)
                && music != null && music.isAudition() && !music.isPurchased();
    }

    public boolean isSuperPayEnabled() {
        return superPayEnabled;
    }

    private boolean payOpen = false;

    /** The server's pay switch (PaySwitchInfo.paySwitch == 1). */
    public boolean isOpen() {
        return payOpen;
    }

    /** Seconds the try-end VIP dialog shows; 0 when not set. */
    public int getShowSuperTime() {
        PaySwitchTryInfo paySwitchTryInfo = getPaySwitchTryInfo();
        if (paySwitchTryInfo != null) {
            try {
                return Integer.parseInt(paySwitchTryInfo.getShowSuperTime());
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Same answer as isShowSuperPayWeb.
     */
    public boolean isPayDialogEnabled() {
        return isShowSuperPayWeb();
    }

    /**
     * Same as increaseSuperVipShowCount.
     */
    public void markDialogShown() {
        increaseSuperVipShowCount();
    }

    /**
     * Same as increaseAuditionCount.
     */
    public void markTryEnd() {
        increaseAuditionCount();
    }

    /**
     * A failed request is retried here, but the retry is asynchronous, so this call still returns
     * the previous value, which is false by default.
     */
    public boolean isDigestAlbumSupported() {
        if (requestState == 2) {
            requestPaySwitchInfo();
        }
        return digestAlbumSupported;
    }

    public boolean isSuperVipSupported() {
        if (requestState == 2) {
            requestPaySwitchInfo();
        }
        return superVipSupported;
    }

    /**
     * 试听播放次数
     */
    public void increaseAuditionCount() {
        // Values above 1000 restart the counter: 1001 becomes 0 and then 1, so stored counts stay
        // within 1 to 1001.
        int count = ConfigPrefs.getInt("AD_CACHE", "play_audition_count", 0);
        if (count > 1000) {
            count = 0;
        }
        count++;
        ConfigPrefs.putInt("AD_CACHE", "play_audition_count", count, false);
    }

    /**
     * 超会弹多次子页面显示次数
     */
    public void increaseSuperVipShowCount() {
        // The count restarts when the last show was on an earlier day, and a zero timestamp skips
        // that check. For example, a count of 4 last shown yesterday is stored as 1. The timestamp
        // is rewritten on every call.
        int count = ConfigPrefs.getInt("AD_CACHE", "super_vip_show_count", 0);
        long lastShowTime = ConfigPrefs.getLong("AD_CACHE", "super_vip_show_time", 0L);
        if (lastShowTime > 0) {
            if (!DateUtils.isToday(lastShowTime)) {
                count = 0;
            }
        }
        count++;
        ConfigPrefs.putInt("AD_CACHE", "super_vip_show_count", count, false);
        ConfigPrefs.putLong("AD_CACHE", "super_vip_show_time", System.currentTimeMillis(), false);
    }

    /**
     * 当前音质不是无损且播放列表不为空时，每个用户每天弹一次切换无损音质的提示
     */
    public void showHiresDialog(String title, String msg) {
        // Skips the dialog when hi-res is already the configured quality or the play list is
        // empty.
        if (AppPlayer.getQualityConfig().getQuality() == MusicQuality.HIRES.ordinal()) {
            return;
        }
        MusicList musicList = AppPlayer.getPlayer().getPlayList();
        if (musicList == null || musicList.getMusics().size() == 0) {
            return;
        }
        // The date uses the default locale and time zone; a new day replaces the stored uid list.
        String data = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String saveData = ConfigPrefs.getString("appconfig", "key_is_show_hires", "");
        String saveUid = ConfigPrefs.getString("appconfig", "key_is_show_hires_uid", "");
        String uid = UserManager.getUserInfo().getUid() + "";
        Logger.debug(TAG, "showHiresDialog data:" + data + "  saveData:" + saveData + "  --uid" + uid + "  saveUid:" + saveUid);
        if (data.equals(saveData)) {
            //同一天
            if (!TextUtils.isEmpty(saveUid)) {
                // Wrapping both sides in commas matches whole ids only. A saved "12,345" does not
                // contain ",34,", so user 34 is still shown the dialog and appended to the list.
                if (("," + saveUid + ",").contains("," + uid + ",")) {
                    return;
                } else if (saveUid != null) {
                    uid = saveUid + "," + uid;
                }
            }
            // The record is written before the dialog opens, so cancelling still counts as shown
            // for today.
            ConfigPrefs.putString("appconfig", "key_is_show_hires_uid", uid, false);
        } else {
            ConfigPrefs.putString("appconfig", "key_is_show_hires", data, false);
            ConfigPrefs.putString("appconfig", "key_is_show_hires_uid", uid, false);
        }
        DialogUtils.showConfirmDialogWithSub(MainActivity.getMainActivity(), title, msg, "好的", "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every button dismisses the dialog.
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        // Confirming sets hi-res quality and replays the list captured when the
                        // dialog opened, starting from the player's current index.
                        PlayController.getInstance().setQuality(MusicQuality.HIRES.ordinal());
                        int musicIndex = AppPlayer.getPlayer().getCurrentIndex();
                        PlayController.getInstance().replaceAndPlay(musicList.getMusics(), musicIndex);
                        break;
                    default:
                        break;
                }

            }
        });
    }
}
