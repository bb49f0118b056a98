/*
 * Holds two public, mutable static strings shared across this package.
 */
package com.cysavan.homectrl.uploadlocation;

public class UploadContants {
  public  static String  CANCLE_ACTION = "com.daoyixun.uploadtion.cancle";
  public  static String  START_OR_STOP_SERVICE = "start_or_staop";
}
