package com.ixrivio.app.youpai.utils;

/**
 * Zoom limits of the viewer's zoomable pages for images that are neither long, wide nor small.
 */
public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private final float minScale = 1.0f;
    private final float mediumScale = 3.0f;
    private final float maxScale = 5.0f;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public float getMaxScale() {
        return maxScale;
    }
}
