package cn.zenrevik.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One song: online (rid > 0), local file (filePath) or cloud (cloudId > 0). Plain data; the flag
 * methods only read the fields. Two songs are equal when they have the same positive rid, or,
 * without rid, the same local file path.
 */
public class Music implements Serializable, Parcelable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** Song id on the server; 0 or less for songs known only locally. */
    public long rid;
    /** Local database id. */
    public long id;
    public String name;
    public String artist;
    public long artistId;
    public String album;
    public long albumId;
    public String imageUrl;
    /** Seconds. */
    public int duration;
    /** Play window in milliseconds (a part of the file), 0 when unset. */
    public long startPos;
    public long endPos;

    /** 0 normal, 1 vinyl, 2 special, 3 restricted source, 5 external content (FM/book shown as a song). */
    public int musicType;
    /** Row type for lists: -1001 marks a "loading more" row. */
    public int type;
    public int itemType;
    /** 1 Dolby/DB, 3 spatial audio. */
    public int audioType;
    /** 1 vinyl ware, 3 other ware. */
    public int wareType;
    public int vinylType;
    public long vinylId;
    public int playType;
    public int formatType;

    /** 0 free, 1 VIP only, 2 paid (album/single purchase). */
    public int chargeType;
    public boolean purchased;
    public boolean audition;
    /** 0 free download, 1 VIP download, 2 no download. */
    public int downloadType;
    public boolean disabled;
    public boolean noCopyright;
    /** Played from the cached-songs list, which uses no traffic. */
    public boolean fromPlayCache;
    public boolean restricted;
    public boolean limited;
    public boolean autoRadio;
    public boolean multiArtist;

    public String filePath;
    public long storageId;
    public boolean downloaded;
    public MusicQuality downQuality = MusicQuality.FLUENT;
    public long cloudId;
    public boolean cached;
    public boolean streaming;

    /** Files of this song by quality. */
    public List<NetResource> resourceInfo;

    public String psrc;
    public String rootPsrc;
    public String source;
    public String playSource;
    public String sourcePath;
    public String originalSourcePath;

    /** Size and format of the file that plays. */
    public static class FileInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public long fileSize;
        public String format;
    }

    private FileInfo fileInfo;

    public Music() {
    }

    public boolean isFree() {
        return chargeType == 0;
    }

    public boolean isVipOnly() {
        return chargeType == 1;
    }

    public boolean isPay() {
        return chargeType != 0;
    }

    public boolean isPayMusic() {
        return isPay();
    }

    /** A charged song that is not bought. */
    public boolean isPayRequired() {
        return chargeType != 0 && !purchased;
    }

    public boolean isPaid() {
        return purchased;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean hasPaid() {
        return purchased;
    }

    public boolean hasRight() {
        return purchased;
    }

    public boolean canAudition() {
        return audition;
    }

    public boolean isAudition() {
        return audition;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isOffShelf() {
        return disabled;
    }

    public boolean hasNoCopyright() {
        return noCopyright;
    }

    public boolean isUnavailable() {
        return disabled || noCopyright;
    }

    public boolean isLimited() {
        return limited;
    }

    public boolean isAutoRadio() {
        return autoRadio;
    }

    public boolean isMultiArtist() {
        return multiArtist;
    }

    public boolean canDownload() {
        return downloadType != 2 && !isUnavailable();
    }

    public boolean canDownloadFree() {
        return downloadType == 0 && !isUnavailable();
    }

    public boolean isFreeDownload() {
        return canDownloadFree();
    }

    public boolean isCloudMusic() {
        return cloudId > 0;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isStreaming() {
        return streaming;
    }

    /** Has a local file. */
    public boolean isLocal() {
        return !TextUtils.isEmpty(filePath);
    }

    public boolean isLocalMusic() {
        return isLocal();
    }

    /** A local file that is not a song of the server. */
    public boolean isLocalFile() {
        return rid <= 0 && isLocal();
    }

    public boolean isLocalOnly() {
        return rid <= 0;
    }

    public int getVinylType() {
        return vinylType;
    }

    public int getPlayType() {
        return playType;
    }

    public int getFormatType() {
        return formatType;
    }

    public String getPsrcInfo() {
        return psrc;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public List<NetResource> getResourceList() {
        return resourceInfo;
    }

    /** The file of exactly this quality, or null. */
    public NetResource getResource(MusicQuality quality) {
        if (resourceInfo == null || quality == null) {
            return null;
        }
        for (NetResource r : resourceInfo) {
            if (r != null && r.quality == quality) {
                return r;
            }
        }
        return null;
    }

    /** The highest file not above this quality, or null. */
    public NetResource getBestResource(MusicQuality quality) {
        if (resourceInfo == null || quality == null) {
            return null;
        }
        NetResource best = null;
        for (NetResource r : resourceInfo) {
            if (r != null && r.quality != null && r.quality.ordinal() <= quality.ordinal()
                    && (best == null || r.quality.ordinal() > best.quality.ordinal())) {
                best = r;
            }
        }
        return best;
    }

    public boolean isQualityAvailable(MusicQuality quality) {
        return getResource(quality) != null;
    }

    /** Free qualities only; higher ones need an entitlement this bean does not know of. */
    public boolean hasQualityRight(MusicQuality quality) {
        return quality != null && quality.ordinal() <= MusicQuality.HIGHQUALITY.ordinal();
    }

    public boolean hasHiResQuality() {
        return getResource(MusicQuality.HIRES) != null;
    }

    public boolean isHiRes() {
        return hasHiResQuality();
    }

    public boolean isHires() {
        return hasHiResQuality();
    }

    public boolean hasDbQuality() {
        return getResource(MusicQuality.DB) != null;
    }

    public boolean isDb() {
        return hasDbQuality();
    }

    public boolean isDolby() {
        return hasDbQuality() || audioType == 1;
    }

    public boolean hasZplyQuality() {
        return getResource(MusicQuality.ZPLY) != null;
    }

    public boolean isZply() {
        return hasZplyQuality();
    }

    public boolean hasZpga501Quality() {
        return getResource(MusicQuality.ZPGA501) != null;
    }

    public boolean isZpga501() {
        return hasZpga501Quality();
    }

    /** Sets duration (seconds) from the play window when one is set. */
    public void updateDuration() {
        if (endPos > startPos) {
            duration = (int) ((endPos - startPos) / 1000);
        }
    }

    @Override
    public Music clone() {
        try {
            Music copy = (Music) super.clone();
            if (resourceInfo != null) {
                copy.resourceInfo = new ArrayList<>(resourceInfo);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Music)) {
            return false;
        }
        Music other = (Music) o;
        if (rid > 0 || other.rid > 0) {
            return rid == other.rid;
        }
        return !TextUtils.isEmpty(filePath) && filePath.equals(other.filePath);
    }

    @Override
    public int hashCode() {
        if (rid > 0) {
            return (int) (rid ^ (rid >>> 32));
        }
        return filePath == null ? 0 : filePath.hashCode();
    }

    @Override
    public String toString() {
        return "Music{rid=" + rid + ", name=" + name + ", artist=" + artist + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel in) {
            return (Music) in.readSerializable();
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    public long getMusicId() {
        return rid;
    }
}
