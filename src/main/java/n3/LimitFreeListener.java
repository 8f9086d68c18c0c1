package n3;

import cn.zenrevik.base.bean.Music;

/** Limited-time free listening ({@code m3.MessageTypes.LIMIT_FREE}). */
public interface LimitFreeListener {
    void onLimitFreeStart(String reason);

    void onLimitFreeMusic(Music music);

    void onLimitFreeUseUp(String reason);
}
