/*
 * Integer plugin ids; CommonPlugin stores COMMON and GuestPlugin stores GUEST in mPluginId.
 */
package com.cocos.modules.plugins;

/**
 * 插件配置
 */
public interface PluginConfig {
    int COMMON =  0;
    int GUEST = 1;
    int FACEBOOK = 2;
}
