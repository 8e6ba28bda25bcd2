/*
 * Checks the main screen's error paths for a typed serial. A missing institution or a missing
 * serial must stop before any request is sent. A 404 answer, an unreachable server and a
 * status-200 reply that is not JSON must each end with a message and no certificate screen.
 */
package com.fenvitix.bccertificate;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvitix.bccertificate.Activity.MainActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VerifyErrorsTest extends AppHost {

    private static String message(MainActivity main) {
        return ((TextView) main.findViewById(R.id.result_textview)).getText().toString();
    }

    @Test
    public void noInstitutionAsksForOneAndSendsNothing() throws Exception {
        // Skips the verify helper so that no institution is chosen.
        MainActivity main = launch();
        ((EditText) main.findViewById(R.id.txtDocSerial)).setText("DIU-C-1001");
        main.findViewById(R.id.btnVerify).performClick();
        assertEquals("Please choose university", message(main));
        assertNull(server.lastQuery);
    }

    @Test
    public void emptySerialAsksForOneAndSendsNothing() throws Exception {
        MainActivity main = launch();
        verify(main, R.id.imgDocTypeCertificate, "");
        assertEquals("Please input document serial no", message(main));
        assertNull(server.lastQuery);
    }

    @Test
    public void unknownSerialShowsTheServersMessage() throws Exception {
        MainActivity main = launch();
        verify(main, R.id.imgDocTypeTranscript, "DIU-C-1001");
        // The text is the server's own message, built from the doctype parameter; a certificate
        // serial asked for as a transcript finds no match.
        await(() -> message(main).equals("No transcript found with serial DIU-C-1001"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unreachableServerShowsAnError() throws Exception {
        // Stopping the server before the launch makes the request fail to connect, so the generic
        // error must appear.
        server.stop();
        MainActivity main = launch();
        verify(main, R.id.imgDocTypeCertificate, "DIU-C-1001");
        await(() -> message(main).equals("An error occurred"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void emptyOrNonJsonBodyUnderStatus200ShowsAnError() throws Exception {
        server.stop();
        for (String body : new String[]{"", "<html>Service unavailable</html>"}) {
            // A bare server on the same port answers every path with status 200 and the given
            // body, which ApiResponse cannot be read from.
            HttpServer page = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            page.createContext("/", exchange -> {
                // A length of -1 tells HttpServer that no body follows, so the empty case sends a
                // zero-length response and the other case sends the HTML.
                exchange.sendResponseHeaders(200, body.isEmpty() ? -1 : body.length());
                exchange.getResponseBody().write(body.getBytes());
                exchange.close();
            });
            page.start();
            try {
                MainActivity main = launch();
                verify(main, R.id.imgDocTypeCertificate, "DIU-C-1001");
                await(() -> message(main).equals("An error occurred"));
                assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
            } finally {
                // Stopping the server in finally frees the port for the next body and the next
                // test even when an assertion fails.
                page.stop(0);
            }
        }
    }
}
