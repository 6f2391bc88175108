/*
 * Builds a dialog that lists the device language first, then each code from the languages string
 * array, shown as its display name and code and sorted by that label. Tapping an entry sets the
 * locale on the resources' configuration, saves the code under "lang_setting" in the default
 * shared preferences, starts a new instance of the host activity's class, finishes the current one
 * and then calls F_MainActivity.applyLocale. The map from label to code links the shown text back
 * to its code, because sorting moves labels away from their array positions.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.custom_text.language;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.R;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.activity.F_MainActivity;

public class LanguagesDialog extends DialogFragment {
    SharedPreferences preferences;

    public LanguagesDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Map<String, String> lang = new HashMap<>();
        String[] langNames = getResources().getStringArray(R.array.languages);
        // One extra slot is left at index 0 for the device entry, which is filled after the loop.
        String[] langs = new String[(langNames.length + 1)];
        for (int i = 0; i < langNames.length; i++) {
            String languageCode = langNames[i];
            // Only the part before the first hyphen is used to name the language, so "pt-BR"
            // becomes "pt" and gets a label such as "Portuguese (pt-BR)".
            if (languageCode.contains("-")) {
                languageCode = languageCode.substring(0, languageCode.indexOf("-"));
            }
            langs[i + 1] = new Locale(languageCode).getDisplayLanguage() + " (" + langNames[i] + ")";
            lang.put(langs[i + 1], langNames[i]);
        }
        // The device entry maps to the bare language of the default locale, without any country
        // part.
        langs[0] = getActivity().getString(R.string.device) + " (" + Locale.getDefault().getLanguage() + ")";
        lang.put(langs[0], Locale.getDefault().getLanguage());
        // Sorting starts at index 1, so the device entry stays at the top while the rest are
        // ordered by label.
        Arrays.sort(langs, 1, langs.length);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.pref_language_header));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, langs);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Resources res = LanguagesDialog.this.getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                // Position i indexes the sorted labels, so the code is looked up through the map
                // rather than read from the string array.
                String langcode = lang.get(langs[i]);
                if (langcode.contains("-")) {
                    // "pt-BR" splits at the first hyphen into language "pt" and country "BR".
                    conf.locale = new Locale(langcode.substring(0, langcode.indexOf("-")), langcode.substring(langcode.indexOf("-") + 1, langcode.length()));
                } else {
                    conf.locale = new Locale(langcode);
                }
                res.updateConfiguration(conf, dm);
                LanguagesDialog.this.preferences.edit().putString("lang_setting", langcode).apply();
                // The activity is started again and the current one finished, so the new instance
                // is built with the updated configuration; setResult(1000) is set before finish so
                // it is delivered.
                Intent refresh = new Intent(LanguagesDialog.this.getActivity(), LanguagesDialog.this.getActivity().getClass());
                LanguagesDialog.this.startActivity(refresh);
                LanguagesDialog.this.getActivity().setResult(1000);
                LanguagesDialog.this.getActivity().finish();
                F_MainActivity.applyLocale();
            }
        });
        builder.setView(listView);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}
