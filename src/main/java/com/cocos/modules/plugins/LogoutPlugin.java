/*
 * Declares an abstract class with no fields or methods to inherit.
 */
package com.cocos.modules.plugins;

public abstract class LogoutPlugin {

}
