/*
 * Receives the guide bar list loaded for one show position and passes it to
 * BusinessUtil.pickUserGuideBarData. It carries the view, fragment, theme mode, position and
 * source type captured by showGuideBar. An empty list hides the view, while a null result or null
 * data leaves the view as it was.
 */
package app.localmusic;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.zenrevik.statistics.SourceType;

import java.util.List;

import log.Logger;
import network.LoadListener;
import model.GuideBarData;
import model.JsonResult;

class GuideBarDataCallback implements LoadListener<List<GuideBarData>> {
    final View view;
    final Fragment fragment;
    final boolean deepMode;
    final int showPosition;
    final SourceType sourceType;

    GuideBarDataCallback(View view, Fragment fragment, boolean deepMode, int showPosition, SourceType sourceType) {
        this.view = view;
        this.fragment = fragment;
        this.deepMode = deepMode;
        this.showPosition = showPosition;
        this.sourceType = sourceType;
    }

    @Override
    public void onLoaded(JsonResult<List<GuideBarData>> result) {
        Logger.verbose("BusinessUtil", "获取数据信息");
        // A null result or null data returns without changing the view's visibility.
        if (result == null) {
            Logger.info("BusinessUtil", "DataResult 是 null");
            return;
        } else if (result.getData() == null) {
            Logger.info("BusinessUtil", "没有获取到运营bar数据信息 \r\n"
                    + " --> code: " + result.getCode()
                    + ", message: " + result.getMessage()
                    + ", extra: " + result.getExtra());
            return;
        }

        List<GuideBarData> dataList = result.getData();
        if (dataList == null || dataList.isEmpty()) {
            Logger.info("BusinessUtil", "没有配置信息, extra: " + result.getExtra());
            // An empty list hides the bar and skips pickUserGuideBarData.
            view.setVisibility(View.GONE);
            return;
        }

        BusinessUtil.pickUserGuideBarData(dataList, new GuideBarPickCallback(this, result));
    }
}
