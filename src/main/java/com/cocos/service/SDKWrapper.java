package com.cocos.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos.modules.plugins.CommonPlugin;
import com.cocos.modules.plugins.GuestPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Holds the activity and the plugins, indexed by their PluginConfig id, and hands every activity
 * callback to each plugin.
 */
public class SDKWrapper {

    private static final SDKWrapper mInstance = new SDKWrapper();
    private final List<SDKInterface> sdkClasses = new ArrayList<>();
    private Activity mActivity;

    public static SDKWrapper shared() {
        return mInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
        sdkClasses.clear();
        sdkClasses.add(new CommonPlugin()); // PluginConfig.COMMON
        sdkClasses.add(new GuestPlugin()); // PluginConfig.GUEST
        for (SDKInterface sdk : sdkClasses) {
            sdk.init(activity);
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    public SDKInterface getSDK(int id) {
        return sdkClasses.get(id);
    }

    private void forEachSDK(Consumer<SDKInterface> call) {
        for (SDKInterface sdk : sdkClasses) {
            call.accept(sdk);
        }
    }

    public void onResume() {
        forEachSDK(SDKInterface::onResume);
    }

    public void onPause() {
        forEachSDK(SDKInterface::onPause);
    }

    public void onRestart() {
        forEachSDK(SDKInterface::onRestart);
    }

    public void onStop() {
        forEachSDK(SDKInterface::onStop);
    }

    public void onDestroy() {
        forEachSDK(SDKInterface::onDestroy);
    }

    public void onLowMemory() {
        forEachSDK(SDKInterface::onLowMemory);
    }

    public void onBackPressed() {
        forEachSDK(SDKInterface::onBackPressed);
    }

    public void onStart() {
        forEachSDK(SDKInterface::onStart);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        forEachSDK(sdk -> sdk.onConfigurationChanged(newConfig));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        forEachSDK(sdk -> sdk.onActivityResult(requestCode, resultCode, data));
    }

    public void onNewIntent(Intent intent) {
        forEachSDK(sdk -> sdk.onNewIntent(intent));
    }

    public void onSaveInstanceState(Bundle outState) {
        forEachSDK(sdk -> sdk.onSaveInstanceState(outState));
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        forEachSDK(sdk -> sdk.onRestoreInstanceState(savedInstanceState));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        forEachSDK(sdk -> sdk.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    public interface SDKInterface {
        void init(Context context);

        void onResume();

        void onPause();

        void onRestart();

        void onStop();

        void onDestroy();

        void onLowMemory();

        void onBackPressed();

        void onConfigurationChanged(Configuration newConfig);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onNewIntent(Intent intent);

        void onSaveInstanceState(Bundle outState);

        void onRestoreInstanceState(Bundle savedInstanceState);

        void onStart();

        // Account, payment and logging hooks: no plugin of this project gives them behaviour.
        default void login() {
        }

        default void logout() {
        }

        default void reportUser(String param) {
        }

        default void share(String param) {
        }

        default void reportErrorMsg(String errorType, String errorMsg, String uid) {
        }

        default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        default void pay(String param) {
        }

        default void logEvent(JSONObject param) {
        }
    }
}
