/*
 * Holds one translation entry: the text, a label, and the source and target language codes, with
 * uppercase display names for both languages resolved once when it is built.
 */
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

    public TranslationRecord(String text, String label, int fromCode, int toCode) {
        this.text = text;
        this.label = label;
        this.fromCode = fromCode;
        this.toCode = toCode;

        // Names are fixed at construction: an English default locale gives English names and any
        // other locale gives localized ones, so a later locale change does not update them.
        if (Locale.getDefault().getLanguage().equals("en")) {
            fromName = LanguageUtils.getEnglishName(fromCode).toUpperCase();
            toName = LanguageUtils.getEnglishName(toCode).toUpperCase();
        } else {
            fromName = LanguageUtils.getLocalizedName(fromCode).toUpperCase();
            toName = LanguageUtils.getLocalizedName(toCode).toUpperCase();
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
     * Empty only when text is null and both codes are -1; the label is not checked.
     */
    public boolean isEmpty() {
        return text == null && toCode == -1 && fromCode == -1;
    }
}
