/*
 * Lets the user verify a document in one of two ways: choose an institution and a document type
 * and type a serial, or scan a barcode. Either way the app then queries the verification API.
 * Click handlers store the chosen institution slug and document type in fields that
 * callCertificateApi reads when it sends a request. Each request switches the layout to a loading
 * state through startAnim and back through stopAnim. A response whose body code is 200 is
 * re-serialised and passed to LicenseActivity, while any other outcome shows a message in the
 * result text view. The scan path starts BarcodeCaptureActivity and receives the scanned value in
 * onActivityResult.
 */
package com.fenvitix.bccertificate.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.fenvitix.bccertificate.Model.ApiResponse;
import com.fenvitix.bccertificate.R;
import com.fenvitix.bccertificate.barcode.BarcodeCaptureActivity;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

public class MainActivity extends AppCompatActivity {
    private static final String LOG_TAG = MainActivity.class.getSimpleName();

    /**
     * Request code that ties the scanner's result back to onActivityResult; results with any other
     * code go to the superclass.
     */
    private static final int BARCODE_READER_REQUEST_CODE = 1;
    /**
     * Stays empty until the institution image is tapped, and the Verify button refuses to send a
     * request while it is empty.
     */
    private String selectedUniversitySlug = "";
    private String selectedUniversityTitle = "";
    /**
     * Sent as the doctype query value; it starts as certificate and only the popup changes it, to
     * certificate, provisional_certificate or transcript.
     */
    private String selectedDocumentType = "certificate";
    private Button btnVerify;
    private EditText txtDocSerial;
    private ImageView imgDiu;
    private ImageView imgDocTypeSelector;
    private ImageView imgDocType;
    private PopupWindow pw;
    Gson gson;

    private TextView mResultTextView;
    private AVLoadingIndicatorView loading;
    LinearLayout developedBy, mainContent;
    LinearLayout main_contentWrapper;
    ImageView scanButton;
    long lastDown;
    long lastDuration;
    /**
     * Long-press threshold in milliseconds for the footer credits toast on this screen.
     */
    int pressingTime = 2000;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        Logger.addLogAdapter(new AndroidLogAdapter());

        gson = new Gson();

