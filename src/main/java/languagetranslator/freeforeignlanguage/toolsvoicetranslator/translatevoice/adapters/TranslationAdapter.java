/*
 * ArrayAdapter that shows translation records as list rows. Each row has speak buttons for the
 * source text and the translation, plus a favourite toggle stored in FavouritesDb. items holds the
 * full list, and filteredItems holds the subset the filter last published; getCount, getItem and
 * getView all read filteredItems. A TextToSpeech engine is created in the constructor, and onInit
 * sets its default language once the engine is ready.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.adapters;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.R;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.VoiceTranslatorApp;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.database.FavouritesDb;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.model.TranslationRecord;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.utils.LanguageUtils;

/**
 * 번역된 문자와 번역언어를 listview형식으로 현시하고, 음성출력과 즐겨찾기 등록을 지원하는 adapter 이다.
 */
public class TranslationAdapter extends ArrayAdapter implements TextToSpeech.OnInitListener {
    /**
     * Static, so each new adapter replaces the engine that every instance speaks through.
     */
    public static TextToSpeech tts;
    /**
     * Holds the most recent setLanguage result; only onInit inspects it.
     */
    int languageResult;
    Context context;
    /**
     * The same list object passed to the superclass; the filter searches it, and a blank query
     * publishes it directly.
     */
    private ArrayList<TranslationRecord> items;
    private ArrayList<TranslationRecord> filteredItems;
    private LayoutInflater inflater;

    public TranslationAdapter(Context context, int textViewResourceId,
            ArrayList<TranslationRecord> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        // Starts as a copy of every record so the whole list shows before any filtering.
        filteredItems = new ArrayList<>();
        filteredItems.addAll(items);
        inflater = LayoutInflater.from(context);
        // The engine initializes asynchronously and reports back through onInit on this adapter.
        tts = new TextToSpeech(this.context, this);
        // A rate of 0.8 is slower than the normal 1.0.
        tts.setSpeechRate(0.8f);

    }

