package com.cocos.modules.util;

import android.util.Log;

public class LogUtil {

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
