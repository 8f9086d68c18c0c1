package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import config.ConfigPrefs;

/** Check for updates: the installed version, and whether updates are offered (server config "versionUpdate"). */
public class CheckUpdateFragment extends BaseKuwoFragment {

    public CheckUpdateFragment() {
        setTitleLayoutId(R.layout.fragment_title_noaction);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.text_title)).setText("检查更新");
        String version = "";
        try {
            PackageInfo info = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        TextView current = new TextView(getContext());
        current.setText("当前版本 " + version);
        getRootLayout().addView(current);
        boolean offered = ConfigPrefs.getInt("appconfig", "SETTING_UPDATE_STATE", 0) == 1;
        TextView state = new TextView(getContext());
        state.setText(offered ? "暂无新版本" : "版本更新未开启");
        getRootLayout().addView(state);
    }
}
