/*
 * Callback that receives the id of a chosen menu item.
 */
package com.dravitro.fl.view;

public interface IMenuItemSelectListener {
    public void menuSelectedItem(int itemId);
}
