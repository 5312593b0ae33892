/*
 * Models a saved conversation: two language codes and an ordered list of TranslateModel sentences
 * kept in one document. The Document constructor rebuilds the sentences from the nested elements
 * array, and getAllProperties writes them back as nested dictionaries under the same key.
 */
package com.welvebex.cameratranslate.database;

import com.couchbase.lite.Array;
import com.couchbase.lite.Document;
import com.couchbase.lite.MutableArray;
import com.couchbase.lite.MutableDictionary;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ConversationModel extends FileModel {

    private String lang1;
    private String lang2;
    private List<TranslateModel> sentences;

    public ConversationModel(String _lang1, String _lang2, Date date, List<TranslateModel> list) {
        // A new conversation has no ID and passes hashCode 0, so its hash comes from its creation
        // date.
        this(null, _lang1, _lang2, date == null? new Date():date, 0, list);
    }

    ConversationModel(String id, String _lang1, String _lang2, Date date, int hashCode, List<TranslateModel> list) {
        this.id = id;
        lang1 = _lang1;
        lang2 = _lang2;
        this.createdDate = date == null? new Date():date;
        // Zero means no stored hash, so the date's hash is used; a document that saved a hash
        // keeps it, which lets DBManager's duplicate lookups still match after a reload.
        if (hashCode != 0) {
            this.hashCode = hashCode;
        } else {
            this.hashCode = createdDate.hashCode();
        }
        type = TYPE();
        // The list is copied, so later changes to the caller's list do not reach this model.
        sentences = new ArrayList<>(list);
    }

    ConversationModel(Document document) {
        this(document.getId(),  document.getString("lang1"), document.getString("lang2"), document.getDate("createdDate"), document.getInt("hashCode") ,
                _getTranslateModelList(document.getArray("elements")));
    }

    /**
     * Each sentence gets its position as its ID, for example "0", "1", "2" for three elements,
     * since nested sentences are not documents of their own.
     */
    static List<TranslateModel> _getTranslateModelList( Array rArray) {
        List<TranslateModel> tempList = new ArrayList<>();
        for (int i=0; i<rArray.count(); i++) {
            TranslateModel transModel = new TranslateModel(rArray.getDictionary(i));
            transModel.setID(i+"");
            tempList.add(transModel);
        }
        return tempList;
    }


    public String getLang1() {
        return lang1;
    }

    public String getLang2() {
        return lang2;
    }

    public List<TranslateModel> getSentences() {
        return sentences;
    }

    public void addSentence(TranslateModel sentence) {
        sentences.add(sentence);
    }

    public HashMap<String, Object> getAllProperties() {
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("type", type);
        res.put("lang1", lang1);
        res.put("lang2", lang2);
        res.put("createdDate", createdDate);
        res.put("hashCode", hashCode);
        res.put("parentID", parentID);
        // Sentence IDs are not written here; they are reassigned from their order on load.
        MutableArray array = new MutableArray();
        for (int i=0; i<sentences.size(); i++) {
            MutableDictionary dictionary = new MutableDictionary(sentences.get(i).getAllProperties());
            array.addDictionary(dictionary);
        }
        res.put("elements", array);
        return res;
    }

    public static String TYPE(){
        return "CONVERSATION";
    }

}
