package app.localmusic;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * What a local-music scan picks up: audio file extensions, a minimum file size (so ring tones and
 * notification sounds are skipped) and how deep it walks into folders.
 */
public class ScanOptions {

    private static final Set<String> DEFAULT_EXTENSIONS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "mp3", "flac", "wav", "ape", "m4a", "aac", "ogg", "wma", "amr", "opus")));

    private final Set<String> extensions;
    private final long minFileSize;
    private final int maxDepth;

    public ScanOptions(Set<String> extensions, long minFileSize, int maxDepth) {
        this.extensions = extensions;
        this.minFileSize = minFileSize;
        this.maxDepth = maxDepth;
    }

    /** Common audio formats, files of at least 100 KB, up to 8 folder levels deep. */
    public static ScanOptions getDefault() {
        return new ScanOptions(DEFAULT_EXTENSIONS, 100 * 1024, 8);
    }

    public boolean accepts(String fileName, long size) {
        if (fileName == null || size < minFileSize) {
            return false;
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 && extensions.contains(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    public int getMaxDepth() {
        return maxDepth;
    }
}
