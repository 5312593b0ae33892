/*
 * Describes a folder document: its ID, display name, optional icon path, creation date and type
 * tag. getAllProperties builds the map DBManager saves, and the Document constructor reads the
 * same keys back.
 */
package com.welvebex.cameratranslate.database;

import com.couchbase.lite.Document;

import java.util.Date;
import java.util.HashMap;

public class FolderModel {
    private String id;
    private Date createdDate;
    private String type;

    public String name;
    public String iconPath;

    public FolderModel(String name) {
        this(null, name, null, null, null);
    }

    /**
     * A null type becomes FOLDER. DBManager passes FAVORITE or HISTORY for its two fixed folders,
     * which keeps them out of getAllFolder.
     */
    FolderModel(String id, String name, String iconPath, Date date, String type) {
        this.id = id;
        this.name = name;
        this.iconPath = iconPath;
        this.createdDate = date;
        if (type != null) {
            this.type = type;
        } else {
            this.type = TYPE();
        }
    }

    FolderModel(Document d) {
        this(
                d.getId(),
                d.getString("name"),
                d.getString("iconPath"),
                d.getDate("createdDate"),
                d.getString("type")
        );
    }

    public String getID() {
        return id;
    }

    public void setID(String newID) {
        id = newID;
    }

    /**
     * iconPath is left out when null, while createdDate is written even when null.
     */
    public HashMap<String, Object> getAllProperties() {
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("type", type);
        res.put("name", name);
        if (iconPath != null) {
            res.put("iconPath", iconPath);
        }
        res.put("createdDate", createdDate);
        return res;
    }



    public static String TYPE(){
        return "FOLDER";
    }

}
