package z7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.util.VipJumpUtils;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.mod.limitfreeplay.LimitFreeInfo;
import m3.EventCenter;
import m3.MessageTypes;
import n3.LimitFreeListener;
import re.StatsManager;
import te.EventCallback;
import ve.EventData;

public class LimitFreeUseUpTest extends AppTest {

    @Test
    public void quotaUsedUpOpensTheOfferWithItsTipAndLogsIt() {
        List<EventData> events = new ArrayList<>();
        EventCallback log = events::add;
        StatsManager.INSTANCE.register(log);
        LimitFreeManager.put("song_trial", new LimitFreeInfo("song_trial", "Free listening is used up"));
        EventCenter.getInstance().notifyObservers(MessageTypes.LIMIT_FREE, new EventCenter.ObserverRunner<LimitFreeListener>() {
            @Override
            public void call() {
                ob.onLimitFreeUseUp("song_trial");
            }
        });
        idle();
        StatsManager.INSTANCE.unregister(log);

        Intent offer = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("Free listening is used up", offer.getStringExtra(VipJumpUtils.EXTRA_TIP));
        assertEquals("xianmian_useup", offer.getStringExtra(VipJumpUtils.EXTRA_FROM));
        assertTrue(events.stream().anyMatch(e -> String.valueOf(e.get("log")).endsWith("|EVENT_NAME:xianmian_useup")));
    }
}
