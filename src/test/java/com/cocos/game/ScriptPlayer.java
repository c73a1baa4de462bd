package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.cocos.lib.JsbBridge;
import com.cocos.modules.plugins.CommonPlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts AppActivity under Robolectric and plays the game's script against it through JsbBridge:
 * what native sends to the script is kept in {@link #sent}, as {name, json}.
 */
public class ScriptPlayer {
    public final List<String[]> sent = new ArrayList<>();
    public final ActivityController<AppActivity> controller;
    public final AppActivity activity;

    public ScriptPlayer(Intent intent) throws ReflectiveOperationException {
        // CommonPlugin keeps its handler, bound to the first activity, in a static field that
        // outlives each test's activity in one Robolectric sandbox.
        Field appHandler = CommonPlugin.class.getDeclaredField("appHandler");
        appHandler.setAccessible(true);
        appHandler.set(null, null);
        // FileProvider caches its roots, which are new folders for each test, in a static map.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        JsbBridge.setScriptListener((name, json) -> sent.add(new String[]{name, json}));
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
    }

    public ScriptPlayer() throws ReflectiveOperationException {
        this(new Intent());
    }

    /** Sends (name, json) as the script does, the JSON as a JSON string, and runs the main looper. */
    public void call(String name, String json) {
        JsbBridge.scriptCall(name, JSONObject.quote(json));
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message that native sent under the name, or null. */
    public JSONObject last(String name) throws JSONException {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i)[0].equals(name)) {
                return new JSONObject(sent.get(i)[1]);
            }
        }
        return null;
    }

    /** The next activity that the app asked Android to start, or null. */
    public Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
