// Stand-in for SmartRefreshLayout 1.x: SpinnerStyle, how a header moves while pulled; Translate slides
// it down with the content, the one way this SmartRefreshLayout moves it.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
