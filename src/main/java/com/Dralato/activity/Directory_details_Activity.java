/*
 * Shows the details of one directory member taken from the Directory list passed in the launching
 * intent, and lets the viewer dial, text or share from that screen. onCreate reads the viewer's
 * own unique id and member type from saved preferences and the list from the intent. It then calls
 * initial, which binds the views before get_saved_data fills them, so that order must hold.
 * onClick routes the icon taps to PHONE, MESSAGE and EMAIL, and to a toggle that shows or masks
 * the member's unique id. PHONE and MESSAGE share the number field built in get_saved_data.
 */
package com.Dralato.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.Directory;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Directory_details_Activity extends BaseActivity
{
    CircleImageView img_profile_pic;
    ProgressBar loading;
    TextView username,email,mobile,title,unique_id,nick_name;
    ImageView img_hide_eye_pass,phone_directory,message_directory, email_directory, close_image;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * Filled from the selected Directory entry in get_saved_data; MOBILE is later rewritten into
     * its display form, and onClick tests it for emptiness.
     */
    String  ID="",PROFILE="",USERNAME="",MEMBER_TYPE="",EMAIL="",FIRST="",MI="",LAST="",UNIQUE="",MOBILE="",ISDCODE="";
    /**
     * MyUniqueId and MemberType come from preferences and decide whether the unique-id reveal
     * toggle is wired; number is the ISD code joined to the formatted mobile and is what PHONE,
     * MESSAGE and the permission callback dial or text.
     */
    String MyUniqueId="",MemberType="",number="",NickName="";
    /**
     * Index into myList of the entry shown; nothing in this class assigns it, so the entry at
     * index 0 is displayed.
     */
    int position=0;
    ArrayList<Directory> myList =new ArrayList<>();
    /**
     * True while the unique id is masked, so the next eye tap reveals it; false while it is shown
     * in full.
     */
    Boolean uniqueIdMasked=true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_ditails_);

        new Utils().setStatusBarGradiant(this);

        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        MyUniqueId=shaved_shared_preferences.get_UniqueID();
        MemberType=shaved_shared_preferences.get_MemberType().toLowerCase();

        myList=new ArrayList<>();
        myList.clear();
        Intent i =getIntent();
        ID=i.getStringExtra("ID");
        PROFILE=i.getStringExtra("PROFILE");
        // Replaces the empty list created above; get_saved_data reads myList.get(position), so
        // this extra must hold at least position + 1 entries or that call throws.
        myList= (ArrayList<Directory>) i.getSerializableExtra("arrayList");

        Log.e("DATA_DET_profile","-"+ID);
        Log.e("DATA_DET_profile","-"+position);
        // Must run after the extras are read, because initial ends by calling get_saved_data,
        // which reads myList.
        initial();
    }

    private void initial()
    {
        img_hide_eye_pass =findViewById(R.id.img_hide_eye_pass);
        // These click listeners send taps to onClick in this class.
        phone_directory =findViewById(R.id.phone_directory);phone_directory.setOnClickListener(this);
        message_directory =findViewById(R.id.message_directory);message_directory.setOnClickListener(this);
        email_directory =findViewById(R.id.email_directory);email_directory.setOnClickListener(this);
        loading =findViewById(R.id.loading_dt);
        img_profile_pic =findViewById(R.id.img_profile_pic_dt);
        username =findViewById(R.id.user_name_dt);
        nick_name =findViewById(R.id.nick_name);
        title =findViewById(R.id.title_dt);
        email =findViewById(R.id.user_email_dt);
        mobile =findViewById(R.id.user_mobile_dt);
        unique_id =findViewById(R.id.unique_id_dt);
        close_image =findViewById(R.id.close_image);
        close_image.setOnClickListener(this);

        // Runs last because it writes into every view bound above.
        get_saved_data();

    }

    private void get_saved_data()
    {
        // The PROFILE value read from the intent in onCreate is replaced here by the list entry's
        // picture path.
        PROFILE=myList.get(position).getProfilePic();
        USERNAME=myList.get(position).getFirstName()+" "+myList.get(position).getLastName();
        MEMBER_TYPE=myList.get(position).getMemberType();
        FIRST=myList.get(position).getFirstName();
        LAST=myList.get(position).getLastName();
        MI=myList.get(position).getMI();
        UNIQUE=myList.get(position).getUniqueId();
        EMAIL=myList.get(position).getEmail();
        MOBILE=myList.get(position).getMobileNumber();
        ISDCODE=myList.get(position).getISDCode();
        NickName=myList.get(position).getNickName();

        Log.e("data_details","-PROFILE-"+PROFILE);
        Log.e("data_details","-USERNAME-"+USERNAME);
        Log.e("data_details","-TITLE-"+MEMBER_TYPE);
        Log.e("data_details","-FIRST-"+FIRST);
        Log.e("data_details","-LAST-"+LAST);
        Log.e("data_details","-MI-"+MI);
        Log.e("data_details","-UNIQUE-"+UNIQUE);
        Log.e("data_details","-EMAIL-"+EMAIL);
        Log.e("data_details","-MOBILE-"+MOBILE);
        Log.e("data_details","-ISDCODE-"+ISDCODE);
        Log.e("data_details","-NickName-"+NickName);

        // With a mobile number present, a blank ISD code defaults to "+1", and a 10-digit number
        // is grouped for display. For example "2015550123" becomes "(201) 555-0123", number
        // becomes "+1(201) 555-0123", and the text reads "+1 (201) 555-0123". Other lengths are
        // used unchanged.
        if (!MOBILE.equalsIgnoreCase(""))
        {
            if (ISDCODE.equalsIgnoreCase("")) {
                ISDCODE="+1";
            }
            if (MOBILE.length()==10)
            {
                MOBILE= "(" + MOBILE.substring(0, 3) + ") " + MOBILE.substring(3, 6) + "-" + MOBILE.substring(6);
                number=ISDCODE+MOBILE;
            }else
            {
                number=ISDCODE+MOBILE;
            }
            mobile.setText(ISDCODE +" "+ MOBILE);

        }else
        {
            // With no number, the phone and message icons turn grey and "N.A" is shown; onClick
            // also skips PHONE and MESSAGE while MOBILE is empty.
            phone_directory.setImageDrawable(getResources().getDrawable(R.drawable.phone_grey));
            message_directory.setImageDrawable(getResources().getDrawable(R.drawable.message_grey));
            mobile.setText("N.A");
        }
        Log.e("data_deatails","-isd_MOBILE-" +ISDCODE+MOBILE);


        if (!UNIQUE.equalsIgnoreCase("")) {
            int length=UNIQUE.length();
            Log.e("uniquee","--"+UNIQUE);

            // The eye toggle is only wired when viewers open their own entry or hold the
            // president, delegate or superadmin role. Everyone else sees only the masked form.
            // Both branches mask the id to its last two characters, e.g. "AB1234" shows as
            // "****34", so UNIQUE needs at least two characters for substring not to throw.
            if (MyUniqueId.equalsIgnoreCase(UNIQUE) || MemberType.equalsIgnoreCase("president") || MemberType.equalsIgnoreCase("delegate") || MemberType.equalsIgnoreCase("superadmin"))
            {
                img_hide_eye_pass.setOnClickListener(this);
                unique_id.setText("****"+UNIQUE.substring(length-2,length));
            }else
            {
                unique_id.setText("****"+UNIQUE.substring(length-2,length));
            }
        }
        // The nickname appears in parentheses only when present; otherwise the view keeps its
        // layout visibility.
        if (!NickName.equalsIgnoreCase("")) {

            nick_name.setVisibility(View.VISIBLE);
            nick_name.setText("("+NickName+")");

        }

        username.setText(USERNAME);
        email.setText(EMAIL);
        title.setText(MEMBER_TYPE);

        set_image(PROFILE);
    }

    private void set_image(String url)
    {
        Log.e("ImageResponse_got","-"+url);

        // The stored picture path is relative and is appended to the portal base address.
        String profile_image=Const.URL_BASE_PROFILE+url;

        if (!profile_image.equalsIgnoreCase(""))
        {
            loading.setVisibility(View.VISIBLE);
            // Dropping the memory-cache entry and loading with NO_CACHE makes Picasso fetch the
            // picture again each time the screen opens, so an updated photo appears.
            Picasso.with(getApplicationContext()).invalidate(profile_image);
            Picasso.with(img_profile_pic.getContext()).load(profile_image)
                    .error(R.drawable.profile_img)
                    .placeholder(R.drawable.profile_img)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(img_profile_pic,new Callback() {
                        // The spinner hides on success and on failure; on failure Picasso shows
                        // the profile_img error drawable.
                        @Override
                        public void onSuccess() {
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            loading.setVisibility(View.GONE);

                        }});

        }else
        {
            Picasso.with(getApplicationContext()).load(R.drawable.profile_img)
                    .placeholder(R.drawable.profile_img).error(R.drawable.profile_img).into(img_profile_pic);
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.phone_directory:

                // Only MOBILE is checked here; PHONE checks number again before dialing.
                if (!MOBILE.equalsIgnoreCase("")) {
                    PHONE();
                }

                break;

            case R.id.message_directory:

                if (!MOBILE.equalsIgnoreCase("")) {
                    MESSAGE();
                }
                break;

            case R.id.email_directory:

                EMAIL();

                break;

            case R.id.close_image:

                onBackPressed();

                break;

            case R.id.img_hide_eye_pass:

               // The first tap shows the full id and switches to the eye icon; the next tap
               // restores the "****" plus last two characters form and the hide_view icon.
               if (uniqueIdMasked)
               {
                   if (!UNIQUE.equalsIgnoreCase(""))
                   {
                       Log.e("uniquee","--"+UNIQUE);
                       unique_id.setText(""+UNIQUE);

                   }

                   img_hide_eye_pass.setImageResource(R.drawable.eye);
                   uniqueIdMasked=false;

               }else
               {
                   if (!UNIQUE.equalsIgnoreCase("")) {
                       int length=UNIQUE.length();
                       Log.e("uniquee","--"+UNIQUE);
                       unique_id.setText("****"+UNIQUE.substring(length-2,length));
                   }
                   img_hide_eye_pass.setImageResource(R.drawable.hide_view);
                   uniqueIdMasked=true;
               }

                break;


        }

    }

    /**
     * Adds a leading "+" when number lacks one and opens the dialer with ACTION_DIAL, which only
     * fills in the number and needs no call permission. For example, ISD "1" gives "+1(201)
     * 555-0123".
     */
    private void PHONE()
    {
        if (!number.equalsIgnoreCase(""))
        {
            if (!number.substring(0,1).equalsIgnoreCase("+"))
            {
                number="+"+number;
            }

            Log.e("number_calling","--"+number);

            Intent in = new Intent(Intent.ACTION_DIAL);
            in.setData(Uri.parse("tel:" + number));
            startActivity(in);

        }
        else
        {
            AppController.getInstance().Toast("No Contact Number Exits!");
        }
    }

    /**
     * Applies the same "+" rule, then offers an smsto: intent through a chooser. Any exception
     * from startActivity, such as no app handling it, is caught and turned into a toast.
     */
    private void MESSAGE()
    {
        if (!number.equalsIgnoreCase(""))
        {

            if (!number.substring(0,1).equalsIgnoreCase("+"))
            {
                number="+"+number;
            }

            try{

                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse("smsto:"+number));
                startActivity(Intent.createChooser(sendIntent, "Send sms via:"));

            } catch (Exception e) {
                AppController.getInstance().Toast("SMS Failed to Send, Please try again");
            }

        }
        else
        {
            AppController.getInstance().Toast("No Contact Number Exits!");
        }
    }

    /**
     * Opens a plain-text ACTION_SEND addressed to the member's email with an empty body directly,
     * without a chooser, and does not check the MOBILE field. With no app to handle it, a toast
     * says so.
     */
    private void EMAIL()
    {
        Intent email = new Intent();
        email.setAction(Intent.ACTION_SEND);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{EMAIL});
        email.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivity(email);
        } catch (ActivityNotFoundException e) {
            AppController.getInstance().Toast("No app found to send email");
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

      // Code 111 opens an SMS compose screen addressed to number, and code 222 places the call
      // directly. Either runs only when the first permission in the result was granted; an empty
      // result array means the request was cancelled, and the denial toast is shown.
      if (requestCode==111)
      {
          // If request is cancelled, the result arrays are empty.
          if (grantResults.length > 0
                  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

              try{

                  Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                  sendIntent.setData(Uri.parse("smsto:"));
                  sendIntent.setType("vnd.android-dir/mms-sms");
                  sendIntent.putExtra("address"  , new String(""+number));
                  sendIntent.putExtra("sms_body","");
                  startActivity(Intent.createChooser(sendIntent, "Send sms via:"));

              } catch (Exception e) {
                  AppController.getInstance().Toast("SMS Failed to Send, Please try again");
              }
          } else {

              Toast.makeText(getApplicationContext(), "SMS faild, please try again.", Toast.LENGTH_LONG).show();
          }

      }else if (requestCode==222)
      {
          // If request is cancelled, the result arrays are empty.
          if (grantResults.length > 0
                  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

              // ACTION_CALL dials immediately instead of showing the dialer, which is why it only
              // runs after the permission grant above.
              Intent intent = new Intent(Intent.ACTION_CALL);
              intent.setData(Uri.parse("tel:"+number));
              startActivity(intent);

          } else {

              Toast.makeText(getApplicationContext(), "SMS faild, please try again.", Toast.LENGTH_LONG).show();
          }
      }

    }
}
