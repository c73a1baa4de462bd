package com.cocos.modules.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.cocos.modules.constants.GlobalData;
import com.cocos.modules.handler.JsHandler;

/**
 * 电池状态监听：更新 GlobalData 并通知 js
 */
public class BatteryBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        GlobalData.batteryPercent = level * 100 / scale;
        GlobalData.batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        JsHandler.native_batteryChange("{}");
    }
}
