/*
 * Implements the SDKWrapper plugin lifecycle and serves JS requests for the camera, the album,
 * optional UCrop cropping, a one-shot location fix and network signal strength. Requests needing a
 * runtime permission either proceed at once or ask for it under a CAN_* code;
 * onRequestPermissionsResult then repeats the action, or, for album and signal requests, reports
 * the denial to JS. Photo requests are stateful: parsePhotoData stores key, crop settings and path
 * in fields, and the temFile chosen before launch is read again when the activity result arrives.
 * init must run before the requests and lifecycle callbacks that read mActivity or
 * locationManager, which only init assigns.
 */
package com.cocos.modules.plugins;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.cocos.lib.JsbBridge;
import com.cocos.modules.constants.Constant;
import com.cocos.modules.handler.AppHandler;
import com.cocos.modules.handler.JsHandler;
import com.cocos.modules.receiver.BatteryBroadcastReceiver;
import com.cocos.modules.util.AppUtil;
import com.cocos.modules.util.BitmapUtil;
import com.cocos.modules.util.DeviceUtil;
import com.cocos.modules.util.FileUtil;
import com.cocos.modules.util.LogUtil;
import com.cocos.service.SDKWrapper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.util.Base64;

import org.json.JSONObject;

/**
 * 通用的插件
 * <p>
 * Bridges JS requests for camera, album, cropping, location and network state. Results go back to
 * JS through JsHandler.bridgeNativeCallJs, with a "key" field in the JSON.
 */
public class CommonPlugin implements SDKWrapper.SDKInterface {

    private String TAG = CommonPlugin.class.getSimpleName();
    /**
     * Identifies this plugin as PluginConfig.COMMON, which is 0.
     */
    private int mPluginId = PluginConfig.COMMON;
    private boolean isInit = false;
    private JSONObject jsObject;
    //监听是电池
    private BatteryBroadcastReceiver batteryReceiver = new BatteryBroadcastReceiver();
    /**
     * Built in init for ACTION_BATTERY_CHANGED; it stays null until then, which onResume checks
     * before registering the receiver.
     */
    private IntentFilter intentFilter;

    /**
     * Host activity cast from the init context; permission checks, activity launches, toasts and
     * receiver registration all go through it.
     */
    protected Activity mActivity;
    /**
     * Static, so one AppHandler on the main looper is shared by every instance; only the first
     * init creates it and binds it to that first activity.
     */
    private static AppHandler appHandler = null;

    /**
     * Image file of the current photo request; set before the camera launches or after an album
     * pick, and read again when the camera, album or crop result comes back. getTemFile also
     * writes it.
     */
    private File temFile;
    /**
     * Taken from the request's "key" in parsePhotoData, default native_openPhoto; only the crop
     * result uses it, while uncropped results use fixed keys.
     */
    private String photoKey; //回调给js的key
    /**
     * Decides in onActivityResult whether the picture goes to editPhoto or straight back to JS.
     */
    private boolean cutPhoto = false; //默认不裁剪图片
    /**
     * With the defaults 3 and 4 the crop frame is 3:4 portrait; parsePhotoData overwrites both on
     * each parsed request.
     */
    private int cutPhoto_ax = 3; //裁剪图片比例
    private int cutPhoto_ay = 4; //裁剪图片比例
    /**
     * Upper bounds handed to UCrop; 600 by 800 matches the default 3:4 ratio.
     */
    private int cutPhoto_ox = 600; //裁剪后的宽度
    private int cutPhoto_oy = 800; //裁剪后的高度
    /**
     * Save path sent by JS, or empty when none was given, in which case getTemFile makes a
     * timestamped file; after an album pick it holds the path FileUtil returned.
     */
    private String filePath;
    /**
     * Set only in init and used by doGetLocation, the listener and onDestroy.
     */
    private LocationManager locationManager;

