/*
 * Base for items that live in a folder. It holds the document ID, parent folder ID, creation date,
 * type tag and a content hash, and requires each subclass to build the property map DBManager
 * saves.
 */
package com.welvebex.cameratranslate.database;

import java.util.Date;
import java.util.HashMap;

public abstract class FileModel {
    public abstract HashMap<String, Object> getAllProperties();

    protected String id;
    protected Date createdDate;
    protected String parentID;
    /**
     * Identity DBManager uses to find the same item again within a folder.
     */
    protected int hashCode;
    protected String type;


    public String getID() {
        return id;
    }

    public void setID(String newID) {
        id = newID;
    }

    public void setParentID(String newID) {
        parentID = newID;
    }

    public int getHashCode() {
        return hashCode;
    }

    public String getParentID() {
        return parentID;
    }

    public String getType() {
        return type;
    }

    public void setCreatedDate(Date date) {
        createdDate = date;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

}
