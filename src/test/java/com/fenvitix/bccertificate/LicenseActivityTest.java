/*
 * Runs a full verification through the main screen against the local server, then opens the
 * certificate screen with the intent that the main screen started. A valid certificate must turn
 * the header and separator green and fill every field from the server's record, with the photo
 * loaded afterwards. A revoked transcript must turn them red and show the reason after "Invalid
 * Document: ".
 */
package com.fenvitix.bccertificate;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitix.bccertificate.Activity.LicenseActivity;
import com.fenvitix.bccertificate.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class LicenseActivityTest extends AppHost {

    private static LicenseActivity show(int docTypeChoice, String serial) throws Exception {
        MainActivity main = launch();
        verify(main, docTypeChoice, serial);
        // Robolectric records started activities without creating them, so the certificate screen
        // is built here from the captured intent.
        return Robolectric.buildActivity(LicenseActivity.class, nextStarted(main)).setup().get();
    }

    private static String text(LicenseActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int color(LicenseActivity screen, int id) {
        // The cast needs the view's background to be a ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void validDocumentShowsGreenHeaderFieldsAndPhoto() throws Exception {
        LicenseActivity screen = show(R.id.imgDocTypeCertificate, "DIU-C-1001");
        // Resolves the resource to the same ARGB int that ColorDrawable.getColor returns, so the
        // two compare directly.
        int green = screen.getResources().getColor(R.color.colorDarkGreen);
        assertEquals(green, color(screen, R.id.header));
        assertEquals(green, color(screen, R.id.separator));
        assertEquals("Valid Document", text(screen, R.id.tv_validity_header));
        assertEquals("Example Institute of Technology", text(screen, R.id.txtINSTITUTENAME));
        assertEquals("Rahim Uddin", text(screen, R.id.txtSTUDENT_NAME));
        assertEquals("BSc in Computer Science", text(screen, R.id.txtPROGRAM_NAME));
        assertEquals("151-15-1001", text(screen, R.id.txtSTUDENT_ID));
        assertEquals("3.75", text(screen, R.id.txtCGPA));
        assertEquals("148", text(screen, R.id.txtCOMPLETED_CREDIT));
        assertEquals("148", text(screen, R.id.txtREQUIRED_CREDIT));
        assertEquals("Spring 2015", text(screen, R.id.txtENROLLMENT_SEMESTER));
        assertEquals("37", text(screen, R.id.txtBATCH));
        assertEquals("Software Engineering", text(screen, R.id.txtMAJOR_IN));
        assertEquals("Fall 2018", text(screen, R.id.txtRESULT_PUBLISHED_SEMESTER));
        assertEquals("DIU-C-1001", text(screen, R.id.txtDOC_SLNO));
        assertEquals("Certificate", text(screen, R.id.txtDOC_TYPE));
        assertEquals("2019-03-10", text(screen, R.id.txtISSUE_DATE));
        assertEquals("0x5f1c2a7e9b3d4c8a6e0f1b2c3d4e5f60718293a4", text(screen, R.id.txt_contractAddress));
        ImageView photo = (ImageView) screen.findViewById(R.id.imgPHOTO);
        // The photo is fetched from the server's /photos/ path after the screen is up, so the test
        // runs the looper until the image view holds a drawable.
        await(() -> photo.getDrawable() != null);
    }

    @Test
    public void invalidDocumentShowsRedHeaderWithItsReason() throws Exception {
        LicenseActivity screen = show(R.id.imgDocTypeTranscript, "DIU-T-2002");
        int red = screen.getResources().getColor(R.color.colorRed);
        assertEquals(red, color(screen, R.id.header));
        assertEquals(red, color(screen, R.id.separator));
        assertEquals("Invalid Document: Transcript revoked by the registrar", text(screen, R.id.tv_validity_header));
        assertEquals("Nusrat Jahan", text(screen, R.id.txtSTUDENT_NAME));
    }
}
