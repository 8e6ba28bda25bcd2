package com.fenvitix.bccertificate.barcode;

import android.content.Context;

import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Tracker that receives newly detected barcodes and passes them on to the
 * callback implemented by the given context.
 */
class BarcodeTracker extends Tracker<Barcode> {
    private BarcodeGraphicTrackerCallback mListener;

    BarcodeTracker(Context context) {
        // The context must implement BarcodeGraphicTrackerCallback. Otherwise this cast throws
        // ClassCastException when the factory creates a tracker.
        mListener = (BarcodeGraphicTrackerCallback)context;
    }

    /**
     * Reports a newly detected barcode to the listener when it has a display value.
     */
    @Override
    public void onNewItem(int id, Barcode item) {

        // Only the first sighting of each tracked barcode reaches the listener. Later updates go
        // to onUpdate, which is not overridden.
        if (item.displayValue != null) {
            mListener.onDetectedQrCode(item);
        }
    }

    public interface BarcodeGraphicTrackerCallback {
        void onDetectedQrCode(Barcode barcode);
    }
}
