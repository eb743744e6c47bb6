/*
 * Singleton that opens media.db through an SQLiteOpenHelper and exposes a MediaDao for its media
 * table. init must run once before any DAO call, because the helper is null until then. Each row
 * maps one to one onto MediaModels fields, with the commands array stored as a JSON array string
 * and no_sound as 0 or 1. Every read goes through query, which orders rows by id.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: one table of MediaModels records, the converted files and the editor's and
 * converter's tasks (their ffmpeg arguments and state).
 */
public class DatabaseProvider {
    private static final DatabaseProvider instance = new DatabaseProvider();
    private SQLiteOpenHelper helper;
    private final MediaDao mediaDao = new MediaDao();

    public static DatabaseProvider getInstance() {
        return instance;
    }

    public void init(Context context) {
        helper = new SQLiteOpenHelper(context, "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE media (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, title TEXT,"
                        + " media_type INTEGER, duration INTEGER, date_modified INTEGER, file_size INTEGER,"
                        + " task_state INTEGER, progress INTEGER, old_path TEXT, commands TEXT, no_sound INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening a writable database here creates the table on first run, instead of waiting for
        // the first DAO call.
        helper.getWritableDatabase();
    }

    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public class MediaDao {
        public void insert(MediaModels media) {
            // The new row id is written back into the model; SQLiteDatabase.insert returns -1 when
            // the row could not be inserted.
            media.id = helper.getWritableDatabase().insert("media", null, values(media));
        }

        public void update(MediaModels media) {
            // Matches on id alone, so a model whose id has no row changes nothing.
            helper.getWritableDatabase().update("media", values(media), "id = ?", new String[]{String.valueOf(media.id)});
        }

        public void save(MediaModels media) {
            // A null id, or an id with no row, inserts a new row with a fresh id; otherwise the
            // row is overwritten. For example, a model with id 7 saved after row 7 was deleted
            // gets a new id, because AUTOINCREMENT never reuses 7.
            if (media.id == null || getById(media.id) == null)
                insert(media);
            else
                update(media);
        }

        public void updateAll(List<MediaModels> list) {
            // Each update runs on its own, in its own implicit transaction, so a failure partway
            // leaves the earlier rows already updated.
            for (MediaModels media : list)
                update(media);
        }

        public MediaModels getById(long id) {
            List<MediaModels> list = query("id = ?", String.valueOf(id));
            return list.isEmpty() ? null : list.get(0);
        }

        public MediaModels findByPath(String path) {
            // If several rows share the path, the one with the lowest id is returned; null means
            // none matched.
            List<MediaModels> list = query("data = ?", path);
            return list.isEmpty() ? null : list.get(0);
        }

        public List<MediaModels> getAll() {
            return query(null);
        }

        public List<MediaModels> getByMediaType(int mediaType) {
            return query("media_type = ?", String.valueOf(mediaType));
        }

        public void deleteById(long id) {
            helper.getWritableDatabase().delete("media", "id = ?", new String[]{String.valueOf(id)});
        }

        public void deleteAll(List<MediaModels> list) {
            // Models without an id were never saved, so they are skipped.
            for (MediaModels media : list)
                if (media.id != null)
                    deleteById(media.id);
        }

        private List<MediaModels> query(String selection, String... args) {
            List<MediaModels> list = new ArrayList<>();
            // An empty args list becomes null to go with a null selection, which returns all rows;
            // try-with-resources closes the cursor even if a column lookup throws.
            try (Cursor c = helper.getReadableDatabase().query("media", null, selection, args.length == 0 ? null : args, null, null, "id")) {
                while (c.moveToNext()) {
                    MediaModels m = new MediaModels();
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // missing, so a schema mismatch shows up when the rows are read.
                    m.id = c.getLong(c.getColumnIndexOrThrow("id"));
                    m.data = c.getString(c.getColumnIndexOrThrow("data"));
                    m.title = c.getString(c.getColumnIndexOrThrow("title"));
                    m.mediaType = c.getInt(c.getColumnIndexOrThrow("media_type"));
                    m.duration = c.getLong(c.getColumnIndexOrThrow("duration"));
                    m.dateModified = c.getLong(c.getColumnIndexOrThrow("date_modified"));
                    m.fileSize = c.getLong(c.getColumnIndexOrThrow("file_size"));
                    m.taskState = c.getInt(c.getColumnIndexOrThrow("task_state"));
                    m.progress = c.getInt(c.getColumnIndexOrThrow("progress"));
                    m.oldPath = c.getString(c.getColumnIndexOrThrow("old_path"));
                    // A NULL or malformed commands value reads back as null.
                    m.commands = commands(c.getString(c.getColumnIndexOrThrow("commands")));
                    m.isNoSound = c.getInt(c.getColumnIndexOrThrow("no_sound")) != 0;
                    list.add(m);
                }
            }
            return list;
        }
    }

    private static ContentValues values(MediaModels m) {
        ContentValues v = new ContentValues();
        v.put("data", m.data);
        v.put("title", m.title);
        v.put("media_type", m.mediaType);
        v.put("duration", m.duration);
        v.put("date_modified", m.dateModified);
        v.put("file_size", m.fileSize);
        v.put("task_state", m.taskState);
        v.put("progress", m.progress);
        v.put("old_path", m.oldPath);
        // Arrays.asList lets JSONArray store each argument as a string element, so for example -i
        // and a.mp4 become ["-i","a.mp4"]; a null array is stored as SQL NULL.
        v.put("commands", m.commands == null ? null : new JSONArray(java.util.Arrays.asList(m.commands)).toString());
        v.put("no_sound", m.isNoSound ? 1 : 0);
        return v;
    }

    private static String[] commands(String json) {
        // The reverse of values(): NULL stays null, and text that is not a valid JSON array gives
        // null instead of an exception.
        if (json == null)
            return null;
        try {
            JSONArray array = new JSONArray(json);
            String[] commands = new String[array.length()];
            for (int i = 0; i < commands.length; i++)
                commands[i] = array.getString(i);
            return commands;
        } catch (JSONException e) {
            return null;
        }
    }
}
