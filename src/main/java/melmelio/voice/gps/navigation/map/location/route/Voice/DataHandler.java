/*
 * Each method opens the database through the helper on every call, so onCreate builds the table on
 * first access and no connection is passed around. Ids come from AUTOINCREMENT, and the ids read
 * back by getVoiceHistory are the keys deleteVoiceById takes.
 */
package melmelio.voice.gps.navigation.map.location.route.Voice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The store of voice searches: one SQLite table of row ids and place texts.
 */
public class DataHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "voice_history.db";
    private static final String TABLE_VOICE_HISTORY = "voice_history";

    public DataHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_VOICE_HISTORY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, place TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every entry, oldest first.
     */
    public ArrayList<VoiceSearchData> getVoiceHistory() {
        ArrayList<VoiceSearchData> list = new ArrayList<>();
        // Columns come back as id then place, matching the indexes 0 and 1 read below.
        Cursor cursor = getReadableDatabase().query(TABLE_VOICE_HISTORY, new String[]{"id", "place"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            VoiceSearchData data = new VoiceSearchData();
            data.setId(cursor.getInt(0));
            data.setPlace(cursor.getString(1));
            list.add(data);
        }
        cursor.close();
        return list;
    }

    public void deleteVoiceById(int id) {
        getWritableDatabase().delete(TABLE_VOICE_HISTORY, "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteAllVoiceHistory() {
        // A null where clause removes every row; AUTOINCREMENT still never hands out the removed
        // ids again.
        getWritableDatabase().delete(TABLE_VOICE_HISTORY, null, null);
    }
}
