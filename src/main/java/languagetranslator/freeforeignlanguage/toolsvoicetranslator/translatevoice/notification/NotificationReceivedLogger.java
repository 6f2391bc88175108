/*
 * Logs the "customkey" value from each received notification's additional data under the tag
 * "Example" at info level; a payload without data or without that key logs nothing.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.notification;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationReceivedLogger implements OneSignal.NotificationReceivedHandler {
    public NotificationReceivedLogger() {
    }

    @Override
    public void notificationReceived(OSNotification notification) {
        JSONObject data = notification.payload.additionalData;
        if (data != null) {
            String customKey = data.optString("customkey", null);
            if (customKey != null) {
                Log.i("Example", "customkey set with value: " + customKey);
            }
        }
    }
}
