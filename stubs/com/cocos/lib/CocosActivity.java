// Stand-in for the Cocos engine's game activity: the engine is the host and is not rebuilt here.
// A plain Activity, so that AppActivity runs under Robolectric.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
