package cn.zenrevik.statistics;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the user came from: a path of page names, written as {@code a->b->c} into the statistics
 * logs and into {@code Music.psrc}. {@link #appendChild} changes this path and returns it; use
 * {@link #makeSourceTypeWithRoot} to branch off a copy first.
 */
public class SourceType implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String SEPARATOR = "->";
    /** Node name of the VIP song list pages (see {@link #isVIPPaySongList}). */
    public static final String VIP_PAY_SONG_LIST = "VIP歌单";
    /** The empty path every page path starts from. Never changed: appending to it makes a copy. */
    public static final SourceType ROOT = new SourceType();

    private final List<String> nodes = new ArrayList<>();

    public SourceType() {
    }

    public SourceType(String name) {
        appendChild(name);
    }

    /** A copy of the given path (an empty path for null) that can be appended to freely. */
    public static SourceType makeSourceTypeWithRoot(SourceType root) {
        SourceType copy = new SourceType();
        if (root != null) {
            copy.nodes.addAll(root.nodes);
        }
        return copy;
    }

    /** The text itself, or {@code "未知"} (unknown) when it is null or empty. */
    public static String makeNoEmptyStr(String str) {
        return TextUtils.isEmpty(str) ? "未知" : str;
    }

    /** Whether a source path goes through a VIP song list page. */
    public static boolean isVIPPaySongList(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        for (String node : path.split(SEPARATOR)) {
            if (VIP_PAY_SONG_LIST.equals(node)) {
                return true;
            }
        }
        return false;
    }

    /** Appends a page name (made non-empty) and returns this path; on {@link #ROOT} a copy is returned. */
    public SourceType appendChild(String name) {
        SourceType target = this == ROOT ? makeSourceTypeWithRoot(ROOT) : this;
        target.nodes.add(makeNoEmptyStr(name));
        return target;
    }

    public List<String> getNodes() {
        return new ArrayList<>(nodes);
    }

    /** The full path. */
    public String generatePath() {
        return generatePath(true);
    }

    /** The path with its last page (withLeaf true) or only up to the parent page (false). */
    public String generatePath(boolean withLeaf) {
        int end = withLeaf ? nodes.size() : Math.max(0, nodes.size() - 1);
        return TextUtils.join(SEPARATOR, nodes.subList(0, end));
    }

    @Override
    public String toString() {
        return generatePath();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SourceType && ((SourceType) o).nodes.equals(nodes);
    }

    @Override
    public int hashCode() {
        return nodes.hashCode();
    }
}
