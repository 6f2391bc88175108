/*
 * Application subclass that keeps itself and its application context in static fields, then starts
 * AdMob and OneSignal push notifications when the process starts.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.utils;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.R;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.notification.NotificationOpenHandler;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.notification.NotificationReceivedLogger;

public class MyApplication extends Application {
    private static MyApplication instance;
    private static Context context;

    /**
     * Returns null until onCreate has run, since context is assigned only there.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must be set before the next line, which reads the AdMob app id through getContext().
        context = getApplicationContext();
        MobileAds.initialize(this, getContext().getResources().getString(R.string.admob_appid));
        // Foreground notifications still show as notifications, the subscription is dropped when
        // the user disables notifications, and opened and received events go to the two handlers.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new NotificationOpenHandler())
                .setNotificationReceivedHandler(new NotificationReceivedLogger())
                .init();
    }
}
