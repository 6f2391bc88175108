/*
 * Drives the settings screen under Robolectric by clicking its rows through tap() and reading the
 * intent, dialog, toast or preference that each click produces. One test covers the language list
 * and the restart after a pick. The others cover the policy page, the contact, rate and share
 * intents, and the offline case where each network row only shows a toast.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.activity.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    SettingActivity a;

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist and
     * accept clicks; a fresh one is built before each test.
     */
    @Before public void setUp() { a = Robolectric.buildActivity(SettingActivity.class).setup().get(); }

    Intent tap(int id) {
        a.findViewById(id).performClick();
        // Runs work the click posted to the main thread, such as showing a dialog or starting an
        // activity, before the intent queue is read; the result is null when nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test public void languageDialogListsAndPicks() {
        tap(R.id.lyLanDesc);
        ListView lv = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        String[] want = {"Device (en)", "English (en)", "Spanish (es)"};
        assertEquals(3, lv.getCount());
        for (int i = 0; i < 3; i++) assertEquals(want[i], lv.getItemAtPosition(i));
        // Position 2 is Spanish (es), so the preference becomes es, the configuration locale
        // follows, and the screen restarts itself and finishes.
        lv.performItemClick(null, 2, 2);
        assertEquals("es", PreferenceManager.getDefaultSharedPreferences(a).getString("lang_setting", null));
        assertEquals("es", a.getResources().getConfiguration().locale.getLanguage());
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test public void policyLoadsPage() {
        Intent i = tap(R.id.lyPolicy);
        assertEquals(Policy_Activity.class.getName(), i.getComponent().getClassName());
        // Built from the tapped intent so that any extras the settings screen put in it reach the
        // policy screen.
        Policy_Activity p = Robolectric.buildActivity(Policy_Activity.class, i).setup().get();
        assertEquals("https://policy.example/privacy-policy/",
                shadowOf((WebView) p.findViewById(R.id.webviewPolicy)).getLastLoadedUrl());
    }

    @Test public void feedbackRateShare() {
        String store = "https://play.google.com/store/apps/details?id=" + a.getPackageName();
        Intent in = tap(R.id.lymainContactus);
        assertEquals(Intent.ACTION_CHOOSER, in.getAction());
        in = in.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser carries the real intent in EXTRA_INTENT; the mailto address is the
        // scheme-specific part of its data.
        assertEquals(Intent.ACTION_SENDTO, in.getAction());
        assertEquals("mailto", in.getScheme());
        assertEquals(a.getString(R.string.developer_email), in.getData().getSchemeSpecificPart());
        in = tap(R.id.lymoreRateus);
        assertEquals(Intent.ACTION_VIEW, in.getAction());
        assertEquals(store, in.getDataString());
        shadowOf(a.getApplication()).checkActivities(true); // nothing opens the store link: the system chooser tells so
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        // Only the chooser action now resolves, so the second rate tap's plain view fails and a
        // chooser around the same store link is what starts.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        in = tap(R.id.lymoreRateus);
        assertEquals(Intent.ACTION_CHOOSER, in.getAction());
        assertEquals(store, ((Intent) in.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // Checking is turned off so that the share chooser starts without a registered resolver.
        shadowOf(a.getApplication()).checkActivities(false);
        in = tap(R.id.lymoreshareapps);
        assertEquals(Intent.ACTION_CHOOSER, in.getAction());
        in = in.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, in.getAction());
        String text = in.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(a.getString(R.string.sharess)) && text.contains(store));
    }

    @Test public void offlineShowsToastAndStartsNothing() {
        for (NetworkInfo n : ((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            shadowOf(n).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        for (int id : new int[] {R.id.lyPolicy, R.id.lymainContactus, R.id.lymoreRateus, R.id.lymoreshareapps}) {
            // Cleared on each pass so that the toast read below comes from this row's click.
            ShadowToast.reset();
            assertNull(tap(id));
            assertEquals(a.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        }
    }
}
