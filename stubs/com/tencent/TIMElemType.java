// Stand-in for the Tencent IM SDK v4: kinds of message element.
package com.tencent;

public enum TIMElemType {
    Text, Image, Sound, Custom, File, GroupTips, Face, Video
}
