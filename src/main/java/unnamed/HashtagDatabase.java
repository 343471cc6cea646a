/*
 * Stores hashtag groups in one SQLite table and maps each row to a HashtagItem. The table is
 * created and filled with the seed groups the first time the database is opened. Every read goes
 * through query, which returns rows sorted by id. The favourite flag is stored as text, and the
 * seeds use "false".
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The saved hashtag groups in SQLite, seeded with the groups that have their own icons. */
public class HashtagDatabase extends SQLiteOpenHelper {

    /**
     * A title and space-separated hashtags for each seeded group, inserted in this order, so on a
     * fresh database their ids run from 1 to 20.
     */
    private static final String[][] SEED = {
            {"Instagood", "#instagood #instadaily #instalike #goodvibes"},
            {"Photooftheday", "#photooftheday #picoftheday #photography #photo"},
            {"Fashion", "#fashion #style #ootd #outfit"},
            {"Beautiful", "#beautiful #beauty #pretty #gorgeous"},
            {"Happy", "#happy #smile #joy #goodtimes"},
            {"Like4Like", "#like4like #likeforlike #l4l #likes"},
            {"Followme", "#followme #follow #followforfollow #f4f"},
            {"Selfie", "#selfie #me #selfietime #portrait"},
            {"Summer", "#summer #sun #beach #vacation"},
            {"Art", "#art #artist #drawing #artwork"},
            {"Friends", "#friends #friendship #bestfriends #squad"},
            {"Nature", "#nature #landscape #outdoors #naturelovers"},
            {"Girl", "#girl #girls #model #cute"},
            {"Fun", "#fun #funny #lol #party"},
            {"Style", "#style #stylish #streetstyle #trendy"},
            {"Food", "#food #foodie #yummy #delicious"},
            {"Family", "#family #love #home #together"},
            {"Travel", "#travel #wanderlust #travelgram #adventure"},
            {"Fitness", "#fitness #gym #workout #fit"},
            {"Love", "#love #instalove #loveyou #couple"},
    };

    public HashtagDatabase(Context context) {
        // SQLiteOpenHelper runs onCreate only when the file does not exist yet; a higher version
        // number here would run onUpgrade instead.
        super(context, "hashtags.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order id, image, title, hashtags, favourite matters, because query selects
        // all columns and reads them by index 0 to 4.
        db.execSQL("CREATE TABLE hashtags (id INTEGER PRIMARY KEY AUTOINCREMENT, image TEXT, title TEXT, hashtags TEXT, favourite TEXT)");
        for (String[] group : SEED) {
            // Uses the db handed to onCreate; calling getWritableDatabase here would fail, because
            // the helper is still opening the database.
            insert(db, "C", group[0], group[1], "false");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<HashtagItem> getAllHashtags() {
        return query(null, null);
    }

    /**
     * Compares as text, so only rows stored with exactly that string match; for example, "true"
     * does not match "TRUE".
     */
    public ArrayList<HashtagItem> queryByFavorite(String value) {
        return query("favourite = ?", new String[]{value});
    }

    /** The saved group with this id, or null when there is none. */
    public HashtagItem getHashtag(int id) {
        ArrayList<HashtagItem> found = query("id = ?", new String[]{String.valueOf(id)});
        // id is the primary key, so at most one row comes back.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Returns the new group's id. */
    public int insertHashtag(String image, String title, String hashtags, String favourite) {
        // SQLiteDatabase.insert returns -1 on failure, which comes back here as -1; the cast to
        // int assumes ids stay within int range.
        return (int) insert(getWritableDatabase(), image, title, hashtags, favourite);
    }

    public void updateFavourite(String value, int id) {
        ContentValues values = new ContentValues();
        values.put("favourite", value);
        // An id with no row updates nothing and raises no error.
        getWritableDatabase().update("hashtags", values, "id = ?", new String[]{String.valueOf(id)});
    }

    private static long insert(SQLiteDatabase db, String image, String title, String hashtags, String favourite) {
        ContentValues values = new ContentValues();
        values.put("image", image);
        values.put("title", title);
        values.put("hashtags", hashtags);
        values.put("favourite", favourite);
        return db.insert("hashtags", null, values);
    }

    private ArrayList<HashtagItem> query(String selection, String[] args) {
        ArrayList<HashtagItem> items = new ArrayList<>();
        // A null selection returns every row; ordering by the AUTOINCREMENT id keeps lists in
        // insertion order.
        try (Cursor cursor = getReadableDatabase().query("hashtags", null, selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                HashtagItem item = new HashtagItem();
                // Column indexes follow the CREATE TABLE order, since all columns are selected.
                item.setId(cursor.getInt(0));
                item.setImage(cursor.getString(1));
                item.setTitle(cursor.getString(2));
                item.setHashtags(cursor.getString(3));
                item.setFavourite(cursor.getString(4));
                items.add(item);
            }
        }
        return items;
    }
}
