// Stand-in for com.isseiaoki.simplecropview.CropImageView (SimpleCropView), which is not served here.
// An ImageView that crops for real, without the touch frame: load(uri) reads the bitmap through the
// ContentResolver and BitmapFactory and shows it; rotateImage turns it; crop(uri) / getCroppedBitmap()
// cut the largest centred frame of the crop mode's aspect ratio (SQUARE, CIRCLE, CIRCLE_SQUARE and
// CUSTOM 1:1, RATIO_x_y x:y, FIT_IMAGE and FREE the whole image) with Bitmap.createBitmap.
// Requests run at once on the calling thread and report to their callback before returning.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE(0), RATIO_4_3(1), RATIO_3_4(2), SQUARE(3), RATIO_16_9(4), RATIO_9_16(5), FREE(6),
        CUSTOM(7), CIRCLE(8), CIRCLE_SQUARE(9);

        private final int id;

        CropMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270),
        ROTATE_M90D(-90), ROTATE_M180D(-180), ROTATE_M270D(-270);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private CropMode cropMode = CropMode.SQUARE;
    private int angle;
    private Bitmap loaded;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode == null ? CropMode.SQUARE : mode;
    }

    public LoadRequest load(Uri sourceUri) {
        return new LoadRequest(this, sourceUri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(this, sourceUri);
    }

    public void rotateImage(RotateDegrees degrees) {
        angle = ((angle + degrees.getValue()) % 360 + 360) % 360;
        if (loaded != null) {
            loaded = rotate(loaded, degrees.getValue());
            setImageBitmap(loaded);
        }
    }

    /** The centred frame of the loaded (and rotated) image, or null before a load. */
    public Bitmap getCroppedBitmap() {
        return loaded == null ? null : cropCentred(loaded, cropMode);
    }

    void loadNow(Uri uri, LoadCallback callback) {
        try {
            loaded = decode(uri);
            angle = 0;
            setImageBitmap(loaded);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    void cropNow(Uri uri, CropCallback callback) {
        Bitmap cropped;
        try {
            Bitmap source = uri == null ? loaded : rotate(decode(uri), angle);
            if (source == null) {
                throw new IllegalStateException("No image loaded to crop");
            }
            cropped = cropCentred(source, cropMode);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(cropped);
        }
    }

    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) {
            throw new IllegalArgumentException("Source Uri must not be null");
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode an image from " + uri);
            }
            return bitmap;
        }
    }

    private static Bitmap rotate(Bitmap source, int degrees) {
        if (degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    static Bitmap cropCentred(Bitmap source, CropMode mode) {
        int width = source.getWidth();
        int height = source.getHeight();
        int ratioX;
        int ratioY;
        switch (mode) {
            case RATIO_4_3: ratioX = 4; ratioY = 3; break;
            case RATIO_3_4: ratioX = 3; ratioY = 4; break;
            case RATIO_16_9: ratioX = 16; ratioY = 9; break;
            case RATIO_9_16: ratioX = 9; ratioY = 16; break;
            case SQUARE:
            case CIRCLE:
            case CIRCLE_SQUARE:
            case CUSTOM: ratioX = 1; ratioY = 1; break;
            default: ratioX = width; ratioY = height; break;
        }
        int frameWidth;
        int frameHeight;
        if ((long) width * ratioY >= (long) height * ratioX) {
            frameHeight = height;
            frameWidth = (int) Math.round((double) height * ratioX / ratioY);
        } else {
            frameWidth = width;
            frameHeight = (int) Math.round((double) width * ratioY / ratioX);
        }
        frameWidth = Math.max(1, Math.min(width, frameWidth));
        frameHeight = Math.max(1, Math.min(height, frameHeight));
        return Bitmap.createBitmap(source, (width - frameWidth) / 2, (height - frameHeight) / 2,
                frameWidth, frameHeight);
    }
}
