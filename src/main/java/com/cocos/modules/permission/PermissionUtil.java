/*
 * Static helpers around Context.checkSelfPermission and Activity.requestPermissions, each gated on
 * API level 23 (M), where runtime permissions begin. getDeniedPermissions narrows a list to the
 * entries not yet granted, hasPermission tests a single one, and requestPermissions asks the
 * system for a set under a request code, whose answer reaches the activity's
 * onRequestPermissionsResult.
 */
package com.cocos.modules.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtil {

    /**
     * 获取拒绝的权限
     */
    public static String[] getDeniedPermissions(Context context, final String permissions[]) {
        // Below API 23 the loop is skipped entirely, so every input, granted or not, ends at the
        // null return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> denied = new ArrayList<>();
            for (String p : permissions) {
                int p_check = context.checkSelfPermission(p);
                if (p_check != PackageManager.PERMISSION_GRANTED) {
                    denied.add(p);
                }
            }
            if (denied.size() > 0) {
                return denied.toArray(new String[denied.size()]);
            }
        }
        // Null stands for "nothing to request", both on old versions and when all entries are
        // granted: two granted permissions give null, not an empty array, so callers must test for
        // null.
        return null;
    }

    /**
     * 检测是否拥有某个权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Permissions are granted at install time before API 23, so true is returned without
        // asking the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return PackageManager.PERMISSION_GRANTED == context.checkSelfPermission(permission);
    }

    /**
     * 请求权限（仅 Android 6.0 及以上）
     */
    public static void requestPermissions(Activity activity, String[] deniedPermissions, int requestCode) {
        // On older versions nothing is requested, so no permission result callback follows for
        // this request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(deniedPermissions, requestCode);
        }
    }

}
