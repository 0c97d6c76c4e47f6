/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.talretix.alarm.app;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.talretix.alarm.app.permission.JPUSH_MESSAGE";
  }
}
