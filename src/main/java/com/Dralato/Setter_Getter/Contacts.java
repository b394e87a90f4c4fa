package com.Dralato.Setter_Getter;

/**
 * A directory row as MultiSelectAdapter shows it: name and phone of a Directory member, so the
 * row can hand the member itself on to Directory_details_Activity.
 */
public class Contacts extends Directory {

    public Contacts(String UniqueId, String FirstName, String MI, String LastName, String NickName, String MemberType,
                    String Email, String ISDCode, String MobileNumber, String ProfilePic) {
        super(UniqueId, FirstName, MI, LastName, NickName, MemberType, Email, ISDCode, MobileNumber, ProfilePic);
    }

    public String getName() {
        return FirstName + " " + LastName;
    }

    public String getPhone() {
        return MobileNumber;
    }
}
