/*
 * Runs the main screen of a voice and text translator: a drawer menu, a pair of language spinners,
 * and a full-screen translator dialog that holds the input box, the result and the copy, speak,
 * share and favourite buttons. Text reaches the input box in three ways: typing, speech
 * recognition started from a language-list dialog, or on-device text recognition run on a picked
 * and cropped image. translate sends that text through Retrofit and writes the first returned text
 * into the result view. The main and dialog spinner pairs copy each other's positions, and changes
 * on the dialog pair re-run the translation. Input, result, positions and the favourite flag are
 * stored after each successful translation and in onDestroy, and restoreState shows them again at
 * start-up without a new request.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.R;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.VoiceTranslatorApp;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.adapters.LanguageSpinnerAdapter;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.api.TranslateApi;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.database.FavouritesDb;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.click.ItemClickListener;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.model.TextPayload;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.model.TranslationRecord;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.touch.RecyclerTouchListener;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.utils.LanguageUtils;

/**
 * Implements TextToSpeech.OnInitListener so that each engine built with this activity as listener
 * reports to onInit once it is ready.
 */
public class F_MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    /**
     * Source position last chosen from the speech language list. It starts at 19, the same
     * position setupSpinners gives the source spinners by default.
     */
    public static int selectedLanguageIndex = 19;
    /**
     * These static fields are assigned from the activity instance in initViews,
     * initTranslatorDialog and initSpeechDialog, so they refer to the most recently created
     * activity.
     */
    public static Dialog translatorDialog;
    public static RecyclerView languageRecycler;
    public static LanguageSpinnerAdapter languageAdapter;
    public static Context appContext;
    public static TextView headerText;
    public static Activity currentActivity;
    /**
     * The "MyPref" file. onBackPressed writes its dialogShow flag through prefsEditor.
     */
    public static SharedPreferences menuPrefs;
    public static SharedPreferences.Editor prefsEditor;
    public static String packageName;
    /**
     * Default shared preferences: applyLocale reads lang_setting from them, and translate reads
     * the translate_url base address.
     */
    public static SharedPreferences defaultPrefs;
    Spinner mainTargetSpinner;
    CardView languageCard;
    EditText inputText;
    ImageView clearInputButton;
    TextView translatedText;
    ImageButton copyButton;
    ImageButton speakButton;
    ImageButton shareButton;
    ImageButton favouriteButton;
    ImageButton fullViewButton;
    ImageButton convertButton;
    ProgressBar progressBar;
    ImageButton dialogSwapButton;
    Spinner dialogSourceSpinner;
    Spinner dialogTargetSpinner;
    RelativeLayout buttonBar;
    Uri imageUri;
    LinearLayoutManager layoutManager;
    Dialog speechLanguageDialog;
    RelativeLayout favouriteLayout;
    RelativeLayout historyLayout;
    RelativeLayout settingLayout;
    ImageView cameraButton;
    ImageView speechToTextButton;
    ImageView chatImage;
    Dialog fullViewDialog;
    TextView fullViewText;
    ImageView fullViewSpeakButton;
    ImageView fullViewCloseButton;
    Dialog matchesDialog;
    ListView matchesList;
    ArrayList<String> matches;
    AdView mainAdView;
    AdView secondAdView;
    AdView dialogAdView;
    Toolbar toolbar;
    ImageView menuButton;
    /**
     * Result code of the latest TextToSpeech.setLanguage call.
     */
    int ttsResult;
    ImageButton swapButton;
    Spinner mainSourceSpinner;
    /**
     * onDestroy clears only this handler's pending messages. The delayed tasks in translate and
     * onBackPressed are posted to their own new Handler instances instead.
     */
    private Handler handler = new Handler();
    /**
     * Set by restoreState to the restored spinner positions, "source-target". While the dialog pair
     * is still that pair, the dialog spinners' selection reports send no request, so the restored
     * translation is shown as saved.
     */
    private String restoredPair;
    /**
     * Picked image that waits for the storage permission answer; onRequestPermissionsResult crops
     * it once the permission is granted.
     */
    private Uri pendingCropUri;
    /**
     * Built once in initViews and reused by every recognizeImageText call.
     */
    private TextRecognizer textRecognizer;
    /**
     * Created by loadInterstitialAd in onCreate. reloadInterstitialAd calls methods on it
     * directly, so it must run after onCreate.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set by the first back press and cleared 2000 ms later; a second press inside that window
     * leaves the activity.
     */
    boolean backPressedOnce = false;
    /**
     * Opens the speech language list; picking a language there sets the source spinners and starts
     * recognition.
     */
    View.OnClickListener showSpeechLanguageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            speechLanguageDialog.show();
        }
    };
    /**
     * Starts the image chooser. The result then goes through onActivityResult, the crop screen and
     * recognizeImageText.
     */
    View.OnClickListener cropListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pickImage();
        }
    };
    /**
     * Null between onPause and the next onResume, because onPause shuts the engine down and drops
     * it.
     */
    private TextToSpeech tts;
    /**
     * Whether the current input and result pair is stored in Favourites.db. It is saved with the
     * rest of the state, and restoreState uses it to pick the star icon.
     */
    private boolean isFavourite;
    View.OnClickListener showTranslatorListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            translatorDialog.show();
        }
    };
    View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing both texts and hiding the progress bar and button bar returns the dialog to
            // its empty state, although no request is cancelled.
            inputText.setText("");
            translatedText.setText("");
            progressBar.setVisibility(View.GONE);
            setButtonBarVisible(0);
        }
    };
    /**
     * Input that is empty or only whitespace sends nothing. Otherwise the progress bar stays
     * visible until the request's callback hides it.
     */
    View.OnClickListener translateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!String.valueOf(inputText.getText()).trim().equals("")) {
                progressBar.setVisibility(View.VISIBLE);
                translate(inputText.getText().toString().trim());
            }
        }
    };
    View.OnClickListener swapListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both pairs take the swapped positions. For example, source 3 and target 8 become
            // source 8 and target 3, and any non-blank input is translated again in the new
            // direction.
            int i = dialogSourceSpinner.getSelectedItemPosition();
            int j = dialogTargetSpinner.getSelectedItemPosition();
            dialogSourceSpinner.setSelection(j);
            dialogTargetSpinner.setSelection(i);
            mainSourceSpinner.setSelection(j);
            mainTargetSpinner.setSelection(i);
            if (!inputText.getText().toString().trim().equals("")) {
                progressBar.setVisibility(View.VISIBLE);
                translate(inputText.getText().toString().trim());
            }
        }
    };
    View.OnClickListener fullViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            fullViewDialog.show();
            fullViewText.setText(translatedText.getText().toString());
        }
    };
    AdapterView.OnItemSelectedListener sourceSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // While the selections still match the pair restored at start-up, this report comes
            // from restoreState's own setSelection calls, and returning here keeps the saved
            // translation instead of fetching it again.
            if (keepsRestoredPair()) return;
            // Re-applies the dialog positions to themselves and copies them to the main spinners,
            // so both pairs show the same languages before the request reads the dialog spinners.
            int j = dialogSourceSpinner.getSelectedItemPosition();
            int k = dialogTargetSpinner.getSelectedItemPosition();
            dialogSourceSpinner.setSelection(j);
            dialogTargetSpinner.setSelection(k);
            mainSourceSpinner.setSelection(j);
            mainTargetSpinner.setSelection(k);
            // A new source language re-translates only non-blank input; the old result stays on
            // screen until the response replaces it.
            if (!inputText.getText().toString().trim().equals("")) {
                progressBar.setVisibility(View.VISIBLE);
                translate(inputText.getText().toString().trim());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
    AdapterView.OnItemSelectedListener targetSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Same restore guard as the source listener, so restoring a saved target position does
            // not trigger a request.
            if (keepsRestoredPair()) return;
            int j = dialogSourceSpinner.getSelectedItemPosition();
            int k = dialogTargetSpinner.getSelectedItemPosition();
            dialogSourceSpinner.setSelection(j);
            dialogTargetSpinner.setSelection(k);
            mainSourceSpinner.setSelection(j);
            mainTargetSpinner.setSelection(k);
            if (!inputText.getText().toString().trim().equals("")) {
                // Unlike the source listener, this one empties the old result first, so text in
                // the previous target language is not left on screen while the new request runs.
                translatedText.setText("");
                progressBar.setVisibility(View.VISIBLE);
                translate(inputText.getText().toString().trim());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
    View.OnClickListener speakFullViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The language comes from the main target spinner's displayed name, which
            // getTranslateCode maps to a text-to-speech code through the same name list the
            // spinners use.
            String languageName = String.valueOf(mainTargetSpinner.getSelectedItem());
            String languageCode = getTranslateCode(languageName);
            if (!languageCode.matches("")) {
                // The engine's language is set just before each speech, because onInit leaves it
                // at the "hi" locale and the target language can change between clicks.
                ttsResult = tts.setLanguage(new Locale(languageCode));
                speak();
            } else {
                VoiceTranslatorApp.showToast(appContext, languageName + "languages not suppoted for text to speech !");
            }
        }
    };
    View.OnClickListener closeFullViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            fullViewDialog.dismiss();
        }
    };
    View.OnClickListener copyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies the result text, not the input, as plain text labelled "copy".
            ClipData clipData = ClipData.newPlainText("copy", translatedText.getText().toString());
            clipboardManager.setPrimaryClip(clipData);
            VoiceTranslatorApp.showToast(appContext, "Copy to ClipBoard !");
        }
    };
    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The shared text is the result followed by a blank line and the app's share string
            // resource.
            intent.putExtra(Intent.EXTRA_TEXT, translatedText.getText().toString() + " \n\n" + getResources().getString(R.string.sharess));
            intent.setType("text/plain");
            startActivity(intent);
        }
    };
    View.OnClickListener favouriteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens Favourites.db for this one click and closes it at the end of the handler.
            FavouritesDb favouritesDb = new FavouritesDb(view.getContext(), "Favourites.db");
            String sStr = inputText.getText().toString().trim();
            String tStr = translatedText.getText().toString();
            int sPos = dialogSourceSpinner.getSelectedItemPosition();
            int tPos = dialogTargetSpinner.getSelectedItemPosition();
            // A record is made of the trimmed input, the result and both dialog positions. The
            // same text in another language pair is therefore a different favourite.
            final TranslationRecord translationRecord = new TranslationRecord(sStr, tStr, sPos, tPos);
            // The click toggles: an existing record is removed and the plain star is shown,
            // otherwise the record is added and the lit star is shown; isFavourite follows the
            // choice.
            boolean checkFav = favouritesDb.containsRecord(translationRecord);
            if (checkFav) {
                favouritesDb.removeRecord(translationRecord);
                favouriteButton.setImageResource(R.drawable.tab_favor);
                isFavourite = false;
                VoiceTranslatorApp.showToast(appContext, getResources().getString(R.string.remove_Fav));
            } else {
                isFavourite = true;
                favouritesDb.addRecord(translationRecord);
                favouriteButton.setImageResource(R.drawable.tab_favor_lignt);
                VoiceTranslatorApp.showToast(appContext, getResources().getString(R.string.add_to_Fav));
            }
            favouritesDb.close();
        }
    };
    View.OnClickListener speakListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same lookup and speech as the full-view speak button. Both speak the result view's
            // text through speak().
            String languageName = String.valueOf(mainTargetSpinner.getSelectedItem());
            String languageCode = getTranslateCode(languageName);
            if (!languageCode.matches("")) {
                ttsResult = tts.setLanguage(new Locale(languageCode));
                speak();
            } else {
                VoiceTranslatorApp.showToast(appContext, languageName + " languages not suppoted for text to speech !");
            }
        }
    };

    /**
     * Builds the interstitial and starts its first load. The empty listener callbacks leave every
     * ad event unhandled.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(appContext);
        interstitialAd.setAdUnitId(appContext.getResources().getString(R.string.admob_insta));
        // The request registers two test devices. Ads on those devices are served as test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("19DFCF21BE8A871585EFAA58AE07F070").build();
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {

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

    /**
     * Shows an interstitial only when one has finished loading, then always starts loading the
     * next one, so a later call can find one ready. It runs 750 ms after each successful
     * translation.
     */
    private void reloadInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("19DFCF21BE8A871585EFAA58AE07F070").build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Decodes the image in two passes so that large photos are loaded at reduced size. Each pass
     * opens its own stream, because the first decode consumes its stream.
     */
    private Bitmap decodeSampledBitmap(Context context, Uri selectedImg) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the width and height into options and returns no pixels.
        options.inJustDecodeBounds = true;
        InputStream boundsStream = context.getContentResolver().openInputStream(selectedImg);
        BitmapFactory.decodeStream(boundsStream,
                null,
                options);
        boundsStream.close();
        int photoW = options.outWidth;
        int photoH = options.outHeight;
        // Divides both sides by 600 and keeps the smaller quotient. A 2400x1800 photo gives min(4,
        // 3) = 3, which BitmapFactory rounds down to a power of two, 2, so the result is 1200x900.
        // Images under 600 pixels on a side give 0, which the decoder treats as 1.
        int scaleFactor = Math.min(photoW / 600, photoH / 600);
        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleFactor;
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImg);
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream,
                null, options);
        imageStream.close();
        return bitmap;
    }

    /**
     * Opens the crop screen with guidelines and multi-touch on. Its result comes back to
     * onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCrop(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * 1 shows the button bar and any other value hides it; callers pass 1 after a result and 0 on
     * clear.
     */
    private void setButtonBarVisible(int buttonBarVis) {
        if (buttonBarVis == 1) {
            buttonBar.setVisibility(View.VISIBLE);
        } else {
            if (buttonBarVis == 0) {
                buttonBar.setVisibility(View.GONE);
            } else {
                buttonBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True while the dialog pair is the restored one; any other pair ends the restore.
     */
    private boolean keepsRestoredPair() {
        // Builds the pair in the same "source-target" form restoreState stores, for example
        // positions 5 and 12 give "5-12".
        String pair = dialogSourceSpinner.getSelectedItemPosition() + "-" + dialogTargetSpinner.getSelectedItemPosition();
        // Once the user picks any other pair, the restore mark is dropped for good, so a later
        // return to the restored pair translates normally.
        if (!pair.equals(restoredPair)) {
            restoredPair = null;
        }
        return restoredPair != null;
    }

    private void translate(String text) {
        // Reads the displayed names from the dialog spinners; getLanguageCode turns them into
        // codes with the same name list the adapters were filled from.
        String sourceString = String.valueOf(dialogSourceSpinner.getSelectedItem());
        String targetString = String.valueOf(dialogTargetSpinner.getSelectedItem());
        // Retrofit and the API proxy are built again for every request. The base address comes
        // from the translate_url preference, and a built-in default is used when that preference
        // is not set.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(defaultPrefs.getString("translate_url", "https://translate.yandex.net/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        TranslateApi api = retrofit.create(TranslateApi.class);
        // The language pair is sent as "source-target" codes joined by a hyphen, together with the
        // trimmed text.
        Call<TextPayload> call = api.translate("YOUR_YANDEX_API_KEY",
                text, getLanguageCode(sourceString) + "-" + getLanguageCode(targetString));
        try {
            // enqueue returns at once; the result arrives later in one of the two callbacks.
            call.enqueue(new Callback<TextPayload>() {
                @Override
                public void onResponse(Call<TextPayload> call,
                              Response<TextPayload> response) {
                    if (response.isSuccessful()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                // Only the first text in the response body is shown.
                                translatedText.setText(response.body().getTexts().get(0));
                                // The state is stored under the same keys that restoreState reads
                                // and onDestroy writes, so a crash after this point still restores
                                // the last result.
                                SharedPreferences prefs = getSharedPreferences("default", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("selection1", mainSourceSpinner.getSelectedItemPosition());
                                editor.putInt("selection2", mainTargetSpinner.getSelectedItemPosition());
                                editor.putString("textToTranslate", inputText.getText().toString());
                                editor.putString("translatedText", translatedText.getText().toString());
                                editor.putBoolean("isFavourite", isFavourite);
                                editor.apply();

                                // The interstitial waits 750 ms so the new result is on screen
                                // before an ad can cover it.
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                reloadInterstitialAd();
                                            }
                                        }, 750);

                                // These three steps read translatedText, so they come after
                                // setText. updateFavouriteState sets the star for the new pair,
                                // and saveHistory logs it.
                                setButtonBarVisible(1);
                                updateFavouriteState();
                                saveHistory();
                            }
                        });
                    } else {
                        // An HTTP error response ends the wait in the same way as a network
                        // failure.
                        showTranslationFailed();
                    }
                }

                @Override
                public void onFailure(Call<TextPayload> call,
                              Throwable t) {
                    showTranslationFailed();
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while queueing the call are only printed; the progress bar stays
            // as it is.
            e.printStackTrace();
        }
    }

    /**
     * Ends the wait for a request that failed or was refused: the progress bar goes and a toast
     * tells the user.
     */
    private void showTranslationFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                VoiceTranslatorApp.showToast(appContext, "Translation failed");
            }
        });
    }

    /**
     * Static, so it depends on initViews having set defaultPrefs and appContext. Any exception,
     * including one thrown when those are still null, is swallowed.
     */
    public static void applyLocale() {
        try {
            // Without a lang_setting entry, the resources keep the system locale.
            if (defaultPrefs.contains("lang_setting")) {
                String lang = defaultPrefs.getString("lang_setting", "");
                Locale myLocale = new Locale(lang);
                Resources res = appContext.getResources();
                // The configuration is replaced only when the stored language differs from the
                // default locale, so repeated calls from onStart do nothing once the two match.
                if (!myLocale.equals(Locale.getDefault())) {
                    DisplayMetrics dm = res.getDisplayMetrics();
                    Configuration conf = res.getConfiguration();
                    conf.locale = myLocale;
                    res.updateConfiguration(conf, dm);
                } else return;
            } else return;
        } catch (Exception e) {
        }
    }

    private void initViews() {
        // The static context and activity are set first because the later init steps and the
        // static helpers use them.
        appContext = this;
        currentActivity = this;
        // Enables vector drawables from resources on versions before Lollipop; onCreate enables
        // the same flag again for all versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        menuPrefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = menuPrefs.edit();
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // applyLocale runs right after defaultPrefs is assigned, because it reads lang_setting
        // from that object.
        applyLocale();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        final DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.app_name,
                R.string.navigation_drawer_close
        );

        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        menuButton = (ImageView) toolbar.findViewById(R.id.imgMenus);
        // The toggle's own drawer icon is turned off; the custom menu image in the toolbar opens
        // the drawer instead.
        drawerToggle.setDrawerIndicatorEnabled(false);
        menuButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View drawerView) {
                        drawerLayout.openDrawer(Gravity.START);
                    }
                }
        );

        cameraButton = (ImageView)findViewById(R.id.img_Cameras);
        speechToTextButton = (ImageView)findViewById(R.id.img_SppechtoText);
        chatImage = (ImageView)findViewById(R.id.imgChats);
        favouriteLayout = (RelativeLayout)findViewById(R.id.lyFavourite);
        historyLayout = (RelativeLayout)findViewById(R.id.lyHistory);
        settingLayout = (RelativeLayout)findViewById(R.id.lySetting);
        headerText = (TextView)toolbar.findViewById(R.id.txtHeader);
        headerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf"));
        // The engine reports to onInit when it is ready; its speech rate is slowed to 0.8 of
        // normal.
        tts = new TextToSpeech(appContext, this);
        tts.setSpeechRate(0.8f);
        swapButton = (ImageButton)findViewById(R.id.changeLanguages);
        mainSourceSpinner = (Spinner)findViewById(R.id.languages1);
        mainTargetSpinner = (Spinner)findViewById(R.id.languages2);
        languageCard = (CardView)findViewById(R.id.card_viewLan);
        packageName = getApplicationContext().getPackageName();
        textRecognizer = new TextRecognizer.Builder(appContext).build();
        // The order matters. The dialog views must exist before setupSpinners gives adapters to
        // its spinners, and the adapters must be set before restoreState selects positions on all
        // four spinners.
        initTranslatorDialog();
        setupSpinners();
        restoreState();
        initSpeechDialog();
        initFullViewDialog();

        // If attaching the click listener throws, the translator dialog is shown straight away
        // instead.
        try {
            languageCard.setOnClickListener(showTranslatorListener);
        } catch (Exception e) {
            translatorDialog.show();
        }

        try {
            fullViewButton.setOnClickListener(fullViewListener);
            cameraButton.setOnClickListener(cropListener);
            speechToTextButton.setOnClickListener(showSpeechLanguageListener);
        } catch (Exception e) {
        }

        // Copies the main positions to the dialog spinners and sends no request itself. Any
        // translation comes from the dialog spinners' own listeners.
        mainSourceSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int sPos = mainSourceSpinner.getSelectedItemPosition();
                        int tPos = mainTargetSpinner.getSelectedItemPosition();
                        mainSourceSpinner.setSelection(sPos);
                        mainTargetSpinner.setSelection(tPos);
                        dialogSourceSpinner.setSelection(sPos);
                        dialogTargetSpinner.setSelection(tPos);
                    }
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                }
        );

        mainTargetSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int sPos = mainSourceSpinner.getSelectedItemPosition();
                        int tPos = mainTargetSpinner.getSelectedItemPosition();
                        mainSourceSpinner.setSelection(sPos);
                        mainTargetSpinner.setSelection(tPos);
                        dialogSourceSpinner.setSelection(sPos);
                        dialogTargetSpinner.setSelection(tPos);
                    }
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                }
        );

        // Each drawer entry opens its screen and then closes the drawer if it is open.
        favouriteLayout.setOnClickListener(
              new View.OnClickListener() {
                    public void onClick(View v) {
                    F_MainActivity.this.startActivity(new Intent(F_MainActivity.this, FavouriteActivity.class));
                    closeDrawer();
                    }
                }
        );

        historyLayout.setOnClickListener(
               new View.OnClickListener() {
                    public void onClick(View v) {
                        F_MainActivity.this.startActivity(new Intent(F_MainActivity.this, HistoryActivity.class));
                        closeDrawer();
                    }
                }
        );

        settingLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        F_MainActivity.this.startActivity(new Intent(F_MainActivity.this, SettingActivity.class));
                        closeDrawer();
                    }
                }
        );

        swapButton.setOnClickListener(swapListener);
    }

    /**
     * Starts the system recognizer in the current source language, using request code 12, whose
     * results onActivityResult handles.
     */
    private void startSpeechRecognition() {
        try {
            // The speech list holds English names; the spinner may show localized ones.
            final String languageCode = getSpeechLanguageCode(LanguageUtils.getEnglishName(mainSourceSpinner.getSelectedItemPosition()));
            // Needs a network connection; without one, only a toast is shown.
            if (VoiceTranslatorApp.isNetworkAvailable(appContext)) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hi speak something");
                // Checks that an activity can handle the recognizer intent before starting it, so
                // devices without speech input get a toast instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, 12);
                } else {
                    VoiceTranslatorApp.showToast(appContext, "Your Device Don't Support Speech Input");
                }
            } else {
                Toast.makeText(getApplicationContext(), "Plese Connect to Internet", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the translator dialog and binds its views to the activity fields. All translation,
     * copy, share, favourite and speak actions run inside this dialog.
     */
    private void initTranslatorDialog() {
        translatorDialog = new Dialog(appContext, R.style.AppTheme);
        translatorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        translatorDialog.setContentView(R.layout.activity_translator);
        dialogAdView = (AdView) translatorDialog.findViewById(R.id.adView2);
        inputText = (EditText)translatorDialog.findViewById(R.id.Dialog_textToTranslate);
        clearInputButton = (ImageView)translatorDialog.findViewById(R.id.Dialog_txtremove);
        translatedText = (TextView)translatorDialog.findViewById(R.id.Dialog_translatedText);
        copyButton = (ImageButton)translatorDialog.findViewById(R.id.Dialog_imgCopy);
        speakButton = (ImageButton)translatorDialog.findViewById(R.id.Dialog_imgSpeaker);
        shareButton = (ImageButton)translatorDialog.findViewById(R.id.Dialog_imgShare);
        favouriteButton = (ImageButton)translatorDialog.findViewById(R.id.Dialog_imgFav);
        fullViewButton = (ImageButton)translatorDialog.findViewById(R.id.Dialog_imgFullView);
        convertButton = (ImageButton)translatorDialog.findViewById(R.id.Dialog_imgConveter);
        progressBar = (ProgressBar)translatorDialog.findViewById(R.id.Dialog_ProgessTranslatedText);
        dialogSwapButton = (ImageButton)translatorDialog.findViewById(R.id.Dialog_changeLanguages);
        dialogSourceSpinner = (Spinner)translatorDialog.findViewById(R.id.Dialog_languages1);
        dialogTargetSpinner = (Spinner)translatorDialog.findViewById(R.id.Dialog_languages2);
        buttonBar = (RelativeLayout)translatorDialog.findViewById(R.id.Dialog_lyBtnBar);
        ((ImageView) translatorDialog.findViewById(R.id.imgBack)).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        translatorDialog.dismiss();
                    }
                }
        );

        copyButton.setOnClickListener(copyListener);
        shareButton.setOnClickListener(shareListener);
        favouriteButton.setOnClickListener(favouriteListener);
        speakButton.setOnClickListener(speakListener);
        convertButton.setOnClickListener(translateListener);
        clearInputButton.setOnClickListener(clearListener);
        dialogSwapButton.setOnClickListener(swapListener);
        // The spinner listeners are attached before setupSpinners and restoreState call
        // setSelection, which is why the restore guard in those listeners is needed.
        dialogSourceSpinner.setOnItemSelectedListener(sourceSpinnerListener);
        dialogTargetSpinner.setOnItemSelectedListener(targetSpinnerListener);
    }

    private void speak() {
        try {
            String textToSpeak = translatedText.getText().toString();
            // QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the speech
            // instead of queueing it.
            tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the drawer up again on each call and closes it only if it is open.
     */
    private void closeDrawer() {
        DrawerLayout myDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        if (myDrawerLayout.isDrawerOpen(Gravity.START)) {
            myDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    private void scanMedia() {
        // Asks the media scanner to index the cropped image at imageUri.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        appContext.sendBroadcast(intent);
    }

    /**
     * Loads the two banner ads on the main layout and the one inside the translator dialog. That
     * third ad view only exists after initTranslatorDialog has run.
     */
    private void loadBannerAds() {
        mainAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainAdView.loadAd(adRequest);

        secondAdView = (AdView)findViewById(R.id.adView1);
        AdRequest adRequestMain = new AdRequest.Builder().build();
        secondAdView.loadAd(adRequestMain);

        AdRequest adDialogRequest = new AdRequest.Builder().build();
        dialogAdView.loadAd(adDialogRequest);
    }

    /**
     * Searches the same name list the spinners were filled from: the English list when the default
     * language is English, the localized list otherwise. It returns the code at the matching
     * index, and null when no name matches.
     */
    public String getLanguageCode(String targetValue) {
        String temp = null;
        if (Locale.getDefault().getLanguage().equals("en")) {
            for (int i = 0; i < LanguageUtils.getEnglishLanguageNames().length; i++) {
                // The loop does not stop at the first match, so if a name appears twice the code
                // at the later index wins.
                if (targetValue.equals(LanguageUtils.getEnglishLanguageNames()[i])) {
                    temp = LanguageUtils.getEnglishLanguageCode(i);
                }
            }
        } else {
            for (int i = 0; i < LanguageUtils.getLocalizedLanguageNames().length; i++) {
                if (targetValue.equals(LanguageUtils.getLocalizedLanguageNames()[i])) {
                    temp = LanguageUtils.getLocalizedLanguageCode(i);
                }
            }
        }

        return temp;
    }

    /**
     * Maps a name from the speech language list to its recognizer code by index; no match gives
     * null, and with duplicates the last match wins.
     */
    public String getSpeechLanguageCode(String targetValue) {
        String temp = null;
        for (int i = 0; i < LanguageUtils.getSpeechLanguageNames().length; i++) {
            if (targetValue.equals(LanguageUtils.getSpeechLanguageNames()[i])) {
                temp = LanguageUtils.getSpeechLanguageCode(i);
            }
        }
        return temp;
    }

    /**
     * Searches the names the spinners show, by the same rule as getLanguageCode, and returns the
     * text-to-speech code at the same index. Returns null when nothing matches.
     */
    public String getTranslateCode(String targetValue) {
        // Picks the name list by the same default-language test as setupSpinners, so spinner
        // positions and list indexes line up.
        String temp = null;
        String[] names = Locale.getDefault().getLanguage().equals("en")
                ? LanguageUtils.getEnglishLanguageNames() : LanguageUtils.getLocalizedLanguageNames();
        for (int i = 0; i < names.length; i++) {
            if (targetValue.equals(names[i])) {
                temp = LanguageUtils.getTtsLanguageCode(i);
            }
        }

        return temp;
    }

    /**
     * Shows the last saved state. The defaults are positions 0 and 1, but they only matter when
     * saved input exists. With no saved input, nothing changes and the spinners keep the positions
     * from setupSpinners.
     */
    public void restoreState() {
        SharedPreferences prefs = getSharedPreferences("default", Context.MODE_PRIVATE);
        String textToTranslate = prefs.getString("textToTranslate", "");
        String translatedText_pref = prefs.getString("translatedText", "");
        int selection1 = prefs.getInt("selection1", 0);
        int selection2 = prefs.getInt("selection2", 1);
        isFavourite = prefs.getBoolean("isFavourite", false);
        if (!(textToTranslate.equals(""))) {
            // The restore mark is set before any setSelection call, so the selection reports that
            // follow see it and skip the request.
            restoredPair = selection1 + "-" + selection2;
            inputText.setText(textToTranslate);
            translatedText.setText(translatedText_pref);
            mainSourceSpinner.setSelection(selection1);
            mainTargetSpinner.setSelection(selection2);
            dialogSourceSpinner.setSelection(selection1);
            dialogTargetSpinner.setSelection(selection2);
            // The button bar and favourite star come back with the saved result, and the star
            // matches the saved flag without a database lookup.
            favouriteButton.setVisibility(View.VISIBLE);
            setButtonBarVisible(1);
            if (isFavourite) {
                favouriteButton.setImageResource(R.drawable.tab_favor_lignt);
            } else {
                favouriteButton.setImageResource(R.drawable.tab_favor);
            }
        }
    }

    public void setupSpinners() {
        // Both adapters share this one list. Its order defines the positions stored in
        // preferences, favourites and history, so the names must stay in step with LanguageUtils'
        // code lists.
        ArrayList<String> languages = new ArrayList<>();
        if (Locale.getDefault().getLanguage().equals("en")) {
            Collections.addAll(languages, LanguageUtils.getEnglishLanguageNames());
        } else {
            Collections.addAll(languages, LanguageUtils.getLocalizedLanguageNames());
        }

        // Adapter for the dialog spinners: white 20 sp text in the closed spinner, black text in
        // the drop-down.
        ArrayAdapter<String> translatorAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, languages) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(20);
                tv.setTextColor(Color.BLACK);
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(20);
                tv.setTextColor(Color.WHITE);
                return view;
            }
        };

        // Adapter for the main spinners: black 20 sp text in both the closed spinner and the
        // drop-down.
        ArrayAdapter<String> adapter_main = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, languages) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(20);
                tv.setTextColor(Color.BLACK);
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(20);
                tv.setTextColor(Color.BLACK);
                return view;
            }
        };

        translatorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter_main.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dialogSourceSpinner.setAdapter(translatorAdapter);
        dialogTargetSpinner.setAdapter(translatorAdapter);
        // Both pairs start at positions 19 and 31 until restoreState or the user changes them.
        dialogSourceSpinner.setSelection(19);
        dialogTargetSpinner.setSelection(31);
        mainSourceSpinner.setAdapter(adapter_main);
        mainTargetSpinner.setAdapter(adapter_main);
        mainSourceSpinner.setSelection(19);
        mainTargetSpinner.setSelection(31);
    }

    void initFullViewDialog() {
        // A full-screen dialog that shows the result in large form, with its own speak and close
        // buttons.
        fullViewDialog = new Dialog(appContext, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        fullViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fullViewDialog.setContentView(R.layout.activity_full_textview);
        fullViewText = ((TextView)this.fullViewDialog.findViewById(R.id.txtFullview));
        fullViewSpeakButton = ((ImageView)this.fullViewDialog.findViewById(R.id.imgSpeakText));
        fullViewCloseButton = ((ImageView)this.fullViewDialog.findViewById(R.id.imgCloseFullview));
        fullViewSpeakButton.setOnClickListener(speakFullViewListener);
        fullViewCloseButton.setOnClickListener(closeFullViewListener);
    }

    void initSpeechDialog() {
        // Builds the speech language dialog. Its list shows the speech language names, and each
        // item click maps to a source spinner position.
        speechLanguageDialog = new Dialog(appContext, R.style.AppTheme);
        speechLanguageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        speechLanguageDialog.setContentView(R.layout.activity_speech_lan_choose);
        ((ImageButton) speechLanguageDialog.findViewById(R.id.imgBack)).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        speechLanguageDialog.dismiss();
                    }
                }
        );

        ArrayList<String> languages = new ArrayList<>();
        Collections.addAll(languages, LanguageUtils.getSpeechLanguageNames());
        languageRecycler = (RecyclerView) speechLanguageDialog.findViewById(R.id.speechLanRec);
        // Portrait shows a single list and landscape a two-column grid; any other orientation
        // value leaves layoutManager as it was.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            layoutManager = new LinearLayoutManager(appContext);
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            layoutManager = new GridLayoutManager(appContext, 2);
        languageRecycler.setLayoutManager(layoutManager);
        languageAdapter = new LanguageSpinnerAdapter(appContext, languages);
        languageRecycler.setAdapter(languageAdapter);
        languageRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), languageRecycler, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The index comes back as a string and is parsed before use, so a value that is
                // not numeric would throw NumberFormatException here.
                String languageIndex = LanguageUtils.getSpeechLanguageSpinnerIndex(position);
                mainSourceSpinner.setSelection(Integer.parseInt(languageIndex));
                dialogSourceSpinner.setSelection(Integer.parseInt(languageIndex));
                speechLanguageDialog.dismiss();
                selectedLanguageIndex = Integer.parseInt(languageIndex);
                languageAdapter.notifyDataSetChanged();
                // The dialog is dismissed and the source spinners are updated before recognition
                // starts, so startSpeechRecognition reads the new source language.
                startSpeechRecognition();
            }

            @Override
            public void onItemLongClick(View view, int position) {
                onItemClick(view, position);
            }
        }));
    }

    /**
     * Uses the FavouritesDb class on its own History.db file; each call with non-blank input adds
     * one record, keyed the same way as favourites.
     */
    public void saveHistory() {
        if (!String.valueOf(inputText.getText()).trim().equals("")) {
            FavouritesDb historyDb = new FavouritesDb(appContext, "History.db");
            TranslationRecord translationRecord = new TranslationRecord(inputText.getText().toString().trim(), translatedText.getText().toString(), dialogSourceSpinner.getSelectedItemPosition(), dialogTargetSpinner.getSelectedItemPosition());
            historyDb.addRecord(translationRecord);
            historyDb.close();
        }
    }

    public void updateFavouriteState() {
        String text = String.valueOf(inputText.getText());
        // Non-empty input shows the action buttons and reads Favourites.db to set the star. Empty
        // input hides them, clears the result and resets the flag.
        if (!text.equals("")) {
            favouriteButton.setVisibility(View.VISIBLE);
            copyButton.setVisibility(View.VISIBLE);
            speakButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            FavouritesDb favouritesDb = new FavouritesDb(appContext, "Favourites.db");
            // The lookup uses the same record fields as the favourite toggle, so the star matches
            // what that button would remove or add.
            TranslationRecord translationRecord = new TranslationRecord(text.trim(), translatedText.getText().toString(), dialogSourceSpinner.getSelectedItemPosition(), dialogTargetSpinner.getSelectedItemPosition());
            boolean checkFav = favouritesDb.containsRecord(translationRecord);
            if (checkFav) {
                favouriteButton.setImageResource(R.drawable.tab_favor_lignt);
                isFavourite = true;
            } else {
                favouriteButton.setImageResource(R.drawable.tab_favor);
                isFavourite = false;
            }

            favouritesDb.close();
        } else {
            isFavourite = false;
            favouriteButton.setVisibility(View.INVISIBLE);
            copyButton.setVisibility(View.INVISIBLE);
            speakButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            translatedText.setText("");
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 12 is the speech result started in startSpeechRecognition. The crop
        // requests are handled by the checks after this switch.
        switch (requestCode) {
            case 12:
                if (requestCode == 12 && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first result goes straight into the input box, and all results are
                    // listed in the dialog below; picking one puts it in the input box instead.
                    inputText.setText(result.get(0));
                    // A new matches dialog is built for every recognition result, listing all the
                    // recognizer's candidates.
                    matchesDialog = new Dialog(this);
                    matchesDialog.setContentView(R.layout.dialog_matches_frag);
                    matchesDialog.setTitle(R.string.select_matching_text);
                    matchesList = (ListView)matchesDialog.findViewById(R.id.list);
                    matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, matches);
                    matchesList.setAdapter(arrayAdapter);
                    matchesDialog.show();
                    matchesList.setOnItemClickListener(
                            new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Picking a candidate replaces the input, hides the list and
                                    // opens the translator dialog without sending a request; the
                                    // user still has to tap translate.
                                    inputText.setText(matches.get(i));
                                    matchesDialog.hide();
                                    translatorDialog.show();
                                }
                            }
                    );
                }

                break;
            default:
                break;
        }

        // Image picked: crop it, asking for storage permission first if needed
        if ((requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) && (resultCode == RESULT_OK)) {
            // The chooser result is turned into a URI. If reading it needs storage permission, it
            // is held in pendingCropUri until the permission answer arrives.
            Uri imageUri = CropImage.getPickImageResultUri(appContext, data);
            if (CropImage.isReadExternalStoragePermissionsRequired(appContext, imageUri)) {
                pendingCropUri = imageUri;
                // Request code 0; onRequestPermissionsResult does not check the code and acts on
                // pendingCropUri alone.
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                startCrop(imageUri);
            }
        }

        // Crop finished: run text recognition on the result
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The cropped file's URI replaces imageUri, which recognizeImageText and scanMedia
                // both read.
                imageUri = result.getUri();
                recognizeImageText();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(appContext, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press stores dialogShow as true in "MyPref" with a synchronous commit,
        // whatever happens next.
        prefsEditor.putBoolean("dialogShow", true);
        prefsEditor.commit();
        DrawerLayout myDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // An open drawer is closed first and the exit window is not started; only back presses
        // made with the drawer closed count toward leaving.
        if (myDrawerLayout.isDrawerOpen(Gravity.START)) {
            myDrawerLayout.closeDrawer(Gravity.START);
        } else if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            VoiceTranslatorApp.showToast(appContext, "Please click BACK again to exit");
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            backPressedOnce = false;
                        }
                    }, 2000L
            );
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen from the translucentNavigation flag in the "shared" file and applied
        // before setContentView, so the layout is inflated with it.
        setTheme(this.getSharedPreferences("shared", MODE_PRIVATE).getBoolean("translucentNavigation", false) ? R.style.AppTheme_TranslucentNavigation : R.style.AppTheme);
        setContentView(R.layout.activity_main_layout);
        // initViews must come before loadBannerAds, which loads the dialog's ad view created in
        // initTranslatorDialog.
        initViews();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        loadBannerAds();
        // The first interstitial starts loading here, so one may be ready for the first successful
        // translation.
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // Saves the same keys as a successful translation. Any later edits to the input are kept
        // too, even if they were never translated.
        SharedPreferences prefs = getSharedPreferences("default", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("selection1", mainSourceSpinner.getSelectedItemPosition());
        editor.putInt("selection2", mainTargetSpinner.getSelectedItemPosition());
        editor.putString("textToTranslate", inputText.getText().toString());
        editor.putString("translatedText", translatedText.getText().toString());
        editor.putBoolean("isFavourite", isFavourite);
        editor.apply();
        handler.removeCallbacksAndMessages(null);
        // The null check is needed because onPause may have already shut the engine down and
        // cleared the field.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // When the engine is ready, its language is set to the "hi" locale. Each speak click later
        // replaces it with the target language.
        if (status == TextToSpeech.SUCCESS) {
            Locale locale = new Locale("hi");
            ttsResult = tts.setLanguage(locale);
        }
    }

    @Override
    protected void onPause() {
        // The engine is released on every pause and onResume builds a new one, so speech never
        // carries over while the screen is hidden.
        if ((tts != null)) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        // Crops the held image only when a picked image is waiting and the first permission in the
        // answer was granted; every other answer gives the cancellation toast.
        if (pendingCropUri != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCrop(pendingCropUri);
        } else {
            Toast.makeText(
                    appContext, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause shut the engine down, so a new one is made when the screen comes back.
        if (tts == null) {
            tts = new TextToSpeech(appContext, this);
            tts.setSpeechRate(0.8f);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies the stored app language every time the activity becomes visible again.
        applyLocale();
    }

    public void pickImage() {
        // Opens the library's image chooser; its answer arrives in onActivityResult under
        // PICK_IMAGE_CHOOSER_REQUEST_CODE.
        CropImage.startPickImageActivity(this);
    }

    void recognizeImageText() {
        scanMedia();
        try {
            // Decodes at reduced size through decodeSampledBitmap; the old result is cleared
            // because new input is on its way.
            Bitmap bitmap = decodeSampledBitmap(appContext, imageUri);
            translatedText.setText(null);
            // If the recognizer is not ready or the image could not be decoded, a message is
            // written into the input box in place of any text.
            if (!textRecognizer.isOperational() || bitmap == null) {
                inputText.setText("Could not set up the detector!");
                return;
            }

            Frame imageFrame = new Frame.Builder().setBitmap(bitmap).build();
            SparseArray<TextBlock> textBlocks = textRecognizer.detect(imageFrame);
            String blocks = "";
            String lines = "";
            String words = "";
            // Walks blocks, then lines, then words; the per-line text is what reaches the input
            // box, one line per row.
            for (int index = 0; index < textBlocks.size(); index++) {
                TextBlock tBlock = textBlocks.valueAt(index);
                blocks = blocks + tBlock.getValue() + "\n\n";
                for (Text tLine : tBlock.getComponents()) {
                    lines = lines + tLine.getValue() + "\n";
                    Iterator<? extends Text> wordIterator = tLine.getComponents().iterator();
                    while (wordIterator.hasNext()) {
                        words = words + wordIterator.next().getValue() + ", ";
                    }
                }
            }

            if (textBlocks.size() == 0) {
                inputText.setText("Scan Failed: Found nothing to scan");
            } else {
                // Recognized lines are appended to the existing input, not put in its place. Input
                // "Hi" plus lines "A\nB\n" becomes "HiA\nB\n", and then the translator dialog
                // opens without sending a request.
                inputText.setText(inputText.getText() + lines.trim() + "\n");
                translatorDialog.show();
            }
        } catch (Exception e) {
            // Any failure to open, decode or scan the image ends here with a short toast, and the
            // input is left as it was.
            Toast.makeText(appContext, "Failed to load Image", Toast.LENGTH_SHORT).show();
        }
    }
}
