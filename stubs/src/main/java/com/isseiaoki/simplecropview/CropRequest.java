// Stand-in for com.isseiaoki.simplecropview.CropRequest (SimpleCropView), which is not served here.
// Returned by CropImageView.crop(uri); execute() crops and hands the bitmap to the callback.
package com.isseiaoki.simplecropview;

import android.net.Uri;

import com.isseiaoki.simplecropview.callback.CropCallback;

public class CropRequest {

    private final CropImageView view;
    private final Uri sourceUri;

    CropRequest(CropImageView view, Uri sourceUri) {
        this.view = view;
        this.sourceUri = sourceUri;
    }

    public void execute(CropCallback callback) {
        view.cropNow(sourceUri, callback);
    }
}
