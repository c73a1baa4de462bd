/*
 * Process-wide state in static fields: AppHandler writes curOrientation, while JsHandler reads the
 * battery fields and consumes appLinkShareData once, resetting it to null.
 */
package com.cocos.modules.constants;

public class GlobalData {

    public enum NetworkState {
        NONE,
        MOBILE,
        WIFI
    }

    public static NetworkState networkState = NetworkState.NONE; // 当前网络状态
    public static int curOrientation = Constant.LANDSCAPE; // 当前屏幕方向    1：横屏   2：竖屏
    public static int batteryPercent; // 当前电池电量
    public static int batteryStatus; // 电池状态
    public static boolean deletedVoiceDir;
    public static String appLinkShareData; // AppLink分享参数
    public static String tid;
}
