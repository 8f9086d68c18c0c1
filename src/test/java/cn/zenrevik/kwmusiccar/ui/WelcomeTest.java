package cn.zenrevik.kwmusiccar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.prefetch.HttpPrefetchViewModel;

/** The start from the launcher: the splash asks for privacy on first launch, then MainActivity; declining closes it. */
public class WelcomeTest extends AppTest {

    /** Starts the activity the launcher starts, with the launcher's intent. */
    private Activity launch() throws Exception {
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        Class<? extends Activity> page = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, launcher).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchAsksOnceThenHandsOnToMain() throws Exception {
        AtomicBoolean prefetched = new AtomicBoolean();
        HttpPrefetchViewModel.register(() -> prefetched.set(true));
        Activity first = launch();
        assertTrue(first instanceof WelcomeActivity);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals(first.getString(R.string.privacy_agree), text(privacy, R.id.btn_positive));
        assertEquals(first.getString(R.string.privacy_disagree), text(privacy, R.id.btn_negative));
        assertNull(Shadows.shadowOf(first).getNextStartedActivity());
        privacy.findViewById(R.id.btn_positive).performClick();
        Intent next = Shadows.shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
        await(prefetched::get);

        ShadowDialog.reset();
        Activity second = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningClosesTheSplash() throws Exception {
        Activity first = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertTrue(first.isFinishing());
        assertNull(Shadows.shadowOf(first).getNextStartedActivity());
    }
}
