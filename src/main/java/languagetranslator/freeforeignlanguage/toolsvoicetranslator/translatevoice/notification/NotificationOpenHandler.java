/*
 * Routes a tap on a OneSignal notification by the payload's "activityToBeOpened" value, using the
 * application context from MyApplication. The same dispatch is written twice, once for when
 * isProcessRunning reports the app's own package as running and once for when it does not. The two
 * branches differ only when the payload has no additional data: while running nothing is opened,
 * otherwise F_MainActivity is started. Every start uses FLAG_ACTIVITY_NEW_TASK, which Android
 * requires when an activity is launched from a non-activity context.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.notification;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.VoiceTranslatorApp;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.activity.F_MainActivity;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.utils.MyApplication;

import org.json.JSONObject;

/**
 * Handles a notification being opened. An "OpenUrl" payload views its "url", or opens
 * F_MainActivity when no app can view it. "NotificationVds",
 * "NotificationDpImage" and "NotificationStatus" open nothing. Any other payload with data opens
 * F_MainActivity.
 */
public class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {
    public NotificationOpenHandler() {
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        // The app's own package name is passed, so this branch depends on whether this app's
        // process counts as running.
        if (VoiceTranslatorApp.isProcessRunning(MyApplication.getContext(), MyApplication.getContext().getPackageName())) {
            if (data != null) {
                // A null fallback gives null when the key is absent, which is why every comparison
                // below checks for null first.
                String activityToBeOpened = data.optString("activityToBeOpened", null);
                // This holds when the value is null or is none of the three names, so
                // "NotificationVds" skips everything and opens nothing.
                if ((activityToBeOpened == null || !activityToBeOpened.equals("NotificationVds")) && (activityToBeOpened == null || !activityToBeOpened.equals("NotificationDpImage")) && (activityToBeOpened == null || !activityToBeOpened.equals("NotificationStatus"))) {
                    if (activityToBeOpened != null && activityToBeOpened.equals("OpenUrl")) {
                        try {
                            Intent viewUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url")));
                            // CLEAR_WHEN_TASK_RESET lets the viewer's activity be cleared when the
                            // task is reset from the launcher.
                            viewUrlIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApplication.getContext().startActivity(viewUrlIntent);
                            // Returning here ends the method once a viewer has started, so the
                            // action-type check at the end is not reached.
                            return;
                        } catch (ActivityNotFoundException e) {
                            // No app views the url: the app opens instead.
                            Intent openAppIntent = new Intent(MyApplication.getContext(), F_MainActivity.class);
                            // REORDER_TO_FRONT brings an existing F_MainActivity to the front of
                            // its task instead of stacking a second one.
                            openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            MyApplication.getContext().startActivity(openAppIntent);
                        }
                    } else {
                        Intent openAppIntent = new Intent(MyApplication.getContext(), F_MainActivity.class);
                        openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        MyApplication.getContext().startActivity(openAppIntent);
                    }
                }
            }
        } else if (data != null) {
            String activityToBeOpened = data.optString("activityToBeOpened", null);
            if ((activityToBeOpened == null || !activityToBeOpened.equals("NotificationVds")) && (activityToBeOpened == null || !activityToBeOpened.equals("NotificationDpImage")) && (activityToBeOpened == null || !activityToBeOpened.equals("NotificationStatus"))) {
                if (activityToBeOpened != null && activityToBeOpened.equals("OpenUrl")) {
                    try {
                        Intent viewUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url")));
                        viewUrlIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getContext().startActivity(viewUrlIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Intent openAppIntent = new Intent(MyApplication.getContext(), F_MainActivity.class);
                        openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        MyApplication.getContext().startActivity(openAppIntent);
                    }
                } else {
                    Intent openAppIntent = new Intent(MyApplication.getContext(), F_MainActivity.class);
                    openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    MyApplication.getContext().startActivity(openAppIntent);
                }
            }
        } else {
            // With no additional data at all while not running, the app's main activity is simply
            // opened.
            Intent openAppIntent = new Intent(MyApplication.getContext(), F_MainActivity.class);
            openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            MyApplication.getContext().startActivity(openAppIntent);
        }
        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            if (!result.action.actionID.equals("ActionOne") && result.action.actionID.equals("ActionTwo")) {
            }
        }
    }
}
