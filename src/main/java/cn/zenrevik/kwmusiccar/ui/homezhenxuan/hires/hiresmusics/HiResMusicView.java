/*
 * Lets the presenter tell the page that zone songs have loaded.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresmusics;

import mvp.BaseView;

interface HiResMusicView extends BaseView {

    void onSuccess();
}
