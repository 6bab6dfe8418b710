// Stand-in for the Tencent IM SDK v4: a voice element, by its local path and duration (seconds). There
// is no file server: getSoundToFile copies the local file. setUuid is hidden, as callers expect (they
// call it and set the uuid field by reflection).
package com.tencent;

public class TIMSoundElem extends TIMElem {

    private String uuid = "";
    private String path = "";
    private long duration;

    public TIMSoundElem() {
        super(TIMElemType.Sound);
    }

    public String getUuid() {
        return uuid;
    }

    void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void getSoundToFile(String path, TIMCallBack cb) {
        TIMManager.copyFile(this.path, path, cb);
    }
}
