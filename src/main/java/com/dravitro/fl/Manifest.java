/*
 * Declares the app's custom JPush message permission name as a constant.
 */
package com.dravitro.fl;

public final class Manifest {
  public final static class permission {
    public static final String JPUSH_MESSAGE = "com.dravitro.fl.permission.JPUSH_MESSAGE";
  }
}
