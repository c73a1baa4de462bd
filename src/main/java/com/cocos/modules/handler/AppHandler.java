/*
 * Runs native requests on the thread of the given Looper. JsHandler.sendMessage posts a Message
 * whose what is a HANDLE_* code and whose obj is the JSON string from JS, and handleMessage passes
 * it to one handle* method. setActivity must run before the first message, because most of these
 * methods use mActivity for system services, startActivity or the window. Replies reach JS through
 * JsHandler.bridgeNativeCallJs, or through the CommonPlugin taken from SDKWrapper for camera,
 * photo, network and location; codes with no case are ignored.
 */
package com.cocos.modules.handler;

import static com.cocos.modules.constants.Constant.*;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import com.cocos.game.AppActivity;
import com.cocos.modules.constants.GlobalData;
import com.cocos.modules.plugins.CommonPlugin;
import com.cocos.modules.plugins.PluginConfig;
import com.cocos.modules.util.FileUtil;
import com.cocos.modules.util.LogUtil;
import com.cocos.service.SDKWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHandler extends Handler {
    /**
     * Null until setActivity runs, and most handle* methods read it without a null check.
     */
    private AppActivity mActivity;

    /**
     * handleMessage and every handle* method run on the thread that owns this looper, not on the
     * caller's thread.
     */
    public AppHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The cast has no type check, so every sender must put a String or null in obj;
        // JsHandler.sendMessage puts the JSON text that JS sent.
        String jsonData = (String) msg.obj;
        switch (msg.what) {
            case HANDLE_COPY_TEXT:
                handleCopyText(jsonData);
                break;
            case HANDLE_GET_CLIPBOARD:
                handleGetClipboard(jsonData);
                break;
            case HANDLE_CLEAR_CLIPBOARD:
                handleClearClipboard(jsonData);
                break;
            case HANDLE_START_SHAKE:
                handleStartShake(jsonData);
                break;
            case HANDLE_CALL_SYSTEM_SHARE:
                handleCallSystemShare(jsonData);
                break;
            case HANDLE_SET_ORIENTATION:
                handleSetOrientation(jsonData);
                break;
            case HANDLE_GET_NETWORK_STATE:
                handleNetworkState(jsonData);
                break;
            case HANDLE_OPEN_CAMERA:
                handleOpenCamera(jsonData);
                break;
            case HANDLE_OPEN_PHOTO:
                handleOpenPhoto(jsonData);
                break;
            case HANDLE_OPEN_URL:
                handleOpenUrl(jsonData);
                break;
            case HANDLE_GET_LOCATION:
                handleGetLocation(jsonData);
                break;
            case HANDLE_SCREENSHOT:
                handleScreenshot(jsonData);
                break;
        }
    }

    /**
     * Copies the "text" field. A missing field becomes "" through optString, so the clipboard is
     * overwritten with an empty string instead of being left alone. Any failure, bad JSON
     * included, is only printed and JS gets no callback.
     */
    private void handleCopyText(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String text = jsonObject.optString("text");
            LogUtil.logD(TAG, "剪切板内容：" + text);

            // 直接拷贝传递进来的内容
            ClipboardManager manager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("", text);
            manager.setPrimaryClip(data);

            JSONObject ret = new JSONObject();
            ret.put("key", NATIVE_COPY_TEXT);
            ret.put("msg", "copy success");
            JsHandler.bridgeNativeCallJs(NATIVE_COPY_TEXT, ret.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * jsonData is unused. With no primary clip it returns and JS gets no reply. Otherwise only the
     * first item is read, and a first item with no text, such as a Uri-only clip, is reported as
     * "".
     */
    private void handleGetClipboard(String jsonData) {
        ClipboardManager manager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!manager.hasPrimaryClip()) {
            return;
        }
        ClipData clipData = manager.getPrimaryClip();
        String text = "";
        if (clipData != null && clipData.getItemAt(0) != null && clipData.getItemAt(0).getText() != null) {
            text = clipData.getItemAt(0).getText().toString();
        }

        try {
            JSONObject data = new JSONObject();
            data.put("key", NATIVE_GET_CLIPBOARD);
            data.put("text", text);
            JsHandler.bridgeNativeCallJs(NATIVE_GET_CLIPBOARD, data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the clipboard by installing an empty plain-text clip instead of removing the clip, so
     * hasPrimaryClip stays true and a later handleGetClipboard reports "". Nothing is sent back to
     * JS.
     */
    private void handleClearClipboard(String jsonData) {
        ClipboardManager manager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 没有剪切板
        if (!manager.hasPrimaryClip()) {
            return;
        }

        // 清除剪切板
        ClipData mClipData = ClipData.newPlainText("", "");
        manager.setPrimaryClip(mClipData);
    }

    private void handleStartShake(String jsonData) {
        // 震动
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern {100, 400} means stay off for 100 ms, then vibrate for 400 ms; repeat index -1
        // plays it once. jsonData is unused.
        vibrator.vibrate(new long[]{100, 400}, -1);
    }

    /**
     * Reads type, title (default "分享"), packageName and packageComponentName from the JSON. Types
     * other than SYSTEM_SHARE_TEXT_TYPE and SYSTEM_SHARE_IMAGE_TYPE do nothing. Errors are only
     * printed, and no result is ever sent back.
     */
    private void handleCallSystemShare(String jsonData) {
        try {
            JSONObject data = new JSONObject(jsonData);
            int type = data.optInt("type");
            String title = data.optString("title", "分享");

            String packageName = data.optString("packageName", "");
            String packageComponentName = data.optString("packageComponentName", "");

            if (type == SYSTEM_SHARE_TEXT_TYPE) {
                String content = data.optString("content");
                Intent sendIntent = new Intent(Intent.ACTION_SEND);

                // 看是否打开指定app
                if (!packageComponentName.equals("") && !packageName.equals("")) {
                    sendIntent.setComponent(new ComponentName(packageName, packageComponentName));
                } else if (!packageName.equals("")) {
                    sendIntent.setPackage(packageName);
                }
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                mActivity.startActivity(Intent.createChooser(sendIntent, title));
            } else if (type == SYSTEM_SHARE_IMAGE_TYPE) {
                String filePath = data.optString("filePath", "");
                // An empty path returns with no share sheet and no callback.
                if (filePath.isEmpty()) {
                    return;
                }
                File file = new File(filePath);
                Uri contentUri = FileUtil.getUriForFile(SDKWrapper.shared().getActivity(), file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                // 看是否打开指定app
                if (!packageComponentName.equals("") && !packageName.equals("")) {
                    shareIntent.setComponent(new ComponentName(packageName, packageComponentName));
                } else if (!packageName.equals("")) {
                    shareIntent.setPackage(packageName);
                }
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                // URI grant flags apply to the intent's data and ClipData, so attaching the Uri as
                // ClipData lets FLAG_GRANT_READ_URI_PERMISSION reach the receiving app;
                // EXTRA_STREAM is the payload the receiver reads.
                shareIntent.setClipData(ClipData.newRawUri("", contentUri));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooserShareIntent = Intent.createChooser(shareIntent, title);
                this.mActivity.startActivity(chooserShareIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw JSON to CommonPlugin.openPhoto. If no plugin is registered under
     * PluginConfig.COMMON, the request is dropped and JS gets no reply.
     */
    private void handleOpenPhoto(String jsonData) {
        CommonPlugin plugin = (CommonPlugin) SDKWrapper.shared().getSDK(PluginConfig.COMMON);
        if (plugin != null) {
            plugin.openPhoto(jsonData);
        }
    }

    /**
     * Same delegation as handleOpenPhoto, calling openCamera instead.
     */
    private void handleOpenCamera(String jsonData) {
        CommonPlugin plugin = (CommonPlugin) SDKWrapper.shared().getSDK(PluginConfig.COMMON);
        if (plugin != null) {
            plugin.openCamera(jsonData);
        }
    }

    /**
     * getString throws JSONException when "url" is absent, so such a request is printed and
     * nothing opens; an empty url is dropped later, in openUrl.
     */
    private void handleOpenUrl(String jsonData) {
        try {
            JSONObject data = new JSONObject(jsonData);
            String url = data.getString("url");
            openUrl(url);
        } catch (JSONException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the bridge values to ActivityInfo constants and updates GlobalData.curOrientation only
     * when a change is requested. Example: orientation 2 while the activity requests
     * SCREEN_ORIENTATION_LANDSCAPE stores 2 and requests portrait, and repeating the call does
     * nothing. A missing key yields 0 from optInt and is ignored like any other value. No reply is
     * sent to JS.
     */
    private void handleSetOrientation(String jsonData) {
        try {
            JSONObject data = new JSONObject(jsonData);
            int orientation = data.optInt("orientation");
            // This is the last requested orientation, not the physical one, so a sensor or
            // unspecified request always counts as different.
            int curOrientation = mActivity.getRequestedOrientation();
            if (orientation == LANDSCAPE && curOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                GlobalData.curOrientation = LANDSCAPE;
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation == PORTRAIT && curOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                GlobalData.curOrientation = PORTRAIT;
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the decor view into an ARGB_8888 bitmap of its current size, saves it as JPEG at
     * filePath and asks the media scanner to index the file. JS gets no callback on success or on
     * failure.
     */
    private void handleScreenshot(String jsonData) {
        try {
            JSONObject data = new JSONObject(jsonData);
            String filePath = data.optString("filePath", "");
            if (filePath.equals("")) {
                return;
            }

            View dView = mActivity.getWindow().getDecorView();
            // A view that is not laid out yet has width or height 0, and createBitmap then throws
            // IllegalArgumentException out of this method.
            Bitmap bitmap = Bitmap.createBitmap(dView.getWidth(), dView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            dView.draw(canvas);
            if (bitmap == null) {
                return;
            }

            FileOutputStream fos = null;
            File file = new File(filePath);
            try {
                fos = new FileOutputStream(file);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                // The stream is closed here on success; if compress or flush throws, the catch
                // below closes it instead.
                fos.close();

                // 通知系统更新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                mActivity.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleNetworkState(String jsonData) {
        // The COMMON slot of SDKWrapper must hold a CommonPlugin, or the cast throws. When it is
        // null the request is dropped with no JS callback. The result reaches JS from the plugin,
        // not from here.
        CommonPlugin plugin = (CommonPlugin) SDKWrapper.shared().getSDK(PluginConfig.COMMON);
        if (plugin != null) {
            plugin.doGetSignalStrength();
        }
    }

    /**
     * As in handleNetworkState, jsonData is ignored and CommonPlugin.doGetLocation is responsible
     * for any reply.
     */
    private void handleGetLocation(String jsonData) {
        CommonPlugin plugin = (CommonPlugin) SDKWrapper.shared().getSDK(PluginConfig.COMMON);
        if (plugin != null) {
            plugin.doGetLocation();
        }
    }

    // 调用系统浏览器
    private void openUrl(String url) {
        // TextUtils.isEmpty treats null and "" alike, so both return without opening anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 打开系统默认浏览器
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Uses SDKWrapper's activity rather than mActivity. If no app handles the Uri,
        // startActivity throws ActivityNotFoundException, which handleOpenUrl catches.
        SDKWrapper.shared().getActivity().startActivity(intent);
    }

    /**
     * The activity must be an AppActivity, or the cast throws ClassCastException; call this before
     * any message is handled so that mActivity is set.
     */
    public void setActivity(Activity activity) {
        mActivity = (AppActivity) activity;
    }
}
