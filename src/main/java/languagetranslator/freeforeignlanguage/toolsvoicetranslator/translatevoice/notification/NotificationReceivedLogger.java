package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.notification;

import android.util.Log;

import com.onesignal.ai;
import com.onesignal.z;

import org.json.JSONObject;

/**
 * Logs the "customkey" value of a received notification. It does nothing when the data or the key
 * is missing.
 */
public class NotificationReceivedLogger implements ai.j {
    public NotificationReceivedLogger() {
    }

    @Override
    public void a(z notification) {
        JSONObject data = notification.d.f;
        if (data != null) {
            String customKey = data.optString("customkey", (String) null);
            if (customKey != null) {
                Log.i("Example", "customkey set with value: " + customKey);
            }
        }
    }
}
