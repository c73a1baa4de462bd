/*
 * Holds an Activity, two AlertDialog fields and a PermissionInterface callback, next to the
 * constant NOT_NOTICE.
 */
package com.cocos.modules.permission;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 描述：权限帮助类
 */
public class PermissionHelper {

    private Activity mActivity;
    private static final int NOT_NOTICE = 2;
    private AlertDialog mDialog;
    private PermissionInterface mPermissionInterface; //权限接口
    private AlertDialog alertDialog;

}
