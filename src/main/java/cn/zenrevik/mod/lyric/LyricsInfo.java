package cn.zenrevik.mod.lyric;

import java.util.ArrayList;
import java.util.List;

/**
 * The lyrics of one song: its name and the timed lines.
 */
public class LyricsInfo {

    /** One line shown from startMs on. */
    public static class Line {
        public final long startMs;
        public final String text;

        public Line(long startMs, String text) {
            this.startMs = startMs;
            this.text = text;
        }
    }

    private final String songName;
    private final List<Line> lines;

    public LyricsInfo(String songName, List<Line> lines) {
        this.songName = songName;
        this.lines = lines == null ? new ArrayList<Line>() : new ArrayList<>(lines);
    }

    public String getSongName() {
        return songName;
    }

    public List<Line> getLines() {
        return new ArrayList<>(lines);
    }
}
