/*
 * Builds a single-choice list of download quality levels and saves the one the user picks. The
 * constructor passes a fixed title to the base dialog, then populateQualities builds the rows,
 * each with an integer value from 0 to 5 and a high-quality flag from MusicQualityUtils. It finds
 * the row matching the stored preference and gives the base class an adapter whose click handler
 * writes the chosen value back to ConfigPrefs and closes the dialog. The two largest tiers appear
 * only while the "isLosslessDownload" feature flag is on, and that flag defaults to true.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;

import dialogadapter.SelectAdapter;
import app.localmusic.MusicQualityUtils;

import cn.zenrevik.kwmusiccaz.R;

import java.util.ArrayList;
import java.util.List;

import config.FeatureConfig;
import t8.NetworkState;

import config.ConfigPrefs;

import recycler.BaseKuwoAdapter;

public class DownloadQualityDialog2 extends BaseSelectDialog{

    public DownloadQualityDialog2(Context context) {
        super(context, "下载音质");
        populateQualities(context);
    }

    /**
     * Each row's value is both the number saved to preferences and the index passed to
     * isAboveHighQualityIndex. Rows are added in ascending value order, so with all six shown a
     * row's value equals its list position.
     */
    private void populateQualities(Context context) {
        List<SelectAdapter.ItemData> qualities = new ArrayList<>();

        String auto = context.getString(R.string.auto_select);
        SelectAdapter.ItemData autoData = new SelectAdapter.ItemData();
        autoData.setTitle("" + auto);
        autoData.setValue(0);
        autoData.setHighQuality(MusicQualityUtils.isAboveHighQualityIndex(0));
        qualities.add(autoData);

        String sq = context.getString(R.string.s_qulity);
        SelectAdapter.ItemData sqData = new SelectAdapter.ItemData();
        sqData.setTitle(sq + "(1-2M/首)");
        sqData.setValue(1);
        sqData.setHighQuality(MusicQualityUtils.isAboveHighQualityIndex(1));
        qualities.add(sqData);

        String hq = context.getString(R.string.h_qulity);
        SelectAdapter.ItemData hqData = new SelectAdapter.ItemData();
        hqData.setTitle(hq + "(4-5M/首)");
        hqData.setValue(2);
        hqData.setHighQuality(MusicQualityUtils.isAboveHighQualityIndex(2));
        qualities.add(hqData);

        String firstDownload = context.getString(R.string.first_download);
        String pq = context.getString(R.string.p_qulity);
        String pqSize = "(7-10M/首)";
        SelectAdapter.ItemData pqData = new SelectAdapter.ItemData();
        pqData.setTitle(firstDownload + pq  + pqSize);
        pqData.setValue(3);
        pqData.setHighQuality(MusicQualityUtils.isAboveHighQualityIndex(3));
        qualities.add(pqData);

        // With the flag off, only values 0 to 3 exist. A stored 4 or 5 then has no matching row,
        // and findSelectedIndex alone decides which row gets highlighted.
        if (FeatureConfig.getInstance().getBoolean("isLosslessDownload", true)) {
            firstDownload = context.getString(R.string.first_download);
            pq = context.getString(R.string.ff_qulity);
            pqSize = "(25-35M/首)";
            SelectAdapter.ItemData ffData = new SelectAdapter.ItemData();
            ffData.setTitle(firstDownload + pq  + pqSize);
            ffData.setValue(4);
            ffData.setHighQuality(MusicQualityUtils.isAboveHighQualityIndex(4));
            qualities.add(ffData);

            firstDownload = context.getString(R.string.first_download);
            pq = context.getString(R.string.hires_qulity);
            SelectAdapter.ItemData hiresData = new SelectAdapter.ItemData();
            // Unlike the other tiers, the hi-res title carries no size hint.
            hiresData.setTitle(firstDownload + pq );
            hiresData.setValue(5);
            hiresData.setHighQuality(MusicQualityUtils.isAboveHighQualityIndex(5));
            qualities.add(hiresData);
        }

        String selectedKey = "new_music_quality_when_download";
        // The preference holds a quality value, not a row position. NetworkState.getDefaultQuality
        // supplies it when nothing has been saved yet.
        int selectIndex = findSelectedIndex(qualities, ConfigPrefs.getInt("", selectedKey, NetworkState.getDefaultQuality()));
        BaseKuwoAdapter adapter = BaseSelectDialog.createAdapter(context, qualities, selectIndex, new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter baseKuwoAdapter, int index) {
                // The row's value is saved rather than the click index, so the stored number keeps
                // its meaning whichever rows are shown.
                ConfigPrefs.setInt("", selectedKey, ((SelectAdapter.ItemData) baseKuwoAdapter.getItem(index)).getValue(), true);
                DownloadQualityDialog2.this.dismiss();
            }
        });
        setListAdapter(adapter);
    }

}
