// Stand-in for the Cocos engine's script bridge: the engine is the host and is not rebuilt here.
// It holds native's callback and the script's side of the bridge, for the start and the tests.
package com.cocos.lib;

public class JsbBridge {

    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback nativeCallback;
    private static ICallback scriptListener;

    /** Native's side: gets each (arg0, arg1) that the script sends. */
    public static void setCallback(ICallback callback) {
        nativeCallback = callback;
    }

    /** Native's side: hands (arg0, arg1) to the script. */
    public static void sendToScript(String arg0, String arg1) {
        if (scriptListener != null) {
            scriptListener.onScript(arg0, arg1);
        }
    }

    /** The script's side: sends (arg0, arg1) to native, as the game's script does. */
    public static void scriptCall(String arg0, String arg1) {
        if (nativeCallback != null) {
            nativeCallback.onScript(arg0, arg1);
        }
    }

    /** The script's side: gets what native sends with sendToScript. */
    public static void setScriptListener(ICallback listener) {
        scriptListener = listener;
    }
}
