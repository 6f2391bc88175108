/*
 * Seeds a History store with two rows and a Favourites store with one before each test. It then
 * builds the list activities with Robolectric and checks what they show and what they write back.
 * Work posted to the main looper, such as layout and filter results, only runs when idle() drains
 * it. The await helper combines that draining with real sleeps, because the filter computes off
 * the main thread. The direct database and adapter tests at the end use the same seeded rows.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.activity.FavouriteActivity;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.activity.HistoryActivity;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.adapters.TranslationAdapter;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.database.FavouritesDb;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.model.TranslationRecord;

/** The History and Favourites screens; then FavouritesDb and the adapter's filter. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    // 19 English, 69 Spanish, 31 Hindi
    static final TranslationRecord MORNING = new TranslationRecord("Good morning", "Buenos días", 19, 69);
    /**
     * The translation is Hindi, so this row's language label reads "ENGLISH-HINDI".
     */
    static final TranslationRecord THANKS = new TranslationRecord("Thank you", "धन्यवाद", 19, 31);
    Context ctx;
    /**
     * The activities open the same file names, so the rows seeded here are what the screens list.
     */
    FavouritesDb hist, fav;

    @Before
    public void seed() {
        ctx = RuntimeEnvironment.getApplication();
        hist = new FavouritesDb(ctx, "History.db");
        fav = new FavouritesDb(ctx, "Favourites.db");
        // THANKS is added after MORNING, so it is newest and becomes the first list row.
        hist.addRecord(MORNING);
        hist.addRecord(THANKS);
        // Only MORNING is a favourite, so the two history rows show different star icons.
        fav.addRecord(MORNING);
    }

    static void idle() {
        // Runs every task posted to the main looper so far, without advancing time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 150 × 20 ms, about 3 s. It returns quietly on timeout, so the
        // assertion that follows reports the failure.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Lays the screen out. */
    static ListView list(Activity a) {
        // Idling first lets the list lay out its rows, because getChildCount and getChildAt see
        // only laid-out child views.
        idle();
        return a.findViewById(R.id.listView);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int icon(View row) {
        ImageView star = row.findViewById(R.id.addToFavourites2);
        // Returns the drawable's source resource id, so tests can tell which star icon is set.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsRowsNewestFirstOrEmptyMessage() {
        ListView lv = list(Robolectric.buildActivity(HistoryActivity.class).setup().get());
        // Both seeded rows are shown.
        assertEquals(2, lv.getChildCount());
        View top = lv.getChildAt(0);
        assertEquals("Thank you", text(top, R.id.text));
        assertEquals("धन्यवाद", text(top, R.id.translation));
        assertEquals("ENGLISH-HINDI", text(top, R.id.languages));
        assertEquals("Good morning", text(lv.getChildAt(1), R.id.text));

        // A new activity built after clearing must show the empty message and hide both the list
        // and the search box.
        hist.deleteAllWords();
        Activity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        TextView empty = a.findViewById(R.id.no_words_in_listview);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(ctx.getString(R.string.no_words_in_history), empty.getText().toString());
        assertEquals(View.GONE, list(a).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.search).getVisibility());
    }

    @Test
    public void searchFiltersBySourceText() throws Exception {
        Activity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView lv = list(a);
        TextView search = a.findViewById(R.id.search);
        // Upper-case "MORN" still matches "Good morning", so matching ignores case.
        search.setText("MORN");
        // Waits for the count to change from 2, because the filter result arrives asynchronously.
        await(() -> lv.getAdapter().getCount() != 2);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Good morning", ((TranslationRecord) lv.getAdapter().getItem(0)).getText());
        // A blank query brings back every row.
        search.setText("  ");
        await(() -> lv.getAdapter().getCount() != 1);
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void rowSpeaksBothSidesAndTogglesStar() {
        ListView lv = list(Robolectric.buildActivity(HistoryActivity.class).setup().get());
        View row = lv.getChildAt(0);
        // The adapter's text-to-speech object is a static field, so the shadow is reached through
        // the class.
        ShadowTextToSpeech tts = shadowOf(TranslationAdapter.tts);
        row.findViewById(R.id.imgSpeakLan1).performClick();
        assertEquals("Thank you", tts.getLastSpokenText());
        // The source side is spoken in the source language (en) and the target side in the target
        // language (hi).
        assertEquals("en", tts.getCurrentLanguage().getLanguage());
        row.findViewById(R.id.imgSpeakLan2).performClick();
        assertEquals("धन्यवाद", tts.getLastSpokenText());
        assertEquals("hi", tts.getCurrentLanguage().getLanguage());

        // The favourite MORNING row shows tab_favor_lignt and the non-favourite THANKS row shows
        // tab_favor.
        assertEquals(R.drawable.tab_favor_lignt, icon(lv.getChildAt(1)));
        assertEquals(R.drawable.tab_favor, icon(row));
        // Each tap toggles THANKS in Favourites.db and switches the icon to match, first adding it
        // and then removing it.
        row.findViewById(R.id.addToFavourites2).performClick();
        assertTrue(fav.containsRecord(THANKS));
        assertEquals(R.drawable.tab_favor_lignt, icon(row));
        row.findViewById(R.id.addToFavourites2).performClick();
        assertFalse(fav.containsRecord(THANKS));
        assertEquals(R.drawable.tab_favor, icon(row));
    }

    @Test
    public void tapStoresPairTextsAndFavouriteFlag() {
        Activity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView lv = list(a);
        // The tap writes into this activity's own private preferences. The -2 and opposite-boolean
        // defaults make a missing key fail the assertions.
        SharedPreferences p = a.getPreferences(0);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals(19, p.getInt("selection1", -2));
        assertEquals(31, p.getInt("selection2", -2));
        assertEquals("Thank you", p.getString("textToTranslate", null));
        assertEquals("धन्यवाद", p.getString("translatedText", null));
        assertFalse(p.getBoolean("isFavourite", true));
        // MORNING has codes 19→69 and is a favourite, so selection2 becomes 69 and isFavourite
        // becomes true.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertEquals(69, p.getInt("selection2", -2));
        assertEquals("Good morning", p.getString("textToTranslate", null));
        assertTrue(p.getBoolean("isFavourite", false));
    }

    @Test
    public void deleteAllAfterConfirmationNoKeepsRows() {
        // Two favourites exist, so the screen starts with a visible list.
        fav.addRecord(THANKS);
        Activity a = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        View delete = a.findViewById(R.id.imgDelete);
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, fav.getAllWords().size());
        assertEquals(View.VISIBLE, list(a).getVisibility());

        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(fav.getAllWords().isEmpty());
        assertEquals(2, hist.getAllWords().size());
        TextView empty = a.findViewById(R.id.no_words_in_listview);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(ctx.getString(R.string.no_words_in_favourites), empty.getText().toString());
        assertEquals(View.GONE, list(a).getVisibility());
    }

    @Test
    public void favouritesDbMatchesAllFourFields() {
        // Each record differs from MORNING in one field: the case of the text, the accent in the
        // translation, the from code or the to code.
        TranslationRecord[] nearMisses = {
                new TranslationRecord("Good Morning", "Buenos días", 19, 69),
                new TranslationRecord("Good morning", "Buenos dias", 19, 69),
                new TranslationRecord("Good morning", "Buenos días", 31, 69),
                new TranslationRecord("Good morning", "Buenos días", 19, 31)};
        for (TranslationRecord r : nearMisses) {
            assertFalse(fav.containsRecord(r));
            // Removing a near miss must leave MORNING in place, which is checked after the loop.
            fav.removeRecord(r);
        }
        assertTrue(fav.containsRecord(MORNING));
        fav.removeRecord(MORNING);
        assertFalse(fav.containsRecord(MORNING));

        // This newer row has the same text but German (row 26) as target. The Spanish lookup must
        // still find the older 19→69 row, which shows that the pair is filtered, not just the
        // newest row taken.
        hist.addRecord(new TranslationRecord("Good morning", "Guten Morgen", 19, 26));
        assertArrayEquals(new int[]{19, 69}, hist.getLanguageIds("Good morning", "ENGLISH", "SPANISH"));
        // No row with this text has the English-Hindi pair, so the sentinel comes back.
        assertArrayEquals(new int[]{-1, -1}, hist.getLanguageIds("Good morning", "ENGLISH", "HINDI"));
        // Text must match exactly. The prefix "Good" finds nothing.
        assertArrayEquals(new int[]{-1, -1}, hist.getLanguageIds("Good", "ENGLISH", "SPANISH"));
        hist.deleteAllWords();
        assertTrue(hist.getAllWords().isEmpty());
    }

    @Test
    public void filterSkipsTextsShorterThanQueryButKeepsEqualLength() throws Exception {
        // Three texts of length 9, 5 and 4 are checked against the five-letter query.
        TranslationAdapter ad = new TranslationAdapter(ctx, R.layout.list_item, new ArrayList<>(Arrays.asList(
                THANKS, new TranslationRecord("thank", "gracias", 19, 69),
                new TranslationRecord("Than", "que", 19, 69))));
        // "Than" is shorter than "THANK" and is dropped. "thank" has equal length and is kept, and
        // so is "Thank you". That leaves 2 items in their original order, so index 1 is "thank".
        ad.getFilter().filter("THANK");
        await(() -> ad.getCount() != 3);
        assertEquals(2, ad.getCount());
        assertEquals("thank", ad.getTranslation(1).getText());
    }
}
