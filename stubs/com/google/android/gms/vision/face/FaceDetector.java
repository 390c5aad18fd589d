/*
 * Stand-in for Google's vision FaceDetector, which no open registry serves. It hands the work on
 * to OpenCV's Haar frontal-face cascade (org.bytedeco, from Maven Central).
 */
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.global.opencv_core;
import org.bytedeco.opencv.opencv_core.Mat;
import org.bytedeco.opencv.opencv_core.Rect;
import org.bytedeco.opencv.opencv_core.RectVector;
import org.bytedeco.opencv.opencv_objdetect.CascadeClassifier;

import java.io.File;
import java.io.IOException;

/**
 * Finds faces by turning the frame's bitmap into 8-bit grey and running OpenCV's Haar frontal-face
 * cascade, loaded on first use and kept until release; boxes come back keyed from 0.
 */
public class FaceDetector {
    private CascadeClassifier classifier;

    public SparseArray<Face> detect(Frame frame) {
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] grey = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            grey[i] = (byte) ((299 * ((p >> 16) & 0xFF) + 587 * ((p >> 8) & 0xFF) + 114 * (p & 0xFF)) / 1000);
        }
        RectVector boxes = new RectVector();
        try (Mat mat = new Mat(height, width, opencv_core.CV_8UC1)) {
            mat.data().put(grey);
            classifier().detectMultiScale(mat, boxes);
        }
        SparseArray<Face> faces = new SparseArray<>();
        for (int i = 0; i < boxes.size(); i++) {
            Rect box = boxes.get(i);
            faces.put(i, new Face(new PointF(box.x(), box.y()), box.width(), box.height()));
        }
        return faces;
    }

    /** Frees the native cascade; a later detect loads it again. */
    public synchronized void release() {
        if (classifier != null) {
            classifier.close();
            classifier = null;
        }
    }

    private synchronized CascadeClassifier classifier() {
        if (classifier == null) {
            try {
                File cascade = Loader.cacheResource("/org/bytedeco/opencv/" + Loader.getPlatform()
                        + "/share/opencv4/haarcascades/haarcascade_frontalface_alt2.xml");
                classifier = new CascadeClassifier(cascade.getAbsolutePath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return classifier;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * This stub ignores the tracking flag and the context, unlike the Google builder, which
         * applies tracking to the detector it builds.
         */
        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
