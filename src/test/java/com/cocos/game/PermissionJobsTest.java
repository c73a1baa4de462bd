package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.CellSignalStrengthLte;
import android.telephony.TelephonyManager;

import com.cocos.modules.constants.Constant;
import com.cocos.modules.util.FileUtil;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PermissionJobsTest {
    private static final String DATA_URL = "data:image/png;base64,";
    private ScriptPlayer player;

    @Before
    public void start() throws Exception {
        player = new ScriptPlayer();
    }

    /** Answers the permission dialog that the app opened, as the user would. */
    private void answerPermission(int requestCode, boolean granted) {
        String[] permissions = shadowOf(player.activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(requestCode, shadowOf(player.activity).getLastRequestedPermission().requestCode);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        int[] results = new int[permissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(player.activity).receiveResult(player.nextStarted(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        player.idle();
    }

    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    private void write(Uri uri, byte[] bytes) throws Exception {
        try (OutputStream out = player.activity.getContentResolver().openOutputStream(uri)) {
            out.write(bytes);
        }
    }

    private static Bitmap decode(JSONObject sent) throws Exception {
        byte[] bytes = Base64.getDecoder().decode(sent.getString("base64").substring(DATA_URL.length()));
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Runs the crop screen on the request that CommonPlugin started and hands its result back. */
    private void crop() {
        Intent request = player.nextStarted();
        assertEquals(UCropActivity.class.getName(), request.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(UCropActivity.class, request).create().get();
        shadowOf(player.activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        player.idle();
    }

    /** Picks a 300x200 PNG in the picker that the app opened. */
    private byte[] pickPhoto() throws Exception {
        Intent picker = player.nextStarted();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File picked = new File(player.activity.getFilesDir(), "picked.png");
        byte[] image = png(300, 200);
        Files.write(picked.toPath(), image);
        shadowOf(player.activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(FileUtil.getUriForFile(player.activity, picked)));
        player.idle();
        return image;
    }

    /** Takes a 300x200 PNG with the camera that the app opened; returns the camera's output Uri. */
    private Uri takePhoto() throws Exception {
        Intent camera = player.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(output, png(300, 200));
        shadowOf(player.activity).receiveResult(camera, Activity.RESULT_OK, null);
        player.idle();
        return output;
    }

    /** Makes a connected network of the type the active one. */
    private void connect(int type) {
        shadowOf(player.activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    @Test
    public void networkStateAsksForLocationThenSendsTheWifiLevel() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-50);
        shadowOf(player.activity.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        connect(ConnectivityManager.TYPE_WIFI);

        player.call("native_getNetworkState", "{}");
        assertNull(player.last("native_getNetworkState"));
        answerPermission(Constant.CAN_ACCESS_SIGNAL_STRENGTH, true);
        assertEquals(4, player.last("native_getNetworkState").getInt("wifi"));
    }

    @Test
    public void networkStateWithoutNetworkOrPermission() throws Exception {
        player.call("native_getNetworkState", "{}");
        answerPermission(Constant.CAN_ACCESS_SIGNAL_STRENGTH, false);
        assertEquals("获取位置被拒绝", ShadowToast.getTextOfLatestToast());
        assertNotNull(player.last("native_getLocation_no"));
        assertNull(player.last("native_getNetworkState"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(player.activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        player.call("native_getNetworkState", "{}");
        JSONObject state = player.last("native_getNetworkState");
        assertEquals(-1, state.getInt("wifi"));
        assertEquals(-1, state.getInt("mobile"));
    }

    @Test
    public void mobileLevelBeforeAndroid9ComesFromTheRegisteredCell() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        connect(ConnectivityManager.TYPE_MOBILE);
        CellSignalStrengthLte strength = CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).build();
        shadowOf(player.activity.getSystemService(TelephonyManager.class)).setAllCellInfo(Arrays.asList(
                CellInfoLteBuilder.newBuilder().setRegistered(true).setCellSignalStrength(strength).build()));
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            player.call("native_getNetworkState", "{}");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(4, player.last("native_getNetworkState").getInt("mobile"));
    }

    @Test
    public void locationSendsOneFix() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = player.activity.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        player.call("native_getLocation", "{}");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(1.5);
        fix.setLongitude(2.5);
        shadowOf(locations).simulateLocation(fix);
        player.idle();
        shadowOf(locations).simulateLocation(fix);
        player.idle();
        JSONObject sent = player.last("native_getLocation");
        assertEquals(1.5, sent.getDouble("latitude"), 0);
        assertEquals(2.5, sent.getDouble("longitude"), 0);
        assertTrue(sent.has("deviceDetailModel"));
        assertEquals(1, player.sent.size());
    }

    @Test
    public void locationWithoutAProviderSendsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = player.activity.getSystemService(LocationManager.class);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            shadowOf(locations).setProviderEnabled(provider, false);
        }
        player.call("native_getLocation", "{}");
        shadowOf(locations).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        player.idle();
        assertTrue(player.sent.isEmpty());
    }

    @Test
    public void cameraAsksThenSendsTheCompressedPhoto() throws Exception {
        player.call("native_openCamera", "{}");
        answerPermission(Constant.CAN_OPEN_CAMERA, true);
        assertEquals("content", takePhoto().getScheme());

        JSONObject sent = player.last("native_openCamera");
        byte[] saved = Files.readAllBytes(new File(sent.getString("filePath")).toPath());
        assertEquals((byte) 0xFF, saved[0]);
        assertEquals((byte) 0xD8, saved[1]);
        assertEquals(DATA_URL + Base64.getEncoder().encodeToString(saved), sent.getString("base64"));
    }

    @Test
    public void photoAsksThenSendsACopyOfThePickedImage() throws Exception {
        player.call("native_openPhoto", "{}");
        answerPermission(Constant.CAN_OPEN_PHOTOS, true);
        byte[] image = pickPhoto();

        JSONObject sent = player.last("native_openPhoto");
        File copy = new File(sent.getString("filePath"));
        assertTrue(copy.getPath().startsWith(player.activity.getExternalFilesDir(null).getPath()));
        assertEquals(DATA_URL + Base64.getEncoder().encodeToString(image), sent.getString("base64"));
    }

    @Test
    public void refusedCameraOrPhotoPermission() throws Exception {
        player.call("native_openCamera", "{}");
        answerPermission(Constant.CAN_OPEN_CAMERA, false);
        assertEquals("need the camera permission", ShadowToast.getTextOfLatestToast());

        player.call("native_openPhoto", "{}");
        answerPermission(Constant.CAN_OPEN_PHOTOS, false);
        assertNotNull(player.last("native_openPhoto_no"));
        assertEquals("打开图库被拒绝", ShadowToast.getTextOfLatestToast());
        assertNull(player.nextStarted());
    }

    @Test
    public void cropAnswersUnderItsKeyAndItsOptionsDoNotCarryOver() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        player.call("native_openPhoto",
                "{\"crop\":true,\"aspectX\":1,\"aspectY\":1,\"outputX\":100,\"outputY\":100,\"key\":\"avatar\"}");
        pickPhoto();
        crop();
        Bitmap avatar = decode(player.last("avatar"));
        assertEquals(100, avatar.getWidth());
        assertEquals(100, avatar.getHeight());

        player.call("native_openCamera", "{\"crop\":true}");
        takePhoto();
        crop();
        Bitmap photo = decode(player.last("native_openPhoto"));
        assertEquals(3 * photo.getHeight(), 4 * photo.getWidth());
        assertTrue(photo.getWidth() <= 600 && photo.getHeight() <= 800);
    }
}
