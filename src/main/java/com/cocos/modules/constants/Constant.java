/*
 * Shared constants for the JS-to-native bridge. The HANDLE_* ints are the msg.what codes that
 * JsHandler.sendMessage posts and AppHandler.handleMessage switches on. The NATIVE_* strings name
 * the events sent back to JS. Several of them also equal the names of JsHandler methods that
 * bridgeJsCallNative finds by reflection, so renaming one side breaks the link.
 */
package com.cocos.modules.constants;

public interface Constant {

    /**
     * These codes share one switch in AppHandler.handleMessage, so the ones it uses must stay
     * distinct; a duplicate value there is a compile error.
     */
    int HANDLE_COPY_TEXT = 0x04; // 复制文本
    int HANDLE_GET_CLIPBOARD = 0x05; // 获取剪切板内容
    int HANDLE_CLEAR_CLIPBOARD = 0x06; // 清空剪切板内容
    int HANDLE_START_SHAKE = 0x07; // 开始震动
    int HANDLE_CALL_SYSTEM_SHARE = 0x0e; // 调用系统分享
    int HANDLE_SET_ORIENTATION = 0x08; // 设置屏幕方向
    int HANDLE_SAVE_2_PHOTO = 0x09; // 保存图片到相册
    int HANDLE_OPEN_CAMERA = 0x10; // 打开相机
    int HANDLE_OPEN_PHOTO = 0x0f; // 打开相册
    int HANDLE_GET_NETWORK_STATE = 0x39; // 获取网络状态
    int HANDLE_OPEN_URL = 0x11; // 打开 url
    int HANDLE_GET_LOCATION = 0x3a; // 获取地理位置
    int HANDLE_SCREENSHOT = 0x2d; // 截屏

    int OPEN_CAMERA = 0x0101; // 调用拍照
    int OPEN_PHOTOS = 0x0103; // 调用相册
    /**
     * Values of the "type" field in a share request; AppHandler.handleCallSystemShare does nothing
     * for any other type.
     */
    int SYSTEM_SHARE_TEXT_TYPE = 0x01; // 系统分享文字
    int SYSTEM_SHARE_IMAGE_TYPE = 0x02; // 系统分享图片
    int EDIT_PHOTO = 0x0105;
    int CAN_OPEN_CAMERA = 0x0102; // 允许调用拍照
    int CAN_OPEN_PHOTOS = 0x0104; // 允许调用相册
    int CAN_OPEN_RECORD_AUDIO = 0x0106; // 允许录音
    int CAN_ACCESS_SIGNAL_STRENGTH = 0x0107; // 允许获取信号强度

    /**
     * These are the bridge's own orientation codes, not ActivityInfo values;
     * AppHandler.handleSetOrientation translates them.
     */
    int PORTRAIT = 0x02; // 竖屏
    int LANDSCAPE = 0x01; // 横屏

    String OPEN_OPHOTO_HINT = "need the camera permission"; // 权限被拒绝
    String OPEN_EXTENAL_STORE_HINT = "打开图库被拒绝"; // 权限被拒绝
    String TAKE_PHOTO_STR = "打开拍照被拒绝"; // 权限被拒绝
    String LOCAL_PHOTO_SELECT_STR = "打开相册被拒绝"; // 权限被拒绝
    String OPEN_LOCATION = "获取位置被拒绝";
    String FILE_PROVIDER_STR = "com.cocos.nativeframework.fileProvider";
    String TAG = "js_TAG";

    // js 回调key
    String NATIVE_GET_INIT_DATA = "native_getInitData"; // 原生传递信息给js
    String NATIVE_BATTERY_CHANGE = "native_batteryChange"; // 电池状态改变
    String NATIVE_SHOW_ALARM = "native_showAlarm"; // alarm消息
    /**
     * Each callback uses its key twice: as the event name for JsbBridge.sendToScript and as the
     * "key" field inside the JSON body.
     */
    String NATIVE_COPY_TEXT = "native_copyText";
    String NATIVE_GET_CLIPBOARD = "native_getClipboard";
    String NATIVE_SET_ORIENTATION = "native_setOrientation"; // 设置屏幕方向
    String NATIVE_GET_NETWORK_STATE = "native_getNetworkState"; // 获取网络状态
    String NATIVE_NETWORK_CHANGE_CALLBACK = "native_networkChangeCallback"; // 网络变化回调
    String NATIVE_SAVE_2_PHOTO = "native_save2Photo"; // 图片保存到相册
    String NATIVE_OPEN_CAMERA = "native_openCamera"; // 打开相机
    String NATIVE_OPEN_PHOTO = "native_openPhoto"; // 打开相册
    String NATIVE_CALL = "native_call";
    String NATIVE_OPEN_URL = "native_openUrl"; // 打开 url
    String NATIVE_GET_APPLINK_SHARE_DATA = "native_getAppLinkShareData"; // 获取分享参数
    String NATIVE_GET_LOCATION = "native_getLocation";
}
