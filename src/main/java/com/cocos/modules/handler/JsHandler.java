/*
 * Bridges the Cocos script layer and Android. JS calls bridgeJsCallNative with a method name and a
 * JSON string, and that name is resolved to a public static method of this class by reflection.
 * Most of those methods only post a HANDLE_* message through sendMessage and return "" at once, so
 * the work runs later in the handler and results arrive through bridgeNativeCallJs.
 * native_getInitData, native_batteryChange, native_openPhoneSettingView and
 * native_getAppLinkShareData act directly, using device info or GlobalData.
 */
package com.cocos.modules.handler;

import static com.cocos.modules.constants.Constant.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;

import com.cocos.lib.JsbBridge;
import com.cocos.modules.constants.GlobalData;
import com.cocos.modules.plugins.CommonPlugin;
import com.cocos.modules.util.AppUtil;
import com.cocos.modules.util.DeviceUtil;
import com.cocos.modules.util.LogUtil;
import com.cocos.service.SDKWrapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class JsHandler {
    /**
     * @param nativeType 原生方法名称
     * @param jsonParam 传递参数 JSON 字符串
     * 作用：供 js 直接调用原生的统一方法
     */
    public static void bridgeJsCallNative(final String nativeType, final String jsonParam) {
        LogUtil.logD(TAG, "原生打印，bridgeJsCallNative， nativeType:" + nativeType + ", jsonParam:" + jsonParam);
        try {
            // jsonParam must be a JSON string literal that wraps the payload, and getAsString
            // unwraps it: the text "{\"url\":\"a\"}" with its outer quotes becomes {"url":"a"}.
            // Malformed JSON, or a JSON object here, makes Gson throw a runtime exception that
            // propagates to the caller.
            JsonElement jsonElement = JsonParser.parseString(jsonParam);
            String newJsonParam = jsonElement.getAsString();
            // nativeType must exactly match a public method that takes one String. The null
            // receiver works because each such method here is static. The return value is
            // discarded, so replies must go through bridgeNativeCallJs.
            Method method = JsHandler.class.getMethod(nativeType, String.class);
            method.invoke(null,newJsonParam);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param nativeType 原生方法名称
     * @param jsonData 回调给js的JSON数据内容
     * 作用：供原生调用 js 的统一方法
     */
    public static void bridgeNativeCallJs(final String nativeType, final String jsonData) {
        LogUtil.logD(TAG, "原生打印，bridgeNativeCallJs， jsonData:" + jsonData);
        JsbBridge.sendToScript(nativeType, jsonData);
    }

    /**
     * Returns "" at once; the share runs later in the handler and no result is sent back.
     */
    public static String native_callSystemShare(String jsonData) {
        return sendMessage(jsonData, HANDLE_CALL_SYSTEM_SHARE);
    }

    // 向安卓剪切板复制一个字符串
    public static String native_copyText(String jsonData) {
        return sendMessage(jsonData, HANDLE_COPY_TEXT);
    }

    public static String native_getClipboard(String jsonData) {
        return sendMessage(jsonData, HANDLE_GET_CLIPBOARD);
    }

    public static String native_clearClipboard(String jsonData) {
        return sendMessage(jsonData, HANDLE_CLEAR_CLIPBOARD);
    }

    public static String native_startShake(String jsonData) {
        return sendMessage(jsonData, HANDLE_START_SHAKE);
    }

    public static String native_setOrientation(String jsonData) {
        return sendMessage(jsonData, HANDLE_SET_ORIENTATION);
    }

    public static String native_getNetworkState(String jsonData) {
        return sendMessage(jsonData, HANDLE_GET_NETWORK_STATE);
    }

    public static String native_openCamera(String jsonData) {
        LogUtil.logD(TAG, "native_openCamera :" + jsonData);
        return sendMessage(jsonData, HANDLE_OPEN_CAMERA);

    }

    public static String native_openPhoto(String jsonData) {
        LogUtil.logD(TAG, "native_openPhoto :" + jsonData);
        return sendMessage(jsonData, HANDLE_OPEN_PHOTO);

    }

    /**
     * Ignores jsonData, sends the device and app info to JS and also returns it, though
     * bridgeJsCallNative discards the return. If a put throws JSONException, the partly filled
     * object is returned and no callback is sent.
     */
    public static String native_getInitData(String jsonData) {
        JSONObject jsonObject = new JSONObject();
        try {
            Activity activity = SDKWrapper.shared().getActivity();
            jsonObject.put("key", NATIVE_GET_INIT_DATA);
            jsonObject.put("uuid", DeviceUtil.getDeviceId(activity));
            jsonObject.put("appVersion", AppUtil.getVersionName(activity));
            jsonObject.put("appVersionCode", AppUtil.getVersionCode(activity));
            jsonObject.put("appName", AppUtil.getAppName(activity));
            jsonObject.put("deviceModel", AppUtil.getDevicModel());
            jsonObject.put("deviceDetailModel", AppUtil.getDeviceDetailModel());
            jsonObject.put("sysVersion", AppUtil.getSysVersion());
            jsonObject.put("packageName", AppUtil.getPackageName(activity));
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry();
            jsonObject.put("language", language);
            jsonObject.put("country", country);
            jsonObject.put("countryCode", AppUtil.getCountryCode(activity));

            TimeZone timeZone = TimeZone.getDefault();
            String timeZoneId = timeZone.getID();
            // true asks for the daylight-saving short name, for example "EDT" for
            // America/New_York, even when daylight time is not in effect.
            String timeZoneDisplayName = timeZone.getDisplayName(true, TimeZone.SHORT);
            jsonObject.put("timeZoneId", timeZoneId);
            jsonObject.put("timeZoneDisplayName", timeZoneDisplayName);
            bridgeNativeCallJs(NATIVE_GET_INIT_DATA, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * jsonData must be a JSON object string. Its fields are kept, and key, percent and status are
     * added or overwritten. The numbers are the last values stored in GlobalData, or 0 if none has
     * been stored. Bad JSON means no callback.
     */
    public static String native_batteryChange(String jsonData) {
        try {
            JSONObject data = new JSONObject(jsonData);
            data.put("key", NATIVE_BATTERY_CHANGE);
            data.put("percent", GlobalData.batteryPercent);
            data.put("status", GlobalData.batteryStatus);
            bridgeNativeCallJs(NATIVE_BATTERY_CHANGE, data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens this app's system details page; request code 1 comes back to the activity's
     * onActivityResult. val is ignored.
     */
    public static String native_openPhoneSettingView(String val) {
        Activity activity = SDKWrapper.shared().getActivity();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 1);
        return "";
    }

    public static String native_openUrl(String jsonData) {
        return sendMessage(jsonData, HANDLE_OPEN_URL);
    }

    public static String native_getAppLinkShareData(String jsonData) {
        // 如果appLink分享数据不为空，进行回调
        if (GlobalData.appLinkShareData != null) {
            try {
                JSONObject result = new JSONObject();
                result.put("key", NATIVE_GET_APPLINK_SHARE_DATA);
                result.put("params", GlobalData.appLinkShareData);
                result.put("state", 0);
                bridgeNativeCallJs(NATIVE_GET_APPLINK_SHARE_DATA, result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cleared even when building the reply failed, so the same data is never offered
            // twice.
            GlobalData.appLinkShareData = null;
        } else { // 如果appLink分享数据为空，回调状态 1
            try {
                JSONObject result = new JSONObject();
                result.put("key", NATIVE_GET_APPLINK_SHARE_DATA);
                result.put("state", 1);
                bridgeNativeCallJs(NATIVE_GET_APPLINK_SHARE_DATA, result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String native_getLocation(String jsonData) {
        return sendMessage(jsonData, HANDLE_GET_LOCATION);
    }

    public static String native_screenshot(String jsonData) {
        return sendMessage(jsonData, HANDLE_SCREENSHOT);
    }

    /**
     * obtainMessage takes a pooled Message already targeted at the handler. what selects the
     * handleMessage case and obj carries the unparsed JSON. The method returns "" without waiting,
     * so any outcome arrives later through bridgeNativeCallJs.
     */
    private static String sendMessage(String jsonData, int handlerType) {
        Message msg = CommonPlugin.getHandler().obtainMessage();
        msg.what = handlerType;
        msg.obj = jsonData;
        CommonPlugin.getHandler().sendMessage(msg);
        return "";
    }

}
