/*
 * Reports that a popup dialog closed; PopDialogManager implements it to start the next queued
 * popup.
 */
package com.dravitro.module.home.business;

public interface IPopCallback {

    void onDialogDismiss();

}
