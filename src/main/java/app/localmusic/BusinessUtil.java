/*
 * Shows an operations guide bar inside a fragment's layout and reports its exposures and clicks.
 * showGuideBar either rebinds a bar already cached for the show position, or asks GuideBarRequest
 * for the list. That result goes through GuideBarDataCallback, then pickUserGuideBarData, then
 * GuideBarPickCallback, which binds the bar and fills guideBarCache. bindGuideBar fills the views,
 * applies the theme colors and sets a click that opens the redirect URL or, failing that, a popup
 * image. The cache is static, shared by every caller and keyed by show position, and it lasts
 * until clearCache.
 */
package app.localmusic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.zenrevik.base.uilib.AutoSplitTextView;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.IntentUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.VipInfo;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;
import account.UserManager;
import stats.MusicLogger;
import requests.GuideBarRequest;
import model.GuideBarData;
import dialogs.ImageDialog;
import skin.ResourceManager;
import imageload.ImageLoader;
import vip.VipManager;
import vipcallback.CallbackResult;
import vipcallback.ResultCallback;

public class BusinessUtil {

    /**
     * Receives the bar chosen for the current user's role, or null when no bar matches or the list
     * is empty; it may be called later, after a VIP network lookup.
     */
    public interface GuideBarCallback {
        void onPicked(GuideBarData guideBarData);
    }

    /**
     * Action codes: 1 is a bar click, 2 a popup image click, 11 a bar exposure and 12 a popup
     * exposure. Codes below 10 go to MusicLogger.report with a parameter map, and codes 10 to 19
     * go to reportExposure. A negative action or null data reports nothing, and any other code
     * builds the names but sends nothing.
     */
    private static void reportGuideBarEvent(int showPosition, GuideBarData guideBarData, int action, SourceType sourcetype) {
        if (action < 0 || guideBarData == null) {
            return;
        }
        String page_id = "";
        String elem_name = "";
        String elem_id = "";
        // Show positions other than 1, 2 and 3 are reported with an empty page_id.
        if (showPosition == 1) {
            page_id = "UserCenterTab";
        } else if (showPosition == 2) {
            page_id = "UserFavorite";
        } else if (showPosition == 3) {
            page_id = "MineMusicList";
        }
        switch (action) {
            case 1:
            case 11:
                // Bar events put the prompt message into the element name and the redirect URL, or
                // an empty string, into the element id; popup events use a fixed name and an empty
                // id.
                if (guideBarData.getPromptMessage() == null) {
                    elem_name = "引导条";
                } else {
                    elem_name = "引导条_" + guideBarData.getPromptMessage();
                }
                elem_id = guideBarData.getRedirectUrl() == null ? "" : guideBarData.getRedirectUrl();
                break;
            case 2:
            case 12:
                elem_name = "图片弹窗";
                elem_id = "";
                break;
        }
        if (action < 10) {
            Map<String, String> map = new HashMap<>();
            map.put("page_id", page_id);
            map.put("elem_name", elem_name);
            map.put("elem_id", elem_id);
            if (action == 1) {
                map.put("EVENT_NAME", "click_Guidebar");
                MusicLogger.report(sourcetype.generatePath(true), "OPEN_PAGE", map);
            } else if (action == 2) {
                map.put("EVENT_NAME", "click_Picclosebtn");
                // The popup click is sent with an empty event type, while the bar click uses
                // OPEN_PAGE.
                MusicLogger.report(sourcetype.generatePath(true), "", map);
            }
        } else if (action < 20) {
            if (action == 11) {
                MusicLogger.reportExposure(sourcetype.generatePath(true), "exp_Guidebar", page_id, elem_id, elem_name);
            } else if (action == 12) {
                MusicLogger.reportExposure(sourcetype.generatePath(true), "exp_Pic", page_id, elem_id, elem_name);
            }
        }
    }

