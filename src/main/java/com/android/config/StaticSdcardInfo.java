/*
 * Exposes external storage paths, captured from Environment when the class loads, together with
 * fixed directory names.
 */
package com.android.config;

import android.os.Environment;

public class StaticSdcardInfo {
 private static final String SDCARDNAME = "sdcard";
 /**
  * Both paths are computed once at class initialization, so later storage changes are not
  * reflected in them.
  */
 private static final String SDCARD_PARENT_DIR = Environment.getExternalStorageDirectory().getParent();
 private static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
 private static final String INTERNAL_SDCARD = "sdcard0";
 private static final String EXTERNAL_SDCARD = "sdcard1";

 public static String getSdcardname() {
     return SDCARDNAME;
 }

 public static String getSdcardDir() {
     return SDCARD_DIR;
 }

 public static String getSdcardParentDir() {
     return SDCARD_PARENT_DIR;
 }

 public static String getInternalSdcard() {
     return INTERNAL_SDCARD;
 }

 public static String getExternalSdcard() {
     return EXTERNAL_SDCARD;
 }

}