    //监听获取到当前位置后
    private final LocationListener locationListener = new LocationListener() {
        // Updates are removed before the location is read, so a doGetLocation call reports a
        // single fix rather than a stream, and the removal happens even when the location is null.
        @Override
        public void onLocationChanged(Location location) {
            // 在这里处理位置更新的逻辑

            locationManager.removeUpdates(this);

            // A null location has already been unsubscribed above, so nothing is sent to JS and
            // the request ends silently.
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                //回调值给js
                JSONObject jsObject = new JSONObject();
                try {
                    jsObject.put("latitude", latitude);
                    jsObject.put("longitude", longitude);
                    // Besides the coordinates, the payload carries the device model and an id from
                    // DeviceUtil, read through the shared SDKWrapper activity rather than
                    // mActivity.
                    jsObject.put("deviceDetailModel", AppUtil.getDeviceDetailModel());
                    jsObject.put("uuid", DeviceUtil.getDeviceId(SDKWrapper.shared().getActivity()));
                    // The key field repeats the bridge event name, as every callback in this class
                    // does.
                    jsObject.put("key", "native_getLocation");
                    JsHandler.bridgeNativeCallJs("native_getLocation", jsObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The three provider callbacks do nothing; only location fixes are acted on.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // 当位置提供者的状态发生变化时调用
        }

        @Override
        public void onProviderEnabled(String provider) {
            // 当位置提供者变为可用时调用
        }

        @Override
        public void onProviderDisabled(String provider) {
            // 当位置提供者变为不可用时调用
        }
    };

    /**
     * Casts the context, so a non-Activity context throws ClassCastException. It also keeps the
     * screen on, routes every script call from JsbBridge to JsHandler.bridgeJsCallNative with both
     * arguments unchanged, and prepares the battery filter that onResume uses.
     */
    @Override
    public void init(Context activity) {
        mActivity = (Activity) activity;

        //获取位置服务
        locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);

        //屏幕常亮
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Guarded so that a later init keeps the first handler and the activity it was bound to.
        if (appHandler == null) {
            appHandler = new AppHandler(Looper.getMainLooper());
            appHandler.setActivity(mActivity);
        }

        //桥接：设置回调函数
        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String arg0, String arg1) {
                JsHandler.bridgeJsCallNative(arg0, arg1);
            }
        });

        //电池
        intentFilter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so each registration in onResume delivers
        // the current battery state at once.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        isInit = true;
    }

    @Override
    public void onResume() {
        // Pairs with the unregister in onPause; the filter is still null if init has not run, and
        // then nothing is registered.
        if (null != intentFilter && null != batteryReceiver) {
            //注册监听广播
            mActivity.registerReceiver(batteryReceiver, intentFilter);
        }
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume; the receiver field is set at declaration, so
        // this branch always runs.
        if (null != batteryReceiver) {
            //解除广播
            mActivity.unregisterReceiver(batteryReceiver);
        }
    }
    @Override
    public void onRestart() {
    }
    @Override
    public void onStop() {
    }
    @Override
    public void onDestroy() {
        // Stops any pending location request, so the listener gets no fixes after the activity is
        // destroyed.
        locationManager.removeUpdates(locationListener);
    }
    @Override
    public void onLowMemory() {
    }
    @Override
    public void onBackPressed() {
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Turns the connected Wi-Fi RSSI into a level from 0 to 4 by asking calculateSignalLevel for 5
     * levels. Any failure, such as a null manager or connection info, stores -1 under "wifi"
     * instead.
     */
    private void _getWifiSignalStrength(JSONObject jsObject) {
        this.jsObject = jsObject;
        try {
            WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int rssi = wifiInfo.getRssi(); //同样使用 RSSI 值来表示信号强度
            int signalLevel = WifiManager.calculateSignalLevel(rssi, 5); // 信号强度
            jsObject.put("wifi", signalLevel);
        } catch (Exception e) {
            e.printStackTrace();
            //异常值
            try {
                jsObject.put("wifi", -1);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    //移动网络
    private void _getMobileSignalStrength(JSONObject jsObject) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            // Stays 0 below API 23 and when no registered cell has a known type, so 0 means either
            // no signal or no reading.
            int signalLevel = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // getSignalStrength may return null, which throws here and is reported as -1 by
                // the catch below.
                signalLevel = telephonyManager.getSignalStrength().getLevel(); //5个等级
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Before Android 9.0 the level is read from the registered cell.
                for (CellInfo cellInfo : telephonyManager.getAllCellInfo()) {
                    // Neighbour cells that are not registered are skipped; if several cells are
                    // registered, the last one in the list decides the level.
                    if (!cellInfo.isRegistered()) {
                        continue;
                    }
                    // Cell types not named here leave the level as it was.
                    if (cellInfo instanceof CellInfoLte) {
                        signalLevel = ((CellInfoLte) cellInfo).getCellSignalStrength().getLevel();
                    } else if (cellInfo instanceof CellInfoWcdma) {
                        signalLevel = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getLevel();
                    } else if (cellInfo instanceof CellInfoGsm) {
                        signalLevel = ((CellInfoGsm) cellInfo).getCellSignalStrength().getLevel();
                    } else if (cellInfo instanceof CellInfoCdma) {
                        signalLevel = ((CellInfoCdma) cellInfo).getCellSignalStrength().getLevel();
                    }
                }
            }
            // A null list from getAllCellInfo also throws and ends as -1, like every other failure
            // in this method.
            jsObject.put("mobile", signalLevel); //0-4的值
        } catch (Exception e) {
            e.printStackTrace();
            try {
                jsObject.put("mobile", -1);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    //有网络的信号强度及网络类型
    private void _getSignalStrength(JSONObject jsObject) {
        // Fills only the key of the active transport: Wi-Fi sets "wifi", mobile sets "mobile", and
        // other types set neither; with no active network both keys are -1.
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        try {
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    _getWifiSignalStrength(jsObject);
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    _getMobileSignalStrength(jsObject);
                }
            } else {
                //返回异常值
                jsObject.put("wifi", -1);
                jsObject.put("mobile", -1);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //getSignalStrength-信号值
    public void doGetSignalStrength() {
        JSONObject jsObject = new JSONObject();
        // Below API 23 there is no runtime permission, so the reading is sent at once. Otherwise
        // ACCESS_FINE_LOCATION is required first; without it this call only requests the
        // permission, and the result is sent later from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            _getSignalStrength(jsObject);
            try {
                jsObject.put("key", "native_getNetworkState");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A Wi-Fi connection at level 3 sends, for example,
            // {"wifi":3,"key":"native_getNetworkState"}.
            JsHandler.bridgeNativeCallJs("native_getNetworkState", jsObject.toString());
        } else {
            //权限检查
            if (mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                // The code must match the case in onRequestPermissionsResult, which repeats the
                // read once permission is granted.
                mActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constant.CAN_ACCESS_SIGNAL_STRENGTH);
            } else {
                _getSignalStrength(jsObject);
                try {
                    jsObject.put("key", "native_getNetworkState");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JsHandler.bridgeNativeCallJs("native_getNetworkState", jsObject.toString());
            }
        }
    }

    /**
     * Handles three activity results by request code; any other code matches no case and nothing
     * happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OPEN_CAMERA, OPEN_PHOTOS and UCrop.REQUEST_CROP are activity codes. They must stay
        // distinct from the permission codes CAN_OPEN_CAMERA, CAN_OPEN_PHOTOS and
        // CAN_ACCESS_SIGNAL_STRENGTH.
        switch (requestCode) {
            // The camera wrote the picture to temFile through EXTRA_OUTPUT, so the data intent is
            // not read in this case.
            case Constant.OPEN_CAMERA: {
                //拍照
                if (resultCode != Activity.RESULT_OK) {
                    // Cancel or failure sends nothing, so JS gets no camera callback at all.
                    return;
                }
                // Relies on temFile still holding the file set in _openCamera before the launch.
                Uri uri = FileUtil.getUriForFile(mActivity, temFile);
                if (cutPhoto) {
                    // With cropping on, the callback to JS is sent later from the
                    // UCrop.REQUEST_CROP case instead of here.
                    this.editPhoto(uri);
                } else {
                    try {
                        BitmapUtil.compressImageByUri(mActivity, uri);

                        //回调值给js
                        JSONObject _jsObject = new JSONObject();
                        _jsObject.put("key", "native_openCamera");
                        _jsObject.put("filePath", temFile.getAbsolutePath());
                        // convertImageToBase64 returns null below API 26 or on a read failure, and
                        // JSONObject.put with a null value removes the key, so "base64" is then
                        // missing from the payload.
                        String base64String = convertImageToBase64(temFile);
                        _jsObject.put("base64", base64String);
                        JsHandler.bridgeNativeCallJs("native_openCamera", _jsObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case Constant.OPEN_PHOTOS:
                //在相册中选取
                if (resultCode == Activity.RESULT_OK) {
                    // FileUtil turns the picked Uri into a path string that replaces filePath;
                    // getTemFile wraps it, or makes a timestamped file if it is empty, and a file
                    // Uri is rebuilt for cropping.
                    Uri uri = data.getData();
                    filePath = FileUtil.saveFile2ExternalStorageDirectory(mActivity, uri);
                    temFile = getTemFile(filePath);
                    uri = FileUtil.getUriForFile(mActivity, temFile);

                    if (cutPhoto) {
                        this.editPhoto(uri);
                    } else {
                        try {
                            //回调值给js
                            JSONObject _jsObject = new JSONObject();
                            _jsObject.put("key", "native_openPhoto");
                            // Here filePath is the path FileUtil returned, not the one JS sent
                            // with the request.
                            _jsObject.put("filePath", filePath);
                            String base64String = convertImageToBase64(temFile);
                            _jsObject.put("base64", base64String);
                            JsHandler.bridgeNativeCallJs("native_openPhoto", _jsObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // editPhoto used the same Uri as source and destination, so the cropped image is in
            // temFile and is read back from there.
            case UCrop.REQUEST_CROP:
                //裁剪图片回调
                try {
                    // resultCode is not checked; only a non-null data intent leads to a callback.
                    if (data != null) {
                        final Uri resultUri = UCrop.getOutput(data);
                        BitmapUtil.compressImageByUri(mActivity, resultUri);

                        //回调值给js
                        JSONObject _jsObject = new JSONObject();
                        // Uses the key from the request, so JS gets camera and album crops under
                        // whatever key it sent.
                        _jsObject.put("key", photoKey);
                        _jsObject.put("filePath", temFile.getAbsolutePath());
                        String base64String = convertImageToBase64(temFile);
                        _jsObject.put("base64", base64String);
                        JsHandler.bridgeNativeCallJs(photoKey, _jsObject.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reads the whole file into one array sized by file.length() and returns it as a data URI
     * whose prefix always says image/png; for example, 3 bytes become "data:image/png;base64,"
     * followed by 4 characters. Below API 26 java.util.Base64 is not available, so null is
     * returned, as it is for any exception.
     */
    protected String convertImageToBase64(File file) {
        try (FileInputStream imageInFile = new FileInputStream(file)) {
            byte[] imageBytes = new byte[(int) file.length()];
            imageInFile.read(imageBytes);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String base64 = Base64.getEncoder().encodeToString(imageBytes);
                return "data:image/png;base64," + base64;
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Crops in place because source and destination are the same Uri; UCrop starts its own
     * activity, and its result arrives in onActivityResult as UCrop.REQUEST_CROP.
     */
    private void editPhoto(Uri uri) {
        UCrop.of(uri, uri)
                .withAspectRatio(cutPhoto_ax, cutPhoto_ay)
                .withMaxResultSize(cutPhoto_ox, cutPhoto_oy)
                .start(mActivity);
    }

    /**
     * When the JSON parses, every photo setting is overwritten and missing keys take defaults:
     * {"crop":true} gives a 3:4 crop at most 600 by 800 under key native_openPhoto, with an empty
     * path. When it does not parse, the settings from the previous request remain.
     */
    private void parsePhotoData(String data) {
        JSONObject jsObject = null;
        try {
            jsObject = new JSONObject(data);

            photoKey = jsObject.optString("key", "native_openPhoto"); //自己命名的key存储
            cutPhoto = jsObject.optBoolean("crop", false);
            cutPhoto_ax = jsObject.optInt("aspectX", 3);
            cutPhoto_ay = jsObject.optInt("aspectY", 4);
            cutPhoto_ox = jsObject.optInt("outputX", 600);
            cutPhoto_oy = jsObject.optInt("outputY", 800);
            //自定义图片保存位置
            filePath = jsObject.optString("filePath", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doOpenCamera
     */
    private void doOpenCamera() {
        // Permission code CAN_OPEN_CAMERA brings the flow back here once permission is granted, and
        // the check then passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The grant answer comes back under CAN_OPEN_CAMERA; the camera is not opened now.
            if (mActivity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mActivity.requestPermissions(new String[]{Manifest.permission.CAMERA}, Constant.CAN_OPEN_CAMERA);
            } else {
                _openCamera();
            }
        } else {
            _openCamera();
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private void _openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 the camera app is granted write access to the Uri passed in EXTRA_OUTPUT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // Must be assigned before launching, because onActivityResult code OPEN_CAMERA reads
        // temFile.
        temFile = getTemFile(filePath);
        Uri fileUri = FileUtil.getUriForFile(mActivity, temFile);
        // EXTRA_OUTPUT makes the camera app write the full image into temFile rather than return a
        // small thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        mActivity.startActivityForResult(intent, Constant.OPEN_CAMERA);
    }

    private void _openPhotos() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, Constant.OPEN_PHOTOS);
    }

    /**
     * doOpenPhoto
     */
    private void doOpenPhotos() {
        // From API 33 only READ_MEDIA_IMAGES is checked, but both permissions are requested; the
        // first grant result decides the retry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (mActivity.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) !=
                    PackageManager.PERMISSION_GRANTED) {

                mActivity.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.CAN_OPEN_PHOTOS);
            } else {
                _openPhotos();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23 to 32 check only write storage, but request write and read storage together
            // under the same code.
            if (mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                mActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, Constant.CAN_OPEN_PHOTOS);
            } else {
                _openPhotos();
            }
        } else {
            _openPhotos();
        }
    }

    /**
     * 在外部的方法实现
     */
    public void openCamera(String data) {
        // Settings are parsed before the permission check, so a request held up for permission
        // keeps them in the fields until the retry.
        this.parsePhotoData(data);
        doOpenCamera();
    }

    /**
     * Same order as openCamera: parse the settings, then check permission or open the picker.
     */
    public void openPhoto(String data) {
        this.parsePhotoData(data);
        doOpenPhotos();
    }

    /**
     * 获取拍照后准备的文件位置
     */
    private File getTemFile(String filePath) {
        // Also stores the result in temFile, so callers that assign the return value write the
        // same field twice. An empty path gives a file named by the current time in millis plus
        // ".png" in the app's external DCIM files directory.
        if (filePath.isEmpty()) {
            //沙盒中创建
            temFile = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".png");
        } else {
            temFile = new File(filePath);
        }

        return temFile;
    }

    /**
     * Static access to the shared handler; it returns null until some instance has run init.
     */
    public static Handler getHandler() {
        return appHandler;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    /**
     *  获取当前位置
     */
    public void doGetLocation() {
        //申请位置监听
        String providerType = "";
        // Picks the first enabled provider in the order GPS, network, passive; if none is enabled
        // the method returns and JS gets no callback.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providerType = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providerType = LocationManager.NETWORK_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
            providerType = LocationManager.PASSIVE_PROVIDER;
        } else {
            return;
        }

        // Zero minimum time and distance ask for every update, but the listener unsubscribes after
        // the first fix; callbacks run on the main looper.
        locationManager.requestLocationUpdates(
                providerType,
                0,
                0,
                locationListener,
                Looper.getMainLooper());
    }

    /**
     * login, logout, reportUser, share, reportErrorMsg, pay and logEvent only forward to the
     * SDKInterface defaults.
     */
    @Override
    public void login() {
        SDKWrapper.SDKInterface.super.login();
    }

    @Override
    public void logout() {
        SDKWrapper.SDKInterface.super.logout();
    }

    @Override
    public void reportUser(String param) {
        SDKWrapper.SDKInterface.super.reportUser(param);
    }

    @Override
    public void share(String param) {
        SDKWrapper.SDKInterface.super.share(param);
    }

    @Override
    public void reportErrorMsg(String errorType, String errorMsg, String uid) {
        SDKWrapper.SDKInterface.super.reportErrorMsg(errorType, errorMsg, uid);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The interface default runs first, then this plugin's own request codes are handled.
        SDKWrapper.SDKInterface.super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Denial only shows a toast; JS gets no camera callback.
            case Constant.CAN_OPEN_CAMERA: {
                //相机
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The retry checks the permission again, now passes, and opens the camera with
                    // the settings parsed earlier.
                    doOpenCamera();
                } else {
                    // 权限拒绝处理逻辑
                    Toast.makeText(mActivity, "need the camera permission", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case Constant.CAN_OPEN_PHOTOS: {
                //图库
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The retry runs the same version checks again and opens the picker with the
                    // stored settings.
                    doOpenPhotos();
                } else {
                    // 权限拒绝处理逻辑

                    //回调值给js
                    try {
                        JSONObject _jsObject = new JSONObject();
                        _jsObject.put("key", "native_openPhoto_no");
                        JsHandler.bridgeNativeCallJs("native_openPhoto_no", _jsObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(mActivity, "打开图库被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // On grant the reading is taken here directly rather than through doGetSignalStrength,
            // so no second permission check runs.
            case Constant.CAN_ACCESS_SIGNAL_STRENGTH: {
                //网络状态
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                     JSONObject jsObject = new JSONObject();
                     _getSignalStrength(jsObject);
                    try {
                        jsObject.put("key", "native_getNetworkState");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JsHandler.bridgeNativeCallJs("native_getNetworkState", jsObject.toString());
                } else {
                    // 权限拒绝处理逻辑
                    Toast.makeText(mActivity, "获取位置被拒绝", Toast.LENGTH_SHORT).show();

                    //回调值给js
                    try {
                        JSONObject _jsObject = new JSONObject();
                        // JS learns of this denial under native_getLocation_no, not under a
                        // network-state key.
                        _jsObject.put("key", "native_getLocation_no");
                        JsHandler.bridgeNativeCallJs("native_getLocation_no", _jsObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                // Request codes from elsewhere are only logged.
                LogUtil.logD("js_TAG", "requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);
                break;
            }
        }
    }

    @Override
    public void pay(String param) {
        SDKWrapper.SDKInterface.super.pay(param);
    }

    @Override
    public void logEvent(JSONObject param) {
        SDKWrapper.SDKInterface.super.logEvent(param);
    }
}