    /**
     * Logs the data first, even when nothing is shown. A missing fragment, view or data, or an
     * empty prompt message, returns before any view is touched.
     */
    static void bindGuideBar(Fragment fragment, View view, GuideBarData guideBarData, boolean isDeepMode, int showPosition, SourceType sourcetype) {
        printGuideBarLog(guideBarData, isDeepMode, showPosition);
        if (fragment == null || view == null || guideBarData == null || TextUtils.isEmpty(guideBarData.getPromptMessage())) {
            //不显示
            return;
        }
        // The passed view must be the guide bar layout that contains these four IDs.
        ImageView ivBusiness = (ImageView) view.findViewById(R.id.iv_business_place);
        AutoSplitTextView tvBusinessTips = (AutoSplitTextView) view.findViewById(R.id.tv_business_tips);
        AutoSplitTextView tvBusinessBtnTxt = (AutoSplitTextView) view.findViewById(R.id.tv_business_btn_txt);
        IconFontTextView tvBusinessMore = (IconFontTextView) view.findViewById(R.id.iv_business_more);

        // Uses the same color and background choice as updateGuideBarTheme, so both must change
        // together when the theme changes.
        ViewUtils.setTextColors(ResourceManager.getInstance().getColor(isDeepMode ? R.color.white : R.color.black80),
                tvBusinessTips, tvBusinessBtnTxt, tvBusinessMore);
        ViewUtils.setBackground(ResourceManager.getInstance().getDrawable(isDeepMode ? R.drawable.business_shape_bg : R.drawable.business_shape_bg_light), view);

        // Loads the icon at 200x200 with a corner radius of 80, using KwApp's instance as the
        // loader context.
        ImageLoader.with(KwApp.getInstance()).load(guideBarData.getIconPath()).apply(ImageLoader.options().size(200, 200).round(80).build()).into(ivBusiness);
        tvBusinessTips.setText(guideBarData.getPromptMessage());
        tvBusinessBtnTxt.setText(guideBarData.getButtonText());
        // The more-arrow is made INVISIBLE rather than GONE when there is no target, so the row
        // keeps its width.
        if (TextUtils.isEmpty(guideBarData.getRedirectUrl()) && TextUtils.isEmpty(guideBarData.getPopupImagePath())) {
            tvBusinessMore.setVisibility(View.INVISIBLE);
        } else {
            tvBusinessMore.setVisibility(View.VISIBLE);
        }
        // An exposure is reported on every bind, including a cache reuse in showGuideBar.
        reportGuideBarEvent(showPosition, guideBarData, 11, sourcetype);
        // The click listener covers the whole bar view.
        ViewUtils.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击条目跳转
                reportGuideBarEvent(showPosition, guideBarData, 1, sourcetype);
                // A redirect URL takes priority; the popup image is used only when the URL is null
                // or empty.
                if (guideBarData.getRedirectUrl() != null && !guideBarData.getRedirectUrl().isEmpty()) {
                    //存在跳转链接
                    jumpToUrl(fragment.getActivity(), guideBarData.getRedirectUrl());
                } else if (guideBarData.getPopupImagePath() != null && !guideBarData.getPopupImagePath().isEmpty()) {
                    //存在弹窗图片
                    if (fragment.getContext() != null) {
                        ImageDialog imageDialog = new ImageDialog(fragment.getContext(), guideBarData.getPopupImagePath());
                        // A click on the popup image reports action 2.
                        imageDialog.setOnImageClickListener((view1) -> reportPopupClick(showPosition, guideBarData, sourcetype, view1));
                        imageDialog.show();
                        // The popup exposure is reported after show(), and only when the fragment
                        // still has a context.
                        reportGuideBarEvent(showPosition, guideBarData, 12, sourcetype);
                    }
                } else {
                    Logger.info("BusinessUtil", "没有目标url和dialog图片");
                }
            }

