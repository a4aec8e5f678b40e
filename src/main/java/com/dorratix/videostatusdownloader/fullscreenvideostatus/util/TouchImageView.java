/*
 * Moves the image through one Matrix. fitImage resets it to a centered fit, a pinch scales it
 * around the fingers' focus, and a one-finger drag pans it only while zoomed. After each scale or
 * pan, keepInside corrects the position. currentZoom is measured against the fitted size and is
 * reset to 1 whenever the image or the view size changes.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its image and lets the user pinch it up to maxZoom times and drag it while
 * zoomed.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * maxZoom caps currentZoom, which is relative to the fitted image, so 3 means three times the
     * fitted size.
     */
    public float maxZoom = 3.0f;
    public float currentZoom = 1.0f;
    public float lastX, lastY;
    public final Matrix zoomMatrix = new Matrix();
    public final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setScaleType(ScaleType.MATRIX);
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    public void fitImage() {
        Drawable drawable = getDrawable();
        // Before layout the view has no size, so there is nothing to fit. onSizeChanged calls this
        // again once the view has a size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF imageRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
        // CENTER scales the image uniformly and centers it. A 1000x500 image in a 500x500 view
        // gets a scale of 0.5 and a 125 px top offset.
        zoomMatrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
        currentZoom = 1.0f;
        setImageMatrix(zoomMatrix);
    }

    public void keepInside() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        zoomMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        // On each axis, an image no larger than the view is centered. A larger one is shifted only
        // if an edge has moved inside the view: with a 1500 px wide image whose left edge sits at
        // 40 in a 500 px view, dx is -40.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        zoomMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first, so a pinch is tracked even when the pan
        // code below ignores the event. Returning true keeps the gesture's later events coming to
        // this view.
        scaleDetector.onTouchEvent(event);
        if (getDrawable() == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && currentZoom > 1.0f) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                    setImageMatrix(zoomMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one finger lifts, panning continues from the finger that remains: index 1
                // if index 0 lifted, otherwise index 0. This keeps the image from jumping.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        return true;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (getDrawable() == null) {
                return true;
            }
            // The new zoom is clamped to the range 1 to maxZoom, and factor is the step actually
            // applied. At zoom 2.5 with maxZoom 3, a 1.5 pinch gives zoom 3 and factor 1.2.
            float zoom = Math.max(1.0f, Math.min(currentZoom * detector.getScaleFactor(), maxZoom));
            float factor = zoom / currentZoom;
            currentZoom = zoom;
            zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepInside();
            setImageMatrix(zoomMatrix);
            return true;
        }
    }
}
