// A plain stand-in for Google's vision Face (play-services-vision is not served here): only what this project calls.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class Face {
    private final PointF position;
    private final float width;
    private final float height;

    public Face(PointF position, float width, float height) {
        this.position = position;
        this.width = width;
        this.height = height;
    }

    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** The stand-in finds no landmarks. */
    public List<Landmark> getLandmarks() {
        return new ArrayList<>();
    }
}
