/*
 * Satisfies SDKWrapper.SDKInterface without doing any work of its own. init stores the activity
 * and sets the init flag, every lifecycle and result callback is empty, and each SDK action and
 * the permission callback only forward to the interface's default methods.
 */
package com.cocos.modules.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos.service.SDKWrapper;

import java.util.Map;

import org.json.JSONObject;

public class GuestPlugin implements SDKWrapper.SDKInterface {

    private String TAG = GuestPlugin.class.getSimpleName();
    /**
     * Identifies this plugin as PluginConfig.GUEST, which is 1.
     */
    private int mPluginId = PluginConfig.GUEST;
    private boolean isInit = false;
    private Activity mActivity;
    private Map<String, String> map = null;

    /**
     * Takes no arguments; the activity only arrives later through init.
     */
    public GuestPlugin() {
    }

    @Override
    public void init(Context activity) {
       // Casts the context, so init needs an Activity; a plain Context throws ClassCastException.
       mActivity = (Activity) activity;

        isInit = true;
    }

    @Override
    public void onResume() {
    }
    @Override
    public void onPause() {
    }
    @Override
    public void onRestart() {
    }
    @Override
    public void onStop() {
    }
    @Override
    public void onDestroy() {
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
     * Activity results, new intents and saved state are all ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
     * Each of these overrides calls the SDKInterface default with the same arguments and adds
     * nothing.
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
        SDKWrapper.SDKInterface.super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
