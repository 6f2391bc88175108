/*
 * Stores translation records in one SQLite table, one helper per database file. addRecord inserts
 * a row. removeRecord and containsRecord both use MATCH with matchArgs, so a row counts only when
 * all four stored fields equal the record's. getAllWords and getLanguageIds select the COLUMNS
 * projection and turn each row into a record with toRecord, which reads columns by position. Each
 * call asks the helper for a readable or writable database, so no connection is kept in this
 * class.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.model.TranslationRecord;

/**
 * One table of translations, used for both "Favourites.db" and "History.db". The language codes
 * are the spinner positions of the pair.
 */
public class FavouritesDb extends SQLiteOpenHelper {
    /**
     * Changing this value makes onUpgrade run, and onUpgrade drops every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "words";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TEXT = "text";
    private static final String COLUMN_TRANSLATION = "translation";
    private static final String COLUMN_FROM = "from_code";
    private static final String COLUMN_TO = "to_code";
    /**
     * toRecord reads columns 0 to 3 in this order, so reordering this array changes which field
     * lands where.
     */
    private static final String[] COLUMNS = {COLUMN_TEXT, COLUMN_TRANSLATION, COLUMN_FROM, COLUMN_TO};
    /**
     * The codes are bound as strings against INTEGER columns, and SQLite applies numeric affinity
     * to them before comparing. Text compares exactly and case-sensitively, so "Good Morning" does
     * not match "Good morning".
     */
    private static final String MATCH = COLUMN_TEXT + " = ? AND " + COLUMN_TRANSLATION + " = ? AND "
            + COLUMN_FROM + " = ? AND " + COLUMN_TO + " = ?";

    /**
     * fileName picks the database file, so "History.db" and "Favourites.db" are separate stores
     * with the same schema.
     */
    public FavouritesDb(Context context, String fileName) {
        super(context, fileName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id records insertion order, which getAllWords and getLanguageIds sort
        // on to put the newest row first.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_TEXT + " TEXT, "
                + COLUMN_TRANSLATION + " TEXT, "
                + COLUMN_FROM + " INTEGER, "
                + COLUMN_TO + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all its rows, then rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * There is no duplicate check, so adding the same record twice stores two rows. removeRecord
     * later deletes both.
     */
    public void addRecord(TranslationRecord r) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TEXT, r.getText());
        values.put(COLUMN_TRANSLATION, r.getLabel());
        values.put(COLUMN_FROM, r.getFromCode());
        values.put(COLUMN_TO, r.getToCode());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Deletes every row equal to r in text, translation and both codes.
     */
    public void removeRecord(TranslationRecord r) {
        // If no row matches, nothing is deleted and no error is raised.
        getWritableDatabase().delete(TABLE, MATCH, matchArgs(r));
    }

    public boolean containsRecord(TranslationRecord r) {
        // Counts the matching rows, so duplicate rows still give true.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, MATCH, matchArgs(r)) > 0;
    }

    /**
     * Every row, newest first.
     */
    public ArrayList<TranslationRecord> getAllWords() {
        ArrayList<TranslationRecord> words = new ArrayList<>();
        // For example, if MORNING was added before THANKS, the list comes back as THANKS then
        // MORNING.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null,
                COLUMN_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                words.add(toRecord(cursor));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return words;
    }

    public void deleteAllWords() {
        // Only the rows go. The table stays, so later inserts need no onCreate.
        getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * The {from, to} codes of a row with this source text whose record names, as the list row
     * shows them, equal fromName and toName; {-1, -1} when there is none.
     */
    public int[] getLanguageIds(String text, String fromName, String toName) {
        // Only the text is filtered in SQL, because names are not stored, only codes. Names are
        // compared in Java per row, newest first, so the newest row with a matching pair wins.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, COLUMN_TEXT + " = ?",
                new String[]{text}, null, null, COLUMN_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                TranslationRecord record = toRecord(cursor);
                // The names come from the record built from the stored codes. For example, codes
                // 19 and 69 match the lookup "ENGLISH" / "SPANISH" in the tests.
                if (record.getFromName().equals(fromName) && record.getToName().equals(toName)) {
                    return new int[]{record.getFromCode(), record.getToCode()};
                }
            }
        } finally {
            cursor.close();
        }
        // This sentinel is returned when no row matches. A caller must check for -1 before using
        // either value as a spinner position.
        return new int[]{-1, -1};
    }

    private static String[] matchArgs(TranslationRecord r) {
        // Selection arguments are strings, so the codes are converted. The order follows the four
        // placeholders in MATCH.
        return new String[]{r.getText(), r.getLabel(),
                String.valueOf(r.getFromCode()), String.valueOf(r.getToCode())};
    }

    /**
     * Reads a row of a cursor over COLUMNS.
     */
    private static TranslationRecord toRecord(Cursor cursor) {
        // Positions 0 to 3 follow COLUMNS: text, translation, from code, to code.
        return new TranslationRecord(cursor.getString(0), cursor.getString(1),
                cursor.getInt(2), cursor.getInt(3));
    }
}
