/*
 * Plays the push service against the notification handlers that OneSignal.Builder.init() leaves in
 * OneSignal's static fields, under Robolectric. open() fakes the app's process as foreground or
 * cached, hands an opened notification with the given additional data to the opened handler, and
 * returns the activity that handler started, or null. note() builds the notification that both
 * handlers receive, and each test asserts on the screen or log line that results.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import com.onesignal.*;
import java.util.Collections;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.activity.F_MainActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * A null json leaves additionalData null, the case where a push carries no extra data;
     * malformed json throws from JSONObject and fails the test.
     */
    OSNotification note(String json) throws Exception {
        OSNotification n = new OSNotification();
        n.payload = new OSNotificationPayload();
        n.payload.additionalData = json == null ? null : new JSONObject(json);
        return n;
    }

    Intent open(boolean running, String json) throws Exception {
        RunningAppProcessInfo p = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        // Sets the importance Robolectric's ActivityManager reports for the app's process:
        // foreground when running is true, cached otherwise; setProcesses replaces any earlier
        // list.
        p.importance = running ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
        OSNotificationOpenResult r = new OSNotificationOpenResult();
        r.notification = note(json);
        r.action = new OSNotificationAction();
        r.action.type = OSNotificationAction.ActionType.Opened;
        r.action.actionID = "ActionOne";
        // Throws NullPointerException if init() stored no handler before this call, since the
        // static field is then null.
        OneSignal.notificationOpenedHandler.notificationOpened(r);
        // Takes the oldest started intent not yet taken, so each call sees only what this
        // notification started; null means nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test public void openingUrlNotificationViewsIt() throws Exception {
        for (boolean running : new boolean[] {false, true}) {
            Intent i = open(running, "{\"activityToBeOpened\":\"OpenUrl\",\"url\":\"https://example.com/n\"}");
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals("https://example.com/n", i.getDataString());
            assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0); // started from the application
        }
        // With checking on, Robolectric's startActivity throws when nothing resolves the intent,
        // so the VIEW intent fails and the test expects F_MainActivity instead, in both process
        // states.
        shadowOf(app).checkActivities(true); // no app here views the url: the main screen opens
        for (boolean running : new boolean[] {false, true})
            assertEquals(F_MainActivity.class.getName(), open(running, "{\"activityToBeOpened\":\"OpenUrl\",\"url\":\"https://example.com/n\"}").getComponent().getClassName());
    }

    @Test public void routing() throws Exception {
        String main = F_MainActivity.class.getName();
        for (boolean running : new boolean[] {false, true}) {
            // These three values open nothing, whether the app runs or not.
            for (String quiet : new String[] {"NotificationVds", "NotificationDpImage", "NotificationStatus"})
                assertNull(quiet, open(running, "{\"activityToBeOpened\":\"" + quiet + "\"}"));
            assertEquals(main, open(running, "{\"activityToBeOpened\":\"Other\"}").getComponent().getClassName());
            assertEquals(main, open(running, "{\"customkey\":\"x\"}").getComponent().getClassName());
            Intent none = open(running, null);
            // Without additional data the result depends on the process: running gives no intent,
            // not running gives F_MainActivity.
            assertEquals(running ? null : main, none == null ? null : none.getComponent().getClassName());
        }
    }

    @Test public void receivingLogsCustomKey() throws Exception {
        OneSignal.notificationReceivedHandler.notificationReceived(note("{\"other\":1}"));
        OneSignal.notificationReceivedHandler.notificationReceived(note(null));
        // Neither other keys nor null data write anything under the tag Example.
        assertTrue(ShadowLog.getLogsForTag("Example").isEmpty());
        OneSignal.notificationReceivedHandler.notificationReceived(note("{\"customkey\":\"abc\"}"));
        assertEquals("customkey set with value: abc", ShadowLog.getLogsForTag("Example").get(0).msg);
    }
}
