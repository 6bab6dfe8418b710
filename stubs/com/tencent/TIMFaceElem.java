// Stand-in for the Tencent IM SDK v4: a face (emoticon) element with its data.
package com.tencent;

public class TIMFaceElem extends TIMElem {

    private byte[] data;

    public TIMFaceElem() {
        super(TIMElemType.Face);
    }

    public byte[] getData() {
        return data;
    }
}
