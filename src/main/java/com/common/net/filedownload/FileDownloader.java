package com.common.net.filedownload;

import android.content.Context;

public class FileDownloader {

    private static Context appContext;

    /**
     * Keeps the application context, not the one passed in.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
