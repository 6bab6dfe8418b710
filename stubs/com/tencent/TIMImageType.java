// Stand-in for the Tencent IM SDK v4: sizes of an image.
package com.tencent;

public enum TIMImageType {
    Original, Thumb, Large
}
