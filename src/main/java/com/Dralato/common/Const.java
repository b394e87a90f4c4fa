/*
 * String constants for the app's web addresses. Every API endpoint is URL_BASE plus a path
 * segment, fixed once when the class is loaded. Callers take these strings as-is, so changing
 * URL_BASE moves every endpoint built on it at once. A few addresses are written out in full and
 * do not follow URL_BASE.
 */
package com.Dralato.common;

public class Const {
    /**
     * Ends in "/", so appending a segment gives a complete address, for example URL_login becomes
     * ".../apis/1/user/login".
     */
    public static final String URL_BASE = System.getProperty("app.url.base", "https://api.exampleorg.example/apis/1/user/");
    /**
     * These two are separate hosts from URL_BASE, and no endpoint in this class is built on them.
     * URL_BASE and URL_BASE_PROFILE read the system properties app.url.base and app.url.profile,
     * so a run can point them at another server.
     */
    public static final String URL_BASE_PROFILE = System.getProperty("app.url.profile", "https://portal.exampleorg.example/");
    public static final String URL_BASE_KAPLERWOW_PROFILE = "https://dashboard.vendor.example/";

    /**
     * Account endpoints for signup, login, password recovery and the dashboard.
     */
    public static final String URL_SignUp = URL_BASE + "signup";
    public static final String URL_login = URL_BASE + "login";
    public static final String URL_Forget = URL_BASE + "forgotpassword";
    public static final String URL_Dashboard = URL_BASE + "getdashboard";

    public static final String URL_Getprofileinfo = URL_BASE + "getprofileinfo";

    /**
     * The message endpoints cover the list, one message's detail, and recording a view, a delete
     * or a share.
     */
    public static final String URL_GetmessagesDetails = URL_BASE + "getmessagedetail";
    public static final String URL_Getmessages = URL_BASE + "getmessages";
    public static final String URL_Viewmessages = URL_BASE + "messageview";

    public static final String URL_Deletemessages = URL_BASE + "messagedelete";
    public static final String URL_Sharemessages = URL_BASE + "messageshare";

    /**
     * The document list is paired with an endpoint that records a view. The meeting-minutes and
     * restricted-document pairs below follow the same pattern.
     */
    public static final String URL_Getdocuments = URL_BASE + "getdocuments";
    public static final String URL_Viewdocuments=URL_BASE + "documentviewinsert";

    /**
     * Headline and news endpoints mirror each other: list, detail, favourite toggle, favourites
     * list and share count.
     */
    public static final String URL_Headlines = URL_BASE + "getheadlines";

    public static final String URL_HeadlinesFAV_UNFAV = URL_BASE + "headlinefavunfav";
    public static final String URL_headlinedetail = URL_BASE + "getheadlinedetail";

    public static final String URL_ShareHeadlinecount = URL_BASE + "headlineshare";

    public static final String URL_Headlines_Fav = URL_BASE + "getfavheadlines";
    public static final String URL_News_Fav = URL_BASE + "getfavnews";

    public static final String URL_News = URL_BASE + "getnews";
    public static final String URL_newsFAV_UNFAV = URL_BASE + "newsfavunfav";
    public static final String URL_newsdetail = URL_BASE + "getnewsdetail";
    public static final String URL_ShareNewscount = URL_BASE + "newsshare";


    public static final String URL_Getdirectories = URL_BASE + "getdirectories";
    public static final String URL_Getdirectoriesbyname = URL_BASE + "getdirectoriesbyname";

    public static final String URL_Getmemberbenefits = URL_BASE + "getmemberbenefits";
    public static final String URL_Getaboutus = URL_BASE + "getaboutus";

    public static final String URL_Contact_us = URL_BASE + "contactusinsert";

    public static final String URL_Logout = URL_BASE + "logout";
    public static final String URL_Settings = URL_BASE + "settingupdate";
    public static final String URL_Profile = URL_BASE + "profileupdate";

    /**
     * Ends in the query key, so callers append the user id: URL_Profile_Pic + "42" gives
     * ".../uploadprofilepic?UserId=42".
     */
    public static final String URL_Profile_Pic = URL_BASE + "uploadprofilepic?UserId=";
    public static final String URL_Common = URL_BASE + "/getcommondata";
    public static final String URL_Varifyuniqueid = URL_BASE + "varifyuniqueid";
    public static final String URL_Refervendor = URL_BASE + "refervendor";

    /**
     * Vendor endpoints: preferred vendors, their categories, and a second vendor list under its
     * own path.
     */
    public static final String URL_getpreferredvendors = URL_BASE + "getpreferredvendors";
    public static final String URL_getpreferredvendorCategory = URL_BASE + "getpreferredvendorCategory";
    public static final String URL_getsccvendors = URL_BASE + "getsccvendors";

    /**
     * Offer endpoints: list, detail, and a like/dislike toggle.
     */
    public static final String URL_getofferanddealdetail = URL_BASE + "getofferanddealdetail";
    public static final String URL_getoffersanddeals = URL_BASE + "getoffersanddeals";
    public static final String URL_offerlikedislike = URL_BASE + "offerlikedislike";

    /**
     * Event endpoints: list, detail, and registering attendance.
     */
    public static final String URL_getEvents = URL_BASE + "getevents";
    public static final String URL_getEventsDetails = URL_BASE + "geteventdetail";
    public static final String URL_AttendEvents = URL_BASE + "eventattendeeinsert";

    public static final String URL_GetNotifications = URL_BASE+"getnotifications";
    public static final String URL_ReadNotifications = URL_BASE+"notificationread";


    public static final String URL_GetMin_documents = URL_BASE + "getminutesofmeeting";
    public static final String URL_ViewMin_documents = URL_BASE + "momviewinsert";

    public static final String URL_GetRes_documents = URL_BASE + "getrestricteddocuments";
    public static final String URL_ViewRes_documents = URL_BASE + "restricteddocviewinsert";

    public static final String URL_ValidateEmail = URL_BASE + "ValidateEmail";


    /**
     * External links for sharing and social pages; they are separate from the API hosts.
     */
    public static final String APP_DOWNLOAD = "http://onelink.to/ctezvk";
    public static final String APP_TWITTER = "https://twitter.com/ExampleOrg";
    public static final String APP_WEBSITE = "http://www.exampleorg.example";
    public static final String APP_FACEBOOK = "https://www.facebook.com/ExampleOrg";

    /**
     * These links spell out the portal host in full rather than using URL_BASE_PROFILE, so they
     * must be edited separately if that host moves.
     */
    public static final String TERM_LINK = "https://portal.exampleorg.example/about/termsandcondition";
    public static final String PRIVACY_LINK = "https://portal.exampleorg.example/about/privacypolicy";
    public static final String EULA_LINK = "https://portal.exampleorg.example/about/eula";

}
