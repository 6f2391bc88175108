package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The translation languages, one row each, in the order the spinners show them. A
 * TranslationRecord stores spinner positions, so rows must not be reordered or removed.
 */
public class LanguageUtils {

    /**
     * English name, Yandex code, text-to-speech code ("" when there is none) and
     * speech-recognition code (null when there is none). Row 19 is English and row 31 is Hindi,
     * the spinners' default positions. Names must not contain "-", which separates the pair in
     * the list rows.
     */
    private static final String[][] LANGUAGES = {
            {"Afrikaans", "af", "", "af-ZA"},
            {"Albanian", "sq", "sq", "sq-AL"},
            {"Amharic", "am", "", "am-ET"},
            {"Arabic", "ar", "ar", "ar-SA"},
            {"Armenian", "hy", "", "hy-AM"},
            {"Azerbaijani", "az", "", "az-AZ"},
            {"Basque", "eu", "", "eu-ES"},
            {"Belarusian", "be", "", null},
            {"Bengali", "bn", "bn", "bn-IN"},
            {"Bosnian", "bs", "bs", "bs-BA"},
            {"Bulgarian", "bg", "", "bg-BG"},
            {"Burmese", "my", "", "my-MM"},
            {"Catalan", "ca", "ca", "ca-ES"},
            {"Cebuano", "ceb", "", null},
            {"Chinese", "zh", "zh", "zh-CN"},
            {"Croatian", "hr", "hr", "hr-HR"},
            {"Czech", "cs", "cs", "cs-CZ"},
            {"Danish", "da", "da", "da-DK"},
            {"Dutch", "nl", "nl", "nl-NL"},
            {"English", "en", "en", "en-US"},
            {"Esperanto", "eo", "", null},
            {"Estonian", "et", "et", "et-EE"},
            {"Finnish", "fi", "fi", "fi-FI"},
            {"French", "fr", "fr", "fr-FR"},
            {"Galician", "gl", "", "gl-ES"},
            {"Georgian", "ka", "", "ka-GE"},
            {"German", "de", "de", "de-DE"},
            {"Greek", "el", "el", "el-GR"},
            {"Gujarati", "gu", "gu", "gu-IN"},
            {"Haitian", "ht", "", null},
            {"Hebrew", "he", "", "he-IL"},
            {"Hindi", "hi", "hi", "hi-IN"},
            {"Hungarian", "hu", "hu", "hu-HU"},
            {"Icelandic", "is", "is", "is-IS"},
            {"Indonesian", "id", "id", "id-ID"},
            {"Irish", "ga", "", null},
            {"Italian", "it", "it", "it-IT"},
            {"Japanese", "ja", "ja", "ja-JP"},
            {"Javanese", "jv", "jv", "jv-ID"},
            {"Kannada", "kn", "kn", "kn-IN"},
            {"Kazakh", "kk", "", "kk-KZ"},
            {"Khmer", "km", "km", "km-KH"},
            {"Korean", "ko", "ko", "ko-KR"},
            {"Kyrgyz", "ky", "", null},
            {"Lao", "lo", "", "lo-LA"},
            {"Latin", "la", "la", null},
            {"Latvian", "lv", "lv", "lv-LV"},
            {"Lithuanian", "lt", "", "lt-LT"},
            {"Luxembourgish", "lb", "", null},
            {"Macedonian", "mk", "", "mk-MK"},
            {"Malagasy", "mg", "", null},
            {"Malayalam", "ml", "ml", "ml-IN"},
            {"Maltese", "mt", "", null},
            {"Maori", "mi", "", null},
            {"Marathi", "mr", "mr", "mr-IN"},
            {"Mongolian", "mn", "", "mn-MN"},
            {"Nepali", "ne", "ne", "ne-NP"},
            {"Norwegian", "no", "no", "no-NO"},
            {"Persian", "fa", "", "fa-IR"},
            {"Polish", "pl", "pl", "pl-PL"},
            {"Portuguese", "pt", "pt", "pt-PT"},
            {"Punjabi", "pa", "", "pa-IN"},
            {"Romanian", "ro", "ro", "ro-RO"},
            {"Russian", "ru", "ru", "ru-RU"},
            {"Scottish Gaelic", "gd", "", null},
            {"Serbian", "sr", "sr", "sr-RS"},
            {"Sinhala", "si", "si", "si-LK"},
            {"Slovak", "sk", "sk", "sk-SK"},
            {"Slovenian", "sl", "", "sl-SI"},
            {"Spanish", "es", "es", "es-ES"},
            {"Sundanese", "su", "su", "su-ID"},
            {"Swahili", "sw", "sw", "sw-TZ"},
            {"Swedish", "sv", "sv", "sv-SE"},
            {"Tagalog", "tl", "fil", "fil-PH"},
            {"Tajik", "tg", "", null},
            {"Tamil", "ta", "ta", "ta-IN"},
            {"Tatar", "tt", "", null},
            {"Telugu", "te", "te", "te-IN"},
            {"Thai", "th", "th", "th-TH"},
            {"Turkish", "tr", "tr", "tr-TR"},
            {"Ukrainian", "uk", "uk", "uk-UA"},
            {"Urdu", "ur", "ur", "ur-PK"},
            {"Uzbek", "uz", "", "uz-UZ"},
            {"Vietnamese", "vi", "vi", "vi-VN"},
            {"Welsh", "cy", "cy", null},
            {"Xhosa", "xh", "", null},
            {"Yiddish", "yi", "", null},
            {"Zulu", "zu", "", "zu-ZA"},
    };

