/*
 * Base class for the Robolectric tests. Before each test it starts the local verification server
 * on the port named in the app's base_url, and it stops that server after the test, so every test
 * gets a fresh server. Its static helpers drive the app the way a user would: launch starts the
 * launcher activity and verify fills in the form. await and nextStarted then pump the paused main
 * looper until the expected effect appears.
 */
package com.fenvitix.bccertificate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.fenvitix.bccertificate.Activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import verificationapi.VerificationApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the tests: the verification API's stand-in at base_url, the launcher's
 * start of the app, and the main looper, which Robolectric keeps paused.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected VerificationApiServer server;
    /** The port of the app's base_url, where the stand-in listens. */
    protected int port;

    @Before
    public void startServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // base_url must carry an explicit port, since getPort returns -1 when it has none.
        port = Uri.parse(app.getString(R.string.base_url)).getPort();
        server = new VerificationApiServer(port);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the activity that the manifest marks MAIN/LAUNCHER, as Android would. */
    public static MainActivity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the manifest's launch intent. If the manifest names some
        // other activity, the cast to MainActivity below throws.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for 20 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each round drains the paused main looper so posted work, such as network callbacks,
            // runs. It then sleeps so background threads can make progress, and the assert fails
            // the test once 20000 ms have passed.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Chooses the institution and a document type in the popup, types the serial and taps Verify. */
    protected static void verify(MainActivity main, int docTypeChoice, String serial) {
        main.findViewById(R.id.imgDiu).performClick();
        main.findViewById(R.id.imgDocTypeSelector).performClick();
        // The latest popup window is the one just opened by imgDocTypeSelector, so that click must
        // come right before this lookup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(docTypeChoice).performClick();
        ((EditText) main.findViewById(R.id.txtDocSerial)).setText(serial);
        main.findViewById(R.id.btnVerify).performClick();
    }

    /** Waits for the activity to start another and returns that intent. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so each call yields the next one
        // or null; the one-element array carries the value out of the lambda.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
