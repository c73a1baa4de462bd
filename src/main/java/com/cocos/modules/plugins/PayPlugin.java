/*
 * Abstract and empty: it holds no state and defines no methods.
 */
package com.cocos.modules.plugins;

public abstract class PayPlugin {

}
