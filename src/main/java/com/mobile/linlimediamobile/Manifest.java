/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.mobile.linlimediamobile;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.mobile.linlimediamobile.permission.JPUSH_MESSAGE";
  }
}
