/*
 * A mutable bean filled field by field through setters, because it has no constructor taking
 * values. Any field whose setter is never called stays null. EncryptedHeadlineId and ShareLink can
 * be written but have no getter, so they cannot be read back through this class.
 */
package com.Dralato.Setter_Getter;

/**
 * One headline, as getheadlines / getfavheadlines / getdashboard return it. The "County" key is
 * kept as Country.
 */
public class Excusive {

    /**
     * These have no initializers, unlike MemberBenefits and Ssc_vendor, so unset fields are null
     * rather than empty. IsFavorite and IsUpdated are kept as text, not booleans.
     */
    String HeadlineId, EncryptedHeadlineId, Title, Content, ImagePath, PublishDate, PublishTime, Location, Country,
            IsFavorite, IsUpdated, ShareLink;

    public String getHeadlineId() {
        return HeadlineId;
    }

    public void setHeadlineId(String HeadlineId) {
        this.HeadlineId = HeadlineId;
    }

    public void setEncryptedHeadlineId(String EncryptedHeadlineId) {
        this.EncryptedHeadlineId = EncryptedHeadlineId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String PublishDate) {
        this.PublishDate = PublishDate;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String PublishTime) {
        this.PublishTime = PublishTime;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(String IsFavorite) {
        this.IsFavorite = IsFavorite;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String IsUpdated) {
        this.IsUpdated = IsUpdated;
    }

    public void setShareLink(String ShareLink) {
        this.ShareLink = ShareLink;
    }
}
