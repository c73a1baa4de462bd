package com.cocos.game;

import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -q test -Dtest=ScriptConsole -Dscript=FILE`. Starts AppActivity and plays each
 * line of FILE, `<bridge name> <json>`, as the game's script; prints what native sends back and
 * each activity that the app asks Android to start.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptConsole {

    @Test
    public void play() throws Exception {
        ScriptPlayer player = new ScriptPlayer();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 2);
            System.out.println("script -> native: " + line);
            player.call(parts[0], parts.length > 1 ? parts[1] : "{}");
            for (String[] message : player.sent) {
                System.out.println("native -> script: " + message[0] + " " + message[1]);
            }
            player.sent.clear();
            for (Intent started = player.nextStarted(); started != null; started = player.nextStarted()) {
                System.out.println("start activity: action=" + started.getAction() + " data=" + started.getData()
                        + " type=" + started.getType());
            }
        }
    }
}
