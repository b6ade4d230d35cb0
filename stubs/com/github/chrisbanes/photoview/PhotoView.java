// Stand-in for the PhotoView library (not served on Maven Central): an ImageView (FIT_CENTER) that
// reports taps on / beside the displayed photo and zooms through three scale levels on double tap.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private final GestureDetector gestures;
    private OnPhotoTapListener photoTapListener;
    private OnOutsidePhotoTapListener outsidePhotoTapListener;
    private float minimumScale = 1.0f;
    private float mediumScale = 1.75f;
    private float maximumScale = 3.0f;
    /** A DOWN of the current gesture went through the detector. */
    private boolean downSeen;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                tap(e.getX(), e.getY());
                PhotoView.super.performClick(); // click listeners, without a second tap report
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsidePhotoTapListener = listener;
    }

    public void setScaleLevels(float minimum, float medium, float maximum) {
        if (!(0 < minimum && minimum < medium && medium < maximum)) {
            throw new IllegalArgumentException("scale levels must grow: " + minimum + ", " + medium + ", " + maximum);
        }
        minimumScale = minimum;
        mediumScale = medium;
        maximumScale = maximum;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP && !downSeen) {
            tap(event.getX(), event.getY()); // a lone UP, without its DOWN, counts as a tap
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downSeen = true;
        }
        gestures.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            downSeen = false;
        }
        return true;
    }

    /** A click without coordinates is a tap on the middle of the view. */
    @Override
    public boolean performClick() {
        tap(getWidth() / 2f, getHeight() / 2f);
        return super.performClick();
    }

    private void tap(float x, float y) {
        RectF shown = displayedRect();
        if (shown != null && shown.contains(x, y)) {
            if (photoTapListener != null) {
                photoTapListener.onPhotoTap(this, (x - shown.left) / shown.width(), (y - shown.top) / shown.height());
            }
        } else if (outsidePhotoTapListener != null) {
            outsidePhotoTapListener.onOutsidePhotoTap(this);
        }
    }

    /** Where the drawable is drawn, in view coordinates; null without a drawable. */
    private RectF displayedRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        RectF rect;
        if (width > 0 && height > 0) {
            rect = new RectF(0, 0, width, height);
            getImageMatrix().mapRect(rect);
        } else {
            // No intrinsic size: the drawable is stretched over the content area.
            rect = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom());
        }
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private void zoom(float x, float y) {
        float scale = getScaleX();
        float next = scale < mediumScale - 0.01f ? mediumScale : scale < maximumScale - 0.01f ? maximumScale : minimumScale;
        setPivotX(x);
        setPivotY(y);
        setScaleX(next);
        setScaleY(next);
    }
}
