// Stand-in for PictureSelector 2.x (its copy of PhotoView): OnOutsidePhotoTapListener, a tap on the
// view beside the photo.
package com.luck.picture.lib.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
