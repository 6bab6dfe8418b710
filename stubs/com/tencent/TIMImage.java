// Stand-in for the Tencent IM SDK v4: one size of an uploaded image. Callers fill uuid, identifier and
// url by reflection; with no file server, getImage copies the local file the url names.
package com.tencent;

public class TIMImage {

    private String uuid;
    private String identifier;
    private String url;

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    // 没有上传，尺寸未知
    public TIMImageType getType() {
        return TIMImageType.Original;
    }

    public long getSize() {
        return 0;
    }

    public long getWidth() {
        return 0;
    }

    public long getHeight() {
        return 0;
    }

    public void getImage(String path, TIMCallBack cb) {
        TIMManager.copyFile(url, path, cb);
    }
}
