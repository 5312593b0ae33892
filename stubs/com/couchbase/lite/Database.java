// Stands in for Couchbase Lite (com.couchbase.lite), which is not served here: only what database/ calls.
package com.couchbase.lite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named database kept in the app's files directory (NAME.cblite2/db.sqlite3) through Android's
 * SQLite: one row per document, its id and its content as JSON. A deleted document's row is
 * removed. The change listeners are called after each save or delete, or once after the outermost
 * batch, when something changed.
 */
public final class Database {

    private final SQLiteDatabase db;
    private final List<DatabaseChangeListener> listeners = new ArrayList<>();
    private int batchDepth;
    private boolean changed;

    public Database(String name, DatabaseConfiguration config) throws CouchbaseLiteException {
        try {
            File dir = new File(config.context.getFilesDir(), name + ".cblite2");
            dir.mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "db.sqlite3"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS docs (id TEXT PRIMARY KEY, body TEXT NOT NULL)");
        } catch (SQLException e) {
            throw new CouchbaseLiteException("Cannot open database " + name, e);
        }
    }

    /**
     * Null when no document has this id (never saved, or deleted).
     */
    public Document getDocument(String id) {
        try (Cursor cursor = db.rawQuery("SELECT body FROM docs WHERE id = ?", new String[]{id})) {
            return cursor.moveToFirst() ? new Document(id, read(cursor.getString(0))) : null;
        }
    }

    public void save(MutableDocument document) throws CouchbaseLiteException {
        ContentValues values = new ContentValues();
        values.put("id", document.getId());
        try {
            values.put("body", toJSON(document).toString());
            db.replaceOrThrow("docs", null, values);
        } catch (JSONException | SQLException e) {
            throw new CouchbaseLiteException("Cannot save document " + document.getId(), e);
        }
        didChange();
    }

    public void delete(Document document) throws CouchbaseLiteException {
        int count;
        try {
            count = db.delete("docs", "id = ?", new String[]{document.getId()});
        } catch (SQLException e) {
            throw new CouchbaseLiteException("Cannot delete document " + document.getId(), e);
        }
        if (count == 0) {
            throw new CouchbaseLiteException("Document not found: " + document.getId(), null);
        }
        didChange();
    }

    /**
     * Runs work in one transaction (batches may nest). A RuntimeException from work rolls it back.
     */
    public void inBatch(Runnable work) throws CouchbaseLiteException {
        boolean committed = false;
        db.beginTransaction();
        batchDepth++;
        try {
            work.run();
            db.setTransactionSuccessful();
            committed = true;
        } finally {
            db.endTransaction();
            batchDepth--;
            if (batchDepth == 0 && !committed) {
                changed = false;
            }
        }
        if (batchDepth == 0 && changed) {
            didChange();
        }
    }

    public ListenerToken addChangeListener(DatabaseChangeListener listener) {
        listeners.add(listener);
        // The token is empty and nothing here takes it back, unlike Couchbase Lite, where the
        // token is passed to removeChangeListener to stop the listener.
        return new ListenerToken();
    }

    private void didChange() {
        if (batchDepth > 0) {
            changed = true;
            return;
        }
        changed = false;
        // The change passed on carries no document ids, unlike Couchbase Lite's DatabaseChange,
        // which lists the ids that changed.
        DatabaseChange change = new DatabaseChange();
        // Listeners run synchronously on the thread that saved or deleted, or that ended the
        // outermost batch, whereas Couchbase Lite delivers change notifications asynchronously.
        for (DatabaseChangeListener listener : new ArrayList<>(listeners)) {
            listener.changed(change);
        }
    }

    ResultSet execute(AbstractQuery query) throws CouchbaseLiteException {
        List<Document> documents = new ArrayList<>();
        // Each query reads every row and filters, sorts and projects in Java, whereas Couchbase
        // Lite compiles a query to SQL over its own schema.
        try (Cursor cursor = db.rawQuery("SELECT id, body FROM docs", null)) {
            while (cursor.moveToNext()) {
                Document document = new Document(cursor.getString(0), read(cursor.getString(1)));
                if (query.where == null || Boolean.TRUE.equals(query.where.evaluate(document))) {
                    documents.add(document);
                }
            }
        } catch (SQLException e) {
            throw new CouchbaseLiteException("Query failed", e);
        }
        documents.sort((a, b) -> {
            for (Ordering ordering : query.orderBy) {
                int res = Expression.compare(ordering.expression.evaluate(a), ordering.expression.evaluate(b));
                if (res != 0) {
                    return ordering.ascending ? res : -res;
                }
            }
            return 0;
        });
        List<Result> rows = new ArrayList<>();
        for (Document document : documents) {
            List<Object> values = new ArrayList<>();
            for (SelectResult result : query.select) {
                values.add(result.expression.evaluate(document));
            }
            rows.add(new Result(values));
        }
        return new ResultSet(rows);
    }

    private static Map<String, Object> read(String body) {
        try {
            return ((Dictionary) fromJSON(new JSONObject(body))).data;
        } catch (JSONException e) {
            throw new IllegalStateException("Corrupt document: " + body, e);
        }
    }

    // A Blob is kept inline: {"@type":"blob","content_type":...,"length":...,"data":base64}.
    private static Object toJSON(Object value) throws JSONException {
        if (value instanceof Dictionary) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> entry : ((Dictionary) value).data.entrySet()) {
                object.put(entry.getKey(), toJSON(entry.getValue()));
            }
            return object;
        } else if (value instanceof Array) {
            JSONArray array = new JSONArray();
            for (Object item : ((Array) value).list) {
                array.put(toJSON(item));
            }
            return array;
        } else if (value instanceof Blob) {
            Blob blob = (Blob) value;
            // The blob's bytes go into the document's JSON as base64, whereas Couchbase Lite
            // stores blob content apart from the document and keeps only a digest reference in it.
            return new JSONObject()
                    .put("@type", "blob")
                    .put("content_type", blob.contentType)
                    .put("length", blob.content.length)
                    .put("data", Base64.encodeToString(blob.content, Base64.NO_WRAP));
        }
        return value == null ? JSONObject.NULL : value;
    }

    private static Object fromJSON(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            if ("blob".equals(object.optString("@type"))) {
                return new Blob(object.optString("content_type", null),
                        Base64.decode(object.getString("data"), Base64.NO_WRAP));
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJSON(object.get(key)));
            }
            return new Dictionary(map);
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJSON(array.get(i)));
            }
            return new Array(list);
        }
        return json == JSONObject.NULL ? null : json;
    }
}
