// Stand-in for com.isseiaoki.simplecropview.LoadRequest (SimpleCropView), which is not served here.
// Returned by CropImageView.load(uri); execute() loads the image and reports to the callback.
package com.isseiaoki.simplecropview;

import android.net.Uri;

import com.isseiaoki.simplecropview.callback.LoadCallback;

public class LoadRequest {

    private final CropImageView view;
    private final Uri sourceUri;

    LoadRequest(CropImageView view, Uri sourceUri) {
        this.view = view;
        this.sourceUri = sourceUri;
    }

    public void execute(LoadCallback callback) {
        view.loadNow(sourceUri, callback);
    }
}
