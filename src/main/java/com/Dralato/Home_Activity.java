package com.Dralato;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.Dralato.App.AppController;
import com.Dralato.activity.Search_Filter_Activity;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.fragments.About_Us_Fragment;
import com.Dralato.fragments.Contact_us_fragment;
import com.Dralato.fragments.Directory_Fragment;
import com.Dralato.fragments.Documents_Fragment;
import com.Dralato.fragments.Events_Fragment;
import com.Dralato.fragments.Exclusive_Fragment;
import com.Dralato.fragments.InboxFragment;
import com.Dralato.fragments.MemberBenefitsFragment;
import com.Dralato.fragments.Minutes_Meeting_Fragment;
import com.Dralato.fragments.MyProfile_Fragment;
import com.Dralato.fragments.NotificationsFragment;
import com.Dralato.fragments.OfferDeals;
import com.Dralato.fragments.Preferred_Vendor;
import com.Dralato.fragments.PrivateNews;
import com.Dralato.fragments.ReferVendor;
import com.Dralato.fragments.Restricted_Documents_Fragment;
import com.Dralato.fragments.Settings_Fragment;
import com.Dralato.fragments.WebFragment;
import com.Dralato.utils.Utils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets its click-listener role (setOnClickListener(this) and the overridden onClick) and the
 * stopProgressDialog and logout_app calls through BaseActivity, since none of them are declared
 * here. The view fields below are bound once in initilize and then shared by every click handler,
 * delayed runnable and network callback in this class.
 */
public class Home_Activity extends BaseActivity {
    /**
     * Public so that code holding this activity can reach the drawer. openDrawer and closedDrawer
     * always act on the rlNavigation panel inside it, not on the layout as a whole.
     */
    public DrawerLayout mDrawerLayout;
    FrameLayout rlNavigation;
    /**
     * Assigned only in onCreate, from preferences. Both the profile request and the logout request
     * send these values as form parameters, so a token that GET_PROFILE_INFO later stores in
     * preferences reaches these fields only when a new instance of this activity is created.
     */
    String EncryptedSessionToken = "", EncryptedUserId = "";
    LinearLayout ln_home, ln_inbox, ln_contact, ln_directory, ln_documents, ln_myprofile, ln_setting, ln_sign_out, ln_bottom, ln_about, ln_offers, ln_pvendor, ln_res_doc, ln_min_meet, ln_memb;
    ImageView menu_action, img_home, img_cotact, img_inbox, img_listview, img_filter, img_documents, img_res_doc, img_myprofile, img_min_meet, img_setting,
            img_pvendor, img_offers, img_about, get_fav, img_directory, img_botton, img_memg_benifit;
    RelativeLayout ll_premium;
    LinearLayout ll_premiumlist, ll_offerdeals, ll_benefits;
    TextView txt_home, txt_directory, txt_inbox, txt_myProfile, txt_setting, txt_about, txt_contact, txt_pvendor, txt_offers, txt_min_meet, txt_res_doc, txt_documents, username, user_title, txt_premium, txt_memb_benifit;
    CircleImageView img_profile_pic;
    ProgressBar loading;
    TextView count_message;
    /**
     * PUSH is refreshed from preferences by info_update. PUSH_TYPE starts as "Home" but is
     * overwritten in initilize by the stored push type before the dispatch on it runs.
     */
    int PUSH = 0;
    String PUSH_TYPE = "Home";

    /**
     * True pairs with the white star icon and false with star_fav. The star button flips it, and
     * set_data, setDefault and set_click set it back to true. Because it is static, the value
     * outlives this instance and is seen by the new Home_Activity that the Home drawer row starts.
     */
    public static Boolean favv = true;
    /**
     * Starts true and is set to false here only just before Search_Filter_Activity is started from
     * the filter button.
     */
    public  static Boolean initial = true;

    /**
     * Static flag that onResume puts back to false each time this activity resumes, including on
     * return from the filter screen. The directory row and the filter button only log it.
     */
    public static Boolean filter_data = false;
    public static String SEARCH = "";

    Shaved_shared_preferences shaved_shared_preferences;
    BaseActivity baseActivity;
    /**
     * Written only by the two premium sub-rows, as "Preferred Businesses" or "Offers & Deals". The
     * list-view toggle compares it with "Preferred Businesses" and builds OfferDeals for any other
     * value, including the initial empty string.
     */
    public static String Name = "";
    /**
     * Last selected bottom tab, from 1 to 4. It is written by set_data and setDefault; the star
     * button reads it and rebuilds Exclusive_Fragment when it is 1 and PrivateNews otherwise.
     */
    int tab = 1;
    /**
     * Static state of the list/grid toggle. The premium sub-rows reset it to false, and the toggle
     * flips it and passes 1 for true or 0 for false into the fragment constructor.
     */
    public static Boolean listview_data = false;

    ImageView icon_private_news, icon_events, icon_home, icon_notifications, facebook_link, twitter_link, webpage_link, share_link, arrow;
    FrameLayout fl_menu_btn, count_layout;
    /**
     * Tracks whether the premium submenu (three sub-rows) is open. It is flipped by the premium
     * row and forced to false when set_click collapses the submenu for any other row.
     */
    public Boolean expand = false;

    /**
     * Sets the layout and status bar, caches the preference wrapper and the stored session
     * identifiers, then runs initilize, which binds views and opens the screen chosen by the
     * stored push type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initilize, because findViewById only finds views in the layout that has
        // already been set; without it every view field would be null.
        setContentView(R.layout.activity_home_);

        // Set color status bar
        new Utils().setStatusBarGradiant(this);
        // Kept so that the Preferred_Vendor and OfferDeals constructors, which are called from
        // inside anonymous listeners, can be handed this activity as a BaseActivity.
        baseActivity = this;
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        // Read once here and sent as form parameters by GET_PROFILE_INFO and
        // LOGOUT_ACCOUNT_SERVER. onResume runs after onCreate, so these values are in place before
        // the first profile request.
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        // Binds every view, runs the push-type dispatch and loads the header. The profile-opening
        // step after it needs ln_myprofile to be bound already; its delayed fragment swap happens
        // 400 ms later, so it replaces any fragment that the dispatch placed at once.
        initilize();
        // Signup_Activity asks for My Profile after a new member registers.
        if (getIntent().hasExtra("openProfile1")) onClick(ln_myprofile);
    }

    /**
     * Filled from preferences by info_update. MemberType is stored lowercased there so that the
     * role checks in onResume match regardless of how the server capitalised it.
     */
    String MessageCount = "", MemberType = "";

