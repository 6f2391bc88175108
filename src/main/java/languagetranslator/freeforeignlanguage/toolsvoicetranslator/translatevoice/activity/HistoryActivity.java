/*
 * Lists the entries kept in the "History.db" store, filters them as the user types, and clears the
 * store after a confirmation dialog. onCreate sets up the views, requests a banner ad and an
 * interstitial ad, then calls loadWords. loadWords reads all records, closes the store, and either
 * binds the list or shows the empty-state text. A row tap reads that row's language ids from the
 * history store and asks the separate "Favourites.db" store whether the same translation is saved
 * there. It then writes the ids, both texts and that flag to this activity's preferences, and Back
 * shows a loaded interstitial.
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

public class HistoryActivity
        extends Activity {

    EditText searchField;
    ListView wordList;
    TextView emptyView;
    ImageButton deleteButton, searchButton;
    /**
     * Assigned this activity in initViews; the interstitial, the list loader and the adapter all
     * read it afterwards.
     */
    Context context;
    private TranslationAdapter adapter;
    /**
     * History is kept in its own file but read and cleared through the same FavouritesDb helper
     * used for favourites.
     */
    private String dbName = "History.db";
    AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Passes "History.db" to confirmDelete, so the shared dialog shows the history title and
     * clears only the history store.
     */
    View.OnClickListener deleteListener = new View.OnClickListener() {
        public void onClick(View view) {

            confirmDelete(R.string.delete_confirmation_of_history_words, dbName, view.getContext());

        }
    };
    /**
     * Must follow setContentView, because each lookup reads the listview_fragment layout; the hint
     * set here distinguishes this screen's search box.
     */
    private void initViews() {
        context = this;
        ((TextView) findViewById(R.id.lblActivityName)).setText(R.string.text_history);

        ((ImageButton) findViewById(R.id.imgBack)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        deleteButton = findViewById(R.id.imgDelete);
        searchButton = findViewById(R.id.imgSearch);
        searchField = findViewById(R.id.search);
        emptyView = findViewById(R.id.no_words_in_listview);
        wordList = findViewById(R.id.listView);
        searchField.setHint(R.string.history_search_hint);
        deleteButton.setOnClickListener(deleteListener);


    }

    private void loadBannerAd() {
        adView =(AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    private void loadInterstitialAd() {
        // Created once and reused; each showInterstitialAd call loads the next ad into this same
        // object.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_insta));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();

        // No callback does anything, so a failed load is silent and isLoaded stays false until a
        // later request succeeds.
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
        // If no ad has finished loading, the screen closes without one.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // The next request is sent in both cases, keeping an ad in flight for the following back
        // press.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("190454E1D2488386E526E1AE68064059")
                .build();
        interstitialAd.loadAd(adRequest);

    }
    public void loadWords() {
        // The store is read in full and closed before the views change, so the adapter holds only
        // the returned list.
        FavouritesDb favouritesDb = new FavouritesDb(context, dbName);
        ArrayList<TranslationRecord> wordsList = favouritesDb.getAllWords();
        favouritesDb.close();
        adapter = new TranslationAdapter(context, R.layout.list_item,
                wordsList);

        // An empty history hides the list, search field and search button and shows the no-words
        // text; the adapter created above is then never attached.
        if (wordsList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            searchField.setVisibility(View.GONE);
            wordList.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            emptyView.setText(R.string.no_words_in_history);
        }
        else {
            wordList.setAdapter(adapter);
            wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapter, View v, int i, long l) {
                    TextView textToTranslate = v.findViewById(R.id.text);
                    TextView translatedText = v.findViewById(R.id.translation);
                    TextView lang = v.findViewById(R.id.languages);
                    String languages = String.valueOf(lang.getText());
                    // The label must be two names joined by '-'. For example, "German-Spanish"
                    // yields "German" and "Spanish"; without a '-', element 1 does not exist and
                    // the read throws.
                    String[] languagesList = languages.split("-");
                    String first_language = languagesList[0];
                    String second_language = languagesList[1];
                    FavouritesDb db = new FavouritesDb(v.getContext(),
                            dbName);
                    // The ids come from the history store, while the favourite check below uses
                    // the favourites store, so a row counts as a favourite only if the favourites
                    // store holds the same record.
                    int[] idsOfLanguages = db.getLanguageIds(
                            String.valueOf(textToTranslate.getText()), first_language,
                            second_language);
                    db.close();

                    FavouritesDb db_favourite = new FavouritesDb(v.getContext(), "Favourites.db");
                    // getPreferences is the private preferences file belonging to this activity
                    // class. Its keys are separate from the favourites screen's file.
                    SharedPreferences settings = getPreferences(MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("selection1", idsOfLanguages[0]);
                    editor.putInt("selection2", idsOfLanguages[1]);
                    editor.putString("textToTranslate", textToTranslate.getText().toString());
                    editor.putString("translatedText", translatedText.getText().toString());
                    // The record is rebuilt from the row's two texts and the two ids; the result
                    // is saved under "isFavourite".
                    boolean isFavourite = db_favourite.containsRecord(new TranslationRecord(textToTranslate.getText().toString(), translatedText.getText().toString(), idsOfLanguages[0], idsOfLanguages[1]));
                    if (isFavourite) {
                        editor.putBoolean("isFavourite", true);
                    }
                    else {
                        editor.putBoolean("isFavourite", false);
                    }
                    // apply() makes the edits visible at once and saves them to disk
                    // asynchronously.
                    editor.apply();
                    db_favourite.close();



                }
            });
            searchField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Called after each change with the full field text, so the visible rows
                    // always match the current query.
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
        // the dialog title names the database being cleared
        int nameId = whichDatabase.equals("Favourites.db") ? R.string.text_favourites : R.string.text_history;
        new android.support.v7.app.AlertDialog.Builder(context).setTitle(nameId)
                .setMessage(toSay).setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The store is deleted before the reload, so loadWords finds no records
                        // and swaps in the empty view.
                        deleteWords(context, whichDatabase);
                        loadWords();
                    }
                }).setNegativeButton(android.R.string.no, null).show();
    }
    /**
     * Removes every record from the named store and closes it; the caller refreshes the list.
     */
    public void deleteWords(Context context, String nameOfTheDb) {
        FavouritesDb favouritesDb = new FavouritesDb(context, nameOfTheDb);
        favouritesDb.deleteAllWords();
        favouritesDb.close();
    }



    @Override
    public void onBackPressed() {
        // The activity finishes first; the interstitial then appears above whichever screen is
        // underneath.
        super.onBackPressed();
        showInterstitialAd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout comes first, and initViews sets context before loadInterstitialAd and
        // loadWords depend on it.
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
        // The static tts belongs to TranslationAdapter and is shared across screens; it is stopped
        // and shut down only when it has been created.
        if (TranslationAdapter.tts != null) {
            TranslationAdapter.tts.stop();
            TranslationAdapter.tts.shutdown();
        }
    }
}
