/*
 * Shows a themed dialog with two quality lists, a regular one and a "zp" one with an SVIP button,
 * tied to one track. Before showing it, callers set the adapters with setAdapters and the track
 * with setHostMusic. show opens the dialog only when the host track is null or equals the one
 * playing now. While the dialog is up, a PLAYER_MUSIC observer closes it as soon as playback moves
 * to another track. The registered flag lets show, onCreate, window attach and detach, cancel and
 * dismiss all call register or unregister without double attaching. Theme switches arrive through
 * the SettingChangeDialog result listener and repaint backgrounds and colours.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.delegate.ThemeManager;

import log.Logger;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.kwmusiccaz.R;

import recycler.BaseKuwoAdapter;

import player.AppPlayer;

import m3.EventCenter;
import m3.MessageTypes;

import observer.PlayMusicObserver;

import o3.MusicChangeAdapter;

import skin.ResourceManager;

public class QualityListDialog extends SettingChangeDialog{

    private String title;

    private TextView titleView;
    private TextView svipButton;
    private Context context;
    protected View rootView;

    private RecyclerView contentRecycler;
    private RecyclerView zpRecycler;
    private BaseKuwoAdapter adapter;
    private BaseKuwoAdapter zpAdapter;

    /**
     * The track this dialog belongs to. Null turns off both the check in show and the auto-close
     * on track change.
     */
    private Music hostMusic;

    /**
     * Keeps the observer attached at most once. registerListener runs from show, onCreate and
     * onAttachedToWindow, and unregisterListener runs from cancel, dismiss and detach.
     */
    private boolean registered = false;

    private final PlayMusicObserver musicListener = new MusicChangeAdapter() {
        @Override
        public void onMusicChanged(Music playMusic) {
            Music curMusic = hostMusic;
            // No host, or the same track reported again: the dialog stays open. Any other track
            // closes it.
            if (curMusic == null || curMusic.equals(playMusic)) {
                return;
            }
            Logger.info("QualityListDialog", "switch music close");
            DialogUtils.dismissDialog(QualityListDialog.this);
        }
    };

    private void registerListener() {
        if (registered) {
            return;
        }
        registered = true;
        EventCenter.getInstance().attachMessage(MessageTypes.PLAYER_MUSIC, musicListener);
    }

    private void unregisterListener() {
        if (!registered) {
            return;
        }
        registered = false;
        EventCenter.getInstance().detachMessage(MessageTypes.PLAYER_MUSIC, musicListener);
    }

    /**
     * Passed to setResultListener in onCreate. applyTheme treats true as the deep variant, the
     * same meaning as the isDeep() value used at creation.
     */
    private final SettingChangeDialog.ResultListener themeCallback = isThemeChange -> onThemeChanged(isThemeChange);

    private void onThemeChanged(boolean isThemeChange) {
        applyTheme(isThemeChange);
        // The adapter is null when setAdapters was never called.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onSvipButtonClick(View v) {
        JumpUtils.openSvipPage(MainActivity.getMainActivity(), "tonequality_ZP_use", false);
        // Dismissing runs onDialogDismiss, which detaches the music observer.
        this.dismiss();
    }

    private void onDialogCancel(DialogInterface dialog) {
        unregisterListener();
    }

    private void onDialogDismiss(DialogInterface dialog) {
        unregisterListener();
    }

    public QualityListDialog(Context context, String title) {
        super(context, R.style.KwDialog);
        this.title = title;
        this.context = context;
    }

    /**
     * onCreate reads these only once, on first creation. Set them before the first show, because a
     * later call does not rebind the lists.
     */
    public void setAdapters(BaseKuwoAdapter adapter, BaseKuwoAdapter zpAdapter){
        this.adapter = adapter;
        this.zpAdapter = zpAdapter;
    }

    public void setHostMusic(@Nullable Music hostMusic) {
        this.hostMusic = hostMusic;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerListener();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupWindow(int width, int height) {
        // Zero or negative sizes fall back to the x563 dimension for width and WRAP_CONTENT for
        // height. onCreate passes 0, 0, so both defaults apply.
        width = width <= 0 ? getContext().getResources().getDimensionPixelSize(R.dimen.x563) : width;
        height = height <= 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height;

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width, height);

        // Top and bottom margins are the decor rect edges plus x30 each. For example, a rect top
        // of 40 and x30 of 30 gives a top margin of 70. With no rect, only x30 is used.
        Rect decorViewR = ThemeManager.instance.getDecorRect();

        int navTop = 0;
        int navBottom = 0;
        if (decorViewR != null) {
            navTop = decorViewR.top;
            navBottom = decorViewR.bottom;
        }

        navTop += getContext().getResources().getDimensionPixelSize(R.dimen.x30);
        navBottom += getContext().getResources().getDimensionPixelSize(R.dimen.x30);

        layoutParams.topMargin = navTop;
        layoutParams.bottomMargin = navBottom;
        // rootView is set here, so setupWindow must run before the findViewById calls and
        // applyTheme in onCreate.
        rootView = View.inflate(getContext(), R.layout.quality_dialog_list, null);
        setContentView(rootView, layoutParams);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupWindow(0, 0);

        contentRecycler = rootView.findViewById(R.id.rv_content);
        contentRecycler.setLayoutManager(new KwLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A missing or empty adapter hides the list instead of showing an empty box. The zp list
        // below follows the same rule.
        if (adapter != null && adapter.getItemCount() > 0) {
            contentRecycler.setAdapter(adapter);
        } else {
            contentRecycler.setVisibility(View.GONE);
        }

        zpRecycler = rootView.findViewById(R.id.rv_content_zp);
        svipButton = rootView.findViewById(R.id.btn_open_svip);
        svipButton.setOnClickListener(v -> onSvipButtonClick(v));
        zpRecycler.setLayoutManager(new KwLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        titleView = rootView.findViewById(R.id.tv_title);
        if (zpAdapter != null && zpAdapter.getItemCount() > 0) {
            zpRecycler.setAdapter(zpAdapter);
        } else {
            zpRecycler.setVisibility(View.GONE);
        }
        // applyTheme paints rootView, contentRecycler, titleView and svipButton, so it must come
        // after all of them are looked up.
        applyTheme(ResourceManager.getInstance().isDeep());
        registerListener();
        setOnCancelListener(dialog -> onDialogCancel(dialog));
        setOnDismissListener(dialog -> onDialogDismiss(dialog));
        setResultListener(themeCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListener();
    }

    private void applyTheme(boolean isThemeChange) {
        if (isThemeChange) {
            // Background drawables come from the dialog's own context, while the title colour and
            // SVIP button shape come from ResourceManager.
            ViewUtils.setBackground(context.getDrawable(R.drawable.dwn_dialog_bg_deep), rootView);
            ViewUtils.setBackground(context.getDrawable(R.drawable.dwn_dialog_content_deep), contentRecycler);
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.open_svip_deep), titleView);
            ViewUtils.setBackground(ResourceManager.getInstance().getDrawable(R.drawable.shape_opensvip_deep), svipButton);
        } else {
            ViewUtils.setBackground(context.getDrawable(R.drawable.dwn_dialog_bg_shallow), rootView);
            ViewUtils.setBackground(context.getDrawable(R.drawable.dwn_dialog_content_shallow), contentRecycler);
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.open_svip_shallow), titleView);
            ViewUtils.setBackground(ResourceManager.getInstance().getDrawable(R.drawable.shape_opensvip_shallow), svipButton);
        }
    }

    @Override
    public void show() {
        final Music curMusic = hostMusic;
        Music musicPlaying = AppPlayer.getInstance().getCurrentMusic();

        // When the host track is not the one playing, the dialog is never shown and the attempt is
        // only logged.
        if (curMusic == null || curMusic.equals(musicPlaying)) {
            registerListener();
            super.show();
            return;
        }

        Logger.info("QualityListDialog", "QualityListDialog show return - hostMusic:" + curMusic + " nowMusic:" + musicPlaying);
    }

}
