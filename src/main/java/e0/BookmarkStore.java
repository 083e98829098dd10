/*
 * Keeps favourites in an SQLite table with one row per title, Java-serialized item and type. open
 * must be called before isNew or add, since both use the database it sets. isNew counts exact
 * matches by binding the item's serialized bytes, so a duplicate means an equal title, equal type
 * and byte-identical serialization. add inserts without checking, so callers ask isNew first.
 */
package e0;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** The saved favourites: each row a title, the item as its serialized bytes, and a type. */
public class BookmarkStore {

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public BookmarkStore(Context context) {
        // Version 1 with an empty onUpgrade, so the table is created only when the file is first
        // made.
        helper = new SQLiteOpenHelper(context, "bookmarks.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, title TEXT, item BLOB, type INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    /** True when no saved row has this title, item and type. */
    public boolean isNew(String title, Serializable item, int type) {
        try (SQLiteStatement count = database.compileStatement(
                "SELECT COUNT(*) FROM bookmarks WHERE title = ? AND item = ? AND type = ?")) {
            count.bindString(1, title);
            // BLOB equality compares bytes, so any changed field in the item changes the bytes and
            // an edited post counts as new.
            count.bindBlob(2, serialize(item));
            count.bindLong(3, type);
            return count.simpleQueryForLong() == 0;
        }
    }

    public void add(String title, Serializable item, int type) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("item", serialize(item));
        values.put("type", type);
        database.insert("bookmarks", null, values);
    }

    public void close() {
        helper.close();
    }

    private static byte[] serialize(Serializable item) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(item);
        } catch (IOException e) {
            // A failure to serialize, such as a field that is not serializable, surfaces as an
            // unchecked IllegalStateException, so callers need no try block.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
