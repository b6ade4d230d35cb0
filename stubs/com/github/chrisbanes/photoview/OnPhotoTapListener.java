// Stand-in for the PhotoView library (not served on Maven Central): told of a tap on the photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /** x and y are the tap's position within the displayed photo, 0..1 from its left/top edge. */
    void onPhotoTap(ImageView view, float x, float y);
}
