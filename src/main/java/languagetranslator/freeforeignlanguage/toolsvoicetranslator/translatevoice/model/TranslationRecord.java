package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.model;

import java.util.Locale;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.utils.LanguageUtils;

public class TranslationRecord {
    private String text;
    private String label;
    private int fromCode = -1;
    private int toCode = -1;
    private String fromName;
    private String toName;

    public TranslationRecord(String text, String label, int fl, int tl) {
        this.text = text;
        this.label = label;
        fromCode = fl;
        toCode = tl;

        // Names are upper-cased once, at construction, so they follow the device locale at that
        // moment and do not change later.
        if (Locale.getDefault().getLanguage().equals("en")) {
            fromName = LanguageUtils.getEnglishName(fl).toUpperCase();
            toName = LanguageUtils.getEnglishName(tl).toUpperCase();
        } else {
            fromName = LanguageUtils.getLocalizedName(fl).toUpperCase();
            toName = LanguageUtils.getLocalizedName(tl).toUpperCase();
        }
    }

    public String getText() {
        return text;
    }

    public String getLabel() {
        return label;
    }

    public int getFromCode() {
        return fromCode;
    }

    public String getFromName() {
        return fromName;
    }

    public String getToName() {
        return toName;
    }

    public int getToCode() {
        return toCode;
    }

    /**
     * True only when all three fields hold their unset values, so a record counts as empty only if
     * built with null text and both codes -1.
     */
    public boolean isEmpty() {
        return text == null && toCode == -1 && fromCode == -1;
    }
}