    /**
     * Order inside matters: views are bound first, then the push dispatch uses them, then the
     * drawer toggle is installed, info_update fills the header fields and set_image loads the
     * photo from the PROFILE value that info_update just read. Finally the header buttons get
     * their listeners.
     */
    private void initilize() {
        ll_premium = findViewById(R.id.ll_premium);
        ll_premiumlist = findViewById(R.id.ll_premiumlist);
        ll_offerdeals = findViewById(R.id.ll_offerdeals);
        ll_benefits = findViewById(R.id.ll_benefits);

        loading = findViewById(R.id.loading);
        username = findViewById(R.id.username);
        user_title = findViewById(R.id.user_title);
        count_message = findViewById(R.id.count_message);

        img_profile_pic = findViewById(R.id.img_profile_pic);
        facebook_link = findViewById(R.id.facebook_link);
        twitter_link = findViewById(R.id.twitter_link);
        webpage_link = findViewById(R.id.webpage_link);
        share_link = findViewById(R.id.share_link);
        fl_menu_btn = findViewById(R.id.fl_menu_btn);
        count_layout = findViewById(R.id.count_layout);
        // img_botton and menu_action below are both bound to the same iv_menu_btn view. A click on
        // it reaches the iv_menu_btn case in onClick, which closes the drawer, while fl_menu_btn
        // is the control that opens it.
        img_botton = findViewById(R.id.iv_menu_btn);
        fl_menu_btn.setOnClickListener(this);
        homeTV = findViewById(R.id.homeTV);
        arrow = findViewById(R.id.arrow);


        img_filter = findViewById(R.id.img_filter);
        get_fav = findViewById(R.id.get_fav);
        img_listview = findViewById(R.id.img_listview);
        // MessageCount is still its empty initial value at this point; set_count, run later
        // through info_update, writes the stored count and decides whether the badge is shown.
        count_message.setText("" + MessageCount);

        icon_events = findViewById(R.id.icon_events);
        icon_private_news = findViewById(R.id.icon_private_news);
        icon_home = findViewById(R.id.icon_home);
        icon_notifications = findViewById(R.id.icon_notification);
        ln_bottom = findViewById(R.id.ln_bottom);
        ln_bottom.setOnClickListener(this);

        // The arrow starts pointing down to match expand being false. The premium row and
        // set_click's delayed collapse keep the icon and expand in step afterwards.
        arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));

        ln_home = findViewById(R.id.ll_home);
        ln_inbox = findViewById(R.id.ll_inbox);
        ln_contact = findViewById(R.id.ll_contact);
        ln_directory = findViewById(R.id.ll_directory);
        ln_documents = findViewById(R.id.ll_documents);
        ln_min_meet = findViewById(R.id.ll_min_meet);
        ln_pvendor = findViewById(R.id.ll_pvendor);
        ln_offers = findViewById(R.id.ll_offers);
        ln_myprofile = findViewById(R.id.ll_myprofile);
        ln_res_doc = findViewById(R.id.ll_rest_doc);
        ln_setting = findViewById(R.id.ll_settings);
        ln_about = findViewById(R.id.ll_about);
        ln_memb = findViewById(R.id.ll_memb_benifits);
        ln_sign_out = findViewById(R.id.ln_sign_out);
        // The activity itself listens for every drawer row, the sign-out row and the link buttons,
        // so onClick separates them by view id.
        ln_sign_out.setOnClickListener(this);

        ll_premium.setOnClickListener(this);
        ll_premiumlist.setOnClickListener(this);
        ll_offerdeals.setOnClickListener(this);
        ll_benefits.setOnClickListener(this);
        ln_home.setOnClickListener(this);
        ln_inbox.setOnClickListener(this);
        ln_contact.setOnClickListener(this);
        ln_directory.setOnClickListener(this);
        ln_documents.setOnClickListener(this);
        ln_min_meet.setOnClickListener(this);
        ln_pvendor.setOnClickListener(this);
        ln_offers.setOnClickListener(this);
        ln_myprofile.setOnClickListener(this);
        ln_res_doc.setOnClickListener(this);
        ln_setting.setOnClickListener(this);
        ln_about.setOnClickListener(this);
        ln_memb.setOnClickListener(this);
        facebook_link.setOnClickListener(this);
        twitter_link.setOnClickListener(this);
        webpage_link.setOnClickListener(this);
        share_link.setOnClickListener(this);

        img_home = findViewById(R.id.home_icon);
        img_inbox = findViewById(R.id.img_inbox);
        img_cotact = findViewById(R.id.img_contact);
        img_directory = findViewById(R.id.img_directory);
        img_documents = findViewById(R.id.img_documents);
        img_res_doc = findViewById(R.id.img_restricted_doc);
        img_min_meet = findViewById(R.id.img_min_meet);
        img_pvendor = findViewById(R.id.img_pvendor);
        img_offers = findViewById(R.id.img_offers);
        img_myprofile = findViewById(R.id.img_myprofile);
        img_setting = findViewById(R.id.img_setting);
        img_memg_benifit = findViewById(R.id.img_memb_benifits);
        img_about = findViewById(R.id.img_about);

        txt_home = findViewById(R.id.txt_home);
        txt_inbox = findViewById(R.id.txt_inbox);
        txt_contact = findViewById(R.id.txt_contact);
        txt_directory = findViewById(R.id.txt_directory);
        txt_documents = findViewById(R.id.txt_documents);
        txt_res_doc = findViewById(R.id.txt_res_doc);
        txt_min_meet = findViewById(R.id.txt_min_meet);
        txt_myProfile = findViewById(R.id.txt_profile);
        txt_premium = findViewById(R.id.txt_premium);
        txt_pvendor = findViewById(R.id.txt_pvendor);
        txt_offers = findViewById(R.id.txt_offers);
        txt_setting = findViewById(R.id.txt_setting);
        txt_memb_benifit = findViewById(R.id.txt_memb_benifits);
        txt_about = findViewById(R.id.txt_about);


        // menu_action and img_botton refer to the same view; registering the activity here routes
        // taps to the iv_menu_btn case in onClick.
        menu_action = findViewById(R.id.iv_menu_btn);
        menu_action.setOnClickListener(this);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // rlNavigation is the drawer panel passed to openDrawer and closeDrawer; mDrawerLayout is
        // the container that slides it in and out.
        rlNavigation = findViewById(R.id.rl_drawer);

        // The dispatch below checks branches in order and uses contains for most of them, so the
        // first match wins. For example, "restricteddocument" fails the "Home", "Eventsback" and
        // "mom" checks and lands in the restricted branch, which selects row 7. A value that
        // matches no branch places no fragment from this method.
        PUSH_TYPE = shaved_shared_preferences.get_PushType();
        Log.e("backk_data_set", "--" + shaved_shared_preferences.get_PushID());
        Log.e("backk_data_set", "--" + shaved_shared_preferences.get_Push());
        Log.e("backk_data_set", "--" + shaved_shared_preferences.get_PushType());
        Log.e("backk_data_set", "--" + shaved_shared_preferences.get_MemberType());

        // Every branch first writes Push 0, PushType "Home" and PushID "0", so the stored push is
        // used once. A type containing "Home" gets the default drawer state and Exclusive_Fragment
        // at once, with no delay.
        if (PUSH_TYPE.contains("Home")) {
            shaved_shared_preferences.set_Push(0);
            shaved_shared_preferences.set_PushType("Home");
            shaved_shared_preferences.set_PushID("0");
            // setDefault highlights the Home row and shows the star, but it does not touch the
            // push keys, which is why the three writes above it are needed.
            setDefault();
            homeTV.setText("Riverside Union");
            Exclusive_Fragment fragment = new Exclusive_Fragment();
            // commit only schedules the replace on the main thread; the fragment appears after
            // this method and onCreate have returned.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        } else if (PUSH_TYPE.contains("Eventsback")) {
            // Unlike the branches after it, this one uses set_data(3), which repaints only the
            // bottom tabs. The bottom bar therefore stays as the layout declares it and the drawer
            // state is untouched, and Events_Fragment is placed immediately instead of after a
            // delay.
            shaved_shared_preferences.set_Push(0);
            shaved_shared_preferences.set_PushType("Home");
            shaved_shared_preferences.set_PushID("0");
            set_data(3);
            homeTV.setText("Events");
            Events_Fragment fragment = new Events_Fragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        } else if (PUSH_TYPE.contains("mom") || PUSH_TYPE.contains("Mom")) {
            // Matches any type containing "mom" or "Mom". set_click(8) highlights Minutes of
            // Meeting, hides the bottom bar and queues the drawer close at 250 ms; the fragment
            // itself follows at 400 ms.
            shaved_shared_preferences.set_Push(0);
            shaved_shared_preferences.set_PushType("Home");
            shaved_shared_preferences.set_PushID("0");
            set_click(8);
            // The delay puts the fragment swap after set_click's 250 ms drawer-close runnable. A
            // plain Handler built here posts to the main thread's looper, so the fragment
            // transaction runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeTV.setText("Minutes of Meeting");
                    Minutes_Meeting_Fragment fragment = new Minutes_Meeting_Fragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                }
            }, 400);
        } else if (PUSH_TYPE.equalsIgnoreCase("restricteddocument") || PUSH_TYPE.equalsIgnoreCase("resdocument") || PUSH_TYPE.contains("res")) {
            // The contains("res") test already covers both exact names, so any type containing
            // "res" comes here unless an earlier branch matched first. For example, "resdocument"
            // selects row 7 and Restricted_Documents_Fragment.
            shaved_shared_preferences.set_Push(0);
            shaved_shared_preferences.set_PushType("Home");
            shaved_shared_preferences.set_PushID("0");
            set_click(7);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeTV.setText("Restricted Documents");
                    Restricted_Documents_Fragment fragment = new Restricted_Documents_Fragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                }
            }, 400);
        } else if (PUSH_TYPE.equalsIgnoreCase("document") || PUSH_TYPE.equalsIgnoreCase("Document")) {
            // Exact match, ignoring case, so only "document" in any letter case gets here. A type
            // such as "Documents" matches neither this branch nor the later one and places no
            // fragment.
            shaved_shared_preferences.set_Push(0);
            shaved_shared_preferences.set_PushType("Home");
            shaved_shared_preferences.set_PushID("0");
            set_click(6);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeTV.setText("Documents");
                    Documents_Fragment fragment = new Documents_Fragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                }
            }, 400);
        } else if (PUSH_TYPE.contains("memberbenefit") || PUSH_TYPE.contains("Memberbenefit")) {
            // Matches types containing "memberbenefit" or "Memberbenefit". It uses row 9 and the
            // same "LLP" title and fragment as the Member Benefits drawer row.
            shaved_shared_preferences.set_Push(0);
            shaved_shared_preferences.set_PushType("Home");
            shaved_shared_preferences.set_PushID("0");
            set_click(9);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeTV.setText("LLP");
                    MemberBenefitsFragment fragment = new MemberBenefitsFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                }
            }, 400);
        }


        // Bottom-tab handlers call set_data, not set_click, so they change neither the drawer
        // highlight nor the push keys, and they swap the fragment immediately. Tab 1 pairs the
        // star button with Exclusive_Fragment.
        icon_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_data(1);
                homeTV.setText("Riverside Union");
                Exclusive_Fragment fragment = new Exclusive_Fragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        });

        // Tab 2 keeps the star visible; with tab set to 2, a star tap rebuilds PrivateNews.
        icon_private_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_data(2);
                homeTV.setText("News");
                PrivateNews fragment = new PrivateNews();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        });

        // Tab 3 hides the star through set_data(3), so the favourite toggle cannot be used while
        // Events is shown.
        icon_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_data(3);
                homeTV.setText("Events");
                Events_Fragment fragment = new Events_Fragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        });

        // Tab 4 also hides the star, in the same way as tab 3.
        icon_notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_data(4);
                homeTV.setText("Notifications");
                NotificationsFragment fragment = new NotificationsFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        });
        // Install the navigation drawer
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState makes the toggle's indicator match whether the drawer is currently open or
        // closed.
        mDrawerToggle.syncState();
        // Must come before set_image, because info_update fills PROFILE from preferences; called
        // the other way round, set_image would receive the empty initial PROFILE.
        info_update();
        // Writes the same value straight back as Profile and starts the Glide load, so the header
        // photo is shown before the first profile reply arrives.
        set_image(PROFILE);

        // The filter button is made visible only by the Directory row. onResume clears filter_data
        // when the user comes back from the filter screen.
        img_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Log.e("filterrv", "--" + filter_data);

                initial = false;
                startActivity(new Intent(Home_Activity.this, Search_Filter_Activity.class));

            }
        });
        // Flips favv and its icon, then rebuilds the fragment for the current tab. In this class
        // the star is made visible only by setDefault and set_data(1) or set_data(2), so the else
        // branch is reached from tab 2 and rebuilds PrivateNews.
        get_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favv == true) {
                   favv = false;
                    get_fav.setImageDrawable(getResources().getDrawable(R.drawable.star_fav));
                }
                else {
                    favv = true;
                    get_fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_head_white));
                }
                Log.e("get_favv", favv + "-----" + tab);
                if (tab == 1) {
                    Exclusive_Fragment fragment = new Exclusive_Fragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                } else {
                    PrivateNews fragment = new PrivateNews();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                }
            }
        });

        // Flips listview_data and rebuilds the premium list that Name selects. Starting from
        // false, a tap sets it to true, shows grid_view_icon and builds the fragment with 1; the
        // next tap restores list_view and builds it with 0.
        img_listview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listview_data == false) {
                    listview_data = true;
                    img_listview.setImageDrawable(getResources().getDrawable(R.drawable.grid_view_icon));

                    // Name is set by the premium sub-row that opened the list, so the toggle
                    // rebuilds the same list it is showing. Any other Name, including the initial
                    // empty string, rebuilds OfferDeals.
                    if (Name.equalsIgnoreCase("Preferred Businesses")) {
                        //preferred
                        homeTV.setText("Preferred Businesses");
                        // The integer argument mirrors listview_data: 1 here while it is true, 0
                        // in the else branch.
                        Preferred_Vendor fragment = new Preferred_Vendor(1,baseActivity);
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    } else {
                        //offers
                        homeTV.setText("Offers & Deals");
                        OfferDeals fragment = new OfferDeals(1,  baseActivity);
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }


                } else {
                    // Returning to false restores the list_view icon and rebuilds the same
                    // fragment with 0, the mode the premium sub-rows use on first open.
                    listview_data = false;
                    img_listview.setImageDrawable(getResources().getDrawable(R.drawable.list_view));
                    if (Name.equalsIgnoreCase("Preferred Businesses")) {
                        //preferred
                        homeTV.setText("Preferred Businesses");
                        Preferred_Vendor fragment = new Preferred_Vendor(0,baseActivity);
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    } else {
                        //offers
                        homeTV.setText("Offers & Deals");
                        OfferDeals fragment = new OfferDeals(0,  baseActivity);
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }
                }

            }
        });
    }

    /**
     * Records profile as the current Profile preference and loads Const.URL_BASE_PROFILE followed
     * by that name into the round header image. For example, "photo.jpg" loads the base URL with
     * "photo.jpg" appended.
     */
    private void set_image(String profile) {
        Log.e("ImageResponse_got", "-" + profile);
        // Stored before loading, so that GET_PROFILE_INFO's comparison of NewProfile against
        // Profile sees this value and does not reload the same picture on the next reply.
        shaved_shared_preferences.set_Profile(profile);
        String profileUrl = Const.URL_BASE_PROFILE + profile;
        if (!profileUrl.equalsIgnoreCase("")) {
            loading.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            // Glide is bound to the application context, so the request follows the app's
            // lifecycle rather than this activity's. centerCrop fills the circle, and profile_img
            // is shown until the download finishes.
            Glide.with(getApplicationContext())
                    .load(profileUrl)
                    .centerCrop()
                    .placeholder(R.drawable.profile_img)
                    .into(img_profile_pic);
        }
    }

    /**
     * Title text at the top of the screen. Although declared here, it is bound in initilize, and
     * every navigation path below sets its text.
     */
    TextView homeTV;

    /**
     * Default drawer and tab state for the Home push case. Unlike set_click(1), it shows the star
     * and sets tab to 1, and it leaves the push keys, the bottom bar, the premium row and the
     * drawer alone.
     */
    private void setDefault() {
        favv = true;
        get_fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_head_white));
        get_fav.setVisibility(View.VISIBLE);
        tab = 1;
        // Only the Home row gets colorSeparator, black text and the filled home icon; every other
        // row is set to white with grey text and its plain icon.
        ln_home.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
        ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
        ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
        ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
        ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
        ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
        ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
        ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
        ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
        ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
        ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
        ln_about.setBackgroundColor(getResources().getColor(R.color.white));
        ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
        txt_home.setTextColor(getResources().getColor(R.color.black));
        txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
        txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
        txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
        txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
        txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
        txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
        txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
        txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
        txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
        txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
        txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
        txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
        img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side_filled));
        img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
        img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
        img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
        img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
        img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
        img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
        img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
        img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
        img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
        img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
        img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
        img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
    }

    /**
     * Selects bottom tab tabNumber (1 Home, 2 News, 3 Events, 4 Notifications) and records it in tab,
     * which the star button uses to pick its fragment. The star is shown only on tabs 1 and 2.
     * Values outside 1–4 change only favv and tab.
     */
    private void set_data(int tabNumber) {
        // Each tab change puts the favourite toggle back to true with the white star, so switching
        // tabs never keeps the star_fav state from the previous tab.
        favv = true;
        get_fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_head_white));
        tab = tabNumber;
        if (tabNumber == 1) {
            get_fav.setVisibility(View.VISIBLE);
            // The animation is loaded fresh on each call and started only on the icon being
            // selected; the other three icons just get their unfilled drawables.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            icon_home.startAnimation(animation);
            // Each branch sets all four icons, so exactly one is filled whatever tab was selected
            // before.
            icon_home.setImageDrawable(getResources().getDrawable(R.drawable.home_filled));
            icon_private_news.setImageDrawable(getResources().getDrawable(R.drawable.private_news));
            icon_events.setImageDrawable(getResources().getDrawable(R.drawable.events));
            icon_notifications.setImageDrawable(getResources().getDrawable(R.drawable.notification));


        } else if (tabNumber == 2) {
            get_fav.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            icon_private_news.startAnimation(animation);
            icon_home.setImageDrawable(getResources().getDrawable(R.drawable.home));
            icon_private_news.setImageDrawable(getResources().getDrawable(R.drawable.private_news_filled));
            icon_events.setImageDrawable(getResources().getDrawable(R.drawable.events));
            icon_notifications.setImageDrawable(getResources().getDrawable(R.drawable.notification));


        } else if (tabNumber == 3) {
            get_fav.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            icon_events.startAnimation(animation);
            icon_home.setImageDrawable(getResources().getDrawable(R.drawable.home));
            icon_private_news.setImageDrawable(getResources().getDrawable(R.drawable.private_news));
            icon_events.setImageDrawable(getResources().getDrawable(R.drawable.events_filled));
            icon_notifications.setImageDrawable(getResources().getDrawable(R.drawable.notification));


        } else if (tabNumber == 4) {
            get_fav.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            icon_notifications.startAnimation(animation);
            icon_home.setImageDrawable(getResources().getDrawable(R.drawable.home));
            icon_private_news.setImageDrawable(getResources().getDrawable(R.drawable.private_news));
            icon_events.setImageDrawable(getResources().getDrawable(R.drawable.events));
            icon_notifications.setImageDrawable(getResources().getDrawable(R.drawable.notification_filled));



        }


    }

    /**
     * Hides the soft keyboard so it does not stay over the drawer, then slides in rlNavigation.
     * Reached from the fl_menu_btn case in onClick.
     */
    public void openDrawer() {
        hideKeyboard(Home_Activity.this);
        mDrawerLayout.openDrawer(rlNavigation);
        onResume();

    }

    /**
     * Counterpart of openDrawer, called by the iv_menu_btn case, by the premium sub-rows and by
     * set_click's delayed runnable.
     */
    public void closedDrawer() {
        hideKeyboard(Home_Activity.this);
        mDrawerLayout.closeDrawer(rlNavigation);


    }

    /**
     * Static so that any activity can be passed in. It takes the window token from the focused
     * view when there is one.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a new detached View stands in, so that the token call below still
        // has a view object to read from.
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 requests a plain hide with no conditions.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Handles every view registered with setOnClickListener(this). Drawer rows call set_click at
     * once for the highlight and push reset, then post the title, header-icon visibility and
     * fragment swap 400 ms later.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // set_click(0) clears all row highlights, hides the bottom bar and queues the drawer
            // close, while the confirmation dialog opens straight away.
            case R.id.ln_sign_out:
                get_fav.setVisibility(View.GONE);
                set_click(0);
                // A new dialog is built on each tap; its yes button sends the logout request, and
                // its no button only dismisses it.
                new CustomDialogLogout(Home_Activity.this).show();
                break;
            // Closes the drawer only; it does not change the highlight, the push keys or the
            // content.
            case R.id.iv_menu_btn:
                closedDrawer();
                break;

            // The three link rows share one pattern: set_click(0) clears the highlight and hides
            // the bottom bar, and OPEN_LINK swaps in a WebFragment immediately, not after 400 ms,
            // while the drawer closes at 250 ms.
            case R.id.facebook_link:
                get_fav.setVisibility(View.GONE);
                set_click(0);
                OPEN_LINK("Riverside Union", "https://www.facebook.com/example");
                homeTV.setText("Riverside Union");
                break;

            case R.id.twitter_link:
                get_fav.setVisibility(View.GONE);
                set_click(0);
                OPEN_LINK("Riverside Union", "https://twitter.com/example");
                homeTV.setText("Riverside Union");
                break;

            case R.id.webpage_link:
                get_fav.setVisibility(View.GONE);
                set_click(0);
                OPEN_LINK("Riverside Union", "http://www.union.example");
                homeTV.setText("Riverside Union");
                break;
            // Not passed through set_click, so the highlight, push keys and drawer stay as they
            // are while the share chooser is open.
            case R.id.share_link:
                share_app();
                break;

            // Only this control opens the drawer through onClick; openDrawer also runs onResume,
            // which repeats the profile refresh.
            case R.id.fl_menu_btn:
                openDrawer();
                break;

            // set_click(1) has just reset PushType to "Home", so the new Home_Activity's initilize
            // takes the Home branch and shows Exits default feed. No intent flags are set and
            // finish is not called here, so this instance is not closed by this code.
            case R.id.ll_home:
                set_click(1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The application context is used to build the intent, and
                        // overridePendingTransition replaces the default transition with the fade
                        // pair.
                        Intent intent = new Intent(getApplicationContext(), Home_Activity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                    }
                }, 400);

                break;

            // Row 2. The filter and list-view buttons are hidden in the delayed step because they
            // belong only to Directory and the premium lists.
            case R.id.ll_inbox:
                set_click(2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("Inbox");
                        InboxFragment fragment = new InboxFragment();
                        img_filter.setVisibility(View.GONE);
                        img_listview.setVisibility(View.GONE);
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }
                }, 400);
                break;
            // Third premium sub-row. Like the other two, it skips set_click, so the premium row
            // stays highlighted and the submenu stays expanded, and it closes the drawer and swaps
            // the fragment without delay.
            case R.id.ll_benefits:
                closedDrawer();
                img_filter.setVisibility(View.GONE);
                img_listview.setVisibility(View.GONE);
                homeTV.setText("Refer A Business");
                ReferVendor fragment = new ReferVendor();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                break;

            // Row 14. As with most rows, set_click runs now and the fragment follows at 400 ms,
            // after the drawer close that was queued for 250 ms.
            case R.id.ll_contact:
                set_click(14);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("Contact Us");
                        img_filter.setVisibility(View.GONE);
                        img_listview.setVisibility(View.GONE);
                        Contact_us_fragment fragment = new Contact_us_fragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }
                }, 400);

                break;

            // Row 3 is the only drawer row that makes the filter button visible; the list-view
            // button stays hidden here.
            case R.id.ll_directory:
                Log.e("filterr", "--" + filter_data);
                set_click(3);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("Directory");
                        Directory_Fragment fragment = new Directory_Fragment();
                        img_filter.setVisibility(View.VISIBLE);
                        img_listview.setVisibility(View.GONE);
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }
                }, 400);


                break;
            // Row 6; the push branch for "document" uses the same row number and fragment.
            case R.id.ll_documents:
                set_click(6);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("Documents");
                        img_filter.setVisibility(View.GONE);
                        img_listview.setVisibility(View.GONE);
                        Documents_Fragment fragment = new Documents_Fragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }
                }, 400);

                break;

            // Row 9, sharing its "LLP" title and fragment with the memberbenefit push branch.
            case R.id.ll_memb_benifits:
                set_click(9);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("LLP");
                        img_filter.setVisibility(View.GONE);
                        img_listview.setVisibility(View.GONE);
                        MemberBenefitsFragment fragment = new MemberBenefitsFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }
                }, 400);
                break;

            // Row 8, matching the "mom" push branch.
            case R.id.ll_min_meet:
                set_click(8);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("Minutes of Meeting");
                        img_filter.setVisibility(View.GONE);
                        img_listview.setVisibility(View.GONE);
                        Minutes_Meeting_Fragment fragment = new Minutes_Meeting_Fragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }
                }, 400);

                break;
            // Row 4. The openProfile1 extra in onCreate enters through here too, so its fragment
            // swap also waits 400 ms.
            case R.id.ll_myprofile:
                set_click(4);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("My Profile");
                        img_filter.setVisibility(View.GONE);
                        img_listview.setVisibility(View.GONE);
                        MyProfile_Fragment fragment = new MyProfile_Fragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }
                }, 400);


                break;

            // Row 10. The URL comes from the VendorLink preference, which GET_PROFILE_INFO writes
            // only when the profile reply is verified; OPEN_LINK opens it at once in a
            // WebFragment.
            case R.id.ll_pvendor:
                get_fav.setVisibility(View.GONE);
                img_listview.setVisibility(View.GONE);
                set_click(10);
                OPEN_LINK("Riverside Union", shaved_shared_preferences.get_VendorLink());
                homeTV.setText("Riverside Union");
                break;
            // Row 11, the same as row 10 but using the DealsLink preference.
            case R.id.ll_offers:
                get_fav.setVisibility(View.GONE);
                img_listview.setVisibility(View.GONE);
                set_click(11);
                OPEN_LINK("Riverside Union", shaved_shared_preferences.get_DealsLink());
                homeTV.setText("Riverside Union");
                break;

            // Row 7, matching the restricted push branch.
            case R.id.ll_rest_doc:
                set_click(7);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("Restricted Documents");
                        img_filter.setVisibility(View.GONE);
                        img_listview.setVisibility(View.GONE);
                        Restricted_Documents_Fragment fragment = new Restricted_Documents_Fragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }
                }, 400);
                break;

            // Row 12.
            case R.id.ll_settings:

                set_click(12);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("Settings");
                        img_filter.setVisibility(View.GONE);
                        img_listview.setVisibility(View.GONE);
                        Settings_Fragment fragment = new Settings_Fragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();

                    }
                }, 400);

                break;
            // Row 13.
            case R.id.ll_about:

                set_click(13);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeTV.setText("About Us");
                        img_filter.setVisibility(View.GONE);
                        img_listview.setVisibility(View.GONE);
                        About_Us_Fragment fragment = new About_Us_Fragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }
                }, 400);

                break;

            // First premium sub-row. It resets the list toggle to false with the list_view icon
            // and records Name so that the toggle later rebuilds Preferred_Vendor, then opens it
            // with 0 at once.
            case R.id.ll_premiumlist:
                // Preferred Vendor
                closedDrawer();
                img_listview.setVisibility(View.VISIBLE);
                img_filter.setVisibility(View.GONE);
                // Reset on each open, so a list always starts in mode 0 whatever state the toggle
                // was left in.
                listview_data = false;
                img_listview.setImageDrawable(getResources().getDrawable(R.drawable.list_view));
                Name = "Preferred Businesses";
                homeTV.setText("Preferred Businesses");
                Preferred_Vendor fragment2 = new Preferred_Vendor(0,baseActivity);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment2).commit();


                break;

            // Row 5. set_click's delayed runnable skips rows equal to 5, so the drawer stays open
            // while this toggles the submenu. From the collapsed state, one tap sets expand to
            // true, shows the three sub-rows and points the arrow up; a second tap reverses all of
            // that.
            case R.id.ll_premium:
                set_click(5);
                if (expand == false) {
                    expand = true;
                    ll_premiumlist.setVisibility(View.VISIBLE);
                    ll_offerdeals.setVisibility(View.VISIBLE);
                    ll_benefits.setVisibility(View.VISIBLE);
                    arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up));
                } else {
                    expand = false;
                    ll_premiumlist.setVisibility(View.GONE);
                    ll_offerdeals.setVisibility(View.GONE);
                    ll_benefits.setVisibility(View.GONE);
                    arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));

                }
                break;

            // Second premium sub-row: the same steps as the Preferred Businesses one, but Name
            // "Offers & Deals" makes the list toggle rebuild OfferDeals.
            case R.id.ll_offerdeals:
                closedDrawer();
                img_listview.setVisibility(View.VISIBLE);
                img_filter.setVisibility(View.GONE);
                listview_data = false;
                img_listview.setImageDrawable(getResources().getDrawable(R.drawable.list_view));
                Name = "Offers & Deals";
                homeTV.setText("Offers & Deals");
                OfferDeals fragment1 = new OfferDeals(0, baseActivity);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment1).commit();
                break;

            // Any other registered view id falls here and does nothing.
            default:

                break;

        }

    }


    /**
     * Sends a plain-text ACTION_SEND with a fixed invitation message. It is started with request
     * code 1, and onActivityResult only calls super, so nothing here acts on the result.
     */
    private void share_app() {


        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download the official RVUNION app to stay updated with latest news, events and important notification. App Link:http://onelink.to/example\n" +
                "Shared via RVUNION");
        startActivityForResult(sharingIntent, 1);
    }

    /**
     * Wraps the title and address under the "TITLE" and "WEBSITE" keys that WebFragment reads from
     * its arguments, then replaces the content at once. The "" + concatenation turns a null
     * argument into the text "null".
     */
    private void OPEN_LINK(String title, String website) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "" + title);
        bundle.putString("WEBSITE", "" + website);

        WebFragment fragobj = new WebFragment();
        fragobj.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragobj).commit();
    }

    /**
     * Selects drawer row rowNumber (0 = none highlighted, 1 to 14 = one row). It also clears any pending
     * push so a later relaunch opens Home, resets the favourite filter and hides the star.
     */
    private void set_click(int rowNumber) {
        //defaultt
        shaved_shared_preferences.set_Push(0);
        // With all three push keys reset, the next creation of Home_Activity takes the "Home"
        // branch of initilize; the Home row depends on this when it starts a new instance.
        shaved_shared_preferences.set_PushType("Home");
        shaved_shared_preferences.set_PushID("0");

        // Every drawer choice restores the favourite toggle to true with the white star.
        favv = true;
        get_fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_head_white));
        // Hidden for every drawer choice; in this class only setDefault and set_data(1) or
        // set_data(2) make it visible again.
        get_fav.setVisibility(View.GONE);

        // The bottom tab bar is shown only for Home (rowNumber == 1); every other drawer choice hides it.
        if (rowNumber == 1)
            ln_bottom.setVisibility(View.VISIBLE);
        else
            ln_bottom.setVisibility(View.GONE);

        // Only item 5 highlights the premium row; every other choice clears it.
        ll_premium.setBackgroundColor(getResources().getColor(R.color.white));
        // Cleared before the branch chain, so branches that do not repaint the premium row still
        // leave it unhighlighted.
        txt_premium.setTextColor(getResources().getColor(R.color.border_dark_grey));
        // Used for sign-out and the three link rows: all rows are white with grey text, and Home
        // gets the unfilled home_side icon, unlike setDefault and row 1, which use
        // home_side_filled.
        if (rowNumber == 0) {
            //defaultt
            ln_home.setBackgroundColor(getResources().getColor(R.color.white));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_premium.setBackgroundColor(getResources().getColor(R.color.white));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
            ln_about.setBackgroundColor(getResources().getColor(R.color.white));
            ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
            txt_home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
        }

        // The 0 and 1 tests are separate ifs rather than part of the else-if chain below, but the
        // values are distinct, so at most one branch runs for any rowNumber.
        if (rowNumber == 1) {
            ln_home.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_premium.setBackgroundColor(getResources().getColor(R.color.white));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
            ln_about.setBackgroundColor(getResources().getColor(R.color.white));
            ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
            txt_home.setTextColor(getResources().getColor(R.color.black));
            txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_premium.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side_filled));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));

        }

        // Rows used by onClick: 2 Inbox, 3 Directory, 4 My Profile, 5 premium, 6 Documents, 7
        // Restricted Documents, 8 Minutes, 9 Member Benefits, 10 vendors, 11 offers, 12 Settings,
        // 13 About, 14 Contact. Each branch sets every row, so for example set_click(6) leaves
        // only Documents with colorSeparator, black text and documents_side_blue.
        if (rowNumber == 2) {
            ln_home.setBackgroundColor(getResources().getColor(R.color.white));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_premium.setBackgroundColor(getResources().getColor(R.color.white));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
            ln_about.setBackgroundColor(getResources().getColor(R.color.white));
            ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
            txt_home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_inbox.setTextColor(getResources().getColor(R.color.black));
            txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_premium.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side_blue));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
        } else if (rowNumber == 3) {
            ln_home.setBackgroundColor(getResources().getColor(R.color.white));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_premium.setBackgroundColor(getResources().getColor(R.color.white));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
            ln_about.setBackgroundColor(getResources().getColor(R.color.white));
            ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
            txt_home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_directory.setTextColor(getResources().getColor(R.color.black));
            txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_premium.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side_blue));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));

        } else if (rowNumber == 4) {
            ln_home.setBackgroundColor(getResources().getColor(R.color.white));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ll_premium.setBackgroundColor(getResources().getColor(R.color.white));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
            ln_about.setBackgroundColor(getResources().getColor(R.color.white));
            ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
            txt_home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_myProfile.setTextColor(getResources().getColor(R.color.black));
            txt_premium.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side_blue));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));

        } else if (rowNumber == 5) {
            ln_home.setBackgroundColor(getResources().getColor(R.color.white));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
            // Row 5 is the only branch that gives the premium row colorSeparator and black text;
            // every other value ends with the white and grey that were set before the chain.
            ll_premium.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
            ln_about.setBackgroundColor(getResources().getColor(R.color.white));
            ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
            txt_home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_premium.setTextColor(getResources().getColor(R.color.black));
            txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));

        } else if (rowNumber == 6) {

            ln_home.setBackgroundColor(getResources().getColor(R.color.white));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
            ll_premium.setBackgroundColor(getResources().getColor(R.color.white));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
            ln_about.setBackgroundColor(getResources().getColor(R.color.white));
            ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
            txt_home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_premium.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_documents.setTextColor(getResources().getColor(R.color.black));
            txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side_blue));
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));

        } else if (rowNumber == 7) {

            // From this branch on, the premium row is not repainted inside the branch; the reset
            // before the chain has already set it to white and grey.
            ln_home.setBackgroundColor(getResources().getColor(R.color.white));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
            ln_about.setBackgroundColor(getResources().getColor(R.color.white));
            ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
            txt_home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_premium.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_res_doc.setTextColor(getResources().getColor(R.color.black));
            txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
            // The highlighted icon here uses restiricted_sideblue, while the unhighlighted state
            // elsewhere uses restricded_doc_side; each name must match an existing drawable
            // resource.
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restiricted_sideblue));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));

        } else if (rowNumber == 8) {
            ln_home.setBackgroundColor(getResources().getColor(R.color.white));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
            ln_about.setBackgroundColor(getResources().getColor(R.color.white));
            ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
            txt_home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_premium.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_min_meet.setTextColor(getResources().getColor(R.color.black));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minute_meeting_side_blue));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));

        } else if (rowNumber == 9) {

            ln_home.setBackgroundColor(getResources().getColor(R.color.white));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
            ln_about.setBackgroundColor(getResources().getColor(R.color.white));
            ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
            txt_home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_premium.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.black));
            txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.member_benifit_side_blue));
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));

        } else if (rowNumber == 10) {
            ln_home.setBackgroundColor(getResources().getColor(R.color.white));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
            ln_about.setBackgroundColor(getResources().getColor(R.color.white));
            ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
            txt_home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_premium.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_pvendor.setTextColor(getResources().getColor(R.color.black));
            txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
            // Vendors and offers use a _filled drawable when highlighted, where the other rows use
            // a _blue one.
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors_filled));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));

        } else if (rowNumber == 11) {
            ln_home.setBackgroundColor(getResources().getColor(R.color.white));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
            ln_about.setBackgroundColor(getResources().getColor(R.color.white));
            ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
            txt_home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_premium.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_offers.setTextColor(getResources().getColor(R.color.black));
            txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers_filled));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));

        } else if (rowNumber == 12) {
            ln_home.setBackgroundColor(getResources().getColor(R.color.white));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ln_about.setBackgroundColor(getResources().getColor(R.color.white));
            ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
            txt_home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_premium.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_setting.setTextColor(getResources().getColor(R.color.black));
            txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side_blue));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));

        } else if (rowNumber == 13) {
            ln_home.setBackgroundColor(getResources().getColor(R.color.white));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
            ln_about.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            ln_contact.setBackgroundColor(getResources().getColor(R.color.white));
            txt_home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_premium.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_about.setTextColor(getResources().getColor(R.color.black));
            txt_contact.setTextColor(getResources().getColor(R.color.border_dark_grey));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side_blue));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));

        } else if (rowNumber == 14) {


            ln_home.setBackgroundColor(getResources().getColor(R.color.white));
            ln_inbox.setBackgroundColor(getResources().getColor(R.color.white));
            ln_directory.setBackgroundColor(getResources().getColor(R.color.white));
            ln_myprofile.setBackgroundColor(getResources().getColor(R.color.white));
            ln_documents.setBackgroundColor(getResources().getColor(R.color.white));
            ln_res_doc.setBackgroundColor(getResources().getColor(R.color.white));
            ln_min_meet.setBackgroundColor(getResources().getColor(R.color.white));
            ln_memb.setBackgroundColor(getResources().getColor(R.color.white));
            ln_pvendor.setBackgroundColor(getResources().getColor(R.color.white));
            ln_offers.setBackgroundColor(getResources().getColor(R.color.white));
            ln_setting.setBackgroundColor(getResources().getColor(R.color.white));
            ln_about.setBackgroundColor(getResources().getColor(R.color.white));
            // Row 14 is the last value handled; a rowNumber above 14 or below 0 skips every branch
            // and leaves the row colours as they were apart from the premium row reset.
            ln_contact.setBackgroundColor(getResources().getColor(R.color.colorSeparator));
            txt_home.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_inbox.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_directory.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_myProfile.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_premium.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_documents.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_res_doc.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_min_meet.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_memb_benifit.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_pvendor.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_offers.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_setting.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_about.setTextColor(getResources().getColor(R.color.border_dark_grey));
            txt_contact.setTextColor(getResources().getColor(R.color.black));
            img_home.setImageDrawable(getResources().getDrawable(R.drawable.home_side));
            img_inbox.setImageDrawable(getResources().getDrawable(R.drawable.email_side));
            img_directory.setImageDrawable(getResources().getDrawable(R.drawable.contact_side));
            img_myprofile.setImageDrawable(getResources().getDrawable(R.drawable.user_side));
            img_documents.setImageDrawable(getResources().getDrawable(R.drawable.documents_side));
            img_res_doc.setImageDrawable(getResources().getDrawable(R.drawable.restricded_doc_side));
            img_min_meet.setImageDrawable(getResources().getDrawable(R.drawable.minutes_meeting_side));
            img_memg_benifit.setImageDrawable(getResources().getDrawable(R.drawable.members_benifit_side));
            img_pvendor.setImageDrawable(getResources().getDrawable(R.drawable.vendors));
            img_offers.setImageDrawable(getResources().getDrawable(R.drawable.offers));
            img_setting.setImageDrawable(getResources().getDrawable(R.drawable.setting_side));
            img_about.setImageDrawable(getResources().getDrawable(R.drawable.about_side));
            img_cotact.setImageDrawable(getResources().getDrawable(R.drawable.contact_side_blue));

        }

        // Runs 250 ms after the highlight. For any row but 5 it closes the drawer and collapses
        // the premium submenu. For example, set_click(3) highlights Directory now, closes the
        // drawer at 250 ms, and its own onClick runnable swaps the fragment at 400 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