            private static void reportPopupClick(int showPosition, GuideBarData guideBarData, SourceType sourcetype, View v) {
                reportGuideBarEvent(showPosition, guideBarData, 2, sourcetype);
            }
        }, view);
    }

    /**
     * Returns the first bar in list order whose target role equals role, or null; a later bar with
     * the same role is never picked.
     */
    private static GuideBarData findGuideBarByRole(int role, List<GuideBarData> guideBarDataList) {
        for (GuideBarData barData : guideBarDataList) {
            if (barData.getTargetUserRole() == role) {
                return barData;
            }
        }
        return null;
    }

    /**
     * Bars are keyed by show position. GuideBarPickCallback stores only non-null bars, so a
     * position with no match is requested again on the next showGuideBar.
     */
    static HashMap<Integer, GuideBarData> guideBarCache = new HashMap<>();

    /**
     * A cached position rebinds right away. Otherwise the result arrives later through
     * GuideBarDataCallback, which keeps the fragment and view in final fields until then.
     */
    public static void showGuideBar(Fragment fragment, View view, int showPosition, boolean isDeepMode, SourceType sourcetype) {
        if (view == null || fragment == null) {
            //根布局和依赖页面为空时，不刷新数据
            return;
        }
        // Both references are read back at once, so fragment1 and view1 are the same objects as
        // fragment and view.
        WeakReference<Fragment> reference = new WeakReference<>(fragment);
        WeakReference<View> reference1 = new WeakReference<>(view);
        Fragment fragment1 = reference.get();
        View view1 = reference1.get();

        // Only containsKey is checked, so a cached entry blocks any new request until clearCache.
        if (guideBarCache.containsKey(showPosition)) {
            Logger.verbose("BusinessUtil", "##复用数据信息");
            if (guideBarCache.get(showPosition) != null) {
                view1.setVisibility(View.VISIBLE);
                bindGuideBar(fragment1, view1, guideBarCache.get(showPosition), isDeepMode, showPosition, sourcetype);
            }
        } else {
            GuideBarRequest request = new GuideBarRequest();
            request.loadGuideBars(showPosition, new GuideBarDataCallback(view1, fragment1, isDeepMode, showPosition, sourcetype));
        }
    }

    /**
     * Does nothing if the activity is null or finishing; otherwise it passes the URL to
     * IntentUtil.configure under the "key_url" extra.
     */
    private static void jumpToUrl(FragmentActivity activity, String url) {
        if (activity == null || activity.isFinishing()) {
            Logger.info("BusinessUtil","jump to url but activity is null or is finishing");
            return;
        }
        IntentUtil.configure(activity, intent -> putUrlExtra(url, intent));
    }

    private static void putUrlExtra(String url, Intent intent) {
        intent.putExtra("key_url", url);
    }


    /**
     * Maps a logged-in user to a role: 1 for super VIP, 2 for common VIP, 3 for trial, 4 for a
     * VipManager member and 0 for none of these. Logged-out users stay at -1. The checks run in
     * that order, so a user who is both super VIP and trial gets role 1.
     */
    static void pickUserGuideBarData(List<GuideBarData> dataList, GuideBarCallback callback) {
        // A null or empty list answers null at once, without working out the role.
        if (dataList == null || dataList.isEmpty()) {
            Logger.info("BusinessUtil", "pickUserGuideBarData, extra: ");
            callback.onPicked(null);
            return;
        }

        int role = -1;
        if (UserManager.isLoggedIn()){
            if (UserManager.isSuperVip()) {
                role = 1;
            } else if (UserManager.isCommonVip()) {
                role = 2;
            } else if (UserManager.isTrialUser()) {
                role = 3;
            } else if (VipManager.isVipMember()) {
                role = 4;
            } else {
                // 本地获取不到用户信息时，请求是否开通NVIP
                role = 0;
            }
        }

        // Role 0 first asks the server for VIP info. Only a 200 code, with VipManager then
        // reporting membership, selects role 4; any other result falls back to role 0.
        if (role == 0) {
            // 从网络更新是否为开通了NVIP，
            // 之后重新计算role，回调
            VipManager.requestVipInfo(new ResultCallback<VipInfo>() {
                @Override
                public void onResult(CallbackResult callbackResult, VipInfo obj) {
                    if (callbackResult.code == 200 && VipManager.isVipMember()) {
                        callback.onPicked(findGuideBarByRole(4, dataList));
                    } else {
                        callback.onPicked(findGuideBarByRole(0, dataList));
                    }
                }
            });
        } else {
            callback.onPicked(findGuideBarByRole(role, dataList));
        }
    }

    /**
     * Logs every field of the bar, or only the mode and position when the data is null.
     */
    private static void printGuideBarLog(GuideBarData guideBarData, boolean isDeepMode, int showPosition) {
        if (guideBarData == null) {
            Logger.debug("BusinessUtil", "printLog, guideBarData = null"
                    + ", isDeepMode = " + isDeepMode
                    + ", showPosition = " + showPosition);
            return;
        }
        String iconPath = guideBarData.getIconPath();
        String promptMessage = guideBarData.getPromptMessage();
        String buttonText = guideBarData.getButtonText();
        String popupImagePath = guideBarData.getPopupImagePath();
        String redirectUrl = guideBarData.getRedirectUrl();
        int targetUserRole = guideBarData.getTargetUserRole();
        Logger.debug("BusinessUtil", "printLog, guideBarData{"
                + "iconFilepath = " + iconPath
                + ", promptMessage = " + promptMessage
                + ", buttonText = " + buttonText
                + ", popupImagePath = " + popupImagePath
                + ", redirectUrl = " + redirectUrl
                + ", targetUserRole = " + targetUserRole +
                "}, isDeepMode = " + isDeepMode +
                ", showPosition = " + showPosition);
    }

    /**
     * Makes the next showGuideBar for each position request its data again.
     */
    public static void clearCache() {
        guideBarCache.clear();
    }

    /**
     * Restyles a bar that is already bound after a mode change, without rebinding its data or
     * reporting an exposure.
     */
    public static void updateGuideBarTheme(boolean isDeepModePlayControl, View guideBar) {
        if (guideBar == null) {
            return;
        }
        AutoSplitTextView tvBusinessTips = (AutoSplitTextView) guideBar.findViewById(R.id.tv_business_tips);
        AutoSplitTextView tvBusinessBtnTxt = (AutoSplitTextView) guideBar.findViewById(R.id.tv_business_btn_txt);
        IconFontTextView tvBusinessMore = (IconFontTextView) guideBar.findViewById(R.id.iv_business_more);
        ViewUtils.setTextColors(ResourceManager.getInstance().getColor(isDeepModePlayControl ? R.color.white : R.color.black80),
                tvBusinessTips, tvBusinessBtnTxt, tvBusinessMore);
        ViewUtils.setBackground(ResourceManager.getInstance().getDrawable(isDeepModePlayControl ? R.drawable.business_shape_bg : R.drawable.business_shape_bg_light), guideBar);

    }
}
