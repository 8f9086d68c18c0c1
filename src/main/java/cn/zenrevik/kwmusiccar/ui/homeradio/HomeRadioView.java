/*
 * Callbacks the presenter uses to push each section's loading state, data and errors, plus a
 * book's chapter page, into the home radio screen.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.online.ChapterListInfo;

import base.StateViewPage;

import java.util.List;

interface HomeRadioView extends StateViewPage {
    void showMusicRadioLoading();

    void showAudioRadioLoading();

    void showChapterList(BookBean bookBean, ChapterListInfo chapterList);

    void showMusicRadios(List<RadioInfo> radioInfoList);

    void showChapterListError(int error);

    /**
     * Receives the error type computed by BasePresenter.toErrorType.
     */
    void refreshAudioRadioItem(int position);

    void showAudioRadios(List<RadioInfo> audioList);

    void refreshAlbumItem(int position);

    void refreshMusicRadioItem(int position);

    void showAlbums(List<AlbumInfo> list);

    void showAlbumsLoading();
}
