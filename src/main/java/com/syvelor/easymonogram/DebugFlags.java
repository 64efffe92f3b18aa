/*
 * Static debug switches, all off; verboseLog copies debugMode once at class load and won't follow
 * later changes.
 */
package com.syvelor.easymonogram;

class DebugFlags {
    public static boolean debugMode = false;
    public static boolean verboseLog = debugMode;
    public static boolean clearSettings = false;
    public static boolean showTextBounds = false;
    public static boolean showDebugText = false;
}
