/*
 * Abstract class without fields or methods, so it imposes nothing on subclasses.
 */
package com.cocos.modules.plugins;

public abstract class StatisticsPlugin {

}
