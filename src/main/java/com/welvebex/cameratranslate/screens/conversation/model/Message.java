/*
 * Value object that chatkit renders through IMessage, with the original pretext and its textLang
 * as extra getters. Of all the fields, only active can change after construction, and it starts
 * false.
 */
package com.welvebex.cameratranslate.screens.conversation.model;

import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.Date;

/**
 * One conversation bubble: the recognised original (pretext) and its translation (text, in
 * textLang). Active while it is being spoken.
 */
public class Message implements IMessage {

    private String id;
    private String pretext;
    private String text;
    private String textLang;
    private Author user;
    private Date createdAt;
    private boolean active;

    public Message(String id, String pretext, String text, String textLang, Author user, Date createdAt) {
        this.id = id;
        this.pretext = pretext;
        this.text = text;
        this.textLang = textLang;
        this.user = user;
        this.createdAt = createdAt;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * This is the value IMessage exposes, so the bubble's text is the translation, not the
     * recognised original.
     */
    @Override
    public String getText() {
        return text;
    }

    @Override
    public Author getUser() {
        return user;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    public String getPretext() {
        return pretext;
    }

    public String getTextLang() {
        return textLang;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
