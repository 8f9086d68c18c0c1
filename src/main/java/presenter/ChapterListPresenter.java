/*
 * Loads a book's chapter list from the server or from the local book database, and prepares
 * chapters for playback after a charge check. loadChapters chooses the source by fromLocal, and
 * only the network path stores a request for onDestroy to cancel. playWithCharge builds a chapter
 * play task with auto play off and hands it to the charge check. The view then receives the
 * chapters through the task's callbacks.
 */
package presenter;

import b3.ChapterRequest;

import cn.zenrevik.base.util.ChargeUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.ChapterListInfo;
import cn.zenrevik.changtingkit.service.PlayDelegate;

import d3.ChapterPlayTask;

import d9.ChapterListView;

import m3.EventCenter;

import r2.LocalBookDatabase;

import java.util.List;

import z2.ApiCallback;
import z2.ApiRequest;
import z2.ApiStatus;
import z2.BookApi;

public class ChapterListPresenter extends BasePresenter<ChapterListView> {

    /**
     * Set only by the network path of loadChapters; each call replaces it, so onDestroy cancels
     * just the latest one.
     */
    private ApiRequest chapterRequest;

    private void showChapters(ChapterListInfo songList) {
        if (getView() != null) {
            getView().onChapterInfoLoaded(songList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chapterRequest != null) {
            chapterRequest.cancel();
        }
    }

    public void playWithCharge(BookBean book, ChapterListInfo chapterListInfo) {
        // A null book, a null chapter list, or a null or empty chapter collection ends with error
        // 3 and no task.
        if (book == null || chapterListInfo == null || chapterListInfo.getChapterBeans() == null || chapterListInfo.getChapterBeans().size() <= 0) {
            if (getView() != null) {
                getView().onLoadError(3);
            }
            return;
        }
        // Only two callbacks reach the view: charge-required as error 4 (other), and charge success with
        // the chapters to use. Prepared and play-error callbacks are ignored.
        ChapterPlayTask chapterPlayTask = new ChapterPlayTask(book, chapterListInfo.getChapterBeans()) {
            @Override
            public void onChaptersPrepared(List<ChapterBean> chapterBeans) {

            }

            @Override
            public void onChargeRequired() {
                if (getView() != null) {
                    getView().onLoadError(4);
                }
            }

            @Override
            public void onPlayError(PlayDelegate.ErrorCode errorCode) {

            }

            @Override
            public void onChargeSuccess(List<ChapterBean> chapterBeans) {
                if (getView() != null) {
                    getView().onChaptersReady(chapterListInfo, chapterBeans);
                }
            }

        };
        // Auto play is switched off before the check; after a successful charge the chapters come
        // back through onChargeSuccess along with the original chapterListInfo.
        chapterPlayTask.setAutoPlay(false);
        ChargeUtil.checkCharge(chapterPlayTask, false);
    }


    public void loadChapters(BookBean book, int page, int size, boolean fromLocal) {
        super.showLoading();
        // showLoading has already run, so a null book is answered with the empty state.
        if (book == null) {
            notifyError(ERROR_EMPTY);
            return;
        }
        // The request is built before the branch, but only the network path uses it, so the local
        // path ignores page and size.
        ChapterRequest request = new ChapterRequest();
        request.setPage(page);
        request.setPageSize(size);
        request.setBookId(book.mBookId);
        request.setType(3);
        if (fromLocal) {
            // The local query runs inside a task posted to EventCenter, and the result is shown
            // from within that task.
            EventCenter.getInstance().post(new EventCenter.Task() {
                @Override
                public void call() {
                    ChapterListInfo info = new ChapterListInfo();
                    List<ChapterBean> list = LocalBookDatabase.getInstance().queryChapters(book.mBookId);
                    info.setChapterBeans(list);
                    // The local path has no paging, so total is simply the number of chapters
                    // stored for the book.
                    info.setTotal(list.size());
                    showChapters(info);
                }
            });
        } else {
            chapterRequest = BookApi.getChapters(request, new ApiCallback<>() {
                @Override
                public void onResult(ApiStatus status, ChapterListInfo chapterListInfo) {
                    if (chapterListInfo != null) {
                        showChapters(chapterListInfo);
                    } else {
                        // The raw status code goes to notifyError without the toErrorType mapping
                        // used by the other presenters.
                        notifyError(status.code);
                    }
                }
            });
        }
    }
}
