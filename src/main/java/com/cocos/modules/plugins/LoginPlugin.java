/*
 * An abstract class with no members; subclasses inherit nothing from it.
 */
package com.cocos.modules.plugins;

public abstract class LoginPlugin {

}
