// Stand-in for the LeanCloud backend that receives feedback and praise: each record (kind,
// content, contact, device model, time) is kept on the device in a SQLite table instead of being
// sent to a server.
package cn.leancloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FeedbackService extends SQLiteOpenHelper {

    public static final String KIND_FEEDBACK = "feedback";
    public static final String KIND_PRAISE = "praise";

    public FeedbackService(Context context) {
        super(context, "leancloud_feedback.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE record (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, content TEXT,"
                + " contact TEXT, model TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores one record; returns false if it could not be written.
     */
    public static boolean save(Context context, String kind, String content, String contact, String model) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("content", content);
        values.put("contact", contact);
        values.put("model", model);
        values.put("time", System.currentTimeMillis());
        try (FeedbackService helper = new FeedbackService(context)) {
            return helper.getWritableDatabase().insert("record", null, values) != -1;
        }
    }
}
