// A plain stand-in for Google's on-device FaceDetector (play-services-vision is a device service,
// not served here): only what this project calls. It is not a face detector: it reports one "face"
// when enough of the picture is skin-coloured and that area fills most of its bounding box.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class FaceDetector {

    /** Share of the picture that must be skin-coloured, and share of the box the skin must fill. */
    private static final float MIN_SKIN_SHARE = 0.04f;
    private static final float MIN_BOX_FILL = 0.5f;

    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] row = new int[width];
        int count = 0;
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (isSkin(row[x])) {
                    count++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (count >= MIN_SKIN_SHARE * width * height
                && count >= MIN_BOX_FILL * (right - left + 1) * (bottom - top + 1)) {
            faces.put(0, new Face(new PointF(left, top), right - left + 1, bottom - top + 1));
        }
        return faces;
    }

    public boolean isOperational() {
        return true;
    }

    public void release() {
    }

    /** A common RGB skin-colour rule for daylight pictures. */
    private static boolean isSkin(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && r - g > 15 && r > b;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public Builder setClassificationType(int classificationType) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
