// Stand-in for the Tencent IM SDK v4: an image element, by its local path. There is no file server, so
// no uploaded sizes are made and the image list stays empty.
package com.tencent;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {

    private String path = "";
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** 0 原图，1 压缩：没有上传，不起作用 */
    public void setLevel(int level) {
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }
}
