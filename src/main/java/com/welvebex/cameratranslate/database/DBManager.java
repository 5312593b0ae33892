/*
 * Stores folders and translation items in a Couchbase Lite database named TranslateDB. initialize
 * must run first: it opens the database, makes sure one Favorite and one History folder exist,
 * keeps them in fields and then starts broadcasting changes. Items belong to a folder through
 * their parentID property. An item's hashCode plus its type identify it within a folder, so saving
 * the same content twice refreshes the existing document instead of adding a second one. Reads
 * rebuild ConversationModel or TranslateModel objects from each document's type property.
 */
package com.welvebex.cameratranslate.database;

import android.content.Context;
import android.util.Log;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.DataSource;
import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseConfiguration;
import com.couchbase.lite.Document;
import com.couchbase.lite.Expression;
import com.couchbase.lite.Meta;
import com.couchbase.lite.MutableDocument;
import com.couchbase.lite.Ordering;
import com.couchbase.lite.QueryBuilder;
import com.couchbase.lite.Result;
import com.couchbase.lite.ResultSet;
import com.couchbase.lite.SelectResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBManager {

    Database database;

    /**
     * Set only by initialize; the history and favorite helpers below depend on a successful
     * initialize having filled them.
     */
    FolderModel historyFolder;
    FolderModel farvoriteFolder;

    /**
     * Returns false if opening or querying throws, in which case the folder fields may still be
     * null.
     */
    public boolean initialize(Context context) {
        try {
            DatabaseConfiguration config = new DatabaseConfiguration(context);
            database = new Database("TranslateDB", config);
            Result result = null;
            // Queries for the folder document typed FAVORITE. If none exists, one is saved and the
            // loop queries again, so it ends only once the stored folder is found and loaded into
            // farvoriteFolder.
            do {
                result = QueryBuilder.select(SelectResult.expression(Meta.id))
                        .from(DataSource.database(database))
                        .where(Expression.property("type").equalTo(Expression.string("FAVORITE")))
                        .execute()
                        .next();
                if (result == null) {
                    saveFolder(new FolderModel(null, "Favorite", null, new Date(), "FAVORITE"));
                    Log.e("Dev", "aaa");
                } else {
                    farvoriteFolder = new FolderModel(database.getDocument(result.getString(0)));
                    Log.e("Dev", "aaa");
                }
            }while (result == null);
            // History is found or created the same way.
            do {
                result = QueryBuilder.select(SelectResult.expression(Meta.id))
                        .from(DataSource.database(database))
                        .where(Expression.property("type").equalTo(Expression.string("HISTORY")))
                        .execute()
                        .next();
                if (result == null) {
                    saveFolder(new FolderModel(null, "History", null, new Date(), "HISTORY"));
                    Log.e("Dev", "aaa");
                } else {
                    historyFolder = new FolderModel(database.getDocument(result.getString(0)));
                    Log.e("Dev", "aaa");
                }
            }while (result == null);
            // Registered after the fixed folders exist, so creating them on first launch sends no
            // change broadcast.
            database.addChangeListener(new ATDatabaseChangeListener());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * Overwrites the existing folder document when the model's ID resolves to one. Otherwise it
     * saves a new document with a generated ID and stores that ID back on the model. Returns false
     * when the save throws.
     */
    public boolean saveFolder(FolderModel folder) {
        MutableDocument mutableDocument = new MutableDocument();
        if (folder.getID() != null) {
            Document document = database.getDocument(folder.getID());
            if (document != null) {
                mutableDocument = document.toMutable();
                if (mutableDocument == null) {
                    mutableDocument = new MutableDocument();
                }
                // setData replaces every property, so keys missing from getAllProperties are
                // dropped from the stored document.
                mutableDocument.setData(folder.getAllProperties());
                try {
                    database.save(mutableDocument);
                } catch (CouchbaseLiteException e) {
                    e.printStackTrace();
                    return false;
                }
                folder.setID(mutableDocument.getId());
                return true;
            }
        }

        mutableDocument.setData(folder.getAllProperties());
        try {
            database.save(mutableDocument);
            folder.setID(mutableDocument.getId());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Saves each file into the folder inside one batch and returns those that saved, with their
     * IDs set. A file whose query or save throws is skipped, so the result can be shorter than the
     * input.
     */
    public List<FileModel> createFiles(List<FileModel> list, FolderModel folder) {
        final List<FileModel> resList = new ArrayList<>();
        try {
            database.inBatch(new Runnable() {
                public void run() {
                    // One timestamp for the whole call, so every file saved together gets the same
                    // createdDate.
                    Date date = new Date();
                    for (int i=0; i<list.size(); i++) {
                        FileModel file = list.get(i);
                        // Set before getAllProperties runs so that a new document records its
                        // folder.
                        file.setParentID(folder.getID());
                        try {
                            // Looks for a document already in this folder with the same hash and
                            // type.
                            Result result = QueryBuilder.select(SelectResult.expression(Meta.id))
                                    .from(DataSource.database(database))
                                    .where(
                                        Expression.property("parentID").equalTo(Expression.string(folder.getID()))
                                                .and(Expression.property("hashCode").equalTo(Expression.intValue(file.getHashCode())))
                                                .and(Expression.property("type").equalTo(Expression.string(file.getType())))
                                    )
                                    .execute().next();
                            MutableDocument mutableDocument = null;
                            // When a match exists, its stored content is kept and only createdDate
                            // is refreshed, which moves it to the top of the newest-first listing.
                            // For example, saving the same translation to history twice leaves one
                            // document and returns the file carrying that document's ID.
                            if (result != null) {
                                Document document = database.getDocument(result.getString(0));
                                mutableDocument = document.toMutable();
                            }

                            if (mutableDocument == null) {
                                mutableDocument = new MutableDocument(file.getAllProperties());
                            }
                            mutableDocument.setDate("createdDate", date);
                            database.save(mutableDocument);

                            file.setID(mutableDocument.getId());
                            resList.add(file);
                        } catch (CouchbaseLiteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        return resList;
    }

    /**
     * Creates a folder typed FOLDER with no creation date. Returns the same model with its new ID,
     * or null if saving throws.
     */
    public FolderModel createFolder(String name) {
        FolderModel folder = new FolderModel(name);
        try {
            MutableDocument document = new MutableDocument(folder.getAllProperties());
            database.save(document);
            folder.setID(document.getId());
            return folder;
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike createFolder, stamps the current date and returns a fresh FolderModel read back from
     * the saved document, not the one built here.
     */
    public FolderModel createNewFolder(String name, String imagePath) {
        FolderModel folder = new FolderModel(null, name, imagePath, new Date(), null);
        MutableDocument mutableDocument = new MutableDocument();
        mutableDocument.setData(folder.getAllProperties());
        try {
            database.save(mutableDocument);
            return new FolderModel(mutableDocument);
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists every document whose parentID equals the folder's ID, newest createdDate first.
     */
    public List<FileModel> getFilesOfAFolder(FolderModel folder) {
        List<FileModel> resList = new ArrayList<>();
        try {
            ResultSet resultSet = QueryBuilder.select(SelectResult.expression(Meta.id))
                                .from(DataSource.database(database))
                                .where(Expression.property("parentID").equalTo(Expression.string(folder.getID())))
                                .orderBy(Ordering.expression(Expression.property("createdDate")).descending())
                                .execute();
            Log.e("Dev", "aaa");

            Result rResult = null;
            while ( null != (rResult = resultSet.next()) ) {
                Document document = database.getDocument(rResult.getString(0));
                String type = document.getString("type");
                FileModel file = null;
                // Only the two item types are rebuilt; a document of any other type adds a null
                // entry to the list.
                if (type.equals(ConversationModel.TYPE())) {
                    file = new ConversationModel(document);
                } else if (type.equals(TranslateModel.TYPE())) {
                    file = new TranslateModel(document);
                }
                resList.add(file);
            }

        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        return resList;

    }

    /**
     * Looks the argument up as a document ID. Returns null when no document exists or when its
     * type is neither item type.
     */
    public FileModel getFile(String filePath) {
        Document document = database.getDocument(filePath);
        if (document == null) {
            return null;
        }
        String type = document.getString("type");
        if (type.equals(ConversationModel.TYPE())) {
            return new ConversationModel(document);
        } else if (type.equals(TranslateModel.TYPE())) {
            return new TranslateModel(document);
        }
        return null;
    }

    /**
     * Any exception while building the model, including one from an absent document, yields null.
     */
    public FolderModel getFolder(String folderID) {
        try {
            return new FolderModel(database.getDocument(folderID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only documents typed FOLDER are listed, so the Favorite and History folders, saved with
     * types FAVORITE and HISTORY, never appear here.
     */
    public List<FolderModel> getAllFolder() {
        List<FolderModel> resList = new ArrayList<>();
        try {
            ResultSet resultSet = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.database(database))
                    .where(Expression.property("type").equalTo(Expression.string(FolderModel.TYPE())))
                    .orderBy(Ordering.expression(Expression.property("createdDate")).descending())
                    .execute();

            Result rResult = null;
            while ( null != (rResult = resultSet.next()) ) {
                Document document = database.getDocument(rResult.getString(0));
                resList.add(new FolderModel(document));
            }

        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        return resList;
    }

    /**
     * Wraps one file in a list for saveFilesIntoHistoryFolder; null means the file was not saved.
     */
    public FileModel save1FileIntoHistoryFolder(FileModel file) {
        ArrayList<FileModel> files = new ArrayList<>();
        files.add(file);
        List<FileModel> res = saveFilesIntoHistoryFolder(files);
        if (res.size() > 0) {
            return res.get(0);
        }
        return null;
    }

    public List<FileModel> saveFilesIntoHistoryFolder(List<FileModel> files) {
        return createFiles(files ,historyFolder);
    }

    public List<FileModel> getHistory() {
        return getFilesOfAFolder(historyFolder);
    }

    /**
     * Same single-file wrapper as for history, targeting farvoriteFolder.
     */
    public FileModel save1FileIntoFarvoriteFolder(FileModel file) {
        ArrayList<FileModel> files = new ArrayList<>();
        files.add(file);
        List<FileModel> res = saveFilesIntoFarvoriteFolder(files);
        if (res.size() > 0) {
            return res.get(0);
        }
        return null;
    }

    public List<FileModel> saveFilesIntoFarvoriteFolder(List<FileModel> files) {
        return createFiles(files ,farvoriteFolder);
    }

    public List<FileModel> getAllFarvorite() {
        return getFilesOfAFolder(farvoriteFolder);
    }

    /**
     * Matches on folder and hash only, not type, unlike the duplicate check in createFiles. A
     * query error reports false.
     */
    public boolean wasSavedIntoFarvorite(FileModel file) {
        if (file == null) {
            return false;
        }
        Result result = null;
        try {
            result = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.database(database))
                    .where(
                        Expression.property("parentID").equalTo(Expression.string(farvoriteFolder.getID()))
                        .and(Expression.property("hashCode").equalTo(Expression.intValue(file.getHashCode())))
                    )
                    .execute().next();
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
            return false;
        }

        if (result != null) {
            return true;
        }
        return false;
    }


    /**
     * Deletes each file's document by ID inside one batch; a failing delete is logged and the rest
     * continue.
     */
    public void deleteFiles(List<FileModel> fileModels) {

        try {
            database.inBatch(new Runnable() {
                public void run() {
                    for (FileModel fileModel : fileModels) {
                        try {
                            database.delete(database.getDocument(fileModel.getID()));
                        } catch (CouchbaseLiteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first favorite document whose hash matches; nothing happens when none does.
     */
    public void deleteAFileInFavorite(FileModel fileModel) {
        try {
            ResultSet resultSet = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.database(database))
                    .where(
                            Expression.property("parentID").equalTo(Expression.string(farvoriteFolder.getID()))
                                    .and(Expression.property("hashCode").equalTo(Expression.intValue(fileModel.getHashCode())))
                    )
                    .execute();

            Result rResult = resultSet.next();
            Document document = rResult == null ? null : database.getDocument(rResult.getString(0));

            if (document != null) {
                database.delete(document);
            }

        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
    }


    /**
     * For each folder, deletes its files first and then the folder document itself, all inside one
     * batch.
     */
    public void deleteFolders(List<FolderModel> folderModels) {
        try {
            database.inBatch(new Runnable() {
                @Override
                public void run() {
                    for (FolderModel folderModel : folderModels) {
                        try {
                            deleteFiles(getFilesOfAFolder(folderModel));
                            database.delete(database.getDocument(folderModel.getID()));
                        } catch (CouchbaseLiteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
    }

}
