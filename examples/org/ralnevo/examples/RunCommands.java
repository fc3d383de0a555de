package org.ralnevo.examples;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.ralnevo.lib.core.ActivityTestBase;
import org.ralnevo.lib.core.ralnevo;

/**
 * The start command: plays the game engine and the device under Robolectric. It starts
 * ralnevo_Activity and runs the commands file named by -Dcommands, one line each:
 * <pre>
 *   PLUGIN COMMAND {json}    sends a command and prints its result
 *   activity pause|resume|stop|start|destroy|back
 *   connection on|off
 *   wait SECONDS             real time passes, the main looper idles and its clock moves on
 * </pre>
 * After each line it prints the events that the plug-ins raised.
 */
public class RunCommands extends ActivityTestBase {
    @Test
    public void run() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 3);
            if (words[0].equals("activity")) {
                activity(words[1]);
            } else if (words[0].equals("connection")) {
                connection(words[1].equals("on"));
            } else if (words[0].equals("wait")) {
                pass(Double.parseDouble(words[1]));
            } else {
                System.out.println(ralnevo.callCommand(words[0], words[1], words.length > 2 ? words[2] : "{}"));
            }
            for (JSONObject event : events()) {
                System.out.println("event " + event);
            }
        }
    }

    private void activity(String step) {
        switch (step) {
            case "pause": controller.pause(); break;
            case "resume": controller.resume(); break;
            case "stop": controller.stop(); break;
            case "start": controller.restart(); break;
            case "destroy": controller.destroy(); break;
            case "back": activity.onBackPressed(); break;
            default: throw new IllegalArgumentException("activity " + step);
        }
    }

    private static void pass(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
