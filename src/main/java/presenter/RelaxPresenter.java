package presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import cn.zenrevik.base.bean.quku.SoundSceneInfo;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.kwmusiccar.KwApp;
import config.ConfigPrefs;
import net.HttpClient;

/**
 * Sources of a relax scene: its looping video (a tablet variant may exist) and its ambient sound.
 * The network addresses of each scene type are kept in the "relax" preferences (written with
 * {@link #saveSceneUrls} by whoever loads the scene list); a scene without them has no sources.
 * Downloaded copies live in the app cache, so a scene plays offline once it has been cached.
 */
public class RelaxPresenter {

    private static final String TAG = "RelaxPresenter";
    private static final String SECTION = "relax";

    private static final Set<String> DOWNLOADING = Collections.synchronizedSet(new HashSet<String>());

    public RelaxPresenter() {
    }

    /** Stores the network sources of a scene type; empty strings remove them. */
    public static void saveSceneUrls(int sceneType, String videoUrl, String tabletVideoUrl, String audioUrl) {
        ConfigPrefs.setString(SECTION, "video_" + sceneType, videoUrl == null ? "" : videoUrl, false);
        ConfigPrefs.setString(SECTION, "video_pad_" + sceneType, tabletVideoUrl == null ? "" : tabletVideoUrl, false);
        ConfigPrefs.setString(SECTION, "audio_" + sceneType, audioUrl == null ? "" : audioUrl, false);
    }

    /** The scene's video address (the tablet one on tablets when there is one); "" when unknown. */
    public String buildVideoUrl(SoundSceneInfo info, boolean isTablet) {
        if (info == null) {
            return "";
        }
        if (isTablet) {
            String pad = ConfigPrefs.getString(SECTION, "video_pad_" + info.getType(), "");
            if (!TextUtils.isEmpty(pad)) {
                return pad;
            }
        }
        return ConfigPrefs.getString(SECTION, "video_" + info.getType(), "");
    }

    /** The scene's ambient sound address; "" when unknown. */
    public static String defaultAudioUrl(SoundSceneInfo info) {
        return info == null ? "" : ConfigPrefs.getString(SECTION, "audio_" + info.getType(), "");
    }

    private String networkUrl(SoundSceneInfo info, boolean isAudio, boolean isTablet) {
        return isAudio ? defaultAudioUrl(info) : buildVideoUrl(info, isTablet);
    }

    /** The path of the cached copy, or "" when there is none yet. */
    public String getCachedUrl(SoundSceneInfo info, boolean isAudio, boolean isTablet) {
        File file = cacheFile(info, isAudio, isTablet);
        return file != null && file.isFile() && file.length() > 0 ? file.getAbsolutePath() : "";
    }

    /** Downloads the network source into the cache in the background (one download per file). */
    public void refreshCache(SoundSceneInfo info, boolean isAudio, boolean isTablet) {
        final String url = networkUrl(info, isAudio, isTablet);
        final File target = cacheFile(info, isAudio, isTablet);
        if (TextUtils.isEmpty(url) || target == null || !DOWNLOADING.add(target.getAbsolutePath())) {
            return;
        }
        KwThreadPool.runBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, target);
                } finally {
                    DOWNLOADING.remove(target.getAbsolutePath());
                }
            }
        });
    }

    /** What the audio player is given: a cached path or the network address, unchanged. */
    public String resolveAudioUrl(String url) {
        return url == null ? "" : url.trim();
    }

    private File cacheFile(SoundSceneInfo info, boolean isAudio, boolean isTablet) {
        String url = networkUrl(info, isAudio, isTablet);
        Context context = KwApp.getInstance();
        if (TextUtils.isEmpty(url) || context == null) {
            return null;
        }
        String name = (isAudio ? "audio_" : isTablet ? "video_pad_" : "video_") + info.getType()
                + "_" + Integer.toHexString(url.hashCode());
        return new File(new File(context.getCacheDir(), "relax"), name);
    }

    private static void download(String url, File target) {
        try {
            HttpClient.download(url, target);
        } catch (Exception e) {
            Log.w(TAG, "cache download failed " + url, e);
        }
    }
}
