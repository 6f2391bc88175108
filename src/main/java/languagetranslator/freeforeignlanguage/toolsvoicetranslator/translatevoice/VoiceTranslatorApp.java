/*
 * Application subclass that offers static helpers callable from any Context. One shows a short
 * toast using a custom layout and an asset font. One reports whether any network is connected, and
 * one reports whether a named process is running in the foreground.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

public class VoiceTranslatorApp extends Application {

    public static int counter = 1;
    public static String TAG = VoiceTranslatorApp.class.getSimpleName();

    /**
     *@brief static showToast(Context, String) -함수
     * @param text - Toast로 현시될 문자렬   
     */
    public static void showToast(Context context, String text) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the layout's root is built without parent layout
        // parameters; the Toast supplies the container when it shows the view.
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView tv = (TextView) layout.findViewById(R.id.catItem);
        // makeText builds a toast with the default view, and setView below replaces that view. The
        // text the user sees is therefore the one placed in tv, which is why tv gets the same
        // text.
        final Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        tv.setText(text);
        // The font is loaded from assets on every call, and the BOLD style is applied on top of
        // the bold font file.
        tv.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/Quicksand-Bold.ttf"), Typeface.BOLD);
        // The size argument is read as scaled pixels.
        tv.setTextSize(16);
        toast.setView(layout);
        toast.show();
    }

    /**
     *@brief static isNetworkAvailable(Context)-함수
     * @param context - 현제 Activity 
     */
    public static boolean isNetworkAvailable(Context context) {
        // The result stays false when the manager is null, the network array is null or empty, or
        // no network is in the CONNECTED state.
        boolean status = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infoAvailableNetworks = cm.getAllNetworkInfo();
            if (infoAvailableNetworks != null) {
                // Scanning stops at the first CONNECTED network, so one connected network among
                // several is enough to return true.
                for (int i = 0; i < infoAvailableNetworks.length; i++) {
                    if (infoAvailableNetworks[i].getState() == NetworkInfo.State.CONNECTED) {
                        status = true;
                        break;
                    }
                }
            }
        }
        return status;
    }

    public static boolean isProcessRunning(Context context, String processName) {

        boolean status = false;
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfo = manager
                .getRunningAppProcesses();

        if (processInfo != null) {
            for (ActivityManager.RunningAppProcessInfo processInfoItem : processInfo) {
                // Both conditions must hold: foreground importance and an exact, case-sensitive
                // process name match. A matching process in the background returns false, and so
                // does a null process list.
                if (processInfoItem.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && processInfoItem.processName.equals(processName)) {
                    status = true;
                    break;
                }
            }
        }
        return status;
    }
}
