/*
 * Holds ten strings for one directory member, all set once by the constructor and read back only
 * through getters, since no setters exist. The fields are package-private, which lets the subclass
 * Contacts read FirstName, LastName and MobileNumber directly. Values are kept exactly as passed,
 * so a null argument comes back as null from its getter.
 */
package com.Dralato.Setter_Getter;

import java.io.Serializable;

/**
 * One member of the directory, as getdirectories / getdirectoriesbyname return it. Serializable
 * because Directory_details_Activity reads it from the "arrayList" extra.
 */
public class Directory implements Serializable {

    /**
     * The constructor takes its arguments in this same order, and Contacts passes its ten
     * arguments straight through, so reordering one list means reordering both.
     */
    String UniqueId, FirstName, MI, LastName, NickName, MemberType, Email, ISDCode, MobileNumber, ProfilePic;

    public Directory(String UniqueId, String FirstName, String MI, String LastName, String NickName, String MemberType,
                     String Email, String ISDCode, String MobileNumber, String ProfilePic) {
        this.UniqueId = UniqueId;
        this.FirstName = FirstName;
        this.MI = MI;
        this.LastName = LastName;
        this.NickName = NickName;
        this.MemberType = MemberType;
        this.Email = Email;
        this.ISDCode = ISDCode;
        this.MobileNumber = MobileNumber;
        this.ProfilePic = ProfilePic;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getMI() {
        return MI;
    }

    public String getLastName() {
        return LastName;
    }

    public String getNickName() {
        return NickName;
    }

    public String getMemberType() {
        return MemberType;
    }

    public String getEmail() {
        return Email;
    }

    public String getISDCode() {
        return ISDCode;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getProfilePic() {
        return ProfilePic;
    }
}
