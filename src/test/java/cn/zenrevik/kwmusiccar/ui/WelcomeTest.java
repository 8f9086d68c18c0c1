package cn.zenrevik.kwmusiccar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccaz.R;

/** The splash: privacy dialog on first launch, then MainActivity; declining closes it. */
public class WelcomeTest extends AppTest {

    private WelcomeActivity welcome() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void firstLaunchAsksOnceThenHandsOnToMain() {
        WelcomeActivity first = welcome();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertNull(Shadows.shadowOf(first).getNextStartedActivity());
        privacy.findViewById(R.id.btn_positive).performClick();
        Intent next = Shadows.shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        ShadowDialog.reset();
        WelcomeActivity second = welcome();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningClosesTheSplash() {
        WelcomeActivity first = welcome();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertTrue(first.isFinishing());
        assertNull(Shadows.shadowOf(first).getNextStartedActivity());
    }
}
