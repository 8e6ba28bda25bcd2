/*
 * Prints the launched screen's visible view tree to standard output, one view per line and
 * indented two spaces per level. Each line names the view's class and resource id, the text and
 * hint of a text view, and the resource an image was made from.
 */
package com.fenvitix.bccertificate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: does Android's part under Robolectric. It starts the verification API's
 * stand-in, launches the activity that the manifest marks MAIN/LAUNCHER and prints what its first
 * screen shows. Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        // Starting from the decor view takes in the window frame and action bar as well as the
        // layout.
        print(launch().getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Returning here also skips every child, so a hidden group drops its whole subtree.
        if (!view.isShown()) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line.append(" \"").append(text.getText()).append('"');
            if (text.getHint() != null) line.append(" hint \"").append(text.getHint()).append('"');
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            line.append(" image ").append(view.getResources().getResourceEntryName(image));
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
