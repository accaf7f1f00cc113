/*
 * Checks the SDK's crash and online-time reporting against a local server by reading the JSON
 * bodies the server receives. Most crash cases go through CrashHandler.handleWithCode with code 2,
 * and reportWithCode waits for exactly one new /report/crash body and returns it. One case lets a
 * real thread die and checks that the default handler set before init still gets the exception
 * once. The online case advances a Robolectric looper clock one minute at a time.
 */
package mobi.zendanix.tj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.SdkTestBase;
import mobi.zendanix.tj.core.crash.CrashHandler;

import org.json.JSONObject;
import org.junit.Test;

public class StatisticsTest extends SdkTestBase {

    /**
     * Frame i is method play0 to play(count-1) with line i+1, so a test can tell from a method
     * name whether a given depth reached the report.
     */
    private static StackTraceElement[] frames(int count) {
        StackTraceElement[] frames = new StackTraceElement[count];
        for (int i = 0; i < count; i++) {
            frames[i] = new StackTraceElement("game.Level", "play" + i, "Level.java", i + 1);
        }
        return frames;
    }

    /** Reports ex as handleWithCode(null, ex, 2) and returns the report the server gets. */
    private JSONObject reportWithCode(Throwable ex) throws Exception {
        // Counting first lets the wait target only the new body: with 2 bodies already received it
        // waits for 3 and returns index 2.
        int before = server.received("/report/crash").size();
        CrashHandler.getInstance().handleWithCode(null, ex, 2);
        return awaitRequests("/report/crash", before + 1).get(before);
    }

    @Test
    public void uncaughtCrashIsReportedThenHandedOn() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // Set before init, so the test can check that the handler in force after init passes an
        // uncaught exception on exactly once.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        sdk.init(activity);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // join returns only after the uncaught handler has run, since that handler runs on the
        // dying thread.
        crashing.join();
        JSONObject crash = awaitRequests("/report/crash", 1).get(0);
        assertTrue(crash.getString("exception_name").endsWith("java.lang.IllegalStateException"));
        assertTrue(crash.getString("message").contains("boom"));
        assertFalse(crash.getString("device_key").isEmpty());
        assertEquals(1, handedOn.size());

        JSONObject coded = reportWithCode(new IllegalStateException("coded"));
        // Code 2 shows as the prefix !2= before the class name, and the message begins with the
        // same prefixed name.
        assertEquals("!2=java.lang.IllegalStateException", coded.getString("exception_name"));
        assertTrue(coded.getString("message").startsWith("!2=java.lang.IllegalStateException: coded"));
        // Still 1: the coded report does not reach the earlier default handler.
        assertEquals(1, handedOn.size());
    }

    @Test
    public void crashNamesFollowTheStack() throws Exception {
        sdk.init(activity);
        Exception noCause = new IllegalArgumentException("bad");
        noCause.setStackTrace(frames(3));
        assertEquals("!2=java.lang.IllegalArgumentException", reportWithCode(noCause).getString("exception_name"));

        Exception cause = new IOException("disk");
        cause.setStackTrace(frames(2));
        Exception deep = new RuntimeException("load", cause);
        deep.setStackTrace(frames(40));
        JSONObject report = reportWithCode(deep);
        // The deepest cause names the report, not the RuntimeException that was thrown.
        assertEquals("!2=java.io.IOException", report.getString("exception_name"));
        assertTrue(report.getString("message").contains("Caused by: java.io.IOException: disk"));
        // play35 is frame 36 of the 40 outer frames, so its absence shows the message keeps fewer
        // than 36 of them.
        assertFalse(report.getString("message").contains("play35"));

        Exception errorCause = new IllegalStateException("wrap", new OutOfMemoryError("oom"));
        assertEquals("!2=java.lang.OutOfMemoryError", reportWithCode(errorCause).getString("exception_name"));

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            longText.append('x');
        }
        Exception longCause = new IllegalStateException("wrap", new Throwable(longText.toString()));
        // A plain Throwable cause with a 120-character message gives the RuntimeException name
        // instead of either class in the chain.
        assertEquals("!2=java.lang.RuntimeException", reportWithCode(longCause).getString("exception_name"));
    }

    @Test
    public void tenMinutesOnlineGiveOneReport() throws Exception {
        sdk.init(activity);
        HandlerThread timer = onlineTimer();
        for (int minute = 0; minute < 10; minute++) {
            shadowOf(timer.getLooper()).idleFor(Duration.ofMinutes(1));
        }
        JSONObject report = awaitRequests("/report/online", 1).get(0);
        assertEquals("online_time_600", report.getString("event"));
        assertEquals(600, report.getInt("seconds"));
        // The pause gives an extra report time to arrive before the count is checked.
        Thread.sleep(200);
        assertEquals(1, server.received("/report/online").size());
    }
}
