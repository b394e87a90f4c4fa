/*
 * A setter-filled bean where every field starts as an empty string, so a getter returns null only
 * if a setter was given null. The two ids and AddedBy can be set but have no getter.
 */
package com.Dralato.Setter_Getter;

/**
 * One member benefit as getmemberbenefits returns it (keys Descriptiion and Sharelink as spelt
 * there).
 */
public class MemberBenefits {
    /**
     * Each field has an empty-string default, so rows that lack a key still give "" to getTitle,
     * getDescriptiion and the other getters.
     */
    String EncryptedMemberBenefitId = "", MemberBenefitId = "", Title = "", Descriptiion = "", AddedBy = "", AddedByDate = "", Sharelink = "";

    public void setEncryptedMemberBenefitId(String encryptedMemberBenefitId) {
        EncryptedMemberBenefitId = encryptedMemberBenefitId;
    }

    public void setMemberBenefitId(String memberBenefitId) {
        MemberBenefitId = memberBenefitId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescriptiion() {
        return Descriptiion;
    }

    public void setDescriptiion(String descriptiion) {
        Descriptiion = descriptiion;
    }

    public void setAddedBy(String addedBy) {
        AddedBy = addedBy;
    }

    public String getAddedByDate() {
        return AddedByDate;
    }

    public void setAddedByDate(String addedByDate) {
        AddedByDate = addedByDate;
    }

    public String getSharelink() {
        return Sharelink;
    }

    public void setSharelink(String sharelink) {
        Sharelink = sharelink;
    }
}
