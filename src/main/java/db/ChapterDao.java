package db;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.zenrevik.base.util.AppUtils;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.RecentBean;

/**
 * The local chapter store: the chapters of each book played, and per book the chapter last
 * played (its history row), kept in the app's preferences. A history row's mIndex numbers the
 * chapter from 1 in the stored list.
 */
public final class ChapterDao {

    private static final ChapterDao INSTANCE = new ChapterDao();

    private ChapterDao() {
    }

    public static ChapterDao getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppUtils.getContext().getSharedPreferences("chapter_store", Context.MODE_PRIVATE);
    }

    public synchronized void saveChapters(long bookId, List<ChapterBean> chapters) {
        JSONArray array = new JSONArray();
        for (ChapterBean chapter : chapters) {
            array.put(toJson(chapter));
        }
        prefs().edit().putString("chapters_" + bookId, array.toString()).apply();
    }

    /** The stored chapters of a book, in order; empty when none are stored. */
    public synchronized List<ChapterBean> queryChapters(long bookId) {
        List<ChapterBean> out = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString("chapters_" + bookId, "[]"));
            for (int i = 0; i < array.length(); i++) {
                out.add(fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            return out;
        }
        return out;
    }

    /** Remembers the chapter as the last played of its book: number from 1, progress. */
    public synchronized void saveHistory(ChapterBean chapter, int number, int progress) {
        JSONObject row = toJson(chapter);
        try {
            row.put("index", number).put("progress", progress);
        } catch (JSONException e) {
            return;
        }
        prefs().edit().putString("history_" + chapter.mBookId, row.toString()).apply();
    }

    /** The history row of the chapter's book (one row), or an empty list when it has none. */
    public synchronized List<ChapterBean> queryHistory(ChapterBean chapter) {
        String row = prefs().getString("history_" + chapter.mBookId, null);
        if (row == null) {
            return Collections.emptyList();
        }
        try {
            return Collections.singletonList(fromJson(new JSONObject(row)));
        } catch (JSONException e) {
            return Collections.emptyList();
        }
    }

    /**
     * The chapter last played of the chapter's book, as it stands in the book's stored chapters,
     * with its saved progress; empty when the book has no history.
     */
    public synchronized List<ChapterBean> getSavedChapters(ChapterBean chapter) {
        List<ChapterBean> history = queryHistory(chapter);
        for (ChapterBean c : history.isEmpty() ? history : queryChapters(chapter.mBookId)) {
            if (c.mRid == history.get(0).mRid) {
                c.mProgress = history.get(0).mProgress;
                return Collections.singletonList(c);
            }
        }
        return history;
    }

    /** The last played chapter of a book as a recent entry (index: its position in the list). */
    public synchronized List<RecentBean> getRecentList(long bookId) {
        ChapterBean book = new ChapterBean();
        book.mBookId = bookId;
        List<RecentBean> out = new ArrayList<>();
        for (ChapterBean row : queryHistory(book)) {
            RecentBean recent = new RecentBean();
            recent.bookId = bookId;
            recent.chapterId = row.mRid;
            recent.chapterName = row.mName;
            recent.index = row.mIndex - 1;
            recent.progress = row.mProgress;
            out.add(recent);
        }
        return out;
    }

    private static JSONObject toJson(ChapterBean c) {
        JSONObject o = new JSONObject();
        try {
            o.put("rid", c.mRid).put("bookId", c.mBookId).put("bookName", c.mBookName).put("name", c.mName)
                    .put("artist", c.mArtist).put("index", c.mIndex).put("duration", c.mDuration)
                    .put("progress", c.mProgress).put("payType", c.mPayType);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private static ChapterBean fromJson(JSONObject o) {
        ChapterBean c = new ChapterBean();
        c.mRid = o.optLong("rid");
        c.mBookId = o.optLong("bookId");
        c.mBookName = o.optString("bookName", null);
        c.mName = o.optString("name", null);
        c.mArtist = o.optString("artist", null);
        c.mIndex = o.optInt("index");
        c.mDuration = o.optInt("duration");
        c.mProgress = o.optInt("progress");
        c.mPayType = o.optInt("payType");
        return c;
    }
}
