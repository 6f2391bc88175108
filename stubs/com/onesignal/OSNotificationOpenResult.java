// Stand-in for the OneSignal push SDK: what a tapped notification delivers.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
