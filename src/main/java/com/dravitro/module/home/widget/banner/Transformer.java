/*
 * Lists the page transition styles a banner can be set to use.
 */
package com.dravitro.module.home.widget.banner;

public enum  Transformer {
    Default,
    Alpha,
    Rotate,
    Cube,
    Flip,
    Accordion,
    ZoomFade,
    ZoomCenter,
    ZoomStack,
    Stack,
    Depth,
    Zoom,
    Scale;
}
