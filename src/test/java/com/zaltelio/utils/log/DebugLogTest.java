/*
 * Checks which DebugLog calls reach Android's log or standard output under each init setting.
 * Standard output is swapped for a buffer before each test and restored after, and errors() reads
 * the error-level entries that Robolectric's ShadowLog kept under tag T or DebugLog.TAG_PREFIX.
 */
package com.zaltelio.utils.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.zaltelio.utils.BaseUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void captureStdout() {
        // The static debug flag is reset because it outlives a test.
        DebugLog.debug = false;
        stdout = System.out;
        // Autoflush is on, so each line is in the buffer when the test reads it.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreStdout() {
        System.setOut(stdout);
    }

    private static List<String> errors() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.type == Log.ERROR && (item.tag.equals("T") || item.tag.equals(DebugLog.TAG_PREFIX)))
                messages.add(item.msg);
        return messages;
    }

    @Test
    public void eachCallReachesTheLogOnlyWhenItsLevelIsOnAndEmptyMessagesAreDropped() {
        DebugLog.init(false, true);
        DebugLog.logError("T", "error while off");
        DebugLog.logErrorMessage("fallback");
        DebugLog.logDebug("T", "debug while off");
        // Under init(false, true) only logErrorMessage reaches the log; the tagged error and the
        // debug line are dropped.
        assertEquals(List.of("fallback"), errors());

        DebugLog.init(true, false);
        DebugLog.logError("T", "error");
        DebugLog.logError("T", "");
        assertEquals(List.of("fallback", "error"), errors());
        // Nothing so far has reached standard output.
        assertEquals("", out.toString());

        ShadowLog.setLoggable(BaseUtils.LOG_TAG, Log.DEBUG);
        DebugLog.init(false, false);
        DebugLog.logDebug("T", "debug");
        DebugLog.logDebug("T", null);
        DebugLog.logLong("L", "a".repeat(1000) + "b".repeat(500));
        // The 1500-character logLong text comes out as a 1000-character line and a 500-character
        // line, each with the tag prefix; the null debug message adds nothing.
        assertEquals("T  :debug\nL  :" + "a".repeat(1000) + "\nL  :" + "b".repeat(500) + "\n", out.toString());
    }
}
