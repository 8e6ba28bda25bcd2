/*
 * Shows one verified document. It parses the JSON in the "certificate" intent extra into a
 * Certificate with Gson. It colours the header and separator green or red by the certificate's
 * validity flag, and it fills the text views from the certificate's fields and from the first
 * entry of its document history. Glide loads the photo from the certificate's photo address. The
 * footer opens a web page on a short tap and shows a credits toast on a press held at least
 * pressingTime milliseconds, with both listeners sharing lastDown and lastDuration.
 */
package com.fenvitix.bccertificate.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.fenvitix.bccertificate.Model.Certificate;
import com.fenvitix.bccertificate.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class LicenseActivity extends AppCompatActivity {
    LinearLayout developedBy;
    LinearLayout header;
    View separator;
    TextView tvValidity;
    ImageView imgPHOTO;
    /**
     * Time of the last ACTION_DOWN on the footer, in epoch milliseconds, which the matching
     * ACTION_UP reads to measure how long the press lasted.
     */
    long lastDown;
    long lastDuration;
    /**
     * Minimum hold in milliseconds for the footer credits toast on this screen; the main screen
     * uses 2000 instead.
     */
    int pressingTime = 3000;
    Certificate certificate;

    Gson gson;

    TextView txtINSTITUTENAME, txtSTUDENT_NAME, txtPROGRAM_NAME,
            txtSTUDENT_ID, txtCGPA, txtCOMPLETED_CREDIT, txtREQUIRED_CREDIT,
            txtENROLLMENT_SEMESTER, txtBATCH, txtMAJOR_IN,
            txtRESULT_PUBLISHED_SEMESTER, txtDOC_SLNO, txtDOC_TYPE,
            txtISSUE_DATE, txt_contractAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_license);

        gson = new Gson();
        // The extra must hold JSON built from the API's data object, because every later line
        // reads from this Certificate.
        certificate = gson.fromJson(getIntent().getStringExtra("certificate"), Certificate.class);

        header = (LinearLayout) findViewById(R.id.header);
        tvValidity = (TextView) findViewById(R.id.tv_validity_header);
        separator= findViewById(R.id.separator);

        // Validity comes from the parsed certificate itself, so an invalid document still shows
        // all its fields, with the reason appended to the red header text.
        if (certificate.isValid()) {
            header.setBackgroundColor(getResources().getColor(R.color.colorDarkGreen));
            separator.setBackgroundColor(getResources().getColor(R.color.colorDarkGreen));
            tvValidity.setText("Valid Document");
        } else {
            header.setBackgroundColor(getResources().getColor(R.color.colorRed));
            separator.setBackgroundColor(getResources().getColor(R.color.colorRed));
            tvValidity.setText("Invalid Document: "+certificate.getInvalidReason());
        }

        imgPHOTO = (ImageView) findViewById(R.id.imgPHOTO);
        // Glide fetches and decodes the photo off the main thread and sets it on the view when
        // ready; the application context ties the load to the app rather than to this activity.
        Glide.with(getApplicationContext()).load(certificate.getPhoto()).into(imgPHOTO);

        txtINSTITUTENAME = (TextView) findViewById(R.id.txtINSTITUTENAME);
        txtSTUDENT_NAME = (TextView) findViewById(R.id.txtSTUDENT_NAME);
        txtPROGRAM_NAME = (TextView) findViewById(R.id.txtPROGRAM_NAME);
        txtSTUDENT_ID = (TextView) findViewById(R.id.txtSTUDENT_ID);
        txtCGPA = (TextView) findViewById(R.id.txtCGPA);
        txtCOMPLETED_CREDIT = (TextView) findViewById(R.id.txtCOMPLETED_CREDIT);
        txtREQUIRED_CREDIT = (TextView) findViewById(R.id.txtREQUIRED_CREDIT);
        txtENROLLMENT_SEMESTER = (TextView) findViewById(R.id.txtENROLLMENT_SEMESTER);
        txtBATCH = (TextView) findViewById(R.id.txtBATCH);
        txtMAJOR_IN = (TextView) findViewById(R.id.txtMAJOR_IN);
        txtRESULT_PUBLISHED_SEMESTER = (TextView) findViewById(R.id.txtRESULT_PUBLISHED_SEMESTER);
        txtDOC_SLNO = (TextView) findViewById(R.id.txtDOC_SLNO);
        txtDOC_TYPE = (TextView) findViewById(R.id.txtDOC_TYPE);
        txtISSUE_DATE = (TextView) findViewById(R.id.txtISSUE_DATE);
        txt_contractAddress = (TextView) findViewById(R.id.txt_contractAddress);

        txtINSTITUTENAME.setText(certificate.getInstituteName());
        txtSTUDENT_NAME.setText(certificate.getStudentName());
        txtPROGRAM_NAME.setText(certificate.getProgramName());
        txtSTUDENT_ID.setText(certificate.getStudentID());

        txtCGPA.setText(certificate.getCGPA());
        txtCOMPLETED_CREDIT.setText(certificate.getCompletedCredit());
        txtREQUIRED_CREDIT.setText(certificate.getRequiredCredit());
        txtENROLLMENT_SEMESTER.setText(certificate.getEnrollmentSemester());
        txtBATCH.setText(certificate.getBatch());
        txtMAJOR_IN.setText(certificate.getMajorIn());
        txtRESULT_PUBLISHED_SEMESTER.setText(certificate.getResultPublishedSemester());

        // Only the first document-history entry is shown, so the array must hold at least one
        // element or this line throws ArrayIndexOutOfBoundsException.
        txtDOC_SLNO.setText(certificate.getDocHistories()[0].getDocSerialNo());
        txtDOC_TYPE.setText(certificate.getDocHistories()[0].getDocType());
        txtISSUE_DATE.setText(certificate.getDocHistories()[0].getIssueDate());

        txt_contractAddress.setText(certificate.get_contractAddress());


        developedBy = (LinearLayout) findViewById(R.id.footer);
        developedBy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/"));
                startActivity(browserIntent);
            }
        });
        // Returning false lets the click listener still fire on short taps, while returning true
        // on a long ACTION_UP consumes it, so a long press shows the toast without also opening
        // the browser. Example: down at 10000 ms and up at 13200 ms gives 3200, which is at least
        // 3000, so the toast is shown.
        developedBy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lastDown = System.currentTimeMillis();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    lastDuration = System.currentTimeMillis() - lastDown;
                    Logger.d(lastDuration);
                    // a long press on the footer shows the developer credits
                    if (lastDuration >= pressingTime) {
                        Toast.makeText(getApplicationContext(), "Alex Sample\nalex@mail.example", Toast.LENGTH_LONG).show();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Downloads and decodes an image from the first given URL on a background thread, then sets it
     * on imgPHOTO on the main thread. On an IOException, or when the stream is not a decodable
     * image, the result is null and the view is cleared.
     */
    private class LoadImage extends AsyncTask<URL, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(URL... params) {
            URL imageURL = params[0];
            InputStream inputStream = null;
            Bitmap bitmap = null;
            try {
                URLConnection con = imageURL.openConnection();
                inputStream = con.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            imgPHOTO.setImageBitmap(bitmap);
        }

    }

    /**
     * Builds a URL from the certificate's photo address and starts a LoadImage task with it; a
     * malformed address is only logged, and then no task starts.
     */
    private void loadProfilePicture() {
        URL imageUrl;
        try {
            imageUrl = new URL(certificate.getPhoto());
            new LoadImage().execute(imageUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


    }

}
