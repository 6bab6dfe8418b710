// Stand-in for the Tencent IM SDK v4: a message element, of the kind getType() tells.
package com.tencent;

public class TIMElem {

    private final TIMElemType type;
    /** 元素所属的用户，调用方按字段名反射写入 */
    private String identifier;

    protected TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
