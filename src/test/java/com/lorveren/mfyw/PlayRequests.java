/*
 * The start command (see README): runs the app and plays the requests of the file named by
 * -Drequests, printing each request with its answer and the app's log in order. Its name keeps it
 * out of the plain test run.
 */
package com.lorveren.mfyw;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxHelper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlayRequests extends AppHost {
    private int printed = 0;

    @Test
    public void play() throws Exception {
        printLog();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("requests")))) {
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (words[0].equals("pause")) {
                controller.pause();
                settle();
            } else if (words[0].equals("resume")) {
                controller.resume();
                settle();
            } else if (words[0].equals("role")) {
                Cocos2dxHelper.gameRoleId = words.length > 1 ? words[1] : null;
            } else {
                try {
                    String answer = call(words[0], words.length > 1 ? words[1] : "{}");
                    System.out.println("< " + (answer == null ? "(no answer)" : answer));
                } catch (RuntimeException e) {
                    System.out.println("< error: " + e);
                }
            }
            printLog();
        }
    }

    /** The app's new log lines, then the screens it has started since. */
    private void printLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            System.out.println("  [" + logs.get(printed).tag + "] " + logs.get(printed).msg);
        }
        for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            String extras = String.valueOf(started.getExtras());
            System.out.println("  [started] " + started + " " + (extras.length() > 200 ? extras.substring(0, 200) + "..." : extras));
        }
    }
}