    private static final int NAME = 0;
    private static final int YANDEX = 1;
    private static final int TTS = 2;
    private static final int SPEECH = 3;

    public static String[] getEnglishLanguageNames() {
        String[] names = new String[LANGUAGES.length];
        for (int i = 0; i < LANGUAGES.length; i++) {
            names[i] = LANGUAGES[i][NAME];
        }
        return names;
    }

    public static String getEnglishName(int i) {
        return LANGUAGES[i][NAME];
    }

    public static String[] getLanguageNames() {
        return getEnglishLanguageNames();
    }

    public static String getLanguageName(int i) {
        return getEnglishName(i);
    }

    /**
     * Names in the current default locale's language, read on every call.
     */
    public static String[] getLocalizedLanguageNames() {
        String[] names = new String[LANGUAGES.length];
        for (int i = 0; i < LANGUAGES.length; i++) {
            names[i] = getLocalizedName(i);
        }
        return names;
    }

    public static String getLocalizedName(int i) {
        return new Locale(LANGUAGES[i][YANDEX]).getDisplayLanguage();
    }

    /**
     * The code the Yandex API takes for row i.
     */
    public static String getEnglishLanguageCode(int i) {
        return LANGUAGES[i][YANDEX];
    }

    public static String getLocalizedLanguageCode(int i) {
        return getEnglishLanguageCode(i);
    }

    /**
     * "" when text-to-speech has no voice for row i.
     */
    public static String getTtsLanguageCode(int i) {
        return LANGUAGES[i][TTS];
    }

    public static String getSpeechLocale(int i) {
        return getTtsLanguageCode(i);
    }

    /**
     * Holds both the English and the current locale's name of row i, so a record's name in
     * either language is found in it.
     */
    public static String getLanguageTag(int i) {
        return getEnglishName(i) + " " + getLocalizedName(i);
    }

    /**
     * English names of the rows that have a speech-recognition code, in table order.
     */
    public static String[] getSpeechLanguageNames() {
        String[] names = new String[SPEECH_ROWS.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getEnglishName(speechRow(i));
        }
        return names;
    }

    public static String getSpeechLanguageCode(int i) {
        return LANGUAGES[speechRow(i)][SPEECH];
    }

    /**
     * The table row, as a string, of entry i in the speech-language list.
     */
    public static String getSpeechLanguageSpinnerIndex(int i) {
        return String.valueOf(speechRow(i));
    }

    /**
     * Table rows that have a speech-recognition code, in table order: entry i of the speech list.
     */
    private static final List<Integer> SPEECH_ROWS = new ArrayList<>();

    static {
        for (int row = 0; row < LANGUAGES.length; row++) {
            if (LANGUAGES[row][SPEECH] != null) {
                SPEECH_ROWS.add(row);
            }
        }
    }

    private static int speechRow(int i) {
        return SPEECH_ROWS.get(i);
    }
}
