package cn.zenrevik.kwmusiccar.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.adapter.QualityAdapter;
import adapter.QualityBaseAdapter;
import app.adapter.QualityItem;
import adapter.QualityListAdapter;
import adapter.SelectableListAdapter;

import adbean.AdInfo;

import adlog.AdLogBuilder;

import cn.zenrevik.bean.BookBean;

import chapter.ChapterAdapter;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.PlayCacheStrategy;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.uilib.LoadingDialog;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.IntParser;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.SizeUtils;
import cn.zenrevik.base.util.StatUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.RecyclerViewWrapper;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.open.VipFeatureType;
import cn.zenrevik.tingshu.view.SkipTimeBarState;
import cn.zenrevik.tingshu.view.SkipTimeSeekBar;
import cn.zenrevik.unkeep.vip.charge.ChargeHelper;
import cn.zenrevik.unkeep.vip.charge.MusicChargeConstant;

import config.ConfigPrefs;
import config.FeatureSwitch;

import app.localmusic.ActivityStack;
import app.localmusic.MusicPlayChecker;
import app.localmusic.MusicQualityUtils;
import playcontrol.PlayController;
import app.localmusic.QualityOptions;
import core.SeekBarUtils;
import core.ToastHelper;
import app.localmusic.TrafficUtils;

import decoration.GridSpaceItemDecoration;
import decoration.SpaceItemDecoration;

import effect.GalaxyEffectHelper;

import favorite.FavoriteManager;

import imageload.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import logging.KwDebug;

import player.AppPlayer;
import app.localmusic.ToastUtil;

import msg.MessageManager;

import network.NetworkStatus;

import playable.PlayableChecker;

import playspeed.SpeedAdapter;

import app.delegate.ThemeManager;

import recycler.BaseKuwoAdapter;

import scale.ScaleUtils;

import seekbar.SkipTimeListener;

import skin.ResourceManager;
import skin.SkinHelper;

import skiptime.SkipTimeManager;

import speed.SpeedManager;

import stat.AdStat;

import state.GlobalState;

import trace.TraceLog;

import uikit.ViewHelper;

import vip.VipManager;

import vipcheck.VipCheckRequest;

import m.VipBindInfo;

public class DialogUtils {
    /**
     * Weak reference to the prompt shown by showToLoginAndBindDialog, the only method that sets
     * it. showLoginDialog, showLoginDialogWithText and showToLoginAndBindDialog read it, clear it
     * and cancel whatever dialog it still points to before showing their own, so only one of these
     * prompts stays on screen. Being weak, it does not keep a closed dialog or its activity from
     * being collected.
     */
    private static WeakReference<Dialog> dialogRef = null;

    /**
     * Display the login tip dialog
     *
     * @param content Hint text
     */
    public static void showLoginPromptDialog(Activity activity, String content) {
        // Returns without showing anything when the activity is null or already finishing.
        // Otherwise it shows a confirm with an empty title and a single "立即登录" button whose click
        // closes the prompt and opens the login dialog.
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-18");
        if (activity != null && !activity.isFinishing()) {
            // Only the positive label is set, so showConfirmDialog builds a single-button dialog.
            // The lambda dismisses through cancel itself, because showCustomButtonsDialog never
            // dismisses when a listener is supplied.
            showConfirmDialog(activity, "", content, "立即登录", (dialog, which) -> {
                cancel(dialog);
                // The activity can finish while the prompt is open, so the check is repeated at
                // click time before a login window is attached to it.
                if (!activity.isFinishing()) {
                    showLoginDialog(activity);
                }
            });
        }
    }

    /**
     * @param activity INFO
     * @param content Tip content
     */
    public static void showActivityTip(Activity activity, String content) {
        // The activity parameter is not consulted: content goes to openPageInMain as the VIP-page
        // source, so nothing shows when the main screen is gone.
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-22");
        openPageInMain(content);
    }

