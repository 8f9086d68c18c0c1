/*
 * Shows a dialog where the user picks a download quality for one Music, then hands the chosen item
 * to a listener supplied by the caller. setData must run before the dialog is shown, because
 * onCreate calls buildQualityList, which reads music and fills two lists. One list holds the
 * zp-tier items (DB, ZPLY, ZPGA501). The other holds the ordinary items (HIRES down to FLUENT,
 * plus an optional cloud item). A saved level, or level 2 for non-SVIP users, decides which item
 * starts selected. A tap in either RecyclerView moves selectedItem and selectedPosition and clears
 * the other list's checks; the positive button passes the pick to the callback, and
 * SettingChangeDialog's switch event restyles the dialog through onResult.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.UserManager;
import adapters.QualityAdapter;
import app.adapter.QualityItem;
import baseadapter.BaseItemAdapter;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.VipJumpUtils;
import cn.zenrevik.base.util.ScreenUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.kwmusiccaz.R;
import app.delegate.ThemeManager;
import log.Logger;
import player.AppPlayer;
import config.ConfigPrefs;
import skin.ResourceManager;
import app.localmusic.MusicQualityUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own positive-button click handler and as its own ResultListener, which the
 * constructor registers.
 */
public class DownloadQualityDialog extends SettingChangeDialog implements View.OnClickListener,
        SettingChangeDialog.ResultListener {
    private static final String TAG = "DownloadDialog";
    private Music music;
    private ItemClickListener<QualityItem> callback;
    /**
     * Level of the item preselected while building, from 1 to 8. It stays 0 when no item has been
     * preselected, and the cloud item's default selection checks that.
     */
    private int selectedQuality = 0;
    /**
     * Ordinary qualities plus the optional cloud item, shown in qualityList; the adapter is handed
     * this same list, so selection flags live on these items.
     */
    private List<QualityItem> qualityItems = new ArrayList<>();
    /**
     * Zp-tier qualities, shown in zpQualityList, which is hidden when this list is empty.
     */
    private List<QualityItem> zpQualityItems = new ArrayList<>();
    /**
     * Index of selectedItem within whichever of the two lists holds it; -1 until something is
     * selected, which makes onClick refuse to proceed.
     */
    private int selectedPosition = -1;
    private RecyclerView qualityList;
    private RecyclerView zpQualityList;
    private RelativeLayout topLayout;
    private TextView openSvipView;
    private QualityAdapter adapter;
    private QualityAdapter zpAdapter;
    private QualityItem selectedItem;
    protected View contentView;
    private Context context;
    private TextView titleView;

    public DownloadQualityDialog(Context context) {
        super(context, R.style.KwDialog);
        this.context = context;
        setResultListener(this);
    }

    /**
     * Builds new adapters on each call over the same item lists, so the selected flags already on
     * the items carry over. qualityList and zpQualityList must already be found in contentView.
     */
    private void setupAdapters() {
        adapter = new QualityAdapter(getContext());
        adapter.setData(qualityItems);
        adapter.setOnItemClickListener((itemAdapter, position) -> onOuterItemSelected(itemAdapter, position));
        qualityList.setAdapter(adapter);

        zpAdapter = new QualityAdapter(getContext());
        zpAdapter.setData(zpQualityItems);
        zpAdapter.setOnItemClickListener((itemAdapter, position) -> onZpItemSelected(itemAdapter, position));
        zpQualityList.setAdapter(zpAdapter);

        if (null == zpQualityItems || zpQualityItems.isEmpty()) {
            ViewUtils.setVisibility(View.GONE, zpQualityList);
        }
    }

    /**
     * Returns null when there is no music, no quality or no resource with a format for q; callers
     * read null as "quality unavailable". The value i serves as position, as code and as the level
     * compared with defaultLevel. An item is marked selected only when i equals defaultLevel, e.g.
     * LOSSLESS built with i=4 and defaultLevel 4 becomes selected and sets selectedQuality to 4.
     */
    private QualityItem buildQualityItem(MusicQuality q, int i, int defaultLevel) {
        if (music == null || null == q || selectedQuality < 0) {
            return null;
        }

        NetResource resource = music.getResource(q);
        if (null == resource || null == resource.format) {
            return null;
        }
        String name = MusicQualityUtils.getQualityName(q);
        QualityItem item = new QualityItem();
        item.name = name;
        item.position = i;
        item.code = i;
        // Qualities the song cannot use are still listed, but flagged as disabled.
        item.disabled = !music.isQualityAvailable(q);
        item.qualityIndex = q.ordinal();
        if (defaultLevel > 0) {
            if (i == defaultLevel) {
                switch (defaultLevel) {
                    case 8:
                        item.selected = true;
                        selectedQuality = 8;
                        break;
                    case 7:
                        item.selected = true;
                        selectedQuality = 7;
                        break;
                    case 6:
                        item.selected = true;
                        selectedQuality = 6;
                        break;
                    case 5:
                        item.selected = true;
                        selectedQuality = 5;
                        break;
                    case 4:
                        item.selected = true;
                        selectedQuality = 4;
                        break;
                    case 3:
                        item.selected = true;
                        selectedQuality = 3;
                        break;
                    case 2:
                        item.selected = true;
                        selectedQuality = 2;
                        break;
                    case 1:
                        item.selected = true;
                        selectedQuality = 1;
                        break;
                    default:
                        return null;
                }
            }
        }
        // Divides size by 1,048,576 in float and formats it with two decimals, e.g. 5,242,880
        // gives "5.00".
        float size = resource.size;
        String devVersion = new DecimalFormat("0.00").format(size / (1024 * 1024));
        StringBuilder sb = new StringBuilder();
        // ZPLY, ZPGA501, DB, HIRES and LOSSLESS show the size with the format name, as
        // "(5.00Mb/<format name>)"; every other quality shows the bitrate, e.g.
        // "(3.20Mb/320kbps)".
        if (q == MusicQuality.ZPLY) {
            sb.append("(");
            sb.append(devVersion);
            sb.append("Mb");
            sb.append("/");
            sb.append(resource.format.name());
            sb.append(")");
        } else if (q == MusicQuality.ZPGA501) {
            sb.append("(");
            sb.append(devVersion);
            sb.append("Mb");
            sb.append("/");
            sb.append(resource.format.name());
            sb.append(")");
        } else if (q == MusicQuality.DB) {
            sb.append("(");
            sb.append(devVersion);
            sb.append("Mb");
            sb.append("/");
            sb.append(resource.format.name());
            sb.append(")");
        } else if (q == MusicQuality.HIRES) {
            sb.append("(");
            sb.append(devVersion);
            sb.append("Mb");
            sb.append("/");
            sb.append(resource.format.name());
            sb.append(")");
        } else if (q == MusicQuality.LOSSLESS) {
            sb.append("(");
            sb.append(devVersion);
            sb.append("Mb");
            sb.append("/");
            sb.append(resource.format.name());
            sb.append(")");
        } else {
            sb.append("(");
            sb.append(devVersion);
            sb.append("Mb");
            sb.append("/");
            sb.append(resource.bitrate);
            sb.append("kbps)");
        }
        item.description = (sb.toString());
        return item;
    }

    /**
     * Uses this.adapter rather than the adapter argument. It clears every check in the zp list,
     * then checks only the tapped row, so selectedPosition indexes the outer list.
     */
    private void onOuterItemSelected(BaseItemAdapter adapter, int position) {
        if (this.adapter == null || position < 0 || position >= this.adapter.getItemCount()) {
            return;
        }
        selectedItem = this.adapter.getItem(position);
        selectedPosition = position;
        refreshSelection(zpAdapter, -1);
        refreshSelection(this.adapter, position);
    }

    /**
     * Mirror of onOuterItemSelected for the zp list: clears the outer list's checks, then checks
     * only the tapped zp row.
     */
    private void onZpItemSelected(BaseItemAdapter adapter, int position) {
        if (this.zpAdapter == null || position < 0 || position >= this.zpAdapter.getItemCount()) {
            return;
        }

        selectedItem = this.zpAdapter.getItem(position);
        selectedPosition = position;
        refreshSelection(this.adapter, -1);
        refreshSelection(this.zpAdapter, position);
    }

    /**
     * Runs once from onCreate. Items are built from the highest level down to the lowest, then a
     * single selected item is looked up in the zp list first and then in the outer list.
     */
    private void buildQualityList() {
        // SVIP users start from their saved download preference, which defaults to 0 (none);
        // everyone else always starts at level 2.
        int defaultLevel = 0;
        if (UserManager.isSvip()) {
            defaultLevel = ConfigPrefs.getInt("", "new_music_quality_when_download", 0);
        } else {
            defaultLevel = 2;
        }
        // Without music both lists stay empty, and nothing can be selected.
        if (music == null) {
            return;
        }

        // 10001 is the cloud item's code; a song that is not VIP-only falls back to level 2
        // instead.
        if (!music.isVipOnly() && 10001 == defaultLevel) {
            defaultLevel = 2;
        }

        QualityItem autoItem = buildQualityItem(MusicQuality.DB, 8, defaultLevel);
        // Turns false when the preferred level's item could not be built, so the high-quality item
        // below becomes the fallback selection.
        boolean flag = true;
        if (autoItem != null) {
            zpQualityItems.add(autoItem);
        } else {
            if (8 == defaultLevel) {
                flag = false;
            }
        }

        // ZPLY is offered only when the theme manager reports support; without it, a preference of
        // 7 counts as unavailable.
        if (ThemeManager.instance.isZpSupported()) {
            QualityItem zpLschoolItem = buildQualityItem(MusicQuality.ZPLY, 7, defaultLevel);
            if (zpLschoolItem != null) {
                zpQualityItems.add(zpLschoolItem);
            } else {
                if (7 == defaultLevel) {
                    flag = false;
                }
            }
        } else if (7 == defaultLevel) {
            flag = false;
        }

        QualityItem zpCrystalItem = buildQualityItem(MusicQuality.ZPGA501, 6, defaultLevel);
        if (zpCrystalItem != null) {
            zpQualityItems.add(zpCrystalItem);
        } else {
            if (6 == defaultLevel) {
                flag = false;
            }
        }

        QualityItem hiResItem = buildQualityItem(MusicQuality.HIRES, 5, defaultLevel);
        if (hiResItem != null) {
            qualityItems.add(hiResItem);
        } else {
            if (5 == defaultLevel) {
                flag = false;
            }
        }

        //无损
        QualityItem monitorItem = buildQualityItem(MusicQuality.LOSSLESS, 4, defaultLevel);
        if (monitorItem != null) {
            qualityItems.add(monitorItem);
        } else {
            if (4 == defaultLevel) {
                flag = false;
            }
        }

        //PERFECT
        QualityItem perfectItem = buildQualityItem(MusicQuality.PERFECT, 3, defaultLevel);
        if (perfectItem != null) {
            qualityItems.add(perfectItem);
        } else {
            if (3 == defaultLevel) {
                flag = false;
            }
        }

        //高品质
        QualityItem highItem = buildQualityItem(MusicQuality.HIGHQUALITY, 2, defaultLevel);
        if (highItem != null) {
            qualityItems.add(highItem);
            // Example: an SVIP preference of 5 on a song with no HIRES resource sets flag to
            // false, so HIGHQUALITY is selected and selectedQuality becomes 2. A cloud preference
            // of 10001 leaves flag true, so this branch is skipped.
            if (defaultLevel <= 0 || !flag) {
                highItem.selected = true;
                selectedQuality = 2;
            }
        }

        //标准
        QualityItem stnItem = buildQualityItem(MusicQuality.FLUENT, 1, defaultLevel);
        // Standard quality is only listed when no other outer item exists or when it is the saved
        // preference, and it is selected only for a saved preference of 1.
        if (qualityItems.isEmpty() || 1 == defaultLevel) {
            if (stnItem != null) {
                qualityItems.add(stnItem);
            }
        }

        // A non-empty cloud path appends a cloud item, coded 10001, at the end of the outer list.
        String cpath = AppPlayer.getInstance().getCloudPath(music);
        if (!TextUtils.isEmpty(cpath)) {
            QualityItem cloudItem = new QualityItem();
            cloudItem.name = ("云盘资源");
            cloudItem.position = 10001;
            cloudItem.code = 10001;
            // The cloud item is preselected when cloud was the preference, or when the song has no
            // positive cloud id and no other item is already selected.
            if ((music.cloudId <= 0L && selectedQuality <= 0) || defaultLevel == 10001) {
                cloudItem.selected = true;
            }

            qualityItems.add(cloudItem);
        }

        // A selection in the zp list wins over one in the outer list. Its index is relative to
        // that list; e.g. with DB missing and ZPLY unsupported, ZPGA501 sits at index 0. If
        // neither loop finds a selected item, selectedItem stays null until the user taps a row.
        for (int i = 0; i < zpQualityItems.size(); i++) {
            QualityItem q = zpQualityItems.get(i);
            if (q != null && q.selected) {
                this.selectedItem = q;
                this.selectedPosition = i;
                return;
            }
        }

        for (int i = 0; i < qualityItems.size(); i++) {
            QualityItem q = qualityItems.get(i);
            if (q != null && q.selected) {
                this.selectedItem = q;
                this.selectedPosition = i;
                return;
            }
        }
    }

    /**
     * Checks only the row at selectedPosition and unchecks the rest, so -1 clears the whole list.
     * A position at or beyond the item count returns early and leaves the flags untouched.
     */
    private void refreshSelection(QualityAdapter adapter, int selectedPosition) {
        if (adapter == null || selectedPosition >= adapter.getItemCount()) {
            return;
        }

        for (int i = 0; i < adapter.getItemCount(); ++i) {
            QualityItem item = adapter.getItem(i);
            if (null == item) {
                continue;
            }

            if (selectedPosition == i) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }

        adapter.notifyDataSetChanged();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setView(int width, int height) {
        // A width of 0 falls back to the x563 dimension, and a non-positive height wraps the
        // content.
        if (width <= 0) {
            width = getContext().getResources().getDimensionPixelSize(R.dimen.x563);
        }
        Logger.debug(TAG, "[setView] width: " + width + ", height: " + height);
        if (height <= 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
        int top = 0, bottom = 0;
        Rect insets = ThemeManager.instance.getInsets();
        if (insets != null) {
            top = insets.top;
            bottom = insets.bottom;
        }

        // Each margin adds the theme's window inset on that side to the x30 dimension, so the
        // dialog clears the system bars.
        int topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.x30) + top;
        int bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.x30) + bottom;
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        // contentView is created here, and onCreate's findViewById calls depend on it, so this
        // must run before them.
        contentView = View.inflate(getContext(), R.layout.dwn_dialog_list, null);
        updateBackground();
        setContentView(contentView, params);
        Window window = getWindow();
        //去掉dialog边框
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Needs contentView to exist and reads dark mode fresh on every call.
     */
    private void updateBackground() {
        if (ResourceManager.getInstance().isDarkMode()) {
            contentView.setBackground(getContext().getDrawable(R.drawable.dwn_dialog_bg_deep));
        } else {
            contentView.setBackground(getContext().getDrawable(R.drawable.dwn_dialog_bg_shallow));
        }
    }

    /**
     * Restyles the list, the title and the open-SVIP button for the current mode, wires the
     * positive button, hides topLayout for a VIP-only song without a positive cloud id, and
     * rebuilds the adapters. qualityList, titleView, openSvipView and topLayout must already be
     * found.
     */
    private void updateContent() {
        boolean isDeepMode = ResourceManager.getInstance().isDarkMode();
        Logger.debug(TAG, "[updateContent] isDeepMode: " + isDeepMode);
        if (isDeepMode) {
            qualityList.setBackground(context.getResources().getDrawable(R.drawable.dwn_dialog_content_deep));
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.open_svip_deep), titleView);
            ViewUtils.setBackground(ResourceManager.getInstance().getDrawable(R.drawable.shape_opensvip_deep),openSvipView);
        } else {
            qualityList.setBackground(context.getResources().getDrawable(R.drawable.dwn_dialog_content_shallow));
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.open_svip_shallow), titleView);
            ViewUtils.setBackground(ResourceManager.getInstance().getDrawable(R.drawable.shape_opensvip_shallow),openSvipView);
        }

        View posBtn = contentView.findViewById(R.id.btn_positive_layout);
        if (posBtn != null) {
            posBtn.setVisibility(View.VISIBLE);
            posBtn.setOnClickListener(this);
        }

        if (null != music && music.cloudId <= 0 && music.isVipOnly()) {
            topLayout.setVisibility(View.GONE);
        }
        setupAdapters();
    }

    /**
     * Must precede show(), since onCreate reads music. The listener receives the selected item and
     * its index, and returning true closes the dialog.
     */
    public void setData(Music music, ItemClickListener<QualityItem> listener) {
        this.music = music;
        this.callback = listener;
    }

    /**
     * Called by SettingChangeDialog on a switch event. The flag is not read; dark mode is re-read
     * inside updateContent and updateBackground.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onResult(boolean newMode) {
        updateContent();
        updateBackground();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

        if (null != zpAdapter) {
            zpAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent until an item is selected and a callback is set; the dialog then stays
        // open.
        if (selectedItem == null || selectedPosition < 0 || callback == null) {
            Logger.error(TAG, "curPostion: " + selectedPosition
                    + "curQualityCheckItem: " + selectedItem);
            return;
        }

        // The dialog stays open when the callback returns false.
        if (callback.onItemClick(selectedItem, selectedPosition)) {
            dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //组织音质列表
        buildQualityList();
        // The list height is 0 (wrap) on tablets or with four or fewer items; otherwise it uses a
        // fixed dimension. If that would leave less than a quarter of the screen free, it is cut
        // to three quarters; e.g. a screen of 800 with a dimension of 700 gives sub=100 < 200, so
        // the height becomes 600.
        int listHeight;
        int listWidth;
        int count = qualityItems.size() + zpQualityItems.size();
        if (DeviceUtils.isTablet() || count <= 4) {
            listHeight = 0;
        } else {
            listHeight = getContext().getResources().getDimensionPixelSize(
                    R.dimen.big_quality_list_dialog_height);
            int screenHeight = ScreenUtils.screenHeight;
            int sub = screenHeight - listHeight;
            int screenHeightsub = screenHeight / 4;
            if (sub < screenHeightsub && screenHeight > 0) {
                listHeight = screenHeight - screenHeightsub;
            }
        }

        listWidth = 0;

        setView(listWidth, listHeight);
        topLayout = contentView.findViewById(R.id.dlg_top);
        qualityList = contentView.findViewById(R.id.rv_content);

        //设置布局管理器
        LinearLayoutManager lm = new KwLinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        qualityList.setLayoutManager(lm);
        //开通svip按钮

        openSvipView = (TextView) contentView.findViewById(R.id.btn_open_svip);
        // Opens the VIP page from the main activity and closes this dialog.
        openSvipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 标识  默认为普通音轨模式
                VipJumpUtils.showVipPage(MainActivity.getMainActivity(), "tonequality_ZP_use", false);

                dismiss();
            }
        });

        zpQualityList = contentView.findViewById(R.id.rv_content_zp);
        LinearLayoutManager lm2 = new KwLinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        zpQualityList.setLayoutManager(lm2);

        titleView = contentView.findViewById(R.id.tv_title);
        updateContent();
        //确定
        View posBtn = contentView.findViewById(R.id.btn_positive_layout);
        if (posBtn != null) {
            posBtn.setVisibility(View.VISIBLE);
            posBtn.setOnClickListener(this);
        }

        // Colours the positive button's text and background from the current skin resources.
        TextView mDialog = contentView.findViewById(R.id.btn_positive);
        ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.bg_dialog_positive),
                mDialog);
        ViewUtils.setBackground(ResourceManager.getInstance().getDrawable(R.drawable.bg_simple_white_button_right),
                mDialog);
        setupAdapters();

    }
}