        mResultTextView = (TextView) findViewById(R.id.result_textview);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading);
        scanButton = (ImageView) findViewById(R.id.scan_barcode_button);
        developedBy = (LinearLayout) findViewById(R.id.footer);

        main_contentWrapper = (LinearLayout) findViewById(R.id.main_contentWrapper);

        mainContent = (LinearLayout) findViewById(R.id.main_content);

        txtDocSerial = (EditText) findViewById(R.id.txtDocSerial);

        btnVerify = (Button) findViewById(R.id.btnVerify);

        imgDiu = (ImageView) findViewById(R.id.imgDiu);
        // Tapping the institution image selects it by setting the slug sent as the org parameter;
        // the highlight background is set here and never removed in this code.
        imgDiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedUniversitySlug = "diu";
                selectedUniversityTitle = "Example Institute of Technology";
                v.setBackgroundResource(R.drawable.imagebg);
            }
        });

        imgDocType = (ImageView) findViewById(R.id.imgDocType);
        imgDocTypeSelector = (ImageView) findViewById(R.id.imgDocTypeSelector);
        imgDocTypeSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiatePopupWindow(v);
            }
        });
        imgDocType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiatePopupWindow(v);
            }
        });

        // Puts the layout in its idle state, with the form visible and the spinner hidden, before
        // any request can run.
        stopAnim();
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, institution first and then serial, and only the first
                // failing one is shown. A serial made only of spaces is not empty, so it is sent
                // as typed.
                if (selectedUniversitySlug.isEmpty()) {
                    mResultTextView.setText("Please choose university");
                    mResultTextView.setVisibility(View.VISIBLE);
                } else if (txtDocSerial.getText().toString().isEmpty()) {
                    mResultTextView.setText("Please input document serial no");
                    mResultTextView.setVisibility(View.VISIBLE);
                } else {
                    mResultTextView.setText("");
                    mResultTextView.setVisibility(View.GONE);
                    callCertificateApi(txtDocSerial.getText().toString(), selectedUniversitySlug);
                }
            }
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the scan path checks connectivity; the Verify button sends its request
                // without this check.
                if (!isInternetAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "Internet unavailable", Toast.LENGTH_LONG).show();
                } else {
                    mResultTextView.setVisibility(View.GONE);
                    Intent intent = new Intent(getApplicationContext(), BarcodeCaptureActivity.class);
                    startActivityForResult(intent, BARCODE_READER_REQUEST_CODE);
                }
            }
        });

        developedBy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/"));
                startActivity(browserIntent);
            }
        });
        // Works as on the certificate screen: a release after at least 2000 ms shows the toast and
        // returns true, so the click does not also open the browser; shorter presses return false
        // and reach the click listener.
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
     * Detect whether the device has an active network connection
     *
     * @param context from Context
     * @return true if there is an active network
     */
    private boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any non-null active network info counts as available, and no request is made to test the
        // connection.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BARCODE_READER_REQUEST_CODE) {
            // Only a SUCCESS result that carries data reads the barcode; any other status is only
            // logged, with no message to the user.
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    Barcode barcode = data.getParcelableExtra("Barcode");
                    // The scanned display value serves as the document id, and an empty org is
                    // sent because this path has no institution choice; the currently selected
                    // document type still applies.
                    callCertificateApi(barcode.displayValue, "");

                } else {
                    mResultTextView.setText(R.string.no_barcode_captured);
                    mResultTextView.setVisibility(View.VISIBLE);
                }
            } else Logger.t(LOG_TAG).d(String.format(getString(R.string.barcode_error_format),
                    CommonStatusCodes.getStatusCodeString(resultCode)));
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Switches to the loading state: it centres the wrapper, shows the spinner, and shrinks the
     * form to 0 by 0 and hides it along with the scan button. Every request that calls this must
     * reach stopAnim from its success or failure handler, or the form stays hidden.
     */
    void startAnim() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        main_contentWrapper.setLayoutParams(layoutParams);
        loading.show();
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(0, 0);
        mainContent.setLayoutParams(contentParam);
        mainContent.setVisibility(View.GONE);
        scanButton.setVisibility(View.GONE);
    }

    /**
     * Undoes startAnim: it restores the wrapper's default gravity and the form's wrap-content
     * size, hides the spinner, and shows the form and scan button again.
     */
    void stopAnim() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.NO_GRAVITY;
        main_contentWrapper.setLayoutParams(layoutParams);
        loading.hide();
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainContent.setLayoutParams(contentParam);
        scanButton.setVisibility(View.VISIBLE);
        mainContent.setVisibility(View.VISIBLE);
    }

    private void callCertificateApi(String docId, String org) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Both ids are percent-encoded, while doctype is added as is because it is always one of
        // the fixed popup values. Example: serial AB 12 with org diu and type transcript gives
        // base_url followed by /?_h=AB%2012&org=diu&doctype=transcript.
        client.get(getString(R.string.base_url) + "/?_h=" + Uri.encode(docId) + "&org=" + Uri.encode(org) + "&doctype=" + selectedDocumentType, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
                Logger.d("Request started");
                // The spinner shows from the moment the request starts and stays until onSuccess
                // or onFailure calls stopAnim.
                startAnim();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when the request succeeds
                Logger.d(headers);
                // The body is decoded with the platform default charset and must be JSON matching
                // ApiResponse; an empty or non-JSON body is handled as a failure. Success is decided
                // by the code field in the body, not the HTTP status: an HTTP 200 carrying another
                // code shows the server's message.
                String src = new String(responseBody);
                Logger.d(src);
                ApiResponse apiResponse;
                try {
                    apiResponse = gson.fromJson(src, ApiResponse.class);
                } catch (JsonParseException e) {
                    apiResponse = null;
                }
                if (apiResponse == null) {
                    onFailure(statusCode, headers, responseBody, null);
                    return;
                }
                if (apiResponse.getCode() == 200) {
                    Logger.d("Certificate is Valid");
                    Logger.json(gson.toJson(apiResponse.getData()));
                    Intent intent = new Intent(MainActivity.this, LicenseActivity.class);
                    // The API's data object is passed on as JSON under the certificate key, where
                    // LicenseActivity parses it as a Certificate, so its fields must match that
                    // class.
                    intent.putExtra("certificate", gson.toJson(apiResponse.getData()));
                    Logger.d(gson.toJson(apiResponse.getData()));

                    startActivity(intent);

                    // The result text is cleared after the next screen is launched, so it is empty
                    // when the user comes back.
                    mResultTextView.setText("");
                    mResultTextView.setVisibility(View.GONE);
                } else {
                    mResultTextView.setText(apiResponse.getMessage());
                    mResultTextView.setVisibility(View.VISIBLE);
                }
                Logger.d(apiResponse);
                // Runs for both a 200 and any other code; the unparseable-body path returns
                // earlier, after onFailure has already called stopAnim.
                stopAnim();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // called when the request fails
                Logger.d("Failed");
                Logger.d(statusCode);
                Logger.d(headers);
                Logger.d(responseBody);
                Logger.d(error);
                // Covers non-2xx responses, transport errors and unreadable 2xx bodies, so the user
                // sees one generic message and the details go only to the log.
                mResultTextView.setText("An error occurred");
                mResultTextView.setVisibility(View.VISIBLE);
                stopAnim();
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }

    //popup window for choosing certificate type
    private void initiatePopupWindow(View v) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popup_document_type,
                    (ViewGroup) findViewById(R.id.popup_element));
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // The popup is the screen width less 100 pixels by a fixed 480 pixels, so a
            // 1080-pixel-wide screen gives 980 by 480; the height ignores screen height and
            // density.
            int popupWidth = width - 100;
            int popupHeight = 480;

            //Creating the PopupWindow
            pw = new PopupWindow(layout, popupWidth, popupHeight, true);
            pw.showAtLocation(v, Gravity.CENTER, 0, 0);

            //declare popup image here
            ImageView imgDocTypeCertificate = (ImageView) layout.findViewById(R.id.imgDocTypeCertificate);
            ImageView imgDocTypeProvisionalCertificate = (ImageView) layout.findViewById(R.id.imgDocTypeProvisionalCertificate);
            ImageView imgDocTypeTranscript = (ImageView) layout.findViewById(R.id.imgDocTypeTranscript);

            //set listener for popup images here
            imgDocTypeCertificate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgDocType.setImageResource(R.drawable.doctype_certificate);
                    selectedDocumentType = "certificate";
                    pw.dismiss();
                }
            });
            imgDocTypeProvisionalCertificate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgDocType.setImageResource(R.drawable.doctype_pcertificate);
                    selectedDocumentType = "provisional_certificate";
                    pw.dismiss();
                }
            });
            imgDocTypeTranscript.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgDocType.setImageResource(R.drawable.doctype_transcript);
                    selectedDocumentType = "transcript";
                    pw.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
