/*
 * Built once by the eleven-argument constructor. Afterwards only IsFavorite and zoom can change,
 * so a list can flip a favourite flag on the item it holds without rebuilding it. getCountry reads
 * the County field.
 */
package com.Dralato.Setter_Getter;

import java.io.Serializable;

/**
 * One news item, as getnews / getfavnews / getdashboard return it. Serializable because the list
 * adapters hand it to NewsDetailActivity in the "arrayList" extra.
 */
public class News implements Serializable {

    /**
     * County backs getCountry, so a rename here must be matched in that getter and in the
     * constructor's parameter order.
     */
    String EncryptedNewsId, NewsId, Title, PublishDate, PublishTime, ImagePath, Content, IsFavorite, Location, County, ShareLink;
    /**
     * zoom defaults to false and has only a setter, so this class never reads it back.
     */
    boolean zoom;

    public News(String EncryptedNewsId, String NewsId, String Title, String PublishDate, String PublishTime, String ImagePath,
                String Content, String IsFavorite, String Location, String County, String ShareLink) {
        this.EncryptedNewsId = EncryptedNewsId;
        this.NewsId = NewsId;
        this.Title = Title;
        this.PublishDate = PublishDate;
        this.PublishTime = PublishTime;
        this.ImagePath = ImagePath;
        this.Content = Content;
        this.IsFavorite = IsFavorite;
        this.Location = Location;
        this.County = County;
        this.ShareLink = ShareLink;
    }

    public String getEncryptedNewsId() {
        return EncryptedNewsId;
    }

    public String getNewsId() {
        return NewsId;
    }

    public String getTitle() {
        return Title;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public String getContent() {
        return Content;
    }

    public String getIsFavorite() {
        return IsFavorite;
    }

    /**
     * This is the only setter for server data, which lets a favourite toggle update the held item
     * in place.
     */
    public void setIsFavorite(String IsFavorite) {
        this.IsFavorite = IsFavorite;
    }

    public String getLocation() {
        return Location;
    }

    public String getCountry() {
        return County;
    }

    public String getShareLink() {
        return ShareLink;
    }

    public void setZoom(boolean zoom) {
        this.zoom = zoom;
    }
}
