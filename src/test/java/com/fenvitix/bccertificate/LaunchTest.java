/*
 * Launches the app as the launcher would and checks that every part of the form, both buttons, the
 * footer and the content are shown, while the loading spinner is GONE.
 */
package com.fenvitix.bccertificate;

import android.view.View;

import com.fenvitix.bccertificate.Activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppHost {

    @Test
    public void launcherShowsTheFormWithTheSpinnerHidden() throws Exception {
        MainActivity main = launch();
        for (int id : new int[]{R.id.imgDiu, R.id.imgDocType, R.id.imgDocTypeSelector, R.id.txtDocSerial,
                R.id.btnVerify, R.id.scan_barcode_button, R.id.footer, R.id.main_content}) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
    }
}
