/*
 * Receives a view and an int index for item clicks and long clicks.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.click;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int i);

    void onItemLongClick(View view, int i);
}
