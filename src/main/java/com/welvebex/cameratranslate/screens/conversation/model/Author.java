/*
 * Holds the id, name and avatar that chatkit reads through IUser, plus a language string that the
 * IUser methods do not expose. All fields are set once in the constructor.
 */
package com.welvebex.cameratranslate.screens.conversation.model;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * One side of a conversation, with the language that side speaks.
 */
public class Author implements IUser {

    private String id;
    private String name;
    private String avatar;
    private String language;

    public Author(String id, String name, String avatar, String language) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.language = language;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public String getLanguage() {
        return language;
    }
}
