package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.WindowManager;

import com.cocos.modules.constants.Constant;
import com.cocos.modules.constants.GlobalData;
import com.cocos.modules.permission.PermissionUtil;
import com.cocos.modules.plugins.CommonPlugin;
import com.cocos.modules.plugins.GuestPlugin;
import com.cocos.modules.plugins.PluginConfig;
import com.cocos.modules.receiver.BatteryBroadcastReceiver;
import com.cocos.service.SDKWrapper;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    private ScriptPlayer player;
    private Application app;

    @Before
    public void start() throws Exception {
        player = new ScriptPlayer();
        app = RuntimeEnvironment.getApplication();
    }

    private boolean batteryReceiverRegistered() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof BatteryBroadcastReceiver);
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) player.activity.getSystemService(ClipboardManager.class);
    }

    @Test
    public void startCreatesThePluginsAndHandsThemTheActivityCallbacks() {
        assertTrue(SDKWrapper.shared().getSDK(PluginConfig.COMMON) instanceof CommonPlugin);
        assertTrue(SDKWrapper.shared().getSDK(PluginConfig.GUEST) instanceof GuestPlugin);
        assertSame(player.activity, SDKWrapper.shared().getActivity());
        int flags = player.activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(batteryReceiverRegistered());
        player.controller.pause();
        assertFalse(batteryReceiverRegistered());
    }

    @Test
    public void initDataDescribesTheAppAndTheDevice() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        player.call("native_getInitData", "{}");
        JSONObject data = player.last("native_getInitData");
        assertEquals("device-7", data.getString("uuid"));
        assertEquals("1.0.0", data.getString("appVersion"));
        assertEquals(1, data.getInt("appVersionCode"));
        assertEquals("Native Framework", data.getString("appName"));
        assertEquals("com.cocos.nativeframework", data.getString("packageName"));
        for (String key : new String[]{"deviceModel", "deviceDetailModel", "sysVersion", "language", "country",
                "countryCode", "timeZoneId", "timeZoneDisplayName"}) {
            assertTrue(key, data.has(key));
        }
    }

    @Test
    public void clipboardIsCopiedReadAndCleared() throws Exception {
        player.call("native_getClipboard", "{}");
        assertNull(player.last("native_getClipboard"));

        player.call("native_copyText", "{\"text\":\"hello\"}");
        assertEquals("hello", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copy success", player.last("native_copyText").getString("msg"));

        player.call("native_getClipboard", "{}");
        assertEquals("hello", player.last("native_getClipboard").getString("text"));

        player.call("native_clearClipboard", "{}");
        assertEquals("", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shakeVibratesOnce() {
        player.call("native_startShake", "{}");
        Vibrator vibrator = player.activity.getSystemService(Vibrator.class);
        assertArrayEquals(new long[]{100, 400}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }

    @Test
    public void shareOpensAChooserForTextOrImage() throws Exception {
        player.call("native_callSystemShare", "{\"type\":1,\"content\":\"hi\",\"packageName\":\"com.other\"}");
        Intent text = player.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertEquals("hi", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.other", text.getPackage());

        File image = new File(player.activity.getFilesDir(), "share.png");
        Files.write(image.toPath(), new byte[]{1});
        player.call("native_callSystemShare", "{\"type\":2,\"filePath\":\"" + image + "\","
                + "\"packageName\":\"com.other\",\"packageComponentName\":\"com.other.Share\"}");
        Intent chooser = player.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(new ComponentName("com.other", "com.other.Share"), share.getComponent());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Constant.FILE_PROVIDER_STR, stream.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareOfNoKnownTypeOrWithoutAFileDoesNothing() {
        player.call("native_callSystemShare", "{\"type\":3,\"content\":\"hi\"}");
        player.call("native_callSystemShare", "{\"type\":2,\"filePath\":\"\"}");
        assertNull(player.nextStarted());
    }

    @Test
    public void orientationFollowsTheScript() {
        player.call("native_setOrientation", "{\"orientation\":2}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.activity.getRequestedOrientation());
        assertEquals(Constant.PORTRAIT, GlobalData.curOrientation);
        player.call("native_setOrientation", "{\"orientation\":1}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.activity.getRequestedOrientation());
        assertEquals(Constant.LANDSCAPE, GlobalData.curOrientation);
    }

    @Test
    public void orientationAskedTwiceIsRequestedOnce() {
        player.call("native_setOrientation", "{\"orientation\":2}");
        GlobalData.curOrientation = Constant.LANDSCAPE;
        player.call("native_setOrientation", "{\"orientation\":2}");
        assertEquals(Constant.LANDSCAPE, GlobalData.curOrientation);
    }

    @Test
    public void batteryBroadcastsReachTheScript() throws Exception {
        player.activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 60)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        player.idle();
        assertEquals(50, player.last("native_batteryChange").getInt("percent"));
        player.sent.clear();
        player.call("native_batteryChange", "{}");
        JSONObject battery = player.last("native_batteryChange");
        assertEquals(50, battery.getInt("percent"));
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, battery.getInt("status"));
    }

    @Test
    public void phoneSettingViewOpensTheAppsDetails() {
        player.call("native_openPhoneSettingView", "{}");
        Intent settings = player.nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.cocos.nativeframework", settings.getDataString());
    }

    @Test
    public void urlOpensInTheBrowserAndNoUrlOpensNothing() {
        player.call("native_openUrl", "{\"url\":\"https://example.invalid/page\"}");
        Intent view = player.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.invalid/page", view.getDataString());
        player.call("native_openUrl", "{}");
        assertNull(player.nextStarted());
        shadowOf(app).checkActivities(true);
        player.call("native_openUrl", "{\"url\":\"nosuchapp://page\"}");
        assertNull(player.nextStarted());
    }

    @Test
    public void appLinkShareDataIsAnsweredOnce() throws Exception {
        player.call("native_getAppLinkShareData", "{}");
        assertEquals(1, player.last("native_getAppLinkShareData").getInt("state"));

        ScriptPlayer linked = new ScriptPlayer(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://example.invalid/share?room=7&from=a")));
        linked.call("native_getAppLinkShareData", "{}");
        JSONObject first = linked.last("native_getAppLinkShareData");
        assertEquals(0, first.getInt("state"));
        assertEquals("room=7&from=a", first.getString("params"));
        linked.call("native_getAppLinkShareData", "{}");
        assertEquals(1, linked.last("native_getAppLinkShareData").getInt("state"));
    }

    @Test
    public void screenshotSavesTheWindowAsJpeg() throws Exception {
        File shot = new File(player.activity.getFilesDir(), "shot.jpg");
        player.call("native_screenshot", "{\"filePath\":\"" + shot + "\"}");
        byte[] jpeg = Files.readAllBytes(shot.toPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(shot), scan.getData());

        player.call("native_screenshot", "{\"filePath\":\"\"}");
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void anUnknownNameIsOnlyLogged() {
        player.call("native_noSuchJob", "{}");
        assertTrue(player.sent.isEmpty());
        assertNull(player.nextStarted());
        assertTrue(ShadowLog.getLogsForTag(Constant.TAG).stream().anyMatch(log -> log.msg.contains("native_noSuchJob")));
    }

    @Test
    public void permissionUtilReportsAndAsks() {
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                PermissionUtil.getDeniedPermissions(player.activity, both));
        assertTrue(PermissionUtil.hasPermission(player.activity, Manifest.permission.CAMERA));
        assertFalse(PermissionUtil.hasPermission(player.activity, Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertNull(PermissionUtil.getDeniedPermissions(player.activity, both));

        PermissionUtil.requestPermissions(player.activity, both, Constant.CAN_OPEN_CAMERA);
        assertEquals(Constant.CAN_OPEN_CAMERA, shadowOf(player.activity).getLastRequestedPermission().requestCode);
    }
}
