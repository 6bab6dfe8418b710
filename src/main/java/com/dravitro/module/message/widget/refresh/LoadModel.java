package com.dravitro.module.message.widget.refresh;

/**
 * EasyRefreshLayout 的上拉加载方式
 */
public enum LoadModel {
    /**
     * 不上拉加载
     */
    NONE
}
