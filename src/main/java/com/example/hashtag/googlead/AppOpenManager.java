package com.example.hashtag.googlead;

/**
 * Holds the flag that is set just before the app starts an external activity (a picker, a
 * chooser, the store), so that coming back from it is not taken for a new app open.
 */
public class AppOpenManager {
    public static boolean isExternalActivityStarted = false;
}
