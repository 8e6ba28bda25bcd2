/*
 * Runs the typed-serial path for a provisional certificate and checks each step. The institution
 * image must get the selected background, the document-type image must show the choice, and the
 * popup must close. The request must carry org diu and doctype provisional_certificate. The
 * certificate screen must start with the server's record, and the main screen must hide its
 * spinner and show Verify again.
 */
package com.fenvitix.bccertificate;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.fenvitix.bccertificate.Activity.LicenseActivity;
import com.fenvitix.bccertificate.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerifyTest extends AppHost {

    @Test
    public void typedSerialOpensTheCertificateScreen() throws Exception {
        MainActivity main = launch();
        verify(main, R.id.imgDocTypeProvisionalCertificate, "DIU-P-0901");

        assertEquals(R.drawable.imagebg, shadowOf(main.findViewById(R.id.imgDiu).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.doctype_pcertificate, shadowOf(((ImageView) main.findViewById(R.id.imgDocType)).getDrawable()).getCreatedFromResId());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        Intent started = nextStarted(main);
        assertEquals("_h=DIU-P-0901&org=diu&doctype=provisional_certificate", server.lastQuery);
        assertEquals(LicenseActivity.class.getName(), started.getComponent().getClassName());
        // A field found only in this record shows that the server's data reached the extra.
        assertTrue(started.getStringExtra("certificate").contains("Superseded by certificate DIU-C-1001"));
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
        assertTrue(main.findViewById(R.id.btnVerify).isShown());
    }
}
