/*
 * Shows the privacy policy page in a WebView under a progress dialog, with a banner ad below.
 * loadPolicy starts the page load and then checks the network. When online, it makes the WebView
 * visible and dismisses the dialog after a delay. When offline, it dismisses the dialog at once
 * and shows a toast.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.R;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.VoiceTranslatorApp;

public class Policy_Activity extends Activity {
    AdView adView;
    WebView webView;
    ProgressDialog progressDialog;
    boolean isOnline;
    Context context;

    private void loadPolicy() {
        context = this;
        webView = (WebView) findViewById(R.id.webviewPolicy);
        // Created and shown before anything else, so the dialog covers the screen until one of the
        // branches below dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading...");
        progressDialog.show();
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The load is requested before the network check, so it starts whether or not the device
        // is online.
        webView.loadUrl("https://policy.example/privacy-policy/");
        isOnline = VoiceTranslatorApp.isNetworkAvailable(context);
        if (isOnline) {
            webView.setVisibility(View.VISIBLE);
            // When online, the progress dialog is dismissed after a fixed 2000 ms, not when the page
            // finishes loading.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();

                }
            }, 2000);
        } else {
            progressDialog.dismiss();
            VoiceTranslatorApp.showToast(context, getResources().getString(R.string.check_internet));

        }
    }
       private void loadBannerAd() {
        adView =(AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Calls finish() without super; the on-screen back arrow is routed here as well, so both
        // paths simply close the screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        loadPolicy();
        loadBannerAd();

    }


    @Override
    protected void onDestroy() {
        // Dismissing the dialog before super.onDestroy keeps it from staying attached to the
        // window being destroyed.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
