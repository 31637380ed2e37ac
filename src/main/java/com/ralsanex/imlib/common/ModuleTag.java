/*
 * Public static module name strings: Common, file, Api, DB and IM.
 */
package com.ralsanex.imlib.common;

public class ModuleTag {
    public static String TAG_COMMON = "Common";
    public static String TAG_FILE = "file";
    public static String TAG_API = "Api";
    public static String TAG_DB = "DB";
    public static String TAG_IM = "IM";
}
