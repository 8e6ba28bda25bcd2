/*
 * Checks the footer shared by the main and certificate screens. A short press must start a browser
 * view of the developer site. A press longer than the screen's threshold must instead show a
 * credits toast and start nothing.
 */
package com.fenvitix.bccertificate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvitix.bccertificate.Activity.LicenseActivity;
import com.fenvitix.bccertificate.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FooterTest extends AppHost {

    /** Presses the footer for the given time, as a finger would. */
    private static void press(Activity screen, long millis) throws InterruptedException {
        View footer = screen.findViewById(R.id.footer);
        long now = SystemClock.uptimeMillis();
        // Both events carry the same timestamps, so only the sleep between the two dispatches
        // makes the press last millis.
        footer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(millis);
        footer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs whatever the release posted, such as the toast or the activity start, before the
        // caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapOpensSiteAndLongPressShowsCredits(Activity screen, long pressingTime) throws Exception {
        press(screen, 50);
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://developer.example/"), browser.getData());

        // pressingTime is the long-press length each screen is given, 2000 ms on the main screen
        // and 3000 ms on the certificate screen. The extra 100 ms puts the press clearly past that
        // length.
        press(screen, pressingTime + 100);
        assertEquals("Alex Sample\nalex@mail.example", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void mainScreenFooter() throws Exception {
        tapOpensSiteAndLongPressShowsCredits(launch(), 2000);
    }

    @Test
    public void certificateScreenFooter() throws Exception {
        MainActivity main = launch();
        verify(main, R.id.imgDocTypeCertificate, "DIU-C-1001");
        tapOpensSiteAndLongPressShowsCredits(Robolectric.buildActivity(LicenseActivity.class, nextStarted(main)).setup().get(), 3000);
    }
}
