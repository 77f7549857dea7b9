/*
 * Reads Robolectric's log for tag Unity and keeps only the lines that begin with
 * UnitySendMessage(, in logged order. It also builds the exact line one call is expected to log,
 * so tests can compare plain strings.
 */
package com.valvalix.unitysdk;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the game received through the UnityPlayer stand-in, one entry a UnitySendMessage call. */
public final class UnityLog {
    private UnityLog() {
    }

    public static List<String> received() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("UnitySendMessage(")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    public static String message(String gameObject, String methodName, String message) {
        // Must match the logged line character for character: the three arguments are joined by a
        // comma and a space inside the parentheses.
        return "UnitySendMessage(" + gameObject + ", " + methodName + ", " + message + ")";
    }
}
