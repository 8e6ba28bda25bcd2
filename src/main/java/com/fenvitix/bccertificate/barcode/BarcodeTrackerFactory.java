/*
 * Gives a MultiProcessor a new BarcodeTracker for each barcode it starts following, each built
 * from the same stored context. That context must implement the tracker's callback interface, or
 * the tracker's constructor cast fails.
 */
package com.fenvitix.bccertificate.barcode;

import android.content.Context;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Factory that creates a barcode tracker for each new barcode.
 */
class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private Context mContext;

    BarcodeTrackerFactory(Context context) {
        mContext = context;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // The barcode argument is not used; every tracker reports through the same context.
        return new BarcodeTracker(mContext);
    }
}
