package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice;

public final class R {

    public static final class styleable {

        public static final int[] AutofitTextView = {
                0x7F040116, 0x7F04012B, 0x7F040146
        };

        public static final int AutofitTextView_minTextSize = 0;

        public static final int AutofitTextView_precision = 1;

        public static final int AutofitTextView_sizeToFit = 2;
    }
}
