// Stand-in for PictureSelector 2.x: PictureMimeType, the kind of media to pick; images are the one
// kind the callers ask for.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
