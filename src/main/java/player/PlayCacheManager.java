package player;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.unkeep.base.bean.PlayCacheType;
import vip.VipManager;

/**
 * Songs kept from earlier playback for offline play. An online song that played is copied in the
 * background into the app's cache folder (playcache/RID.EXT, with the song's details beside it in
 * RID.music); the cached copies play from that file.
 */
public class PlayCacheManager {
    private static final String TAG = "PlayCacheManager";
    private static final Set<String> sRunning = new HashSet<>();

    PlayCacheManager() {
    }

    private static File dir() {
        File dir = new File(KwApp.getInstance().getCacheDir(), "playcache");
        dir.mkdirs();
        return dir;
    }

    /**
     * The cached songs whose file is still there, newest first: all of them, the free ones, the
     * ones this user may play (free, bought, or VIP-only for a VIP) or the VIP-only ones.
     */
    public List<Music> getMusicList(PlayCacheType type) {
        File[] files = dir().listFiles((d, name) -> name.endsWith(".music"));
        List<Music> out = new ArrayList<>();
        if (files == null) {
            return out;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                Music music = (Music) in.readObject();
                boolean take;
                switch (type) {
                    case TYPE_FREE:
                        take = music.isFree();
                        break;
                    case TYPE_FREE_WITH_USER:
                        take = !music.isPayRequired() || (music.isVipOnly() && VipManager.isVip());
                        break;
                    case TYPE_VIP:
                        take = music.isVipOnly();
                        break;
                    default:
                        take = true;
                        break;
                }
                if (take && new File(music.filePath).isFile()) {
                    out.add(music);
                }
            } catch (Exception e) {
                Log.w(TAG, "cannot read " + file.getName(), e);
            }
        }
        return out;
    }

    /** Copies the song that plays from url into the cache, in the background, unless it is there. */
    void cache(final Music music, final String url) {
        if (music.rid <= 0 || url == null || !url.startsWith("http") || new File(dir(), music.rid + ".music").isFile()) {
            return;
        }
        final String key = String.valueOf(music.rid);
        synchronized (sRunning) {
            if (!sRunning.add(key)) {
                return;
            }
        }
        new Thread(() -> {
            File dir = dir();
            int dot = url.lastIndexOf('.');
            String ext = dot > url.lastIndexOf('/') ? url.substring(dot) : "";
            File file = new File(dir, music.rid + ext);
            try {
                net.HttpClient.download(url, file);
                Music copy = music.clone();
                copy.filePath = file.getPath();
                copy.cached = true;
                copy.fromPlayCache = true;
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, music.rid + ".music")))) {
                    out.writeObject(copy);
                }
                Log.i(TAG, "cached " + music.rid);
            } catch (Exception e) {
                Log.w(TAG, "cannot cache " + music.rid, e);
            } finally {
                synchronized (sRunning) {
                    sRunning.remove(key);
                }
            }
        }, "PlayCache").start();
    }
}
