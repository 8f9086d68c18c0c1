package player;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.bean.BookBean;

/**
 * Which content a cover belongs to: its kind and the content's id.
 */
public final class ImageSource {

    public static final int TYPE_MUSIC = 1;
    public static final int TYPE_BOOK = 4;
    public static final int TYPE_FM = 5;

    private final int type;
    private final String id;

    private ImageSource(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public static ImageSource fromMusic(Music music) {
        return new ImageSource(TYPE_MUSIC, music == null ? null : String.valueOf(music.rid > 0 ? music.rid : music.filePath));
    }

    public static ImageSource fromBook(BookBean book) {
        return new ImageSource(TYPE_BOOK, book == null ? null : String.valueOf(book.mBookId));
    }

    public static ImageSource fromFm(FMContent content) {
        return new ImageSource(TYPE_FM, content == null ? null : String.valueOf(content.getId()));
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return type + ":" + id;
    }
}
