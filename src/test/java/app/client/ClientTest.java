/*
 * Robolectric tests for three client classes. A background client must return its service response
 * well inside its timeout. A service connector must send one request however often connect is
 * called. An event logger must write base64 entries under a log tag. The helpers read the latest
 * line logged under that tag and decode the part after its first ": ".
 */
package app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.internal.ads.y60;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GASS");
        // Throws if nothing has been logged under the tag yet, so it is only called after a log
        // call.
        return logs.get(logs.size() - 1).msg;
    }

    private static String entry(String event) {
        // Everything after the first ": " is decoded from base64 into text; a message without ": "
        // makes indexOf return -1, so decoding would start at index 1.
        return new String(Base64.decode(event.substring(event.indexOf(": ") + 2), Base64.DEFAULT));
    }

    @Test
    public void backgroundClientReturnsTheServiceResponse() throws Exception {
        long start = System.currentTimeMillis();
        y60 response = new BackgroundClient(context, "pkg", "tag").awaitResponse(5000);
        // A finish under 4000 ms shows the call returned on the response rather than waiting out
        // the 5000 ms timeout.
        assertTrue(System.currentTimeMillis() - start < 4000);
        // The response's private value field is read by reflection and must be 0.
        Field value = y60.class.getDeclaredField("value");
        value.setAccessible(true);
        assertEquals(0L, value.getLong(response));
    }

    @Test
    public void serviceConnectorSendsOneRequest() {
        AtomicInteger requests = new AtomicInteger();
        ServiceConnector connector = new ServiceConnector(context, Looper.getMainLooper(), () -> {
            requests.incrementAndGet();
            return new byte[0];
        });
        connector.connect();
        connector.connect();
        // The first two connects both happen before the looper runs, and the third comes after it;
        // across all three only one request may be made.
        shadowOf(Looper.getMainLooper()).idle();
        connector.connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests.get());
    }

    @Test
    public void eventLoggerLogsExceptionsAndEvents() throws Exception {
        // Runnable::run executes submitted work on the calling thread, so each task's result is
        // ready as soon as the log call returns.
        EventLogger logger = EventLogger.create(context, Runnable::run);
        assertTrue(logger.logException(2010, 5, new IllegalStateException("boom")).getResult());
        String event = lastEvent();
        assertTrue(event.startsWith("event 2010, "));
        assertTrue(entry(event).contains("package=" + context.getPackageName() + "\nmillis=5\n"));
        assertTrue(entry(event).contains("exception=java.lang.IllegalStateException\n"));
        assertTrue(logger.logEvent(3004, 7, "perf", Collections.singletonMap("k", "v")).getResult());
        event = lastEvent();
        assertTrue(event.startsWith("event 3004, "));
        // endsWith fixes the order of the entry: millis, then type, then the extra map's pairs,
        // with no exception line.
        assertTrue(entry(event).endsWith("millis=7\ntype=perf\nk=v\n"));
        assertFalse(entry(event).contains("exception="));
    }
}
