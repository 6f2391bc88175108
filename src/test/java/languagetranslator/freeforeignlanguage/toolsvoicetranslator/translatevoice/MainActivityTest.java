/*
 * Drives the main screen F_MainActivity through Robolectric against a local TranslationServer. The
 * server runs once per class, and its address is written to the "translate_url" default preference
 * before each activity starts. The helpers a() and d() find views in the activity and in the
 * static translatorDialog. translate() and await() mix real sleeps with draining the main looper,
 * because responses come back on other threads. Stored results are checked by opening History.db
 * and Favourites.db through FavouritesDb, and by reading the "default" preferences. The speech
 * recognizer, gallery and crop screen are played through shadow activity results.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.activity.*;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.database.FavouritesDb;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.model.TranslationRecord;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.utils.LanguageUtils;

import translate.service.TranslationServer;

/** Main screen, against the local translation stand-in (apertium: en<->es only). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Row positions in the LanguageUtils table, which are also spinner positions.
     */
    private static final int EN = 19, ES = 69;
    private static TranslationServer server;
    private Context ctx;
    private F_MainActivity act;
    private ActivityController<F_MainActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port the server ends up on is read back with getPort in setUp.
        server = TranslationServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the activity built afterwards reads this URL.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("translate_url", "http://127.0.0.1:" + server.getPort() + "/").commit();
        // The static field is not reset when a new activity is built, so it is set to English
        // before every test.
        F_MainActivity.selectedLanguageIndex = EN;
    }

    @Test
    public void translatesTypedText() throws Exception {
        startInSpanish();
        // The pair was chosen in the dialog, yet the activity's spinner shows Spanish too.
        assertEquals(ES, ((Spinner) a(R.id.languages2)).getSelectedItemPosition());
        translate("Good morning");
        assertTrue(result(), result().contains("Buenos"));
        assertEquals(View.VISIBLE, d(R.id.Dialog_lyBtnBar).getVisibility());
        assertEquals(View.GONE, d(R.id.Dialog_ProgessTranslatedText).getVisibility());
        // Exactly one history row is stored per translation, and its translation equals the shown
        // result.
        List<TranslationRecord> history = rows("History.db");
        assertEquals(1, history.size());
        assertEquals("Good morning", history.get(0).getText());
        assertEquals(result(), history.get(0).getLabel());
        assertEquals(ES, history.get(0).getToCode());
        // These preferences keep the last screen's state, which restoresLastScreenWithoutRequest
        // reads back.
        SharedPreferences saved = act.getSharedPreferences("default", Context.MODE_PRIVATE);
        assertEquals("Good morning", saved.getString("textToTranslate", null));
        assertEquals(result(), saved.getString("translatedText", null));
        assertEquals(ES, saved.getInt("selection2", -1));
    }

    @Test
    public void blankInputOrRefusedPairShowsNothing() throws Exception {
        start();
        openTranslator();
        // Input that is only whitespace sends nothing, so no progress indicator appears.
        input().setText("   ");
        click(d(R.id.Dialog_imgConveter));
        assertEquals(View.GONE, d(R.id.Dialog_ProgessTranslatedText).getVisibility());
        input().setText("Good morning"); // English -> Hindi: the service answers 501
        d(R.id.Dialog_imgConveter).performClick(); // no idle yet: the answer may already be posted
        assertEquals(View.VISIBLE, d(R.id.Dialog_ProgessTranslatedText).getVisibility());
        // await returns false here because the result stays empty for the whole second.
        assertFalse(await(() -> !result().isEmpty(), 1000));
        assertEquals(View.GONE, d(R.id.Dialog_lyBtnBar).getVisibility());
        assertEquals(View.GONE, d(R.id.Dialog_ProgessTranslatedText).getVisibility());
        assertEquals("Translation failed", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("translate_url", "http://127.0.0.1:1/").commit(); // nothing listens
        click(d(R.id.Dialog_imgConveter));
        // A refused connection may take a while to fail, so this waits up to 5 s for the progress
        // indicator to hide.
        assertTrue(await(() -> d(R.id.Dialog_ProgessTranslatedText).getVisibility() == View.GONE, 5000));
        assertEquals("Translation failed", ShadowToast.getTextOfLatestToast());
        // Failed attempts add no history rows.
        assertTrue(rows("History.db").isEmpty());
    }

    @Test
    public void pairChangesStayInStepAndTranslateAgain() throws Exception {
        start();
        openTranslator();
        input().setText("Good morning");
        ((Spinner) a(R.id.languages2)).setSelection(ES);
        idle();
        assertPair(EN, ES);
        assertTrue(await(() -> result().contains("Buenos"), 10000));
        input().setText("Buenos días");
        // The activity's swap button swaps all four spinners and retranslates the new input.
        click(a(R.id.changeLanguages));
        assertPair(ES, EN);
        assertTrue(await(() -> result().contains("Good"), 10000));
        input().setText("Good night");
        // The dialog's swap button has the same effect.
        click(d(R.id.Dialog_changeLanguages));
        assertPair(EN, ES);
        assertTrue(await(() -> result().contains("Noche"), 10000));
        settleRequests();
    }

    @Test
    public void copiesResult() throws Exception {
        translateInSpanish();
        // The clipboard's first item must equal the shown result.
        click(d(R.id.Dialog_imgCopy));
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(result(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharesResult() throws Exception {
        translateInSpanish();
        click(d(R.id.Dialog_imgShare));
        Intent share = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String sent = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the result followed by the sharess string.
        assertTrue(sent, sent.startsWith(result()) && sent.endsWith(act.getString(R.string.sharess)));
    }

    @Test
    public void showsResultInFullView() throws Exception {
        translateInSpanish();
        click(d(R.id.Dialog_imgFullView));
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        assertEquals(result(), ((TextView) full.findViewById(R.id.txtFullview)).getText().toString());
        click(full.findViewById(R.id.imgCloseFullview));
        // The close button dismisses the full-view dialog.
        assertFalse(full.isShowing());
    }

    @Test
    public void clearsInput() throws Exception {
        translateInSpanish();
        click(d(R.id.Dialog_txtremove));
        assertEquals("", input().getText().toString());
        assertEquals("", result());
        assertEquals(View.GONE, d(R.id.Dialog_lyBtnBar).getVisibility());
    }

    @Test
    public void speaksResultInTargetLanguage() throws Exception {
        translateInSpanish();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        click(d(R.id.Dialog_imgSpeaker));
        assertEquals(result(), tts.getLastSpokenText());
        assertEquals("es", tts.getCurrentLanguage().getLanguage());
        // Clearing the last spoken text means the next check sees only speech triggered after this
        // point.
        tts.clearLastSpokenText();
        click(d(R.id.Dialog_imgFullView));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.imgSpeakText));
        assertEquals(result(), tts.getLastSpokenText());
        tts.clearLastSpokenText();
        screen.pause().resume(); // e.g. back from the gallery
        click(d(R.id.Dialog_imgSpeaker));
        // The latest instance is looked up again, so speaking must work with whichever instance
        // the screen holds after resuming.
        assertEquals(result(), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    @Config(qualifiers = "es")
    public void speaksAndListensWhenSpinnersShowLocalizedNames() throws Exception {
        translateInSpanish();
        // Under the es qualifier the spinners show localized names, such as "español" for row 69.
        // Speech and recognition still use the codes of that row.
        assertEquals("español", ((Spinner) d(R.id.Dialog_languages2)).getSelectedItem());
        click(d(R.id.Dialog_imgSpeaker));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(result(), tts.getLastSpokenText());
        assertEquals("es", tts.getCurrentLanguage().getLanguage());
        addRecognizer();
        // tap() finds rows by their English names, so "Spanish" works even though the spinners
        // here show localized names.
        tap(openSpeechList(), "Spanish");
        assertEquals("es-ES", shadowOf(act).getNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void favouriteStarFollowsFavouritesDb() throws Exception {
        translateInSpanish();
        // tab_favor marks a result that is not a favourite, and tab_favor_lignt marks a favourite.
        assertStar(R.drawable.tab_favor);
        click(d(R.id.Dialog_imgFav));
        List<TranslationRecord> favs = rows("Favourites.db");
        assertEquals(1, favs.size());
        assertEquals("Good morning", favs.get(0).getText());
        assertEquals(result(), favs.get(0).getLabel());
        assertEquals(ES, favs.get(0).getToCode());
        assertStar(R.drawable.tab_favor_lignt);
        assertEquals(act.getString(R.string.add_to_Fav), ShadowToast.getTextOfLatestToast());
        translate("Good night");
        assertStar(R.drawable.tab_favor);
        translate("Good morning"); // the favourite again: the star shows it
        assertStar(R.drawable.tab_favor_lignt);
        translate("Good night");
        translate("Good morning "); // typed with a space, stored trimmed
        assertStar(R.drawable.tab_favor_lignt);
        click(d(R.id.Dialog_imgFav));
        // The second tap removes the trimmed favourite row.
        assertTrue(rows("Favourites.db").isEmpty());
        assertStar(R.drawable.tab_favor);
        assertEquals(act.getString(R.string.remove_Fav), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceInputFillsInputAndListsMatches() {
        start();
        addRecognizer();
        RecyclerView list = openSpeechList();
        // English is checked by default because setUp set selectedLanguageIndex to EN.
        assertTrue(radio(list, "English").isChecked());
        assertFalse(radio(list, "Spanish").isChecked());
        tap(list, "Spanish");
        // Choosing a speech language also moves both source spinners to that row.
        assertEquals(ES, ((Spinner) a(R.id.languages1)).getSelectedItemPosition());
        assertEquals(ES, ((Spinner) d(R.id.Dialog_languages1)).getSelectedItemPosition());
        IntentForResult rec = shadowOf(act).getNextStartedActivityForResult();
        // Recognition is expected to be started with request code 12 and the row's speech code.
        assertEquals(12, rec.requestCode);
        assertEquals("es-ES", rec.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // With two matches, the first fills the input and a dialog lists both.
        shadowOf(act).receiveResult(rec.intent, RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Buenos días", "Buenas tardes"))));
        idle();
        assertEquals("Buenos días", input().getText().toString());
        ListView matches = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(2, matches.getAdapter().getCount());
        assertEquals("Buenas tardes", matches.getAdapter().getItem(1));
        // Picking the second match replaces the input while the translator dialog stays open.
        matches.performItemClick(null, 1, 1);
        idle();
        assertEquals("Buenas tardes", input().getText().toString());
        assertTrue(F_MainActivity.translatorDialog.isShowing());
        list = openSpeechList();
        // Reopening the list shows the language last used for speech as checked.
        assertTrue(radio(list, "Spanish").isChecked());
        assertFalse(radio(list, "English").isChecked());
    }

    @Test
    public void voiceInputWithoutRecognizerOrNetworkToasts() {
        start();
        tap(openSpeechList(), "English");
        // No recognizer activity is registered yet, so a toast is shown instead.
        assertEquals("Your Device Don't Support Speech Input", ShadowToast.getTextOfLatestToast());
        addRecognizer();
        for (NetworkInfo net : ((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(net).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // With every network marked disconnected, the tap only toasts and starts no recognizer.
        tap(openSpeechList(), "English");
        assertEquals("Plese Connect to Internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivityForResult());
    }

    @Test
    public void readsTextFromPickedImage() throws Exception {
        start();
        // Headless mode lets AWT draw an image without a display.
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.fillRect(0, 0, 600, 200); // white by default
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 40));
        g.drawString("HELLO WORLD", 40, 80);
        g.drawString("GOOD MORNING", 40, 150);
        File png = new File(ctx.getCacheDir(), "scan.png");
        ImageIO.write(img, "png", png);
        pickImage(png); // the gallery's part
        // Picking the image makes the screen ask for storage permission before it goes on.
        ShadowActivity.PermissionsRequest ask = shadowOf(act).getLastRequestedPermission();
        assertEquals(READ_EXTERNAL_STORAGE, ask.requestedPermissions[0]);
        shadowOf((Application) ctx).grantPermissions(READ_EXTERNAL_STORAGE);
        // The grant is delivered by hand, and the screen then starts the crop screen.
        act.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        crop();
        String text = input().getText().toString();
        // Text read from the cropped image fills the input with both drawn lines.
        assertTrue(text, text.contains("HELLO WORLD") && text.contains("GOOD MORNING"));
        assertTrue(F_MainActivity.translatorDialog.isShowing());
    }

    @Test
    public void failedCropToasts() {
        start();
        shadowOf((Application) ctx).grantPermissions(READ_EXTERNAL_STORAGE);
        // The picked file does not exist, so cropping fails and the screen shows a toast.
        pickImage(new File(ctx.getCacheDir(), "missing.png"));
        crop();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed"));
    }

    @Test
    public void restoresLastScreenWithoutRequest() throws Exception {
        // State from an earlier session is stored before the activity starts.
        ctx.getSharedPreferences("default", Context.MODE_PRIVATE).edit()
                .putString("textToTranslate", "Good morning").putString("translatedText", "Saved result")
                .putInt("selection1", EN).putInt("selection2", ES).putBoolean("isFavourite", true).commit();
        start();
        openTranslator();
        // Waits the full second so that any request sent by mistake would have time to add a
        // history row.
        await(() -> false, 1000);
        assertEquals("Good morning", input().getText().toString());
        assertEquals("Saved result", result());
        assertPair(EN, ES);
        assertStar(R.drawable.tab_favor_lignt);
        assertEquals(View.VISIBLE, d(R.id.Dialog_lyBtnBar).getVisibility());
        assertTrue(rows("History.db").isEmpty());
    }

    @Test
    public void drawerOpensScreensAndBackClosesItBeforeExit() {
        start();
        // Entries and screens line up by index: each drawer entry must start the screen at the
        // same index.
        int[] entries = {R.id.lyFavourite, R.id.lyHistory, R.id.lySetting};
        Class<?>[] screens = {FavouriteActivity.class, HistoryActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(a(R.id.imgMenus));
            assertTrue(settleDrawer());
            click(a(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
            // Starting a screen from the drawer also closes the drawer.
            assertFalse(settleDrawer());
        }
        click(a(R.id.imgMenus));
        assertTrue(settleDrawer());
        act.onBackPressed();
        // The first back press only closes the drawer, and the activity keeps running.
        assertFalse(settleDrawer());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        // With the drawer closed, the first back press only shows this toast.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        act.onBackPressed(); // more than 2 s later: counts as a first press again
        assertFalse(act.isFinishing());
        // A second press within the time window finishes the activity.
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void appliesSavedAppLanguage() {
        // The saved app language is applied when the activity starts, so its resources resolve to
        // the Spanish strings.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("lang_setting", "es").commit();
        start();
        assertEquals("es", act.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Traductor de voz", act.getString(R.string.app_name));
    }

    private void start() {
        // setup runs create, start and resume, and idle() then runs any tasks they posted.
        screen = Robolectric.buildActivity(F_MainActivity.class).setup();
        act = screen.get();
        idle();
    }

    private void startInSpanish() {
        start();
        openTranslator();
        ((Spinner) d(R.id.Dialog_languages2)).setSelection(ES);
        idle();
    }

    private void translateInSpanish() throws InterruptedException {
        startInSpanish();
        translate("Good morning");
    }

    private void openTranslator() {
        click(a(R.id.card_viewLan));
    }

    /** Types text, taps convert and waits for a new result. */
    private void translate(String text) throws InterruptedException {
        // The previous result is captured so the wait ends only on different text. Translating to
        // the same text as before would time out and fail.
        String before = result();
        input().setText(text);
        click(d(R.id.Dialog_imgConveter));
        assertTrue(await(() -> !result().isEmpty() && !result().equals(before), 10000));
    }

    private static boolean await(BooleanSupplier done, long ms) throws InterruptedException {
        // Checks only after each 50 ms sleep and idle, returning true at the first success and
        // false once the deadline passes.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Lets every request still on its way land (one swap sends several), so none reaches the next test. */
    private void settleRequests() throws InterruptedException {
        // n starts at -1 so the loop always runs. It ends when the history row count is unchanged
        // across a 500 ms wait; for example, counts 3, 4, 4 stop after the second 4.
        for (int n = -1; n != rows("History.db").size(); await(() -> false, 500)) {
            n = rows("History.db").size();
        }
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private <T extends View> T a(int id) {
        return act.findViewById(id);
    }

    private static <T extends View> T d(int id) {
        // Reads the static dialog field rather than the activity, so it finds views inside the
        // translator dialog.
        return F_MainActivity.translatorDialog.findViewById(id);
    }

    private static EditText input() {
        return d(R.id.Dialog_textToTranslate);
    }

    private static String result() {
        return ((TextView) d(R.id.Dialog_translatedText)).getText().toString();
    }

    private void assertPair(int from, int to) {
        int[] ids = {R.id.languages1, R.id.languages2, R.id.Dialog_languages1, R.id.Dialog_languages2};
        for (int i = 0; i < 4; i++) {
            View v = i < 2 ? a(ids[i]) : d(ids[i]);
            // Even indexes are source spinners and must equal from; odd indexes must equal to.
            assertEquals(i % 2 == 0 ? from : to, ((Spinner) v).getSelectedItemPosition());
        }
    }

    private static void assertStar(int res) {
        assertEquals(res, shadowOf(((ImageView) d(R.id.Dialog_imgFav)).getDrawable()).getCreatedFromResId());
    }

    private List<TranslationRecord> rows(String db) {
        // try-with-resources closes each helper after reading, so no connection stays open between
        // checks.
        try (FavouritesDb f = new FavouritesDb(ctx, db)) {
            return f.getAllWords();
        }
    }

    private void addRecognizer() {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.recognizer";
        ri.activityInfo.name = "Recognizer";
        // Registers an activity for ACTION_RECOGNIZE_SPEECH so the screen finds a speech
        // recognizer.
        shadowOf(act.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), ri);
    }

    private RecyclerView openSpeechList() {
        click(a(R.id.img_SppechtoText));
        return ShadowDialog.getLatestDialog().findViewById(R.id.speechLanRec);
    }

    private static View row(RecyclerView list, String name) {
        // The position comes from the English speech-language names. Scrolling first makes sure a
        // view holder is bound at that position.
        int pos = Arrays.asList(LanguageUtils.getSpeechLanguageNames()).indexOf(name);
        list.scrollToPosition(pos);
        idle();
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static RadioButton radio(RecyclerView list, String name) {
        return row(list, name).findViewById(R.id.lyCheckLan);
    }

    /** A finger tap on the row, as the RecyclerTouchListener sees it. */
    private static void tap(RecyclerView list, String name) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // a new tap, not a double tap
        View v = row(list, name);
        // The row's centre, in the list's own coordinates.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 60 ms apart, which the listener treats as a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Plays the gallery: the user picks this file for request 200. */
    private void pickImage(File file) {
        click(a(R.id.img_Cameras));
        IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        // The screen must open the gallery with request code 200 and ACTION_GET_CONTENT.
        assertEquals(200, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked file is returned as the result's data Uri.
        shadowOf(act).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Runs the crop screen started for request 203 and hands its result back. */
    private void crop() {
        IntentForResult c = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(203, c.requestCode);
        // Actually runs CropImageActivity on the started intent, then hands its real result code
        // and intent back to the main screen.
        ShadowActivity crop = shadowOf(Robolectric.buildActivity(CropImageActivity.class, c.intent).setup().get());
        shadowOf(act).receiveResult(c.intent, crop.getResultCode(), crop.getResultIntent());
        idle();
    }

    /** Lets the drawer animation run (nothing draws here); true when it ends open. */
    private boolean settleDrawer() {
        DrawerLayout drawer = a(R.id.drawer_layout);
        // 60 × 10 ms advances the drawer animation by 600 ms, calling computeScroll after each
        // step to move it forward.
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.START);
    }
}