//drawer

                if (rowNumber != 5) {
//premium

                    closedDrawer();
                    // Collapsing here keeps expand, the three sub-rows and the arrow icon
                    // consistent, so the next premium tap opens the submenu again.
                    expand = false;
                    ll_premiumlist.setVisibility(View.GONE);
                    ll_offerdeals.setVisibility(View.GONE);
                    ll_benefits.setVisibility(View.GONE);
                    arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
                }

            }
        }, 250);


    }

    /**
     * Runs after onCreate and whenever the activity returns to the foreground. It clears
     * filter_data, reveals the role-limited rows and, when online, refreshes the profile from the
     * server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on each resume, so a value set while another screen was in front does not carry
        // over to this one.
        filter_data = false;

        // MemberType is lowercased by info_update, and contains also matches longer roles. For
        // example, a stored "Vice President" becomes "vice president", which contains "president",
        // so Directory, Minutes and Restricted Documents are shown. This code only ever makes them
        // visible; their hidden state comes from the layout.
        if (MemberType.contains("president") || MemberType.contains("delegate") || MemberType.contains("superadmin")) {
            ln_directory.setVisibility(View.VISIBLE);
            ln_min_meet.setVisibility(View.VISIBLE);
            ln_res_doc.setVisibility(View.VISIBLE);
        }

        // When offline, no request is made and the header keeps the values that info_update last
        // read from preferences.
        if (AppController.getInstance().isOnline()) {
            GET_PROFILE_INFO();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }


        Log.e("member_typexx", "--" + MemberType);
    }

    /**
     * Shows the badge for any stored count other than "0". For example, "3" shows the badge with
     * 3, while an empty string also shows the badge, with no text.
     */
    private void set_count() {
        MessageCount = shaved_shared_preferences.get_MessageCount();
        // Compared as a string ignoring case, so only exactly "0" hides the badge; "00" would
        // still show it.
        if (MessageCount.equalsIgnoreCase("0"))
            count_layout.setVisibility(View.GONE);
        else {
            count_layout.setVisibility(View.VISIBLE);
            count_message.setText("" + MessageCount);
        }
        Log.e("count_message", "--" + MessageCount);

    }

    /**
     * POSTs the stored user id and session token to Const.URL_Getprofileinfo. Volley delivers the
     * reply on the main thread, where it is parsed; a verified profile is saved to preferences,
     * and the header and photo are then repainted from those preferences.
     */
    private void GET_PROFILE_INFO() {

        StringRequest postRequest = new StringRequest(Request.Method.POST, Const.URL_Getprofileinfo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // the response carries the session token, so only its size is logged
                        Log.e("GET_PROFILE_home", "-" + response.toString().length());
                        try {
                            // A body that is not a JSON object throws JSONException, which skips
                            // every step below, including the photo check and info_update.
                            JSONObject jsonObject = new JSONObject(response);
                            String ReturnCode = "";
                            // Missing keys leave ReturnCode and ReturnMessage empty, and such a
                            // reply falls through to the final else.
                            if (jsonObject.has("ReturnCode"))
                                ReturnCode = jsonObject.getString("ReturnCode");
                            String ReturnMessage = "";
                            if (jsonObject.has("ReturnMessage"))
                                ReturnMessage = jsonObject.getString("ReturnMessage");

                            // Checked before ReturnCode, so a message containing "Technical
                            // error." leads to logout_app at once, whatever the code is.
                            if (ReturnMessage.contains("Technical error.")) {
                                Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                logout_app();
                            } else if (ReturnCode.equalsIgnoreCase("1")) {
                                // Code "1" requires a UserDetail object; getJSONObject throws if
                                // it is absent, and the catch block then skips the profile writes
                                // and the header refresh.
                                stopProgressDialog();
                                JSONObject UserDetail = jsonObject.getJSONObject("UserDetail");

                                // Each field defaults to an empty string when its key is absent,
                                // so the preference writes below never receive a missing value
                                // from these keys.
                                String UniqueID = "";
                                if (UserDetail.has("UniqueID"))
                                    UniqueID = (UserDetail.getString("UniqueID"));
                                String FirstName = "";
                                if (UserDetail.has("FirstName"))
                                    FirstName = (UserDetail.getString("FirstName"));
                                String MI = "";
                                if (UserDetail.has("MI"))
                                    MI = (UserDetail.getString("MI"));
                                String LastName = "";
                                if (UserDetail.has("LastName"))
                                    LastName = (UserDetail.getString("LastName"));
                                String Email = "";
                                if (UserDetail.has("Email"))
                                    Email = (UserDetail.getString("Email"));
                                String MobileNumber = "";
                                if (UserDetail.has("MobileNumber"))
                                    MobileNumber = (UserDetail.getString("MobileNumber"));
                                String ISDCode = "";
                                if (UserDetail.has("ISDCode"))
                                    ISDCode = (UserDetail.getString("ISDCode"));
                                String Title = "";
                                if (UserDetail.has("Title"))
                                    Title = (UserDetail.getString("Title"));
                                // This local shares its name with the activity field. The field is
                                // refreshed later by info_update, from the preference written
                                // below.
                                String MemberType = "";
                                if (UserDetail.has("MemberType"))
                                    MemberType = (UserDetail.getString("MemberType"));
                                // Also a local sharing a name with a field. The new token goes
                                // only to preferences here, while the request parameters keep
                                // using the field read in onCreate.
                                String EncryptedSessionToken = "";
                                if (UserDetail.has("EncryptedSessionToken"))
                                    EncryptedSessionToken = (UserDetail.getString("EncryptedSessionToken"));
                                String EncryptedUserId = "";
                                if (UserDetail.has("EncryptedUserId"))
                                    EncryptedUserId = UserDetail.getString("EncryptedUserId");
                                String IsHeadlineNotify = "";
                                if (UserDetail.has("IsHeadlineNotify"))
                                    IsHeadlineNotify = (UserDetail.getString("IsHeadlineNotify"));
                                String IsNewsNotify = "";
                                if (UserDetail.has("IsNewsNotify"))
                                    IsNewsNotify = (UserDetail.getString("IsNewsNotify"));
                                String IsEventNotify = "";
                                if (UserDetail.has("IsEventNotify"))
                                    IsEventNotify = (UserDetail.getString("IsEventNotify"));
                                // Defaults to a single space rather than an empty string; either
                                // way, a missing key fails the "true" test below.
                                String IsVerified = " ";
                                if (UserDetail.has("IsVerified"))
                                    IsVerified = (UserDetail.getString("IsVerified"));
                                String NickName = "";
                                if (UserDetail.has("NickName"))
                                    NickName = (UserDetail.getString("NickName"));
                                String ProfilePic = "";
                                if (UserDetail.has("ProfilePic"))
                                    ProfilePic = (UserDetail.getString("ProfilePic"));
                                String MessageCount = "";
                                if (UserDetail.has("MessageCount"))
                                    MessageCount = (UserDetail.getString("MessageCount"));
                                String VendorLink = "";
                                if (UserDetail.has("VendorLink"))
                                    VendorLink = (UserDetail.getString("VendorLink"));
                                String DealsLink = "";
                                if (UserDetail.has("DealsLink"))
                                    DealsLink = (UserDetail.getString("DealsLink"));

                                // Only a reply with IsVerified equal to "true", in any letter
                                // case, updates preferences. Otherwise nothing is stored and the
                                // header keeps its previous values.
                                if (IsVerified.equalsIgnoreCase("true")) {
                                    // Marks the user as logged in and stores every field. The
                                    // photo is stored as NewProfile rather than Profile, so the
                                    // comparison below can tell whether it changed.
                                    shaved_shared_preferences.set_user_login(1);
                                    shaved_shared_preferences.set_UniqueID("" + UniqueID);
                                    shaved_shared_preferences.set_FirstName(FirstName);
                                    shaved_shared_preferences.set_MName(MI);
                                    shaved_shared_preferences.set_LastName(LastName);
                                    shaved_shared_preferences.set_MobileNumber(MobileNumber);
                                    shaved_shared_preferences.set_ISDCode(ISDCode);
                                    shaved_shared_preferences.set_Title(Title);
                                    shaved_shared_preferences.set_MemberType(MemberType);
                                    shaved_shared_preferences.set_VendorLink(VendorLink);
                                    shaved_shared_preferences.set_DealsLink(DealsLink);
                                    shaved_shared_preferences.set_EncryptedSessionToken(EncryptedSessionToken);
                                    shaved_shared_preferences.set_EncryptedUserId(EncryptedUserId);
                                    shaved_shared_preferences.set_IsHeadlineNotify(IsHeadlineNotify);
                                    shaved_shared_preferences.set_IsNewsNotify(IsNewsNotify);
                                    shaved_shared_preferences.set_IsEventNotify(IsEventNotify);
                                    shaved_shared_preferences.set_IsVerified(IsVerified);
                                    shaved_shared_preferences.set_NickName(NickName);
                                    shaved_shared_preferences.set_MessageCount(MessageCount);
                                    shaved_shared_preferences.set_NewProfile("" + ProfilePic);
                                    shaved_shared_preferences.set_NewProfile("" + ProfilePic);

                                } else {
                                    // The message is shown, but the code continues below and
                                    // refreshes the header from whatever preferences already hold.
                                    Toast.makeText(getApplicationContext(), "Please verify your Email", Toast.LENGTH_LONG).show();
                                }

                            } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                // Waits 1000 ms before the toast and logout_app, the same pattern
                                // the logout dialog uses for code -5.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                        logout_app();
                                    }
                                }, 1000);
                            } else {
                                // Any other code shows the server's message through
                                // AppController's toast helper.
                                AppController.getInstance().Toast("" + ReturnMessage);
                            }
                            // Reloads the photo only when NewProfile differs from Profile. For
                            // example, NewProfile "b.jpg" against Profile "a.jpg" calls
                            // set_image("b.jpg"), which stores "b.jpg" as Profile, so the next
                            // identical reply skips the reload.
                            PROFILE = shaved_shared_preferences.get_NewProfile();
                            Log.e("ImageResponse_got", "-" + shaved_shared_preferences.get_NewProfile() + "--->" + shaved_shared_preferences.get_Profile());
                            if (!PROFILE.equalsIgnoreCase(shaved_shared_preferences.get_Profile()))
                                set_image(PROFILE);
                            // Re-reads name, title, member type and message count from
                            // preferences, so a verified reply updates the header and badge and
                            // also the MemberType used by onResume.
                            info_update();

                            stopProgressDialog();
                        } catch (JSONException e) {
                            // A parse failure only stops the progress dialog; the header keeps the
                            // values from preferences.
                            stopProgressDialog();
                            e.printStackTrace();
                        }
                        stopProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the progress dialog is stopped, after the
                // retry policy has used its single retry.
                stopProgressDialog();
            }
        }) {
            /**
             * Request body parameters
             */
            @Override
            protected Map<String, String> getParams() {
                // Form parameters come from the fields read in onCreate; only the key names are
                // logged, not the values.
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);


                Log.e("paramsparams", "-" + params.keySet());
                return params;
            }

        };
        // A timeout of 30 s with one retry and multiplier 1.0 means the retry also gets 30 s; Volley
        // passes that value straight to the connection.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        // The request is added to the shared queue in AppController and runs asynchronously;
        // onResume returns before any reply arrives.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Header values cached from preferences by info_update. PROFILE is also reassigned from
     * NewProfile after each parsed profile reply.
     */
    String PROFILE = "", USERNAME = "", TITLE = "", NICK = "";

    /**
     * Copies the stored profile into the fields and onto the header views, then updates the badge.
     * It runs at startup and after each profile reply that parses.
     */
    private void info_update() {
        // Lowercased so that the role checks in onResume are not case-sensitive.
        MemberType = shaved_shared_preferences.get_MemberType().toLowerCase();
        PROFILE = shaved_shared_preferences.get_Profile();
        // First and last name joined with a space; with both empty the header shows a single
        // space.
        USERNAME = shaved_shared_preferences.get_FirstName() + " " + shaved_shared_preferences.get_LastName();
        TITLE = shaved_shared_preferences.get_Title();
        NICK = shaved_shared_preferences.get_NickName();
        PUSH = shaved_shared_preferences.get_Push();
        MessageCount = shaved_shared_preferences.get_MessageCount();
        username.setText(USERNAME);
        user_title.setText(TITLE);
        set_count();
    }

    /**
     * Only calls super, so the result of the share chooser, started with request code 1, is not
     * handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inner, not static, so it can read the activity's session fields and call logout_app,
     * stopProgressDialog and getApplicationContext, which resolve to the enclosing activity.
     */
    class CustomDialogLogout extends Dialog {

        public Activity c;
        public Dialog d;
        public TextView yes, no;

        /**
         * Keeps the owning activity in c; the dialog is themed and attached through that activity.
         */
        public CustomDialogLogout(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature must be requested before setContentView, which Android requires
            // for window features.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_logout);

            yes = findViewById(R.id.btn_yes);
            no = findViewById(R.id.btn_no);
            // Changes the button background for feedback, closes the dialog, and sends the logout
            // request only when AppController reports a connection; otherwise it shows a toast and
            // the user stays logged in.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yes.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_black));
                    dismiss();
                    if (AppController.getInstance().isOnline()) {
                        LOGOUT_ACCOUNT_SERVER();
                    } else {
                        AppController.getInstance().Toast("No Internet Connection");
                    }
                }
            });
            // Only restyles the button and closes the dialog; no request is made and no state
            // changes.
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    no.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));
                    dismiss();

                }
            });

        }


        /**=========global logout============**/


        private void LOGOUT_ACCOUNT_SERVER()
        {

            // POSTs the session token and user id to Const.URL_Logout. Code "1" shows the server
            // message and calls logout_app after 1000 ms; code "-5" or an "Authentication failed"
            // message shows "Session Expired" and logs out after the same delay.
            StringRequest postRequest = new StringRequest(Request.Method.POST, Const.URL_Logout,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Logout_responce", response.toString());

                            try {
                                // Missing ReturnCode or ReturnMessage keys default to empty
                                // strings, so a reply with neither key matches no branch and the
                                // user stays logged in.
                                JSONObject jsonObject = new JSONObject(response);

                                String ReturnCode = "";
                                if (jsonObject.has("ReturnCode"))
                                    ReturnCode = jsonObject.getString("ReturnCode");
                                String ReturnMessage = "";
                                if (jsonObject.has("ReturnMessage"))
                                    ReturnMessage = jsonObject.getString("ReturnMessage");

                                if (ReturnCode.equalsIgnoreCase("1")) {
                                    AppController.getInstance().Toast("" + ReturnMessage);
                                    // The 1000 ms delay leaves the server's message on screen
                                    // before logout_app runs.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            logout_app();
                                        }
                                    }, 1000);

                                } else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                                    // getApplicationContext here is the enclosing activity's,
                                    // reached because this dialog is an inner class.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                            logout_app();
                                        }
                                    }, 1000);
                                }


                            } catch (JSONException e) {
                                // A body that does not parse only prints the stack trace; no
                                // logout happens.
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network failure only the progress dialog is stopped, and the local
                    // session is left in place.
                    stopProgressDialog();
                }
            }) {

                /**
                 * Request body parameters
                 */
                @Override
                protected Map<String, String> getParams() {
                    // Same two values as the profile request, taken from the activity fields read
                    // in onCreate.
                    Map<String, String> params = new HashMap<String, String>();

                    // SessionToken
                    params.put("SessionToken", "" + EncryptedSessionToken);
                    params.put("UserId", "" + EncryptedUserId);




                    return params;
                }

            };
            // Same 30 s timeout, single-retry policy as the profile request.
            int socketTimeout = 30000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            postRequest.setRetryPolicy(policy);
            // Queued on the same shared AppController queue as the profile request, with the same
            // 30 s single-retry policy.
            AppController.getInstance().addToRequestQueue(postRequest);
        }
    }
}
