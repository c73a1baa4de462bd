/*
 * An empty abstract class that adds no members for any subclass.
 */
package com.cocos.modules.plugins;

public abstract class SharePlugin {

}