    public static Dialog showActivityDialog() {
        // Uses whichever activity ActivityStack reports on top instead of a caller context. When
        // there is none it returns null and shows nothing, so callers must null-check the result.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            return null;
        }
        Dialog dialog = new ActivityDialog(activity);
        dialog.show();
        return dialog;
    }

    public static Dialog showTrafficLimitDialog(int trafficType) {
        // Same pattern as showActivityDialog: the top activity hosts the dialog, trafficType is
        // handed to TrafficLimitDialog unchanged, and null comes back when no activity is on top.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            return null;
        }
        Dialog dialog = new TrafficLimitDialog(activity, trafficType);
        dialog.show();
        return dialog;
    }

    public static void showWebDialog(Context context, String title, String url) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-28");
        // Network availability is checked before the WebDialog is constructed. When offline a
        // toast is shown instead and no dialog is created.
        if (NetworkStatus.isAvailable()) {
            WebDialog tipDialog = new WebDialog(context, title, url);
            tipDialog.show();
        } else {
            ToastUtil.show("页面加载失败，请稍后重试");
        }
    }

    public static Dialog showKaraokeDialog(Context context) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-40");
        // Constructed and shown at once; the returned dialog lets the caller dismiss it later.
        Dialog dialog = new KaraokeDialog(context);
        dialog.show();
        return dialog;
    }

    /**
     * Display charging tip dialog
     *
     * @param context context
     * @param entrance Cost entry
     * @param source Source
     */
    public static void showChargeDialog(Context context, Music music, MusicChargeConstant.MusicChargeEntrance entrance, String source) {
        // Chooses by entrance. Both listening entrances open the VIP page through openPageInMain
        // with source. Add-to-list and favorite show an info dialog from a ConfirmInfo that has
        // only positiveText set, so showConfirmDialogFromInfo takes its single-button path. Any
        // other entrance shows nothing. A null entrance makes the switch throw
        // NullPointerException.
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-17");
        switch (entrance) {
            case SINGLE_INTERCUT:
            case SINGLE_LISTEN:
                openPageInMain(source);
                break;
            case SINGLE_ADD_LIST:
                ConfirmInfo info = new ConfirmInfo();
                info.message = context.getString(R.string.pay_add);
                info.positiveText = context.getString(R.string.i_know);
                showConfirmDialogFromInfo(context, info);
                break;
            case SINGLE_FAVORITE_MUSIC:
                ConfirmInfo info2 = new ConfirmInfo();
                info2.message = context.getString(R.string.pay_love);
                info2.positiveText = context.getString(R.string.i_know);
                showConfirmDialogFromInfo(context, info2);
                break;
            default:
                break;
        }
    }

    /**
     * Show confirmation dialog with one button
     *
     * @param context context
     * @param title Title
     * @param message Message
     * @param confirmText 确认按钮文字
     * @param clickListener click事件
     * @return Dialog的Object
     */
    public static Dialog showConfirmDialog(Context context, String title, String message, String confirmText,
                                           DialogInterface.OnClickListener clickListener) {
        // Passes null for the negative and neutral labels, so showCustomButtonsDialog counts at
        // most one button. With an empty confirmText the count drops to zero and the button area
        // is hidden entirely.
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-1");
        return showConfirmDialogWithButtons(context, title, message, confirmText, null, null, clickListener);
    }


    /**
     * Show the confirmation Dialog with two buttons
     *
     * @param context context
     * @param title Title
     * @param message Message
     * @param positiveBtnText Affirm keywords
     * @param nagetiveBtnText Cancel keywords
     * @param listener click listening event
     * @return Dialog的Object
     */
    public static Dialog showConfirmDialogWithSub(Context context, String title, String message, String positiveBtnText, String nagetiveBtnText, DialogInterface.OnClickListener listener) {

        // Two labels and no neutral one, which gives the two-button layout when both labels are
        // non-empty.
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-3");
        return showConfirmDialogWithButtons(context, title, message, positiveBtnText,
                nagetiveBtnText, null, listener);
    }

    public static Dialog showConfirmDialogWithButtons(Context context, String title, String message,
                                                      String positiveBtnText, String nagetiveBtnText, String netrualText, DialogInterface.OnClickListener listener) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-4");
        // Fixes forceDark to false, so the theme follows ResourceManager's dark mode. The empty
        // subMessage keeps the sub-message view GONE.
        return showCustomButtonsDialog(context, false, title, message, "", positiveBtnText, nagetiveBtnText, netrualText, listener);
    }

    /**
     * Show multi-button dialog
     *
     * @param context context
     * @param title Title
     * @param message Message
     * @param subMessage Sub-Message
     * @param positiveBtnText Affirm keywords
     * @param nagetiveBtnText Cancel keywords
     * @param netrualBtnText 中立关键字
     * @param listener click listening event
     * @return Dialog的Objects
     */
    public static Dialog showMultiButtonDialog(Context context, String title, String message, String subMessage, String positiveBtnText,
                                               String nagetiveBtnText, String netrualBtnText, DialogInterface.OnClickListener listener) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-5");
        // Same as showConfirmDialogWithButtons, except a non-empty subMessage is shown under the
        // message.
        return showCustomButtonsDialog(context, false, title, message, subMessage, positiveBtnText,
                nagetiveBtnText, netrualBtnText, listener);
    }

    /**
     * 显示自定义按钮弹出框
     *
     * @param context 上下文
     * @param forceDark 强制黑色的弹出框样式
     * @param title 标题
     * @param message 信息
     * @param subMessage 副信息
     * @param positiveBtnText 确定关键词
     * @param nagetiveBtnText 取消关键词
     * @param netrualBtnText 中立关键字
     * @param listener click监听事件
     * @return Dialog的Objects
     */
    public static Dialog showCustomButtonsDialog(Context context, boolean forceDark, String title, String message,
                                                 String subMessage, String positiveBtnText, String nagetiveBtnText, String netrualBtnText, DialogInterface.OnClickListener listener) {
        // A null context returns null before any view work. Everything after this assumes
        // dialog_simple provides dlg_root, layout_dialog_buttons, tv_dialog_message,
        // tv_dialog_sub_message and tv_dialog_intro, because none of these lookups is
        // null-checked.
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-8");
        if (context == null) {
            return null;
        }
        // createSimpleDialog has already called setContentView, so findViewById on the dialog
        // works immediately. The content width is simple_dialog_width and the height wraps the
        // content.
        Dialog dialog = createSimpleDialog(context);

        View contentView = dialog.findViewById(R.id.dlg_root);
        ViewGroup buttonGroup = contentView.findViewById(R.id.layout_dialog_buttons);
        TextView tvMessage = contentView.findViewById(R.id.tv_dialog_message);
        TextView tvMultiMessage = contentView.findViewById(R.id.tv_dialog_sub_message);
        ((TextView) contentView.findViewById(R.id.tv_dialog_intro)).setText(title == null ? "" : title);
        tvMessage.setText(message);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the sub-message line
        // instead of leaving an empty row.
        if (!TextUtils.isEmpty(subMessage)) {
            tvMultiMessage.setVisibility(View.VISIBLE);
            tvMultiMessage.setText(subMessage);
        } else {
            tvMultiMessage.setVisibility(View.GONE);
        }
        // ScrollingMovementMethod lets a message taller than its TextView scroll inside the view.
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        // forceDark overrides the app's dark mode. The result drives both the initial colors below
        // and which button layout variant, black or white, is inflated.
        boolean isNightTheme = forceDark || ResourceManager.getInstance().isDarkMode();
        if (isNightTheme) {
            contentView.setBackground(context.getResources().getDrawable(R.drawable.shap_black_dialog));
            ViewUtils.setTextColor(context.getResources().getColor(R.color.deep_text), tvMessage, tvMultiMessage);
        } else {
            contentView.setBackground(context.getResources().getDrawable(R.drawable.shap_white_dialog));
            ViewUtils.setTextColor(context.getResources().getColor(R.color.shallow_text), tvMessage, tvMultiMessage);
        }

        // Starts at three and drops by one for each empty or null label; it counts labels without
        // tracking which slot they belong to. For example, positive "OK", negative "取消" and
        // neutral null give 2 and the two-button layout.
        int btnCount = 3;
        View buttonGroupView = null;
        if (TextUtils.isEmpty(positiveBtnText)) {
            btnCount--;
        }
        if (TextUtils.isEmpty(nagetiveBtnText)) {
            btnCount--;
        }
        if (TextUtils.isEmpty(netrualBtnText)) {
            btnCount--;
        }
        // No case matches a count of 0, so buttonGroupView stays null and the button area is set
        // to GONE further down. The one-button case inflates the white layout in both themes.
        switch (btnCount) {
            case 3:
                buttonGroupView = View.inflate(context, isNightTheme ? R.layout.layout_three_buttons_black : R.layout.layout_three_buttons_white, null);
                break;
            case 2:
                buttonGroupView = View.inflate(context, isNightTheme ? R.layout.layout_two_buttons_black : R.layout.layout_two_buttons_white, null);
                break;
            case 1:
                buttonGroupView = View.inflate(context, R.layout.layout_one_buttons_white, null);
                break;
        }

        // createDialog always builds a SettingChangeDialog, so for dialogs made here this branch
        // runs. forceDark is handed to the dialog, and the listener restyles the buttons,
        // background and message whenever the dialog reports a night or day result.
        if (dialog instanceof SettingChangeDialog) {
            SettingChangeDialog settingDialog = (SettingChangeDialog) dialog;
            settingDialog.setForceResult(forceDark);
            // Copies btnCount into a final local because btnCount is reassigned above, and an
            // anonymous class may only capture effectively final locals.
            int finalBtnCount3 = btnCount;
            settingDialog.setResultListener(new SettingChangeDialog.ResultListener() {
                @Override
                @SuppressLint("ResourceAsColor")
                public void onResult(boolean isNight) {
                    // The buttons are looked up in buttonGroup when the callback runs, so they are
                    // found only once buttonGroupView has been added to it below.
                    TextView nagetiveBtn = buttonGroup.findViewById(R.id.btn_nagetive);
                    TextView tvNeutralBtn = buttonGroup.findViewById(R.id.btn_netural);
                    if (isNight) {
                        ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_dialog_button_text), nagetiveBtn, tvNeutralBtn);
                        ViewUtils.setBackgroundResource(R.drawable.bg_simple_black_button_left, nagetiveBtn, tvNeutralBtn);
                        contentView.setBackground(context.getResources().getDrawable(R.drawable.shap_black_dialog));
                        tvMessage.setTextColor(context.getResources().getColor(R.color.deep_text));
                    } else {
                        ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_dialog_button_text), nagetiveBtn, tvNeutralBtn);
                        // In day mode the background of the negative and neutral buttons depends
                        // on the layout: a flat color for three buttons and a left-rounded white
                        // drawable for two. With one button the background is left unchanged.
                        if (finalBtnCount3 == 3) {
                            ViewUtils.setBackgroundResource(R.color.shallow_dialog_button_background, nagetiveBtn, tvNeutralBtn);
                        } else if (finalBtnCount3 == 2) {
                            ViewUtils.setBackgroundResource(R.drawable.bg_simple_white_button_left, nagetiveBtn, tvNeutralBtn);
                        }
                        contentView.setBackground(context.getResources().getDrawable(R.drawable.shap_white_dialog));
                        tvMessage.setTextColor(context.getResources().getColor(R.color.shallow_text));
                    }
                }
            });
        }
        // A single listener serves all buttons. With a null listener any button just dismisses the
        // dialog. Otherwise the dialog stays open and the listener gets the matching
        // DialogInterface constant, so the listener must dismiss it, for example through cancel.
        View.OnClickListener btnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener == null) {
                    cancel(dialog);
                    return;
                }
                int viewId = v.getId();
                // Matches by view id. A click from a view with another id reaches no case and does
                // nothing.
                switch (viewId) {
                    case R.id.btn_nagetive:
                        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        break;
                    case R.id.btn_netural:
                        listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        break;
                    case R.id.btn_positive:
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        break;

                }

            }
        };

        // Each button lookup is null-checked, so a layout that lacks one of the three ids skips
        // that button instead of failing.
        if (buttonGroupView != null) {
            TextView textPositive = buttonGroupView.findViewById(R.id.btn_positive);
            if (textPositive != null) {
                textPositive.setText(positiveBtnText);
                textPositive.setOnClickListener(btnClickListener);
                // The positive button first gets the dialog-positive color and is then handed to
                // SkinHelper with the highlight color, so the skin helper's result is what
                // remains.
                textPositive.setTextColor(ResourceManager.getInstance().getColor(R.color.bg_dialog_positive));
                SkinHelper.getInstance().applyHighlight(textPositive, ResourceManager.getInstance().getColor(R.color.text_color_highlight));
            }

            TextView textNagetive = buttonGroupView.findViewById(R.id.btn_nagetive);
            if (textNagetive != null) {
                textNagetive.setText(nagetiveBtnText);
                textNagetive.setOnClickListener(btnClickListener);
            }

            TextView textNegative = buttonGroupView.findViewById(R.id.btn_netural);
            if (textNegative != null) {
                textNegative.setText(netrualBtnText);
                textNegative.setOnClickListener(btnClickListener);
            }
            // The layout was inflated with no parent, so it is attached here and sized by
            // buttonGroup.
            buttonGroup.setVisibility(View.VISIBLE);
            buttonGroup.addView(buttonGroupView);
        } else {
            buttonGroup.setVisibility(View.GONE);
        }

        // show runs last, so texts, colors and listeners are in place before the window appears.
        // The returned dialog lets the caller dismiss it.
        dialog.show();
        return dialog;
    }


    private static Dialog createSimpleDialog(Context context) {
        // Converts the simple_dialog_width dimension to whole pixels. The height wraps the
        // content.
        int width = getDimensionPixelSize(context, R.dimen.simple_dialog_width);
        return createDialog(context, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static Dialog createDialog(Context context, int width, int height) {
        // Every dialog made here is a SettingChangeDialog with the KwDialog style. The
        // dialog_simple layout is installed with the given width and height as the content view's
        // layout params.
        Dialog dialog = new SettingChangeDialog(context, R.style.KwDialog);
        View view = View.inflate(context, R.layout.dialog_simple, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        dialog.setContentView(view, layoutParams);
        return dialog;
    }

    /**
     * Display dialog with only one judgment button
     *
     * @param context context
     * @param title Title
     * @param text Message text
     * @param positiveBtnText Affirm keywords
     * @param listener click listening event
     * @return Dialog的Objects
     */
    public static Dialog showSimpleDialog(Context context, String title, String text, String positiveBtnText, DialogInterface.OnClickListener listener) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-29");
        // Same as showSimpleDialogInternal with forceDark false, so the colors follow the app's
        // dark mode.
        return showSimpleDialogInternal(context, false, title, text, positiveBtnText, listener);
    }

    /**
     * Display Dialog with only one judgment button
     *
     * @param context context environment
     * @param forceDark Force dark style
     * @param title Title
     * @param text Text content
     * @param positiveBtnText positive
     * @param listener click event listener
     * @return Dialog的Object
     */
    public static Dialog showSimpleDialogInternal(Context context, boolean forceDark, String title, String text, String positiveBtnText, DialogInterface.OnClickListener listener) {
        // Unlike showCustomButtonsDialog there is no null-context check, so a null context fails
        // in createSimpleDialog. The dialog has exactly one positive button, and a null title or
        // text becomes "".
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-30");
        Dialog dialog = createSimpleDialog(context);

        View contentView = dialog.findViewById(R.id.dlg_root);
        ViewGroup buttonGroup = contentView.findViewById(R.id.layout_dialog_buttons);

        String titleText = title == null ? "" : title;
        String msg = text == null ? "" : text;

        TextView tvTitle = contentView.findViewById(R.id.tv_dialog_intro);
        ViewHelper.styleTitle(tvTitle);
        tvTitle.setText(titleText);

        TextView message = contentView.findViewById(R.id.tv_dialog_message);
        message.setText(msg);
        // The message is left-aligned and sized in raw pixels from intro_dlg_msg_size. The
        // scrolling method lets long text scroll inside the view.
        message.setGravity(Gravity.LEFT);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.getDimension(context, R.dimen.intro_dlg_msg_size));
        message.setMovementMethod(ScrollingMovementMethod.getInstance());
        View buttonGroupView = View.inflate(context, R.layout.layout_one_buttons_white, null);

        if (dialog instanceof SettingChangeDialog) {
            SettingChangeDialog settingDialog = (SettingChangeDialog) dialog;
            settingDialog.setForceResult(forceDark);
            // Each result callback repeats the initial theming below for the isNight value it
            // receives: black shape with deep_text colors at night, white shape with shallow_text
            // colors by day.
            settingDialog.setResultListener(new SettingChangeDialog.ResultListener() {
                @Override
                public void onResult(boolean isNight) {
                    if (buttonGroupView != null) {
                        TextView positive = buttonGroupView.findViewById(R.id.btn_positive);
                        if (positive != null) {
                            if (isNight) {
                                contentView.setBackground(context.getResources().getDrawable(R.drawable.shap_black_dialog));

                                tvTitle.setTextColor(context.getResources().getColor(R.color.deep_text));
                                message.setTextColor(context.getResources().getColor(R.color.deep_text_c1));
                                positive.setBackgroundResource(R.drawable.bg_simple_black_button_left);
                                positive.setTextColor(context.getResources().getColor(R.color.deep_text_c2));
                            } else {
                                contentView.setBackground(context.getResources().getDrawable(R.drawable.shap_white_dialog));

                                tvTitle.setTextColor(context.getResources().getColor(R.color.shallow_text));
                                message.setTextColor(context.getResources().getColor(R.color.shallow_text_c1));
                                positive.setBackgroundResource(R.drawable.bg_simple_white_button_left);
                                positive.setTextColor(context.getResources().getColor(R.color.shallow_text_c2));
                            }
                        }
                    }
                }
            });
        }

        if (buttonGroupView != null) {
            TextView textPositive = buttonGroupView.findViewById(R.id.btn_positive);
            if (textPositive != null) {
                // The light style is used only when forceDark is false and dark mode is off; every
                // other case gets the dark style. The color pairs match the callback above, so
                // both paths give the same look for the same mode.
                if (!forceDark && !ResourceManager.getInstance().isDarkMode()) {
                    contentView.setBackground(context.getResources().getDrawable(R.drawable.shap_white_dialog));

                    tvTitle.setTextColor(context.getResources().getColor(R.color.shallow_text));
                    message.setTextColor(context.getResources().getColor(R.color.shallow_text_c1));
                    textPositive.setBackgroundResource(R.drawable.bg_simple_white_button_left);
                    textPositive.setTextColor(context.getResources().getColor(R.color.shallow_text_c2));
                } else {
                    contentView.setBackground(context.getResources().getDrawable(R.drawable.shap_black_dialog));

                    tvTitle.setTextColor(context.getResources().getColor(R.color.deep_text));
                    message.setTextColor(context.getResources().getColor(R.color.deep_text_c1));
                    textPositive.setBackgroundResource(R.drawable.bg_simple_black_button_left);
                    textPositive.setTextColor(context.getResources().getColor(R.color.deep_text_c2));
                }
                // With a null listener the button just closes the dialog. Otherwise only
                // BUTTON_POSITIVE is ever reported, and the listener is responsible for
                // dismissing.
                View.OnClickListener btnClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener == null) {
                            cancel(dialog);
                            return;
                        }
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                };
                textPositive.setText(positiveBtnText);
                textPositive.setOnClickListener(btnClickListener);
            }
            buttonGroup.setVisibility(View.VISIBLE);
            buttonGroup.addView(buttonGroupView);
        } else {
            buttonGroup.setVisibility(View.GONE);
        }
        dialog.show();

        return dialog;
    }


    /**
     * Display update user privacy Dialog 2
     *
     * @param listener click listening event
     * @return Dialog的Objects
     */
    public static Dialog showInitPrivacyDialogV2(Context context, String title, CharSequence s, String positiveBtnText, String nagetiveBtnText, DialogInterface.OnClickListener listener) {
        KwDebug.debug("DialogUtils", "[showInitPrivacyDialogV2]");
        // Uses the wider init_privacy_dialog_width but the same dialog_simple layout as the
        // confirm dialogs. The height wraps the content.
        int width = getDimensionPixelSize(context, R.dimen.init_privacy_dialog_width);
        Dialog dialog = createDialog(context, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = dialog.findViewById(R.id.dlg_root);
        ViewGroup buttonGroup = contentView.findViewById(R.id.layout_dialog_buttons);

        TextView tvTitle = contentView.findViewById(R.id.tv_dialog_intro);
        // The title view is styled and filled only for a non-empty title. Otherwise it keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            ViewHelper.styleTitle(tvTitle);
            tvTitle.setText(title);
        }

        TextView message = contentView.findViewById(R.id.tv_dialog_message);
        // The message is a CharSequence, so spans inside it survive. LinkMovementMethod makes
        // clickable spans respond to taps; it replaces the scrolling method the other dialogs use.
        message.setText(s);
        message.setGravity(Gravity.LEFT);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.getDimension(context, R.dimen.privacy_dlg_msg_size));
        message.setMovementMethod(LinkMovementMethod.getInstance());
        AccessibilityHelper.setMode(message, 1);

        // The dialog is pinned to the light style: setForceResult(false), white background and
        // shallow colors, and no result listener is registered, so it does not follow dark mode
        // changes.
        if (dialog instanceof SettingChangeDialog) {
            SettingChangeDialog settingDialog = (SettingChangeDialog) dialog;
            settingDialog.setForceResult(false);
            contentView.setBackground(ResourceManager.getInstance().getDrawable(R.drawable.shap_white_dialog));
            tvTitle.setTextColor(context.getResources().getColor(R.color.shallow_text));
            message.setTextColor(context.getResources().getColor(R.color.shallow_text_c1));
        }
        View buttonGroupView = View.inflate(context, R.layout.layout_privacy_button_group, null);

        // With a null listener either button just dismisses. Otherwise the listener gets
        // BUTTON_NEGATIVE or BUTTON_POSITIVE and must close the dialog itself.
        View.OnClickListener btnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener == null) {
                    cancel(dialog);
                    return;
                }
                int viewId = v.getId();
                switch (viewId) {
                    // This layout's negative id is btn_negative, unlike btn_nagetive in the simple
                    // button layouts, so each switch matches the id of its own layout.
                    case R.id.btn_negative:
                        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        break;
                    case R.id.btn_positive:
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        break;
                }

            }
        };

        if (buttonGroupView != null) {
            TextView textPositive = buttonGroupView.findViewById(R.id.btn_positive);
            if (textPositive != null) {
                textPositive.setOnClickListener(btnClickListener);
            }

            TextView textNagetive = buttonGroupView.findViewById(R.id.btn_negative);
            if (textNagetive != null) {
                textNagetive.setOnClickListener(btnClickListener);
            }
            buttonGroup.setVisibility(View.VISIBLE);
            buttonGroup.addView(buttonGroupView);
        } else {
            buttonGroup.setVisibility(View.GONE);
        }

        dialog.show();
        return dialog;
    }

    /**
     * Show list selection box
     *
     * @param items List data source
     * @param selectedIndex Select the location
     * @param listener click monitoring
     */
    public static void showListDialog(Context context, List<SelectableListAdapter.ListItem> items, int selectedIndex, BaseKuwoAdapter.OnItemClickListener listener) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-12");
        // The adapter's click forwards to the caller's listener, if any, and then dismisses the
        // list, so any pick closes it. selectedIndex only sets which row starts out highlighted.
        ListDialog listDialog = new ListDialog(context, "");
        SelectableListAdapter adapter = new SelectableListAdapter(context);
        adapter.setSelectedIndex(selectedIndex);
        listDialog.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter clickedAdapter, int position) {
                if (listener != null) {
                    listener.onItemClick(clickedAdapter, position);
                }
                listDialog.dismiss();
            }
        });
        adapter.setItems(items);
        listDialog.show();
    }

    public static Dialog showSpeedDialog(Context context, DialogInterface.OnClickListener listener) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-6");
        // Portrait uses a three-column grid sized by dimens x600 and y530. Landscape uses a single
        // horizontal row sized by y980 and y448, with different item spacing.
        Dialog dialog = new BaseDialog(context, R.style.KwDialog);
        View view = View.inflate(context, R.layout.dialog_with_beisu, null);

        RecyclerView rvTitleBar = view.findViewById(R.id.rv_title_bar);
        int width;
        int height;
        if (DeviceUtils.isPortrait()) {
            width = getDimensionPixelSize(context, R.dimen.x600);
            height = getDimensionPixelSize(context, R.dimen.y530);
            rvTitleBar.setLayoutManager(new KwGridLayoutManager(context, 3, KwLinearLayoutManager.VERTICAL, false));
            rvTitleBar.addItemDecoration(new SpaceItemDecoration(10, 20));
        } else {
            width = getDimensionPixelSize(context, R.dimen.y980);
            height = getDimensionPixelSize(context, R.dimen.y448);
            rvTitleBar.setLayoutManager(new KwLinearLayoutManager(context, KwLinearLayoutManager.HORIZONTAL, false));
            rvTitleBar.addItemDecoration(new SpaceItemDecoration(0, 50));
        }
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, height));
        // The speed choices are fixed. The current speed is matched with Float.equals against the
        // boxed values, so 1.5f selects index 3. A speed outside the list, such as 0.75f, leaves
        // index 0 and highlights 0.5x.
        Float[] chooseSpeeds = {0.5f, 1.0f, 1.25f, 1.5f, 2.0f};
        Float current = SpeedManager.getInstance().getSpeed();
        SpeedAdapter adapter = new SpeedAdapter(context, chooseSpeeds);
        int index = 0;
        for (int i = 0; i < chooseSpeeds.length; i++) {
            if (current.equals(chooseSpeeds[i])) {
                index = i;
                break;
            }
        }
        adapter.setSelectedIndex(index);
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter clickedAdapter, int position) {
                // A tap applies the speed at once and keeps the dialog open, moving the highlight.
                // The listener gets a null dialog and the list position (0 to 4) as which, not a
                // button constant.
                SpeedManager.getInstance().setSpeed(chooseSpeeds[position]);
                if (listener != null) {
                    listener.onClick(null, position);
                }
                adapter.setSelectedIndex(position);
            }
        });

        rvTitleBar.setAdapter(adapter);
        View.OnClickListener btnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cancel button only closes the dialog; any speed tapped earlier has already
                // been applied.
                cancel(dialog);
            }
        };
        TextView cancelBtn = view.findViewById(R.id.cancel_btn);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(btnClickListener);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Display the record number QR dialog
     *
     * @param context context
     */
    public static void showSimpleTipDialog(Context context) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-39");
        RecordNumberQrDialog dialog = new RecordNumberQrDialog(context);
        dialog.show();
    }

    private static int getDimensionPixelSize(Context context, int dimen) {
        // getDimensionPixelSize converts the dimension to whole pixels, so these sizes are
        // integers ready for layout params.
        Resources res = context.getResources();
        return res.getDimensionPixelSize(dimen);
    }

    /**
     * Display chapter select dialog
     *
     * @param context context
     * @param indexCallback 点击确定事件监听事件
     */
    public static Dialog showChapterSelectDialog(Context context, List<String> items, IndexCallback indexCallback) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-34");
        // A plain Dialog with no theming callbacks. Portrait gives 3 columns in a box scaled from
        // 490 by 470; landscape gives 4 columns in a box scaled from 735 by 441, each with its own
        // grid spacing.
        Dialog dialog = new Dialog(context, R.style.KwDialog);
        int style;
        int width;
        int height;
        int spanCount;
        int space;
        if (DeviceUtils.isPortrait()) {
            style = R.layout.youngmode_dialog_with_select_chapters_portrait;
            width = ScaleUtils.instance.scale(490f);
            height = ScaleUtils.instance.scale(470f);
            space = ScaleUtils.instance.scale(6.5f);
            spanCount = 3;
        } else {
            style = R.layout.youngmode_dialog_with_select_chapters;
            width = ScaleUtils.instance.scale(735f);
            height = ScaleUtils.instance.scale(441f);
            space = ScaleUtils.instance.scale(7.5f);
            spanCount = 4;
        }
        View view = View.inflate(context, style, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, height));
        RecyclerViewWrapper rvTitleBar = view.findViewById(R.id.rv_title_bar);
        // The grid decoration and the GridLayoutManager use the same spanCount, so the spacing
        // lines up with the columns.
        GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(spanCount, space, true);
        rvTitleBar.setLayoutManager(new GridLayoutManager(context, spanCount, KwLinearLayoutManager.VERTICAL, false));
        rvTitleBar.addItemDecoration(itemDecoration);
        ChapterAdapter adpater = new ChapterAdapter(context, items);
        adpater.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter clickedAdapter, int position) {
                // A tap only marks the chapter. Nothing is reported until the positive button is
                // pressed.
                adpater.setSelectedIndex(position);
            }
        });

        rvTitleBar.setAdapter(adpater);
        View.OnClickListener btnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both buttons dismiss first. The positive button then calls indexCallback only
                // when the adapter's selected index is non-negative, so confirming with no valid
                // selection just closes. indexCallback must be non-null once a chapter has been
                // picked.
                dialog.dismiss();
                int viewId = v.getId();
                switch (viewId) {
                    case R.id.btn_nagetive:
                        break;
                    case R.id.btn_positive:
                        int index = adpater.getSelectedIndex();
                        if (index < 0) {
                            break;
                        }
                        indexCallback.onIndexSelected(adpater.getSelectedIndex());
                        break;
                }

            }
        };

        TextView textPositive = view.findViewById(R.id.btn_positive);
        if (textPositive != null) {
            textPositive.setOnClickListener(btnClickListener);
        }

        TextView textNagetive = view.findViewById(R.id.btn_nagetive);
        if (textNagetive != null) {
            textNagetive.setOnClickListener(btnClickListener);
        }
        dialog.show();

        // Window attributes are set after show: width fixed, height switched to wrap content so
        // the window follows the content rather than the height given to setContentView, centered,
        // with a transparent background and no decor padding so only the layout's own background
        // shows.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setBackgroundDrawableResource(R.color.kw_common_cl_transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(lp);
        }
        return dialog;
    }

    public static Dialog showBookInfoDialog(Context context, String title, String message) {
        // Uses the same portrait and landscape sizes as the chapter dialog, with its own layouts.
        // The single positive button only dismisses.
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-35");
        Dialog dialog = new Dialog(context, R.style.KwDialog);
        int style;
        int width;
        int height;
        if (DeviceUtils.isPortrait()) {
            style = R.layout.youngmode_dialog_with_bookinfo_portrait;
            width = ScaleUtils.instance.scale(490f);
            height = ScaleUtils.instance.scale(470f);
        } else {
            style = R.layout.youngmode_dialog_with_bookinfo;
            width = ScaleUtils.instance.scale(735f);
            height = ScaleUtils.instance.scale(441f);
        }
        View view = View.inflate(context, style, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, height));
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        TextView tvMessage = view.findViewById(R.id.tv_dialog_msg);
        // Long book info scrolls inside the message view instead of stretching the dialog.
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvMessage.setText(message);
        View.OnClickListener btnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        TextView textPositive = view.findViewById(R.id.btn_positive);
        if (textPositive != null) {
            textPositive.setOnClickListener(btnClickListener);
        }
        dialog.show();

        Window window = dialog.getWindow();
        // Same window adjustments as the chapter dialog: fixed width, wrap-content height,
        // centered, transparent background, no decor padding.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setBackgroundDrawableResource(R.color.kw_common_cl_transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * Receives the chapter position chosen in showChapterSelectDialog, and only when that position
     * is not negative.
     */
    public interface IndexCallback {
        void onIndexSelected(int index);
    }

    /**
     * applyHiresQuality passes the ultimate-sound state as it was before its quality switch.
     */
    public interface ResultCallback {
        void onResult(boolean isOpen);
    }

    /**
     * Switches to HIRES quality and reports the previous ultimate state to the callback
     */
    public static void applyHiresQuality(ResultCallback callback) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-37");
        // Read before anything changes, so the callback learns whether ultimate sound was open
        // before the switch. The method does not close ultimate itself; the quality pickers call
        // close first.
        final boolean isOpen = QualityOptions.instance.isUltimateOpen();
        // Sets the user-first cache strategy, switches to the HIRES ordinal, then replays the
        // current song from its current position. With nothing playing only the settings change.
        AppPlayer.getCacheControl().setStrategy(PlayCacheStrategy.TYPE_USER_FIRST.ordinal());
        PlayController.getInstance().setQuality(MusicQuality.HIRES.ordinal());
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        if (music != null) {
            PlayController.getInstance().play(music, false, AppPlayer.getPlayControl().getCurrentPos());
        }
        if (callback != null) {
            callback.onResult(isOpen);
        }
    }

    /**
     * Close the extreme sound quality
     * @param quality
     */
    /** The app menu: exit the app, or keep playing in the background. */
    public static Dialog showMenuDialog(Context context) {
        // Two buttons, exit and "取消". Each click dismisses, and only BUTTON_POSITIVE exits the
        // app.
        return showConfirmDialogWithSub(context, context.getString(R.string.exit), context.getString(R.string.exit_message),
                context.getString(R.string.exit), "取消", (dialog, which) -> {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        cn.zenrevik.kwmusiccar.KwApp.getInstance().exitApp();
                    }
                });
    }

    public static void applyQualityAndClose(int quality) {
        // Closes ultimate sound through QualityOptions, sets the user-first cache strategy, stores
        // the raw quality ordinal and replays the current song from its position. Unlike
        // applyHiresQuality, the play flag here is true.
        KwDebug.debug("DialogUtils", "closeUltimate-quality:" + quality);
        QualityOptions.instance.closeUltimateSound();
        AppPlayer.getCacheControl().setStrategy(PlayCacheStrategy.TYPE_USER_FIRST.ordinal());
        PlayController.getInstance().setQuality(quality);
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        if (music != null) {
            PlayController.getInstance().play(music, true, AppPlayer.getPlayControl().getCurrentPos());
        }
    }


    /**
     * Returns the Music Quality List
     * @param vipTab 2: normal quality list, 1: ZP quality list
     */
    public static List<QualityItem> getQualityList(Music music, int vipTab) {
        // Splits the song's quality items into two lists. ZPGA501 is appended to the zp list, ZPLY
        // only when ThemeManager enables it, and DB goes to the front. Everything else goes to the
        // normal list. Example: [HQ, SQ, ZPGA501, DB] gives normal [HQ, SQ] and zp [DB, ZPGA501].
        List<QualityItem> qualityItems = MusicQualityUtils.buildQualityItems(music);
        List<QualityItem> zpQualityList = new ArrayList<>();
        List<QualityItem> qualityList = new ArrayList<>();
        for (int index = 0; index < qualityItems.size(); index++) {
            QualityItem item = qualityItems.get(index);
            if (item.quality == MusicQuality.ZPGA501.ordinal()) {
                zpQualityList.add(item);
            } else if (item.quality == MusicQuality.ZPLY.ordinal()) {
                if (ThemeManager.INSTANCE.isZplyEnabled()) {
                    zpQualityList.add(item);
                }
            } else if (item.quality == MusicQuality.DB.ordinal()) {
                zpQualityList.add(0, item);
            } else {
                qualityList.add(item);
            }
        }
        // The cloud item is added only for tab 2 and only when the song has a non-empty cloud
        // path. It is marked selected when the cloud copy is playing, or when cloud play is
        // enabled and the song is a cloud song.
        if (vipTab == 2 && !TextUtils.isEmpty(AppPlayer.getCloudControl().getCloudPath(music))) {
            QualityItem item = new QualityItem();
            item.name = "云盘资源";
            // 10001 marks the cloud resource item
            item.quality = 10001;
            boolean isCloudPlay = AppPlayer.getPlayControl().isCloudPlayEnabled();
            item.selected = MusicPlayChecker.INSTANCE.isPlayingCloud(music) || (isCloudPlay && music.isCloudMusic());
            qualityList.add(item);
        }
        // Tab 1 returns the zp list, with the galaxy 2.0 item appended last when the feature
        // switch is on. Any other value returns the normal list, which gets the cloud item only
        // for tab 2, so tab 0 returns it without one.
        if (vipTab == 1) {
            if (FeatureSwitch.INSTANCE.isEnabled()) {
                QualityItem item = new QualityItem();
                item.name = "至臻音质2.0";
                item.description = "音质品质增强";
                // 10000 marks the galaxy 2.0 item
                item.quality = 10000;
                item.selected = AppPlayer.getUltimateQuality().isGalaxyOn();
                zpQualityList.add(item);
            }
            return zpQualityList;
        } else {
            return qualityList;
        }
    }

    /**
     * 显示音质选择对话框（不检查资源信息）
     *
     * @param context context
     */
    public static void showQualityDialog(Context context) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-20");
        // Fills both adapters from QualityOptions' default and local lists instead of the song's
        // own resources. The now-playing music, which may be null, is only given to the dialog and
        // used for the entitlement check.
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        final QualityListDialog dialog = new QualityListDialog(context, "");
        final QualityListAdapter gearAdapter = new QualityListAdapter(context);
        final QualityAdapter vipAdapter = new QualityAdapter(context);
        dialog.setAdapters(gearAdapter, vipAdapter);
        dialog.setHostMusic(music);

        vipAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // Ultimate sound is closed and traffic state cleared on every tap, before any
                // check, including taps that end on the VIP page.
                AppPlayer.getUltimateQuality().close();
                TrafficUtils.INSTANCE.clear();
                QualityBaseAdapter qualityAdapter = (QualityAdapter) adapter;
                QualityAdapter.ZpQualityItem item = (QualityAdapter.ZpQualityItem) qualityAdapter.getItem(position);
                int quality = item.getQuality();
                // A tap is allowed for super VIPs or when FavoriteManager contains the song's rid.
                // With no song the second test is false. Everyone else is sent to the VIP page,
                // and the picker is closed at the end.
                boolean isZpQuality = music == null ? false : FavoriteManager.getInstance().contains(music.rid);
                if (!VipManager.isSuperVip() && !isZpQuality) {
                    StatUtils.openVipPage(MainActivity.getMainActivity(), "tonequality_ZP_use", false);
                } else {
                    // Clearing the gear adapter's checked index, so no normal gear looks chosen
                    // once a zp quality is picked.
                    if (gearAdapter != null) {
                        gearAdapter.setCheckedIndex(-1);
                        gearAdapter.notifyDataSetChanged();
                    }
                    // Tapping the item that is already selected changes nothing, but the picker
                    // still closes at the end.
                    if (!item.isSelected()) {
                        for (int i = 0; i < qualityAdapter.getItemCount(); i++) {
                            if (qualityAdapter.getItem(i) != null) {
                                ((QualityAdapter.ZpQualityItem) qualityAdapter.getItem(i)).setSelected(false);
                            }
                        }
                        item.setSelected(true);
                        adapter.notifyDataSetChanged();
                        KwDebug.info("applog", "clickQuality" + quality);
                        // Quality 10000 switches to HIRES; other zp items apply their own quality.
                        // When the galaxy switcher pref is on and an effect name is stored, the
                        // picker closes and a notice appears first. Its only button turns galaxy
                        // off and then applies. Otherwise the quality is applied at once.
                        if (quality == 10000) {
                            if (ConfigPrefs.getBoolean("appconfig", "key_galaxy_effect_switcher", false)) {
                                if (!TextUtils.isEmpty(ConfigPrefs.getString("appconfig", "key_galaxy_effect_name", null))) {
                                    // The picker closes before the notice so the notice is not
                                    // shown on top of it. The cancel at the end of the handler
                                    // runs again, and dismissing a dialog that is no longer
                                    // showing does nothing.
                                    cancel(dialog);
                                    String title = KwApp.getInstance().getString(R.string.dialog_title);
                                    String msg = KwApp.getInstance().getString(R.string.change_galaxy_to_zp_quality_tips);
                                    String btn = KwApp.getInstance().getString(R.string.i_know);
                                    showConfirmDialog(context, title, msg, btn, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            new GalaxyEffectHelper().turnOff(true);
                                            dialogInterface.dismiss();
                                            adapter.notifyDataSetChanged();
                                            applyHiresQuality(null);
                                        }
                                    });
                                } else {
                                    applyHiresQuality(null);
                                }
                            } else {
                                applyHiresQuality(null);
                            }
                        } else if (ConfigPrefs.getBoolean("appconfig", "key_galaxy_effect_switcher", false)) {
                            if (!TextUtils.isEmpty(ConfigPrefs.getString("appconfig", "key_galaxy_effect_name", null))) {
                                cancel(dialog);
                                String title = KwApp.getInstance().getString(R.string.dialog_title);
                                String msg = KwApp.getInstance().getString(R.string.change_galaxy_to_zp_quality_tips);
                                String btn = KwApp.getInstance().getString(R.string.i_know);
                                showConfirmDialog(context, title, msg, btn, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        new GalaxyEffectHelper().turnOff(true);
                                        dialogInterface.dismiss();
                                        adapter.notifyDataSetChanged();
                                        applyQualityAndClose(item.getQuality());
                                    }
                                });
                            } else {
                                applyQualityAndClose(item.getQuality());
                            }
                        } else {
                            applyQualityAndClose(item.getQuality());
                        }
                    }
                }
                // Runs after every branch, so each tap on a zp item closes the picker, including
                // the VIP-page path.
                cancel(dialog);
            }
        });

        gearAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapterBase, int position) {
                // Checks run in order. Above HIGHQUALITY, a logged-out user gets the login dialog
                // when key_open_login_quality is set. Otherwise a non-VIP gets the charge prompt,
                // with a source chosen by ordinal: HIRES or higher gives HRQ, LOSSLESS or higher
                // gives SQ, else HQ. These tiers rely on MusicQuality's declaration order.
                AppPlayer.getUltimateQuality().close();
                TrafficUtils.INSTANCE.clear();
                QualityBaseAdapter mAdapter = (QualityListAdapter) adapterBase;
                QualityListAdapter.QualityListItem item = (QualityListAdapter.QualityListItem) mAdapter.getItem(position);
                int quality = item.getQuality();
                if (quality > MusicQuality.HIGHQUALITY.ordinal() && !VipManager.isLoggedIn()
                        && ConfigPrefs.getBoolean("appconfig", "key_open_login_quality", false)) {
                    cancel(dialog);
                    showLoginDialog(context);
                    ToastHelper.show("登录后就可以试听了~");
                    return;
                }
                if (quality > MusicQuality.HIGHQUALITY.ordinal() && !VipManager.isVip()) {
                    String source;
                    if (quality >= MusicQuality.HIRES.ordinal()) {
                        source = "tonequality_HRQ_use";
                    } else if (quality >= MusicQuality.LOSSLESS.ordinal()) {
                        source = "tonequality_SQ_use";
                    } else {
                        source = "tonequality_HQ_use";
                    }
                    showChargeDialog(context, null, MusicChargeConstant.MusicChargeEntrance.SINGLE_LISTEN, source);
                    cancel(dialog);
                    return;
                }
                // Only an unselected item clears the other selections and applies. A repeat tap
                // just refreshes and closes.
                if (!item.isSelected()) {
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        if (mAdapter.getItem(i) != null) {
                            ((QualityListAdapter.QualityListItem) mAdapter.getItem(i)).setSelected(false);
                        }
                    }
                    item.setSelected(true);
                    applyQualityAndClose(item.getQuality());
                }
                adapterBase.notifyDataSetChanged();
                cancel(dialog);
            }
        });

        // Toggles ultimate sound. If it was open, it closes and drops to LOSSLESS. If it was
        // closed, non-super-VIPs are sent to the super VIP page and nothing changes; otherwise the
        // quality is set to PERFECT before ultimate opens. Both toggles then replay from the
        // current position.
        gearAdapter.setSwitchListener(new QualityListAdapter.SwitchListener() {
            @Override
            public void onSwitchClick() {
                cancel(dialog);
                boolean isOpen = AppPlayer.getUltimateQuality().isOpen();
                if (isOpen) {
                    AppPlayer.getUltimateQuality().close();
                    PlayController.getInstance().setQuality(MusicQuality.LOSSLESS.ordinal());
                } else {
                    if (!VipManager.isSuperVip()) {
                        StatUtils.openSuperVipPage(MainActivity.getMainActivity(), "supervipcontent_vipsong_SQ");
                        return;
                    }
                    PlayController.getInstance().setQuality(MusicQuality.PERFECT.ordinal());
                    AppPlayer.getUltimateQuality().open();
                }
                KwDebug.warn("DialogUtils", "onSwitchClick$isOpen:" + isOpen + ",new:" + AppPlayer.getUltimateQuality().isOpen());
                AppPlayer.getCacheControl().setStrategy(PlayCacheStrategy.TYPE_USER_FIRST.ordinal());
                PlayController.getInstance().play(AppPlayer.getPlayControl().getNowPlayingMusic(), false, AppPlayer.getPlayControl().getCurrentPos());
            }
        });
        QualityOptions options = QualityOptions.instance;
        // Items are set before show, so the picker opens filled.
        gearAdapter.setItems(gearAdapter.toItems(options.getDefaultQualities()));
        vipAdapter.setItems(vipAdapter.toItems(options.buildLocalQualities()));
        dialog.show();
    }

    /**
     * 显示音质选择对话框
     *
     * @param context context
     */
    public static void showQualityListDialog(Context context, View parentView, ResultCallback resultCallback) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-11");
        // Song-specific picker. The loading dialog may be null from ThemeManager, so every use is
        // null-checked. It covers both the charge-info fetch and the remote VIP check, and while
        // it shows it blocks gear taps.
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        Log.e("applog", "new QualityListDialog------------1");
        LoadingDialog loadingDialog = ThemeManager.INSTANCE.createLoadingDialog(context);
        if (loadingDialog != null) {
            loadingDialog.setMessage("请稍后...");
        }

        final QualityListDialog dialog = new QualityListDialog(context, "");
        // 创建两个适配器
        final QualityListAdapter gearAdapter = new QualityListAdapter(context);
        final QualityAdapter vipAdapter = new QualityAdapter(context);
        dialog.setAdapters(gearAdapter, vipAdapter);
        dialog.setHostMusic(music);

        vipAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // Same login gate as the gear list. Item 10000 then needs super VIP. Any other zp
                // item passes for super VIPs or when the song's rid is in FavoriteManager. Each
                // failure closes the picker before opening the VIP page.
                AppPlayer.getUltimateQuality().close();
                TrafficUtils.INSTANCE.clear();
                QualityBaseAdapter qualityAdapter = (QualityAdapter) adapter;
                QualityAdapter.ZpQualityItem item = (QualityAdapter.ZpQualityItem) qualityAdapter.getItem(position);
                int quality = item.getQuality();
                if (quality > MusicQuality.HIGHQUALITY.ordinal() && !VipManager.isLoggedIn()
                        && ConfigPrefs.getBoolean("appconfig", "key_open_login_quality", false)) {
                    cancel(dialog);
                    showLoginDialog(context);
                    ToastHelper.show("登录后就可以试听了~");
                    return;
                }
                boolean isZpQuality = music != null && FavoriteManager.getInstance().contains(music.rid);
                boolean vip = VipManager.isSuperVip();
                if (quality == 10000) {
                    if (!vip) {
                        cancel(dialog);
                        StatUtils.openVipPage(MainActivity.getMainActivity(), "tonequality_ZP_use", false);
                        return;
                    }
                } else if (!vip && !isZpQuality) {
                    cancel(dialog);
                    StatUtils.openVipPage(MainActivity.getMainActivity(), "tonequality_ZP_use", false);
                    return;
                }
                // The gear reset runs only after entitlement passes, so a rejected tap leaves the
                // gear selection as it was.
                gearAdapter.setCheckedIndex(-1);
                gearAdapter.notifyDataSetChanged();
                if (!item.isSelected()) {
                    for (int i = 0; i < qualityAdapter.getItemCount(); i++) {
                        if (qualityAdapter.getItem(i) != null) {
                            ((QualityAdapter.ZpQualityItem) qualityAdapter.getItem(i)).setSelected(false);
                        }
                    }
                    item.setSelected(true);
                    adapter.notifyDataSetChanged();
                    KwDebug.info("applog", "clickQuality" + quality);
                    // Same galaxy handling as showQualityDialog, except item 10000 passes
                    // resultCallback to applyHiresQuality so the caller learns the previous
                    // ultimate state; other items do not report back.
                    if (quality == 10000) {
                        boolean galaxyOpen = ConfigPrefs.getBoolean("appconfig", "key_galaxy_effect_switcher", false);
                        if (galaxyOpen) {
                            String galaxyEffectName = ConfigPrefs.getString("appconfig", "key_galaxy_effect_name", null);
                            if (!TextUtils.isEmpty(galaxyEffectName)) {//有音效在使用
                                cancel(dialog);
                                String title = KwApp.getInstance().getString(R.string.dialog_title);
                                String msg = KwApp.getInstance().getString(R.string.change_galaxy_to_zp_quality_tips);
                                String btn = KwApp.getInstance().getString(R.string.i_know);
                                DialogUtils.showConfirmDialog(context, title, msg, btn, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        new GalaxyEffectHelper().turnOff(true);
                                        dialogInterface.dismiss();
                                        adapter.notifyDataSetChanged();
                                        applyHiresQuality(resultCallback);
                                    }
                                });
                            } else {
                                applyHiresQuality(resultCallback);
                            }
                        } else {
                            applyHiresQuality(resultCallback);
                        }
                    } else {
                        boolean galaxyOpen = ConfigPrefs.getBoolean("appconfig", "key_galaxy_effect_switcher", false);
                        if (galaxyOpen) {
                            String galaxyEffectName = ConfigPrefs.getString("appconfig", "key_galaxy_effect_name", null);
                            if (!TextUtils.isEmpty(galaxyEffectName)) {
                                cancel(dialog);
                                String title = KwApp.getInstance().getString(R.string.dialog_title);
                                String msg = KwApp.getInstance().getString(R.string.change_galaxy_to_zp_quality_tips);
                                String btn = KwApp.getInstance().getString(R.string.i_know);
                                DialogUtils.showConfirmDialog(context, title, msg, btn, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        new GalaxyEffectHelper().turnOff(true);
                                        dialogInterface.dismiss();
                                        adapter.notifyDataSetChanged();
                                        applyQualityAndClose(item.getQuality());
                                    }
                                });
                            } else {
                                applyQualityAndClose(item.getQuality());
                            }
                        } else {
                            applyQualityAndClose(item.getQuality());
                        }
                    }
                }
                cancel(dialog);
            }

        });

        gearAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapterBase, int position) {
                // While the loading dialog is showing, a VIP check is in flight and the tap is
                // ignored, so a second tap cannot start another request or switch quality.
                TrafficUtils.INSTANCE.clear();
                ProgressDialog progressDialog = loadingDialog;
                if (progressDialog != null && progressDialog.isShowing()) {
                    return;
                }
                AppPlayer.getUltimateQuality().close();
                QualityListAdapter mAdapter = (QualityListAdapter) adapterBase;
                QualityListAdapter.QualityListItem item = mAdapter.getItem(position);
                // Branches are tested in order: the login gate, then the cloud item 10001 (which
                // plays the cloud copy), then any quality above HIGHQUALITY, then the rest. A
                // quality at or below HIGHQUALITY goes to applyVipQuality with itemVip false,
                // which applies it because the VIP test there needs a quality above HIGHQUALITY.
                int quality = item.getQuality();
                // 是非登录状态 选择音质高于标准
                if (quality > MusicQuality.HIGHQUALITY.ordinal() && !VipManager.isLoggedIn()
                        && ConfigPrefs.getBoolean("appconfig", "key_open_login_quality", false)) {
                    cancel(dialog);
                    showLoginDialog(context);
                    ToastHelper.show("登录后就可以试听了~");
                } else if (quality == 10001) {
                    cancel(dialog);
                    MusicPlayChecker.INSTANCE.playCloud();
                } else if (quality > MusicQuality.HIGHQUALITY.ordinal()) {
                    boolean isZPQuality = false;
                    if (music != null) {
                        isZPQuality = FavoriteManager.getInstance().contains(music.rid);
                    }
                    // A song whose rid is in FavoriteManager counts as entitled: itemVip is true,
                    // so applyVipQuality skips the VIP test.
                    if (isZPQuality) {
                        applyVipQuality(true, quality, context, mAdapter, item);
                        adapterBase.notifyDataSetChanged();
                        cancel(dialog);
                        return;
                    }
                    // When the now-playing song passes PlayableChecker, the quality is applied
                    // directly without asking the server.
                    if (PlayableChecker.canPlay(AppPlayer.getPlayControl().getNowPlayingMusic())) {
                        if (!item.isSelected()) {
                            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                                if (mAdapter.getItem(i) != null) {
                                    mAdapter.getItem(i).setSelected(false);
                                }
                            }
                            item.setSelected(true);
                            applyQualityAndClose(item.getQuality());
                        }
                        adapterBase.notifyDataSetChanged();
                        cancel(dialog);
                        return;
                    }
                    // Otherwise the server is asked whether this quality, sent as a decimal
                    // string, is allowed. Denial shows the charge prompt with the tier source.
                    // Success applies as entitled. A request failure falls back to
                    // applyVipQuality(false), which applies only for VIP users and otherwise shows
                    // the charge prompt.
                    VipCheckRequest request = new VipCheckRequest();
                    request.setFeatureValue("" + quality);
                    request.setFeatureType(VipFeatureType.VIP_QUALITY);
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    VipManager.checkVipFeature(request, new VipManager.VipCheckCallback() {
                        @Override
                        public void onResult(boolean success, String msg) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (!success) {
                                String source;
                                if (quality >= MusicQuality.HIRES.ordinal()) {
                                    source = "tonequality_HRQ_use";
                                } else if (quality >= MusicQuality.LOSSLESS.ordinal()) {
                                    source = "tonequality_SQ_use";
                                } else {
                                    source = "tonequality_HQ_use";
                                }
                                showChargeDialog(context, null, MusicChargeConstant.MusicChargeEntrance.SINGLE_LISTEN, source);
                                cancel(dialog);
                            } else {
                                applyVipQuality(true, quality, context, mAdapter, item);
                                adapterBase.notifyDataSetChanged();
                                cancel(dialog);
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            KwDebug.info("DialogUtils", "checkVipFeature failed error:" + error);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            applyVipQuality(false, quality, context, mAdapter, item);
                            adapterBase.notifyDataSetChanged();
                            cancel(dialog);
                        }
                    });
                } else {
                    applyVipQuality(false, quality, context, mAdapter, item);
                    adapterBase.notifyDataSetChanged();
                    cancel(dialog);
                }
            }

        });

        // Same ultimate toggle as in showQualityDialog: close to LOSSLESS, or, for super VIPs
        // only, PERFECT plus open, then replay from the current position.
        gearAdapter.setSwitchListener(new QualityListAdapter.SwitchListener() {
            @Override
            public void onSwitchClick() {
                cancel(dialog);
                boolean isOpen = AppPlayer.getUltimateQuality().isOpen();
                if (isOpen) {
                    AppPlayer.getUltimateQuality().close();
                    PlayController.getInstance().setQuality(MusicQuality.LOSSLESS.ordinal());
                } else {
                    if (!VipManager.isSuperVip()) {
                        // 不是会员弹出提示
                        StatUtils.openSuperVipPage(MainActivity.getMainActivity(), "supervipcontent_vipsong_SQ");
                        return;
                    }
                    PlayController.getInstance().setQuality(MusicQuality.PERFECT.ordinal());
                    AppPlayer.getUltimateQuality().open();

                }
                KwDebug.warn("DialogUtils", "onSwitchClick$isOpen:" + isOpen + ",new:" + AppPlayer.getUltimateQuality().isOpen());
                AppPlayer.getCacheControl().setStrategy(PlayCacheStrategy.TYPE_USER_FIRST.ordinal());
                PlayController.getInstance().play(AppPlayer.getPlayControl().getNowPlayingMusic(), false, AppPlayer.getPlayControl().getCurrentPos());
            }
        });
        // A song whose file info reports size 0 has its charge info fetched before the lists are
        // built, with the loading dialog up meanwhile. If the fetch fails, a toast appears and the
        // picker is never shown.
        if (music != null && music.getFileInfo() != null && (music.getFileInfo().fileSize == 0)) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            ChargeHelper chargeHelper = new ChargeHelper();
            chargeHelper.fetch(music, new ChargeHelper.ChargeCallback() {
                @Override
                public void onSuccess() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The lists are built after the fetch, so getQualityList reads the refreshed
                    // song. Tab 2 fills the gear list, including the cloud item, and tab 1 fills
                    // the zp list.
                    List<QualityItem> qualityList = getQualityList(music, 2);
                    gearAdapter.setItems(gearAdapter.toItems(qualityList));
                    List<QualityItem> zpqualityList = getQualityList(music, 1);
                    vipAdapter.setItems(vipAdapter.toItems(zpqualityList));
                    dialog.show();
                }

                @Override
                public void onFailed() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastHelper.show("获取音质资源失败");
                }
            });
        } else {
            List<QualityItem> qualityList = getQualityList(music, 2);
            gearAdapter.setItems(gearAdapter.toItems(qualityList));

            List<QualityItem> zpqualityList = getQualityList(music, 1);
            vipAdapter.setItems(vipAdapter.toItems(zpqualityList));

            dialog.show();
        }
    }


    /**
     * 判断是否,设置新音质并关闭列表
     */
    private static void applyVipQuality(boolean itemVip, int quality, Context context,
                                        QualityListAdapter mAdapter, QualityListAdapter.QualityListItem item) {
        // When itemVip is false, a quality above HIGHQUALITY requires VIP; for example, a non-VIP
        // choosing LOSSLESS gets the charge prompt with the SQ source and nothing changes. An
        // entitled or selected item does nothing. Otherwise the item is selected and applied, and
        // mAdapter must then be non-null.
        boolean vip = VipManager.isVip();

        if (!itemVip && quality > MusicQuality.HIGHQUALITY.ordinal() && !vip) {
            String source;
            if (quality >= MusicQuality.HIRES.ordinal()) {
                source = "tonequality_HRQ_use";
            } else if (quality >= MusicQuality.LOSSLESS.ordinal()) {
                source = "tonequality_SQ_use";
            } else {
                source = "tonequality_HQ_use";
            }
            showChargeDialog(context, null, MusicChargeConstant.MusicChargeEntrance.SINGLE_LISTEN, source);
        } else if (item != null && !item.isSelected()) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (mAdapter.getItem(i) != null) {
                    mAdapter.getItem(i).setSelected(false);
                }
            }
            item.setSelected(true);
            applyQualityAndClose(item.getQuality());
        }
    }

    /**
     * Display VIP song Dialog
     *
     * @param context context
     * @param music songs
     */
    public static Dialog showVipSongDialog(Context context, Music music, ItemClickListener<QualityItem> listener) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-9");
        // A null song returns null. A song with rid 0 or less and a cloud path, or one with
        // several resources and a file size other than 0, opens the picker at once. Any other song
        // fetches charge info first and shows the picker on success, so null is also returned when
        // a picker will appear later.
        if (music == null) {
            return null;
        }

        String cache = AppPlayer.getCloudControl().getCloudPath(music);
        if (music.rid <= 0 && !TextUtils.isEmpty(cache)) {
            DownloadQualityDialog dialog = new DownloadQualityDialog(context);
            dialog.setData(music, listener);
            dialog.show();
            return dialog;
        }
        if (music.getResourceList() != null && music.getResourceList().size() > 1) {
            if (music.getFileInfo() != null && music.getFileInfo().fileSize != 0) {
                DownloadQualityDialog dialog = new DownloadQualityDialog(context);
                dialog.setData(music, listener);
                dialog.show();
                return dialog;
            }
        }
        ChargeHelper.fetchStatic(music, new ChargeHelper.ChargeCallback() {
            @Override
            public void onSuccess() {
                DownloadQualityDialog dialog = new DownloadQualityDialog(context);
                dialog.setData(music, listener);
                dialog.show();
            }

            @Override
            public void onFailed() {
                KwDebug.debug("DownQualityLog", "onFailed");
            }
        });
        return null;
    }

    /**
     * show Dialog
     *
     * @param context context
     */
    public static Dialog showSpecialDialog(Context context) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-21");
        // Constructed and shown at once, then returned so the caller can dismiss it.
        Dialog dialog = new DownloadQualityDialog2(context);
        dialog.show();
        return dialog;
    }

    public static LoginDialogBase showLoginDialog(Context activity) {
        // Refuses, returning null, while a LoginDialog is already showing or when the context is
        // null, logging which case applied. Otherwise it clears dialogRef and cancels the bind
        // prompt it held, then shows the theme factory's login dialog or the default LoginDialog
        // when the factory returns null.
        KwDebug.warn("DialogUtils", "showSimpleWhiteDialog-14");
        if (LoginDialog.isShowing || activity == null) {
            if (activity == null) {
                KwDebug.warn("DialogUtils", "showLoginDlg-14 context null, isShow:" + LoginDialog.isShowing);
            } else {
                KwDebug.warn("DialogUtils", "showLoginDlg-14 isShow:" + LoginDialog.isShowing);
            }
            return null;
        }
        if (dialogRef != null) {
            Dialog dialog = dialogRef.get();
            dialogRef = null;
            if (dialog != null) {
                KwDebug.warn("DialogUtils", "showLoginDialog 存在一个了 先取消");
                cancel(dialog);
            }
        }
        LoginDialogBase loginDialog = ThemeManager.INSTANCE.getLoginDialogFactory().createLoginDialog(activity, null);
        if (loginDialog == null) {
            loginDialog = new LoginDialog(activity);
        }
        loginDialog.show();
        return loginDialog;
    }

    //Show the login dialog with hint text
    public static LoginDialogBase showLoginDialogWithText(Context activity, String title) {
        // Same guard and prompt cancelling as showLoginDialog. The title is passed both to the
        // factory and to the fallback LoginDialog.
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-13");
        if (LoginDialog.isShowing || activity == null) {
            if (activity == null) {
                KwDebug.warn("DialogUtils", "showLoginDlg-13 context null, isShow:" + LoginDialog.isShowing);
            } else {
                KwDebug.warn("DialogUtils", "showLoginDlg-13 isShow:" + LoginDialog.isShowing);
            }
            return null;
        }
        Dialog dialog = null;
        if (dialogRef != null) {
            dialog = dialogRef.get();
            dialogRef = null;
        }
        if (dialog != null) {
            cancel(dialog);
        }

        LoginDialogBase loginDialog = ThemeManager.INSTANCE.getLoginDialogFactory().createLoginDialog(activity, title);
        if (loginDialog == null) {
            loginDialog = new LoginDialog(activity, title);
        }
        loginDialog.show();

        return loginDialog;
    }


    /**
     * Shows the kicked-out login dialog unless one is already showing
     */
    public static void showKickOutLoginDialog(Context activity, String title, String message, Runnable clickAction) {

        KwDebug.debug("DialogUtils", "[showKickOutLoginDialog]");
        // At most one kick-out dialog is shown: a second call while one is up returns and drops
        // its clickAction.
        KickOutDialogHelper.Companion helper = KickOutDialogHelper.instance;
        if (helper.isShowing()) {
            return;
        }
        // The wrapper runs clickAction and returns null to satisfy the helper's callback return
        // type; clickAction must be non-null by the time the user clicks.
        helper.show(activity, title, message, () -> {
            clickAction.run();
            return null;
        });
    }

    /**
     * 长文本对话框
     *
     * @param context context
     * @param title Title
     * @param msg Message
     * @param btnText Button text
     * @param clickAction 点击动作
     */
    public static Dialog showLongTextDialog(Context context, String title, String msg, String btnText,
                                            Runnable clickAction) {
        KwDebug.warn("DialogUtils", "[showLongTextDialog]");
        // Title, message, button text and click action are all handed to LongTextDialog before
        // show, so they are set when it first appears.
        LongTextDialog dialog = new LongTextDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setButtonText(btnText);
        dialog.setClickAction(clickAction);
        dialog.show();
        return dialog;
    }

    public static void openPageInMain(String source) {
        // Does nothing when there is no main activity. Otherwise it opens the default VIP dialog
        // for source, with false as the second argument.
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-16");
        // 在主界面弹出的dialog
        MainActivity activity = MainActivity.getMainActivity();
        // 已经销毁
        if (activity != null) {
            activity.showVipDialogDefault(source, false);
        }
    }

    public static void cancel(DialogInterface dialog) {
        KwDebug.debug("DialogUtils", "cancel");
        // Dismiss can throw IllegalStateException or IllegalArgumentException, for example when
        // the dialog's window is no longer attached. Both are ignored, so callers can call this on
        // any dialog, even one that is already closed.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalStateException e) {
                // ignore
            } catch (IllegalArgumentException e) {
                //ignore
            }
        }
    }

    private static Dialog showConfirmDialogFromInfo(Context context, ConfirmInfo info) {
        // The title is always dialog_title and a missing listener becomes
        // ConfirmInfo.DEFAULT_LISTENER. Two buttons appear only when both texts are non-empty; a
        // negative text alone, without a positive one, still gets the single-button form with an
        // empty positive label.
        if (info == null || context == null) {
            return null;
        }
        DialogInterface.OnClickListener listener = (info.listener == null) ? ConfirmInfo.DEFAULT_LISTENER : info.listener;

        String title = context.getString(R.string.dialog_title);
        if (!TextUtils.isEmpty(info.positiveText) && !TextUtils.isEmpty(info.negativeText)) {
            return showConfirmDialogWithSub(context, title, info.message, info.positiveText, info.negativeText, listener);
        }
        return showConfirmDialog(context, title, info.message, info.positiveText, listener);
    }

    public static void showBookDialog(BookBean bookBean) {
        // The top activity hosts the dialog. When none is on top nothing is shown.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            new BookDialog(activity, bookBean).show();
        }
    }

    public static Dialog showTipsDialog(Context context, String message, TipsDialog.Callback callback) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-23");
        Dialog dialog = new TipsDialog(context, message, callback);
        dialog.show();
        return dialog;
    }

    public static Dialog showAdDialog(Context context, AdInfo adInfo) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-31");
        // The cover is loaded with a 500 ms crossfade, skipping the cache, center-cropped and then
        // rounded with the x20 dimension as the corner radius.
        Dialog dialog = new BaseDialog(context, R.style.KwDialog);
        View view = View.inflate(context, R.layout.dialog_ad, null);
        dialog.setContentView(view);
        ImageView imgCover = view.findViewById(R.id.img_ad_cover);
        ImageView imgClose = view.findViewById(R.id.img_ad_close);
        int radius = context.getResources().getDimensionPixelOffset(R.dimen.x20);
        Log.e("applog", "radious:" + radius);
        KwRequestOptions options = ImageLoader.newOptions().crossFade(500).skipCache()
                .transforms(new CenterCrop(), new RoundedCorners(radius));
        ImageLoader.with(KwApp.getInstance()).load(adInfo.imageUrl).apply(options).into(imgCover);
        View.OnClickListener btnClickListener = new View.OnClickListener() {

            @Override
            @SuppressLint("NonConstantResourceId")
            public void onClick(View v) {
                // Tapping the cover opens AdOpenActivity in a new task with skipUrl and sends the
                // click stat, but only when skipUrl is non-empty and the main activity exists;
                // otherwise it only logs. Both the cover and the close icon then dismiss.
                switch (v.getId()) {
                    case R.id.btn_positive:
                    case R.id.img_ad_cover:
                        Activity activity = MainActivity.getMainActivity();
                        if (adInfo != null && IntParser.isNotEmpty(adInfo.skipUrl) && activity != null) {
                            Intent intent = new Intent(activity, AdOpenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("url", adInfo.skipUrl);
                            activity.startActivity(intent);
                            AdStat.send(AdLogBuilder.build(adInfo, 1), "");
                        } else {
                            TraceLog.warn("DialogUtils", " showAdDialog AdInfo skipUrl is null");
                        }
                        cancel(dialog);
                        break;
                    case R.id.img_ad_close:
                        cancel(dialog);
                        break;
                    default:
                        break;
                }
            }
        };
        imgClose.setOnClickListener(btnClickListener);
        imgCover.setOnClickListener(btnClickListener);
        dialog.show();
        // Outside taps no longer close the ad, so it ends through the close icon, the cover or the
        // timer below.
        dialog.setCanceledOnTouchOutside(false);
        // close the ad automatically after 5 seconds
        MessageManager.getInstance().postDelayed(5000, new MessageManager.Runner() {
            @Override
            public void call() {
                cancel(dialog);
            }
        });
        return dialog;
    }


    public static Dialog showSkipTimeDialog(Context context, final long bookId, int duration) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-7");
        // Loads the book's saved head and tail skip times before building the view, so the seek
        // bar opens at the stored values.
        final long startPos = SkipTimeManager.getInstance().getHeadSkipTime(bookId);
        final long endPos = SkipTimeManager.getInstance().getTailSkipTime(bookId);
        Dialog dialog = new BaseDialog(context, R.style.KwDialog);
        View view = View.inflate(context, R.layout.dialog_with_skiptime, null);
        final RelativeLayout rlSkip = view.findViewById(R.id.rl_playset);
        int width;
        int height;
        if (DeviceUtils.isPortrait()) {
            width = getDimensionPixelSize(context, R.dimen.x600);
            height = getDimensionPixelSize(context, R.dimen.x520);
        } else {
            width = getDimensionPixelSize(context, R.dimen.y980);
            height = getDimensionPixelSize(context, R.dimen.y448);
        }
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, height));
        dialog.setCanceledOnTouchOutside(false);
        final SkipTimeSeekBar skipTimeSeekBar = view.findViewById(R.id.seekbar_play_progress);
        TextView tvTimeTotal = view.findViewById(R.id.tv_end_time);
        TextView skipTimeTail = view.findViewById(R.id.tv_end);
        TextView skipTimeHead = view.findViewById(R.id.tv_start);
        // Times are in milliseconds. Progress spans half the duration, and the skip limit is the
        // larger of duration/7 and the saved times. Example: 700000 ms gives 350000 progress and a
        // limit of 100000, raised to 120000 if the saved head is 120000.
        skipTimeSeekBar.setMaxProgress(duration / 2);
        skipTimeSeekBar.setMaxSkipTime(Math.max(duration / 7f, Math.max(startPos, endPos)));
        skipTimeSeekBar.setHeadTime(startPos);
        skipTimeSeekBar.setTailTime(endPos);
        SeekBarUtils.init(skipTimeSeekBar);
        skipTimeSeekBar.setSkipTimeListener(new SkipTimeListener() {
            @Override
            public void onThumbPressed(SkipTimeBarState state) {

            }

            @Override
            public void onThumbReleased(SkipTimeBarState state) {

            }

            @Override
            public void onStartTrackingTouch(SkipTimeSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SkipTimeSeekBar seekBar) {

            }

            // Dragging updates the head and tail labels live, using the same "跳过片头" and "跳过片尾"
            // prefixes as the initial labels below.
            @Override
            public void onHeadChanged(SkipTimeSeekBar seekBar) {
                String headTime = "跳过片头 " + seekBar.getSkipTimeText(true);
                skipTimeHead.setText(headTime);
            }

            @Override
            public void onTailChanged(SkipTimeSeekBar seekBar) {
                String endTime = "跳过片尾 " + seekBar.getSkipTimeText(false);
                skipTimeTail.setText(endTime);
            }
        });


        // Minutes are not capped at 59. 754000 ms gives 754 s, shown as "12:34", while 3723000 ms
        // shows "62:03".
        int second = duration / 1000 % 60;
        int minute = duration / 1000 / 60;
        tvTimeTotal.setText(IntParser.format("%02d:%02d", minute, second));
        String headTime = "跳过片头 " + skipTimeSeekBar.getSkipTimeText(true);
        skipTimeHead.setText(headTime);
        String endTime = "跳过片尾 " + skipTimeSeekBar.getSkipTimeText(false);
        skipTimeTail.setText(endTime);
        View.OnClickListener btnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                switch (viewId) {
                    case R.id.btn_nagetive:
                        cancel(dialog);
                        break;
                    case R.id.btn_positive:
                        // Saves the head and then the tail time read from the seek bar for this
                        // book, with 0 as the first argument, then closes the dialog. The negative
                        // button closes without saving.
                        SkipTimeManager.getInstance().saveSkipTime(0, bookId
                                , skipTimeSeekBar.getSkipTime(true)
                                , skipTimeSeekBar.getSkipTime(false));
                        cancel(dialog);
                        break;
                }

            }
        };

        TextView textPositive = view.findViewById(R.id.btn_positive);
        if (textPositive != null) {
            textPositive.setOnClickListener(btnClickListener);
            // The buttons and panel use the light drawables and colors in every theme; there is no
            // dark-mode switch here.
            textPositive.setBackground(context.getResources().getDrawable(R.drawable.bg_simple_white_button_right));
            textPositive.setTextColor(context.getResources().getColor(R.color.shallow_text_c1));
        }

        TextView textNagetive = view.findViewById(R.id.btn_nagetive);
        if (textNagetive != null) {
            textNagetive.setOnClickListener(btnClickListener);
            textNagetive.setTextColor(context.getResources().getColor(R.color.deep_text_c3));
            textNagetive.setBackground(context.getResources().getDrawable(R.drawable.bg_simple_white_button_left));
        }
        ViewUtils.setBackground(context.getResources().getDrawable(R.drawable.shap_playset_dialog), rlSkip);
        dialog.show();
        return dialog;
    }

    /**
     * Open the applet dialog box of the specified url
     *
     * @param context context
     * @param miniptUrl 小程序网址
     */
    public static Dialog showTipDialog(Context context, String miniptUrl) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-19");
        // A url that is null or empty, or a null context, returns null without showing anything.
        // Otherwise the dialog closes on outside taps, and GlobalState.sourceType is set to 1
        // after it is shown.
        if (!TextUtils.isEmpty(miniptUrl) && context != null) {
            MiniProgramDialog tipDialog = new MiniProgramDialog(context, R.style.KwDialog);
            tipDialog.setUrl(miniptUrl);
            tipDialog.setCanceledOnTouchOutside(true);
            tipDialog.show();
            GlobalState.sourceType = 1;
            return tipDialog;
        }
        return null;
    }

    /**
     * Show dialog of login binding
     *
     * @param loginWay 1 shows the free mode tip
     */
    public static Dialog showToLoginAndBindDialog(int loginWay) {
        KwDebug.debug("DialogUtils", "showSimpleWhiteDialog-25");
        Dialog dialog = null;
        MainActivity mainActivity = MainActivity.getMainActivity();
        if (mainActivity == null) {
            return null;
        }
        // Needs a main activity, and is skipped while a LoginDialog is showing. A previous bind
        // prompt still held in dialogRef is cancelled first, so only one is shown at a time.
        if (LoginDialog.isShowing) {
            KwDebug.warn("DialogUtils", "showToLoginAndBindDialog 已经展示登陆了，不在展示");
            return null;
        }
        if (dialogRef != null) {
            dialog = dialogRef.get();
            dialogRef = null;
        }
        if (dialog != null) {
            KwDebug.warn("DialogUtils", "showToLoginAndBindDialog 存在一个了 先取消");
            cancel(dialog);
        }
        String content;
        content = mainActivity.getResources().getString(R.string.dialog_content_tips_to_login_and_bind);

        String title = "";
        String button = "立即登录";
        // loginWay 1 picks the free-mode text; any other value uses the standard content. The
        // button closes the prompt, whose dismiss listener clears dialogRef, and then
        // showLoginDialog finds no prompt left to cancel.
        Dialog showDialog = showConfirmDialog(mainActivity, title, (loginWay == 1 ? mainActivity.getResources().getString(R.string.dialog_content_tips_to_login_and_bind_free_mode) : content),
                button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel(dialog);
                        showLoginDialog(mainActivity);
                    }
                });
        if (showDialog != null) {
            // Either way of closing clears dialogRef while it still holds this prompt, so a closed
            // prompt is never cancelled again by the login paths.
            showDialog.setOnDismissListener(dialog1 -> {
                if (dialogRef != null && dialogRef.get() == dialog1) {
                    dialogRef = null;
                }
            });
            showDialog.setOnCancelListener(dialog12 -> {
                if (dialogRef != null && dialogRef.get() == dialog12) {
                    dialogRef = null;
                }
            });
            // Set after the listeners are attached, replacing the reference cleared above.
            dialogRef = new WeakReference<>(showDialog);
        }
        return showDialog;
    }

    /** Closes a dialog; null and already-closed dialogs are ignored (see cancel). */
    public static void dismissDialog(Dialog dialog) {
        // Just delegates to cancel.
        cancel(dialog);
    }

    /** A confirmation dialog with a title, a message and one button (see showConfirmDialog). */
    public static Dialog showTipDialog(Context context, String title, String message, String buttonText,
                                       DialogInterface.OnClickListener listener) {
        // Same name as the url-based showTipDialog; calls with five arguments resolve to this
        // confirm-dialog overload.
        return showConfirmDialog(context, title, message, buttonText, listener);
    }

    /** The two-button confirmation dialog under the showConfirmDialog name. */
    public static Dialog showConfirmDialog(Context context, String title, String message, String positiveBtnText,
                                           String negativeBtnText, DialogInterface.OnClickListener listener) {
        // A six-argument overload; the five-argument showConfirmDialog gives a single button.
        return showConfirmDialogWithSub(context, title, message, positiveBtnText, negativeBtnText, listener);
    }

    /** The download-quality picker for a song (see showVipSongDialog). */
    public static Dialog showQualityDialog(Context context, Music music, ItemClickListener<QualityItem> listener) {
        // Returns whatever showVipSongDialog returns, including null when the picker will appear
        // only after a charge fetch.
        return showVipSongDialog(context, music, listener);
    }

    /**
     * Tells the user that the VIP bought without an account is now bound to the logged-in
     * account. A null info shows nothing.
     */
    public static Dialog showBindDialog(VipBindInfo info) {
        MainActivity activity = MainActivity.getMainActivity();
        if (info == null || activity == null || activity.isFinishing()) {
            return null;
        }
        // A null listener means the button just dismisses, through the null-listener branch of
        // showCustomButtonsDialog.
        return showConfirmDialog(activity, "", "会员已绑定到当前账号", "我知道了", null);
    }

    /**
     * Offers the cached songs when the network is too poor to play. Showing counts toward the
     * daily limit and stamps the show time read by PlayCacheUtils; "今日不再提示" silences it for
     * the rest of the day. Returns null when there is no main screen.
     */
    public static Dialog showPlayCacheDialog() {
        MainActivity activity = MainActivity.getMainActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Both keys are prefixed with today's date string, so each day starts a new counter and a
        // new opt-out.
        final String today = new KwDate().toDateString();
        // The show time and the day's count are written before the dialog is built, so every call
        // that gets past the activity check is counted; for example, the first call of the day
        // stores 1 and the second 2.
        ConfigPrefs.setLong("appconfig", "key_cache_dialog_show_time", System.currentTimeMillis(), false);
        ConfigPrefs.setInt("appconfig", today + "numKey",
                ConfigPrefs.getInt("appconfig", today + "numKey", 0) + 1, false);
        // Three non-empty labels give the three-button layout. Positive closes and plays cached
        // songs, with a toast when playCacheMusic finds none. Neutral writes today's selectKey
        // flag. Negative only closes.
        return showConfirmDialogWithButtons(activity, "", "当前网络不佳，是否播放已缓存的歌曲？",
                "播放缓存歌曲", "取消", "今日不再提示", (dialog, which) -> {
                    cancel(dialog);
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (!TrafficUtils.INSTANCE.playCacheMusic()) {
                            ToastUtil.show("没有可播放的缓存歌曲");
                        }
                    } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                        ConfigPrefs.setBoolean("appconfig", today + "selectKey", true, false);
                    }
                });
    }

}
