/*
 * Gson model that maps a JSON "text" array onto a list of strings; texts stays null when the key
 * is absent.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TextPayload {
    @Expose
    @SerializedName("text")
    private List<String> texts = null;

    public List<String> getTexts() {
        return texts;
    }
}
