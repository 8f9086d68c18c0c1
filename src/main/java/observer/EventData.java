package observer;

/** Receives the count of songs on a page that still need buying ({@code f8.EventIds.MUSIC_COUNT}). */
public interface EventData {
    void showCount(int count);
}
