/*
 * Applies the bar picked for the user's role. It hides the view when nothing matched; otherwise it
 * shows and binds the bar and caches it for its show position, so later showGuideBar calls skip
 * the request.
 */
package app.localmusic;

import android.view.View;

import model.GuideBarData;
import model.JsonResult;

import log.Logger;

class GuideBarPickCallback implements BusinessUtil.GuideBarCallback {
    final GuideBarDataCallback outer;
    final JsonResult result;

    GuideBarPickCallback(GuideBarDataCallback outer, JsonResult result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void onPicked(GuideBarData guideBarData) {
        // The pick may arrive after a VIP network lookup, so the result is dropped if the fragment
        // is no longer added.
        if (outer.fragment == null || !outer.fragment.isAdded() || outer.view == null) {
            return;
        }


        // 没有对应的用户身份，不显示
        if (guideBarData == null) {
            outer.view.setVisibility(View.GONE);
            Logger.info("BusinessUtil", "没有对应的guideBarData, extra: " + result.getExtra());
        } else {
            outer.view.setVisibility(View.VISIBLE);
            BusinessUtil.bindGuideBar(outer.fragment, outer.view, guideBarData, outer.deepMode,outer.showPosition, outer.sourceType);
            // Null picks are never cached, so that position is requested again next time.
            BusinessUtil.guideBarCache.put(outer.showPosition, guideBarData);
        }



    }
}
