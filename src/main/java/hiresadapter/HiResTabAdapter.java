package hiresadapter;

import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.kwmusiccar.ui.homeradio.HomeTab;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.PlayProxy;
import player.AppPlayer;
import section.SectionAdapter;

/**
 * One zone of the Hi-Res page as a row of the page list: a HomeTab of the zone's modules, each shown
 * with its name and artist; its play button is selected while that song, song list or album plays.
 */
public class HiResTabAdapter extends SectionAdapter {

    public HiResTabAdapter(HomeTab<?> tab) {
        this(tab, 0);
    }

    /** layoutWidth: the row's width in a sideways page list. */
    public HiResTabAdapter(HomeTab<?> tab, int layoutWidth) {
        super(tab, layoutWidth);
        tab.getConfig().setItemBinder(HiResTabAdapter::bindModule);
    }

    private static void bindModule(View itemView, Object item) {
        if (!(item instanceof HiResZone.HiResModule)) {
            return;
        }
        HiResZone.HiResModule module = (HiResZone.HiResModule) item;
        setText(itemView, R.id.text_name, module.getName());
        setText(itemView, R.id.text_desc, module.getArtist());
        View play = itemView.findViewById(R.id.iv_play);
        if (play != null) {
            PlayProxy.Status status = AppPlayer.getInstance().getStatus();
            boolean playing = status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING;
            boolean current;
            if ("8".equals(module.getType()) || "13".equals(module.getType())) {
                current = PlayerStateManager.getInstance().isPrePlayList(module.getId());
            } else {
                current = AppPlayer.getPlayControl().getNowPlayingMusic() != null
                        && AppPlayer.getPlayControl().getNowPlayingMusic().rid == module.getId();
            }
            play.setSelected(current && playing);
        }
    }

    private static void setText(View itemView, int id, String text) {
        TextView view = itemView.findViewById(id);
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }
}