    private void speak(String string) {

        try {
            // QUEUE_FLUSH drops any utterance that is playing or queued, so a new tap cuts off the
            // previous speech. Exceptions are printed, not propagated.
            tts.speak(string, TextToSpeech.QUEUE_FLUSH, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public String getLanguageCode(String name) {

        // Every name is compared and the last match wins. A name with no match returns null.
        String languageCode = null;
        for (int i = 0; i < LanguageUtils.getLanguageNames().length; i++)
            if (name.equals(LanguageUtils.getLanguageNames()[i]))
                languageCode = LanguageUtils.getSpeechLocale(i);
        return languageCode;

    }

    public TranslationRecord getTranslation(int position) {
        return filteredItems.get(position);
    }

    public int getCount() {
        return filteredItems.size();
    }

    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null value leaves the current subset in place; otherwise the published list
                // replaces filteredItems and the view refreshes.
                if (results.values != null) {
                    filteredItems = (ArrayList<TranslationRecord>) results.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<TranslationRecord> filtered = new ArrayList<TranslationRecord>();
                // A blank or whitespace-only query restores the full list.
                if (constraint.equals("") || constraint.toString().trim().length() == 0) {
                    results.values = items;
                } else {
                    // The match is a case-insensitive substring test on the source text only, not
                    // the translation. For example, the query "Hel" becomes "hel" and matches "Say
                    // hello", while a text shorter than the query is skipped before lowercasing.
                    String query = constraint.toString().toLowerCase();
                    for (TranslationRecord res : items) {
                        if (res.getText().length() >= query.length()) {
                            String temp = res.getText().toLowerCase();
                            if (temp.contains(query)) {
                                filtered.add(res);
                            }
                        }
                    }
                    results.values = filtered;
                }
                return results;
            }
        };
    }

    public Object getItem(int position) {
        return getTranslation(position);
    }

    /**
     * The id is the position in the current subset, so an item's id changes whenever the filter
     * changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The record comes from the filtered list; it is final so the click listeners below keep
        // the record this row was bound to.
        final TranslationRecord record = filteredItems.get(position);
        // A recycled row view is reused, and its listeners and icon are set again for the new
        // record.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, parent, false);
        }
        final ImageButton favouriteButton = (ImageButton) convertView
                .findViewById(R.id.addToFavourites2);
        TextView name = (TextView) convertView.findViewById(R.id.text);
        TextView translation = (TextView) convertView.findViewById(R.id.translation);
        TextView languages = (TextView) convertView.findViewById(R.id.languages);
        TextView lntext1Name = (TextView) convertView.findViewById(R.id.lantext1);
        TextView lntext2Name = (TextView) convertView.findViewById(R.id.lantext2);


        ImageView imgSpeakLan1 = (ImageView) convertView.findViewById(R.id.imgSpeakLan1);
        ImageView imgSpeakLan2 = (ImageView) convertView.findViewById(R.id.imgSpeakLan2);
        imgSpeakLan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every language whose tag contains the record's source name, ignoring case,
                // triggers setLanguage and speak. Because speak flushes the queue, a later match
                // replaces an earlier utterance.
                for (int i = 0; i < LanguageUtils.getLanguageNames().length; i++) {

                    if ((LanguageUtils.getLanguageTag(i).toLowerCase())
                            .contains((record.getFromName()).toLowerCase())) {
                        String lan = LanguageUtils.getLanguageName(i);
                        String lancode = getLanguageCode(lan);
                        // An empty speech code shows a toast naming the language instead of
                        // speaking.
                        if (!lancode.matches("")) {
                            languageResult = tts.setLanguage(new Locale(lancode));
                            speak(record.getText());

                        } else
                            VoiceTranslatorApp.showToast(context, lan + " languages not suppoted for text to speech !");

                    }
                }
            }
        });
        imgSpeakLan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lookup as the first button, but matched on the target name, and it speaks
                // the translated label.
                for (int i = 0; i < LanguageUtils.getLanguageNames().length; i++) {

                    if ((LanguageUtils.getLanguageTag(i).toLowerCase()).contains((record.getToName()).toLowerCase())) {
                        String lan = LanguageUtils.getLanguageName(i);
                        String lancode = getLanguageCode(lan);
                        Log.e("Custom : ", "Lan : " + lan + "--:--" + lancode);
                        if (!lancode.matches("")) {
                            languageResult = tts.setLanguage(new Locale(lancode));
                            speak(record.getLabel());
                        } else
                            VoiceTranslatorApp.showToast(context, lan + " languages not suppoted for text to speech !");
                    }

                }

            }
        });

        name.setText(record.getText());
        translation.setText(record.getLabel());


        languages.setText(record.getFromName() + "-" + record.getToName());
        // Each text view ends up with the name of the last language whose tag contains the
        // record's source or target name; a view with no match keeps whatever a recycled row had.
        for (int i = 0; i < LanguageUtils.getLanguageNames().length; i++) {
            if ((LanguageUtils.getLanguageTag(i).toLowerCase()).contains((record.getFromName()).toLowerCase())) {


                lntext1Name.setText(LanguageUtils.getLanguageName(i));

            }


            if ((LanguageUtils.getLanguageTag(i).toLowerCase()).contains((record.getToName()).toLowerCase())) {


                lntext2Name.setText(LanguageUtils.getLanguageName(i));

            }
        }

        // A database is opened on every bind just to choose the favourite icon, and it is closed
        // before the view is returned.
        FavouritesDb db = new FavouritesDb(convertView.getContext(), "Favourites.db");
        if (db.containsRecord(record))
            favouriteButton.setImageResource(R.drawable.tab_favor_lignt);
        else
            favouriteButton.setImageResource(R.drawable.tab_favor);
        db.close();

        favouriteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                String text = record.getText();
                String label = record.getLabel();
                int[] languages = {record.getFromCode(), record.getToCode()};
                // v is the favourite button itself; findViewById on a view returns that view when
                // the id matches.
                ImageButton f_button = (ImageButton) v.findViewById(R.id.addToFavourites2);
                // The record is rebuilt from its fields, and the toggle removes it if present or
                // adds it if absent. The icon is updated to match the new state.
                TranslationRecord r = new TranslationRecord(text, label, languages[0], languages[1]);
                FavouritesDb db = new FavouritesDb(getContext(), "Favourites.db");
                if (db.containsRecord(r)) {
                    db.removeRecord(r);
                    f_button.setImageResource(R.drawable.tab_favor);
                } else {
                    db.addRecord(r);
                    f_button.setImageResource(R.drawable.tab_favor_lignt);
                }
                db.close();
            }

        });

        return convertView;
    }

    @Override
    public void onInit(int status) {

        // On success the engine's language is set to the "hi" locale; a missing or unsupported
        // language is only logged, so speaking still proceeds.
        if (status == TextToSpeech.SUCCESS) {

            languageResult = tts.setLanguage(new Locale("hi"));

            if (languageResult == TextToSpeech.LANG_MISSING_DATA
                    || languageResult == TextToSpeech.LANG_NOT_SUPPORTED) {

                Log.e("TTS", "This Language is not supported");

            }

        } else {

            Log.e("TTS", "Initilization Failed!");

        }
    }

}
