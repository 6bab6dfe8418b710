// Stand-in for PictureSelector 2.x (its copy of PhotoView): OnPhotoTapListener, a tap on the photo,
// with the tap's place as fractions (0..1) of the photo's width and height.
package com.luck.picture.lib.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
