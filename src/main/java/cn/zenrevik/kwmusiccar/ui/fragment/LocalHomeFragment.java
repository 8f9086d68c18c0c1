/*
 * Builds the local-music screen: a title, a play bar in landscape layouts, and a ViewPager of
 * three child list fragments bound to a tab indicator. Content is built only once storage access
 * is confirmed. Otherwise the screen requests permission, then offers an all-files-access dialog,
 * and navigates back if the request fails. Building the content starts an auto scan and registers
 * musicChangeListener with EventCenter; onDestroyView unregisters it. The skin's deep mode picks
 * the background colour and the scan icon variant. A tab index from the arguments chooses the
 * first page.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.localmusic.LocalMusicScanUtils;
import app.localmusic.ToastUtils;

import tabs.TabIndicatorAdapter;
import tabs.TabIndicatorHelper;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.IntParser;
import cn.zenrevik.base.util.JsonKeys;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;

import adapter.FragmentTabAdapter;

import player.AppPlayer;

import f8.EventIds;

import permission.PermissionCallback;
import permission.PermissionHelper;

import h5.FragmentLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import m3.EventCenter;
import m3.MusicListListener;

import listeners.MusicListListenerAdapter;

import org.json.JSONObject;

import skin.ResourceManager;

public class LocalHomeFragment extends BaseKuwoFragment {
    /**
     * Order matters: the loop in initViewPager pairs each title with the fragment at the same
     * index in the list built there.
     */
    private String[] tabTitles = new String[]{"全部", "歌手", "来源"};

    private TextView titleText;
    private ViewPager viewPager;
    private KwIndicator tabIndicator;
    private ImageView scanIcon;

    private FragmentTabAdapter pagerAdapter = null;
    /**
     * -1 means no page is forced; onReadArguments sets it before initViewPager reads it.
     */
    private int initialTab = -1;

    /**
     * The layout pair is fixed at construction by screen orientation, so title and content layouts
     * always match.
     */
    public LocalHomeFragment() {
        if (DeviceUtils.isVerticalScreen()) {
            setTitleLayout(R.layout.fragment_title_vertical);
            setContentLayout(R.layout.layout_local_content_vertical);
        } else {
            setTitleLayout(R.layout.fragment_title);
            setContentLayout(R.layout.layout_local_content);
        }
    }

    @NonNull
    @Override
    public String getTabName() {
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initArguments(savedInstanceState, getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initContent, so updates stop reaching this fragment once
        // its views are gone.
        EventCenter.getInstance().unregister(EventIds.P, musicChangeListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the permission check, so the title and play bar show even while permission
        // is pending.
        initViews(view);

        if (LocalMusicScanUtils.getInstance().isPermissionGranted()) {
            initContent(view);
        } else {
            // Applies the skin before any tabs exist; tabIndicator is still null here, so only the
            // background and scan icon are handled.
            onTabVisible(ResourceManager.getInstance().isDeepMode());
            PermissionHelper.request(requireActivity(), 1, new PermissionCallback() {
                @Override
                public void onSuccess(int requestCode) {
                    // The callback's success is checked again because access may still be missing;
                    // that case falls through to the explanatory dialog.
                    if (LocalMusicScanUtils.getInstance().isPermissionGranted()) {
                        initContent(view);
                    } else {
                        DialogUtils.showConfirmDialogWithSub(getActivity(), "提示", "本地功能需要所有文件的管理权限，请进入系统设置酷我音乐选择赋予权限", "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Positive: go back when the access request reports so; negative: go back
                                if (which == DialogInterface.BUTTON_POSITIVE
                                        ? LocalMusicScanUtils.getInstance().requestAllFilesAccess(getActivity())
                                        : which == DialogInterface.BUTTON_NEGATIVE) {
                                    FragmentLauncher.goBack();
                                } else {
                                    // Reached when the positive button's access request returns
                                    // false, or for any other button value; the screen then builds
                                    // its content.
                                    initContent(view);
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                }

                @Override
                public void onFailed(int requestCode, String[] permission, int[] grantResults) {
                    // The fragment may already be detached when the callback arrives, and
                    // getString would then fail without a context.
                    if (getContext() == null) {
                        return;
                    }

                    ToastUtils.show(getString(R.string.permission_fail), false);
                    // Navigation failure is only logged, so a rejected permission never crashes
                    // the screen.
                    try {
                        FragmentLauncher.goBack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Scan first, then pages, then the listener, so list updates arrive only after the scan icon
     * exists.
     */
    final void initContent(View view) {
        LocalMusicScanUtils.getInstance().startAutoScan(false);
        initViewPager(view);
        EventCenter.getInstance().register(EventIds.P, musicChangeListener);
    }

    private void initViews(View view) {
        View bigLayout = view.findViewById(R.id.layout_play_big);
        // The play bar is wired only in landscape layouts that actually contain layout_play_big.
        if (!DeviceUtils.isVerticalScreen() && bigLayout != null) {
            initPlayBar(view);
            getPlayController().setSourceRoot(getSourceRoot());
        }
        titleText = view.findViewById(R.id.text_title);
        titleText.setText("本地音乐");
    }

    private void initViewPager(View view) {
        Context context = getContext();
        // A detached fragment gets no pages, and viewPager and tabIndicator stay null.
        if (context == null) {
            return;
        }
        viewPager = view.findViewById(R.id.vp_local_page);
        tabIndicator = view.findViewById(R.id.indicator);
        TabIndicatorAdapter tabIndicatorAdapter = DeviceUtils.isVerticalScreen() ? TabIndicatorHelper.createVerticalAdapter(context, Arrays.asList(tabTitles)) : TabIndicatorHelper.createHorizontalAdapter(context, Arrays.asList(tabTitles));
        tabIndicator.setTabAdapter(tabIndicatorAdapter);
        tabIndicator.setVisibility(View.VISIBLE);

        List<BaseKuwoFragment> fragments = new ArrayList<>();

        LocalHomeMusicListFragment homeMusicListFragment = new LocalHomeMusicListFragment();
        scanIcon = view.findViewById(R.id.img_scan);
        scanIcon.setVisibility(View.VISIBLE);
        // Tapping starts a scan and shows the scanning icon immediately.
        scanIcon.setOnClickListener(this::onScanClick);

        fragments.add(homeMusicListFragment);
        fragments.add(new LocalArtistResultFragment());
        fragments.add(new LocalFragment());

        // Each page gets its title and a source type of root plus title. For example, index 1
        // yields the singer tab with list type 19, while indexes 0 and 2 get 15.
        for (int i = 0; i < tabTitles.length; i++) {
            BaseKuwoFragment fragment = fragments.get(i);
            if (fragment != null) {
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceRoot()).appendChild(tabTitles[i]);
                Bundle args = BaseKuwoFragment.createArguments(tabTitles[i], sourceType);
                if (fragment instanceof LocalArtistResultFragment) {
                    args.putInt("key_musiclist_type", 19);
                } else {
                    args.putInt("key_musiclist_type", 15);
                }
                fragment.setArguments(args);
            }
        }

        // Child fragment manager ties the pages' lifecycle to this fragment.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        final int currentTabIndex = initialTab;
        // Skipped after a state restore, when initialTab is -1, leaving the pager on its current
        // item.
        if (currentTabIndex != -1) {
            viewPager.setCurrentItem(currentTabIndex);
        }
        //使用该方法前，请务必把待与ViewPager一起使用的Fragment列表设置给ViewPager（即调用ViewPager的setAdapter方法）。
        tabIndicator.bindViewPager(viewPager);
        // Applied again because the indicator now exists and can update its skin.
        onTabVisible(ResourceManager.getInstance().isDeepMode());
        AccessibilityHelper.setContentDescription(scanIcon, R.string.local_fragment_scan_txt);
    }

    private void onScanClick(View view) {
        LocalMusicScanUtils.getInstance().autoScan();
        ViewUtils.setImage(ResourceManager.getInstance().isDeepMode() ? R.drawable.local_scaning_deep : R.drawable.local_scaning, scanIcon);
    }

    /**
     * The icon follows AppPlayer's playing state: idle icon when nothing plays, scanning icon
     * otherwise, each in a deep or normal variant.
     */
    private void refreshScanIcon() {
        if (!AppPlayer.getInstance().isPlaying()) {
            ViewUtils.setImage(ResourceManager.getInstance().isDeepMode() ? R.drawable.local_scan_deep : R.drawable.local_scan, scanIcon);
        } else {
            ViewUtils.setImage(ResourceManager.getInstance().isDeepMode() ? R.drawable.local_scaning_deep : R.drawable.local_scaning, scanIcon);
        }
    }

    @Override
    protected void onTabVisible(boolean isVisibleOfDeepmode) {
        super.onTabVisible(isVisibleOfDeepmode);
        if (isVisibleOfDeepmode) {
            ViewUtils.setBackgroundColor(ResourceManager.getInstance().getColor(R.color.deep_background), getRootLayout());
        } else {
            ViewUtils.setBackgroundColor(ResourceManager.getInstance().getColor(R.color.main_background_color), getRootLayout());
        }
        refreshScanIcon();
        if (tabIndicator != null) {
            tabIndicator.updateSkin();
        }
    }

    /**
     * Only list updates matter here; each one recomputes the scan icon.
     */
    private MusicListListener musicChangeListener = new MusicListListenerAdapter() {
        @Override
        public void onMusicListUpdated(boolean isHotCache, int listType, int sourceType,
                                       ArrayList<Music> tracks) {
            refreshScanIcon();
        }

        @Override
        public void onSourceChanged() {
        }
    };


    @Override
    protected void onReadArguments(@Nullable Bundle savedInstanceState, @Nullable JSONObject arguments) {
        super.onReadArguments(savedInstanceState, arguments);

        // A restored instance gets -1 so no page is forced; a fresh one parses TAB_INDEX with 0 as
        // the fallback, e.g. "2" opens the source tab.
        if (savedInstanceState != null) {
            initialTab = -1;
        } else {
            initialTab = IntParser.parseInt(arguments.optString(JsonKeys.TAB_INDEX), 0);
        }
    }
}
