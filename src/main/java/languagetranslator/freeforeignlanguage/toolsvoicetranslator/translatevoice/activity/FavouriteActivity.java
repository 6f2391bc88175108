/*
 * Lists the stored translations from the "Favourites.db" store, lets the user filter them through
 * the adapter's filter, and clears them all after a confirmation dialog. onCreate wires the views,
 * requests a banner ad and an interstitial ad, then calls loadWords. loadWords reads every record,
 * closes the store, and either binds the list or shows the empty-state text. Tapping a row looks
 * up the row's two language ids and writes them, the two texts and a favourite flag to this
 * activity's preferences. Back shows the interstitial if one has loaded, and destroying the screen
 * stops the adapter's shared tts.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.R;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.adapters.TranslationAdapter;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.database.FavouritesDb;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.model.TranslationRecord;

public class FavouriteActivity
        extends Activity {


    EditText searchField;
    ListView wordList;
    TextView emptyView;
    ImageButton deleteButton, searchButton;
    /**
     * Set to this activity in initViews and read by the ad and database helpers, so it is null
     * until initViews has run.
     */
    Context context;
    private TranslationAdapter adapter;
    /**
     * File name that loadWords, the row click handler and the delete dialog all pass to
     * FavouritesDb.
     */
    private String dbName = "Favourites.db";
    AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Hands the clicked view's context to confirmDelete; nothing is removed until the user
     * confirms in the dialog.
     */
    View.OnClickListener deleteListener = new View.OnClickListener() {
        public void onClick(View view) {

            confirmDelete(R.string.delete_confirmation_of_favourite_words, dbName, view.getContext());

        }
    };

    /**
     * Every findViewById here reads the inflated listview_fragment layout, so this must run after
     * setContentView.
     */
    private void initViews() {
        context = this;
        ((TextView) findViewById(R.id.lblActivityName)).setText(R.string.text_favourites);

        ((ImageButton) findViewById(R.id.imgBack)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                finish();

            }
        });

        deleteButton =  findViewById(R.id.imgDelete);
        searchButton = findViewById(R.id.imgSearch);
        searchField = findViewById(R.id.search);
        emptyView = findViewById(R.id.no_words_in_listview);
        wordList =  findViewById(R.id.listView);
        searchField.setHint(R.string.favourite_search_hint);
        deleteButton.setOnClickListener(deleteListener);


    }
    private void loadBannerAd() {
        adView =(AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    private void loadInterstitialAd() {
        // One interstitial object serves the whole activity: showInterstitialAd shows it and then
        // loads the next ad into the same object.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_insta));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();

        // Every callback is empty, so load failures and closes are ignored and the ad stays
        // unloaded until the next loadAd call.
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
        // show() is reached only when a load has finished; otherwise the back press closes the
        // screen with no ad.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // A new request is sent whether or not an ad was shown, so a later call can find one
        // ready.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();
        interstitialAd.loadAd(adRequest);


    }
    public void loadWords() {
        // The store is opened, read in full and closed before any view is touched, so the adapter
        // works only from the in-memory list.
        FavouritesDb favouritesDb = new FavouritesDb(context, dbName);
        ArrayList<TranslationRecord> favouriteWordsList = favouritesDb.getAllWords();
        favouritesDb.close();
        adapter = new TranslationAdapter(context, R.layout.list_item,
                favouriteWordsList);

        // With no records, the list, search field and search button are hidden and only the empty
        // text shows; the adapter built above is never attached.
        if (favouriteWordsList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            searchField.setVisibility(View.GONE);
            wordList.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            emptyView.setText(R.string.no_words_in_favourites);
        }
        else {
            wordList.setAdapter(adapter);
            wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapter, View v, int i, long l) {
                    TextView textToTranslate = v.findViewById(R.id.text);
                    TextView translatedText = v.findViewById(R.id.translation);
                    TextView lang = v.findViewById(R.id.languages);
                    String languages = String.valueOf(lang.getText());
                    // The languages label is expected as two names joined by '-'. For example,
                    // "English-French" gives "English" and "French". A label without '-' has no
                    // element 1, and the next access throws.
                    String[] languagesList = languages.split("-");
                    String first_language = languagesList[0];
                    String second_language = languagesList[1];
                    FavouritesDb db = new FavouritesDb(v.getContext(), dbName);
                    // The returned array must hold at least two ids, because [0] and [1] are
                    // written to the preferences and used for the favourite lookup below.
                    int[] idsOfLanguages = db.getLanguageIds(
                            String.valueOf(textToTranslate.getText()), first_language,
                            second_language);
                    db.close();

                    FavouritesDb db_favourite = new FavouritesDb(v.getContext(), "Favourites.db");
                    // getPreferences is this activity's own file, named after the class, so other
                    // activities' getPreferences calls do not see these keys.
                    SharedPreferences settings = getPreferences(MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("selection1", idsOfLanguages[0]);
                    editor.putInt("selection2", idsOfLanguages[1]);
                    editor.putString("textToTranslate", textToTranslate.getText().toString());
                    editor.putString("translatedText", translatedText.getText().toString());
                    // The row is rebuilt as a TranslationRecord and checked against the favourites
                    // store, and the answer is stored under "isFavourite" next to the other keys.
                    boolean isFavourite = db_favourite.containsRecord(new TranslationRecord(textToTranslate.getText().toString(), translatedText.getText().toString(), idsOfLanguages[0], idsOfLanguages[1]));
                    if (isFavourite) {
                        editor.putBoolean("isFavourite", true);
                    }
                    else {
                        editor.putBoolean("isFavourite", false);
                    }
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply();
                    db_favourite.close();



                }
            });
            searchField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, so each keystroke filters the adapter again with the
                    // full current text.
                    adapter.getFilter().filter(s.toString());
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
    }
    public void confirmDelete(int toSay, String whichDatabase, Context context) {
        // The Yes handler deletes first and reloads second, so loadWords reads the emptied store
        // and switches to the empty view; the null No listener only dismisses the dialog.
        new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.text_favourites)
                .setMessage(toSay).setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteWords(context, whichDatabase);
                        loadWords();
                    }
                }).setNegativeButton(android.R.string.no, null).show();
    }
    /**
     * Opens the named store, removes every record and closes it; refreshing the list is left to
     * the caller.
     */
    public void deleteWords(Context context, String nameOfTheDb) {
        FavouritesDb favouritesDb = new FavouritesDb(context, nameOfTheDb);
        favouritesDb.deleteAllWords();
        favouritesDb.close();
    }






    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, so the interstitial appears over the
        // screen that comes next.
        super.onBackPressed();
        showInterstitialAd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, and initViews must set context before the ad
        // and word loaders use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_fragment);
        initViews();
        loadBannerAd();
        loadInterstitialAd();
        loadWords();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tts is a static field of TranslationAdapter, shared by every screen that uses the
        // adapter; it is stopped and then shut down, and only when it exists.
        if (TranslationAdapter.tts != null) {
            TranslationAdapter.tts.stop();
            TranslationAdapter.tts.shutdown();
        }
    }
}
