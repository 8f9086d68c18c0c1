package r2;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.zenrevik.base.util.AppUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import net.JsonMapper;

/**
 * The downloaded audiobooks: each book with its downloaded chapters (in chapter order), kept in
 * the app's preferences as JSON.
 */
public final class LocalBookDatabase {
    private static final LocalBookDatabase INSTANCE = new LocalBookDatabase();

    private LocalBookDatabase() {
    }

    public static LocalBookDatabase getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppUtils.getContext().getSharedPreferences("local_books", Context.MODE_PRIVATE);
    }

    /** The downloaded chapters of a book, in chapter order; empty when none. */
    public synchronized List<ChapterBean> queryChapters(long bookId) {
        List<ChapterBean> out = read("chapters_" + bookId, ChapterBean.class);
        Collections.sort(out, Comparator.comparingInt(c -> c.mIndex));
        return out;
    }

    /** The books with at least one downloaded chapter, in the order they were first downloaded. */
    public synchronized List<BookBean> queryBooks() {
        return read("books", BookBean.class);
    }

    /** The downloaded chapter with this id, or null. */
    public synchronized ChapterBean findChapter(long rid) {
        for (BookBean book : queryBooks()) {
            for (ChapterBean chapter : queryChapters(book.mBookId)) {
                if (chapter.mRid == rid) {
                    return chapter;
                }
            }
        }
        return null;
    }

    public synchronized void insertChapter(BookBean book, ChapterBean chapter) {
        List<ChapterBean> chapters = queryChapters(chapter.mBookId);
        if (!chapters.contains(chapter)) {
            chapters.add(chapter);
        }
        List<BookBean> books = queryBooks();
        if (!books.contains(book)) {
            books.add(book);
        }
        prefs().edit().putString("chapters_" + chapter.mBookId, write(chapters)).putString("books", write(books)).apply();
    }

    /** Removes a downloaded chapter (and its book once it has none); false when it was not there. */
    public synchronized boolean deleteChapter(ChapterBean chapter) {
        List<ChapterBean> chapters = queryChapters(chapter.mBookId);
        if (!chapters.remove(chapter)) {
            return false;
        }
        List<BookBean> books = queryBooks();
        if (chapters.isEmpty()) {
            BookBean book = new BookBean();
            book.mBookId = chapter.mBookId;
            books.remove(book);
        }
        prefs().edit().putString("chapters_" + chapter.mBookId, write(chapters)).putString("books", write(books)).apply();
        return true;
    }

    private static <T> List<T> read(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                try {
                    out.add(JsonMapper.toBean(array.getJSONObject(i), type));
                } catch (Exception e) {
                    // an entry that cannot be read is skipped; the others are kept
                }
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
        return out;
    }

    private static String write(List<?> beans) {
        JSONArray array = new JSONArray();
        try {
            for (Object bean : beans) {
                JSONObject o = new JSONObject();
                for (Field f : bean.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        o.putOpt(f.getName(), f.get(bean));
                    }
                }
                array.put(o);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }
}
