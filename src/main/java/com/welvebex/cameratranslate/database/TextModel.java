/*
 * Holds one piece of text with its language and date, as one side of a TranslateModel. The text is
 * saved as a blob, and the Dictionary constructor reads it back from the nested dictionary.
 */
package com.welvebex.cameratranslate.database;

import com.couchbase.lite.Blob;
import com.couchbase.lite.Dictionary;

import java.util.Date;
import java.util.HashMap;

public class TextModel extends FileModel {

    private String text;
    /**
     * Language of the text
     * */
    private String language;
    /**
     * Hides the inherited createdDate, which stays null in this class; getCreatedDate is
     * overridden to return this field instead.
     */
    private Date createdDate;


    public TextModel(String language, String text, Date date) {
        this(null, language, text, date);
    }

    TextModel(Dictionary dictionary) {
        // Blob bytes are decoded with the platform default charset, matching the encoding getBytes
        // uses when saving.
        this(null, dictionary.getString("language"), new String(dictionary.getBlob("text").getContent()), dictionary.getDate("createdDate"));
    }

    TextModel(String id, String language, String text, Date date) {
        this.id = id;
        this.language = language;
        this.text = text;
        createdDate = date == null?new Date():date;
        type = "TEXT";
    }

    public String getText() {
        return text;
    }

    public void setText(String _text) {
        text = _text;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public String toString() {
        return getText();
    }

    public HashMap<String, Object> getAllProperties() {
        HashMap<String, Object> res = new HashMap<>();
        res.put("type", type);
        res.put("text", new Blob("string", text.getBytes()));
        res.put("language", language);
        res.put("createdDate", createdDate);
        return res;
    }
}
