/*
 * SQLite helper at schema version 1 for a requests table keyed by integer ordering, with blob
 * body, text batching and integer priority columns, plus a kv_int table of text keys to integers.
 */
package pellevan.saykit.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import by.pellevan.DatabaseNames;

public final class RequestDatabase extends SQLiteOpenHelper {
    public RequestDatabase(Context context, String name) {
        super(context, DatabaseNames.databaseName(name), null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS requests ( ordering INTEGER PRIMARY KEY, body BLOB, batching TEXT, priority INTEGER )");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // onCreate makes only the requests table, so kv_int is first created here; each open runs
        // both IF NOT EXISTS statements again, which has no effect once the tables exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS requests ( ordering INTEGER PRIMARY KEY, body BLOB, batching TEXT, priority INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS kv_int ( k TEXT PRIMARY KEY, v INTEGER )");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
