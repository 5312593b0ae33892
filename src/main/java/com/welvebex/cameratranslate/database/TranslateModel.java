/*
 * Pairs a source TextModel with its translation and serves both as a standalone document and as a
 * nested sentence in a ConversationModel. Its hash, built from both languages and texts, is what
 * DBManager uses to spot the same translation already saved in a folder.
 */
package com.welvebex.cameratranslate.database;

import com.couchbase.lite.Dictionary;
import com.couchbase.lite.Document;
import com.couchbase.lite.MutableDictionary;

import java.util.HashMap;

public class TranslateModel extends FileModel {

    /**
     * The source text
     * */
    private TextModel originalText;

    /**
     * The translation text
     * */
    private TextModel destinationText;


    public TranslateModel( TextModel _originalText, TextModel _destinationText) {
        this(null, _originalText, _destinationText);
    }

    TranslateModel(String id, TextModel _originalText, TextModel _destinationText) {
        this.id = id;
        originalText = _originalText;
        destinationText = _destinationText;
        // Example: source "hi" in "en" and translation "chào" in "vi" hash the string
        // "enhivichào". The parts are joined without separators, so different splits of the same
        // characters hash alike.
        hashCode = (originalText.getLanguage() + originalText.getText() + destinationText.getLanguage() + destinationText.getText()).hashCode();
        // The item's creation date comes from the source text.
        createdDate = originalText.getCreatedDate();
        type = TYPE();
    }

    TranslateModel(Document document) {
        this(document.getId(), new TextModel(document.getDictionary("originalText")), new TextModel(document.getDictionary("destinationText")));
    }

    /**
     * Used for conversation sentences, which have no document ID of their own.
     */
    TranslateModel(Dictionary dictionary) {
        this(null, new TextModel(dictionary.getDictionary("originalText")), new TextModel(dictionary.getDictionary("destinationText")));
    }

    public TextModel getOriginalText() {
        return originalText;
    }

    public TextModel getDestinationText() {
        return destinationText;
    }

    @Override
    public String toString() {
        return originalText.toString() + " -> " + destinationText.toString();
    }

    /**
     * Recomputed from the current texts, so after TextModel.setText it can differ from the
     * hashCode field that getAllProperties stores.
     */
    public int getHashCode() {
        return (originalText.getLanguage() + originalText.getText() + destinationText.getLanguage() + destinationText.getText()).hashCode();
    }

    public HashMap<String, Object> getAllProperties() {
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("type", type);
        // parentID is written only when set, as it is for items saved through
        // DBManager.createFiles.
        if (parentID != null) {
            res.put("parentID", parentID);
        }
        res.put("createdDate", createdDate);
        res.put("originalText", new MutableDictionary(originalText.getAllProperties()));
        res.put("destinationText", new MutableDictionary(destinationText.getAllProperties()));
        res.put("hashCode", hashCode);
        return res;
    }

    public static String TYPE(){
        return "TRANSLATION";
    }
}
