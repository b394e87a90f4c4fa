/*
 * Holds one message as nine strings, all set by the single constructor, with no setters
 * afterwards. Seven fields have getters; IsOpen and IsUpdated are stored but cannot be read
 * through this class. Every field is a String, so default serialization covers the whole object
 * with no custom code. No serialVersionUID is declared, so the default ID follows the class shape.
 */
package com.Dralato.Setter_Getter;

import java.io.Serializable;

/**
 * One inbox message as getmessages returns it. Serializable because Inbox_Adapter passes it to
 * Message_Detail_Activity in the "arrayList" extra.
 */
public class Inbox_Lists implements Serializable {
    /**
     * The constructor parameters follow this declaration order.
     */
    String MessageId, EncryptedMessageId, Title, Content, PublishedDate, PublishedTime, ShareLink, IsOpen, IsUpdated;

    public Inbox_Lists(String MessageId, String EncryptedMessageId, String Title, String Content, String PublishedDate,
                       String PublishedTime, String ShareLink, String IsOpen, String IsUpdated) {
        this.MessageId = MessageId;
        this.EncryptedMessageId = EncryptedMessageId;
        this.Title = Title;
        this.Content = Content;
        this.PublishedDate = PublishedDate;
        this.PublishedTime = PublishedTime;
        this.ShareLink = ShareLink;
        this.IsOpen = IsOpen;
        this.IsUpdated = IsUpdated;
    }

    public String getMessageId() {
        return MessageId;
    }

    public String getEncryptedMessageId() {
        return EncryptedMessageId;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getPublishedDate() {
        return PublishedDate;
    }

    public String getPublishedTime() {
        return PublishedTime;
    }

    public String getShareLink() {
        return ShareLink;
    }
}
