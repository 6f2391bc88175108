/*
 * A settings menu built from clickable rows. The language row opens LanguagesDialog; the policy,
 * feedback, rate and share rows first check the network and show a toast instead when offline.
 * initViews binds each row to its listener field and opens the "MyPref" preferences into public
 * static fields, so other code can reach the same file and editor once this screen has been
 * created. onCreate also requests a banner ad and an interstitial ad; Back finishes the screen,
 * shows the interstitial if it is ready, and requests the next one.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.R;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.VoiceTranslatorApp;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.custom_text.language.LanguagesDialog;

public class SettingActivity extends Activity {
    Context context;


    RelativeLayout languageLayout,policyLayout, contactLayout,moreAppsLayout,rateLayout,shareLayout;
            Spanned sharedText;
    /**
     * Static, so these outlive the activity and are replaced each time initViews runs; they stay
     * null until then.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Each handler overwrites this just before reading it, so it holds only the latest network
     * check.
     */
    Boolean isOnline;
    AdView adView;
    private InterstitialAd interstitialAd;
    View.OnClickListener policyListener = new View.OnClickListener() {
        public void onClick(View view) {
            isOnline = VoiceTranslatorApp.isNetworkAvailable(context);
            // The policy screen is started only when online; otherwise the user gets the
            // check_internet toast.
            if (isOnline ) {

                Intent mainIntent = new Intent(getApplicationContext(), Policy_Activity.class);
                startActivity(mainIntent);

            } else {
                VoiceTranslatorApp.showToast(context, getResources().getString(R.string.check_internet));

            }
        }
    };
    View.OnClickListener contactListener = new View.OnClickListener() {
        public void onClick(View view) {

            sendFeedback();
        }
    };
    View.OnClickListener rateListener = new View.OnClickListener() {
        public void onClick(View view) {
            rateApp();
        }
    };
    View.OnClickListener shareListener = new View.OnClickListener() {
        public void onClick(View view) {
            shareApp();
        }
    };

    View.OnClickListener moreAppsListener = new View.OnClickListener() {
        public void onClick(View view) {
            isOnline = VoiceTranslatorApp.isNetworkAvailable(context);

        }
    };
    View.OnClickListener languageListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Shown through the platform fragment manager under the tag "LanguagesDialogFragment".
            new LanguagesDialog().show(getFragmentManager(), "LanguagesDialogFragment");


        }
    };

    private void initViews() {
        context = this;
        languageLayout = (RelativeLayout) findViewById(R.id.lyLanDesc);
        policyLayout = (RelativeLayout) findViewById(R.id.lyPolicy);
        contactLayout = (RelativeLayout) findViewById(R.id.lymainContactus);
        moreAppsLayout = (RelativeLayout) findViewById(R.id.lymoremoreapps);
        rateLayout = (RelativeLayout) findViewById(R.id.lymoreRateus);
        shareLayout = (RelativeLayout) findViewById(R.id.lymoreshareapps);
        // Opened through the application context, so any context that asks for "MyPref" gets the
        // same preferences file.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        languageLayout.setOnClickListener(languageListener);
        moreAppsLayout.setOnClickListener(moreAppsListener);
        shareLayout.setOnClickListener(shareListener);
        rateLayout.setOnClickListener(rateListener);
        policyLayout.setOnClickListener(policyListener);
        contactLayout.setOnClickListener(contactListener);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void sendFeedback() {
        isOnline = VoiceTranslatorApp.isNetworkAvailable(context);
        if (isOnline ) {
            // ACTION_SENDTO with a mailto: Uri limits the choices to apps that handle mail,
            // addressed to the developer_email string.
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri
                    .fromParts("mailto", getResources().getString(R.string.developer_email), null));
            // Marks the launched activity to be cleared from this task when the task is reset,
            // such as on a relaunch from the launcher.
            email.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // The subject is "Feedback : " followed by the app_name string.
            email.putExtra(Intent.EXTRA_SUBJECT, "Feedback : " + getResources().getString(R.string.app_name));

            startActivity(Intent.createChooser(email, "Send email..."));

        } else {
            VoiceTranslatorApp.showToast(context, getResources().getString(R.string.check_internet));
        }
    }

    private void rateApp() {
        isOnline = VoiceTranslatorApp.isNetworkAvailable(context);
        if (isOnline ) {
            try {
                // The store page address is built from this app's own package name, so it follows
                // the installed package.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(rateIntent);
            }
            catch (ActivityNotFoundException anf)
            {
                // Reached only when no activity handles the direct ACTION_VIEW; the same intent is
                // then wrapped in a chooser.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // The system chooser opens even when no app can, and tells the user so.
                startActivity(Intent.createChooser(rateIntent, "Open with.."));
            }

        } else {
            VoiceTranslatorApp.showToast(getApplicationContext(), getResources()
                    .getString(R.string.check_internet));
        }

    }

    private void shareApp() {
        isOnline = VoiceTranslatorApp.isNetworkAvailable(context);
        if (isOnline) {

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            StringBuilder sb = new StringBuilder();

            // Html.fromHtml turns the markup into styled text in which each <BR> becomes a line
            // break. Appending it to sb and calling toString keeps the text and breaks but drops
            // the tags. The shared text is therefore the sharess string, a blank line, and the
            // store address.
            sharedText = Html.fromHtml("<html><body>" +
                    "<p>" + getResources().getString(R.string.sharess) + "<BR>" +
                    "<BR>https://play.google.com/store/apps/details?id=" + this.getPackageName() + "<br></p></body></html>");
            sb.append(sharedText);
            // The subject is the app_name string followed by a newline.
            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + "\n");
            share.putExtra(Intent.EXTRA_TEXT, sb.toString());

            startActivity(Intent.createChooser(share, "Share App Via.."));
        } else {
            VoiceTranslatorApp.showToast(getApplicationContext(), getResources().getString(R.string.check_internet));
        }
    }

    private void loadBannerAd() {
        adView =(AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void loadInterstitialAd() {
        // Relies on context having been set by initViews, which onCreate calls first.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_insta));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdFailedToLoad(int i) {
            }
            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });

        interstitialAd.loadAd(adRequest);
    }

    // A method to show an interstitial ad
    private void showInterstitialAd() {
        // show() runs only when a load has finished; otherwise Back closes the screen with no ad.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // A new request is sent either way, so the object has an ad loading for the next call.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();
        interstitialAd.loadAd(adRequest);


    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity before the interstitial is shown.
        super.onBackPressed();
        showInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initViews, because initViews looks up each row in
        // activity_settings.
        setContentView(R.layout.activity_settings);
        initViews();
        loadBannerAd();
        loadInterstitialAd();
    }


    /**
     * onDestroy, onPause and onResume only call their super methods.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
