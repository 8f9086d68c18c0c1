package cn.zenrevik.mod.playcontrol;

import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.service.PlayDelegate;
import player.ImageSource;

/**
 * What the player UI shows: the current content type (1 music, 4 audiobook, 5 FM), its texts and
 * cover, the play status and the progress. Written by {@link PlayerStateManager}; the content type
 * is also set by the play controller when a play request switches content ("play type" is the same
 * value).
 */
public class PlayerState {

    /** Ordinals are read as ints by some pages: BUFFERING is 1. */
    public enum Status {
        INIT,
        BUFFERING,
        PLAYING,
        PAUSE,
        STOP,
        FAILED
    }

    private volatile int contentType = 1;
    private volatile Status status = Status.INIT;
    private volatile boolean playerReady;
    private volatile PlayDelegate.ErrorCode errorCode = PlayDelegate.ErrorCode.SUCCESS;

    private volatile String title;
    private volatile String artist;
    private volatile String album;
    private volatile long rid;
    private volatile PlayContent playContent;

    private volatile ImageSource imageSource;
    private volatile String imageUrl;
    private volatile String imageLocalPath;

    private volatile boolean favorite;
    private volatile boolean favoriteEnabled;

    private volatile int duration;
    private volatile int position;
    private volatile int bufferPosition;
    private volatile String positionText;
    private volatile String durationText;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getPlayType() {
        return contentType;
    }

    public void setPlayType(int playType) {
        this.contentType = playType;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status == null ? Status.INIT : status;
    }

    /** The status as its ordinal. */
    public int getState() {
        return status.ordinal();
    }

    public boolean isPlaying() {
        return status == Status.PLAYING;
    }

    public boolean isPlayerReady() {
        return playerReady;
    }

    public void setPlayerReady(boolean playerReady) {
        this.playerReady = playerReady;
    }

    public PlayDelegate.ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(PlayDelegate.ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public PlayContent getPlayContent() {
        return playContent;
    }

    public PlayContent getContent() {
        return playContent;
    }

    public void setPlayContent(PlayContent playContent) {
        this.playContent = playContent;
    }

    /** A cover to load from a network address. */
    public void setImageUrl(ImageSource source, String url) {
        imageSource = source;
        imageUrl = url;
        imageLocalPath = null;
    }

    /** A cover already on disk; a null path means no cover. */
    public void setImageLocal(ImageSource source, String path) {
        if (source != null) {
            imageSource = source;
        }
        imageLocalPath = path;
    }

    public void clearImage() {
        imageSource = null;
        imageUrl = null;
        imageLocalPath = null;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public ImageSource getImageSource() {
        return imageSource;
    }

    /** The cover in one line, for logs. */
    public String getImageInfo() {
        return "source=" + imageSource + ", url=" + imageUrl + ", local=" + imageLocalPath;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavoriteEnabled() {
        return favoriteEnabled;
    }

    public void setFavoriteEnabled(boolean favoriteEnabled) {
        this.favoriteEnabled = favoriteEnabled;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getBufferPosition() {
        return bufferPosition;
    }

    public void setBufferPosition(int bufferPosition) {
        this.bufferPosition = bufferPosition;
    }

    public String getPositionText() {
        return positionText;
    }

    public void setPositionText(String positionText) {
        this.positionText = positionText;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }
}
