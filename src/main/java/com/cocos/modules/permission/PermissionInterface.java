package com.cocos.modules.permission;

/**
 * 描述：权限请求的结果接口回调
 */

public interface PermissionInterface {

    //权限请求成功
    void requestPermissionsSuccess();

    //权限请求失败
    void requestPermissionsFail();

    //权限Code值
    int getPermissionsRequestCode();

    //权限数组
    String[] getPermissions();
}
