/*
 * Edits the directory filter: a city, a set of local areas and up to four member types, all held
 * in static fields of Directory_Fragment. intilize copies that shared state into working lists and
 * on-screen toggles, onClick changes the working copies, and Apply writes them back before
 * closing. Back closes without writing. Local areas are picked on FilterLocal and kept meanwhile
 * in the static TempSelectedLocal_ArrayList, whose size onResume shows. Clear all is the
 * exception, because it empties the shared Directory_Fragment state at once. The city comes from a
 * spinner built by the inner CustomSpinnerOption adapter.
 */
package com.Dralato.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.MaterialSpinner1;
import com.Dralato.fragments.Directory_Fragment;
import com.Dralato.utils.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Search_Filter_Activity extends BaseActivity {

    /**
     * Minimum gap in milliseconds between accepted taps on the city label. lastTappedTimeInMillis
     * starts at zero, so the first tap always passes.
     */
    long TAP_DELAY = 1000;
    private long lastTappedTimeInMillis = 0L;

    ImageView menu_back;
    MaterialSpinner1 spinner_city;
    LinearLayout member_all, member_l1, member_l2, member_l3, member_l4,local_lnr;
    TextView member_name1, member_name2, member_name3, member_name4;

    ImageView member_img1, member_img2, member_img3, member_img4;
    Button apply_filter;
    TextView clear_all,selected_city,selected_local,selected_member;
    ArrayList<String> CitiesArrayList,MemberArrayList;
    /**
     * SelectedMember_ArrayList_ is the working member selection that Apply copies into
     * Directory_Fragment.SelectedMember_ArrayList.
     */
    public ArrayList<String> SelectedCities_ArrayList_,SelectedMember_ArrayList_,arrayList;
    /**
     * Static so that another screen can reach it while this one waits. intilize replaces it with a
     * fresh copy of the committed local areas each time the screen is created.
     */
    public static ArrayList<String> TempSelectedLocal_ArrayList;

    /**
     * Number of ticked member types, shown as N Selected. It is seeded from the shared selection
     * and moved by one per toggle, so it must stay in step with member1 to member4.
     */
    int count = 0;
    /**
     * Tick state of the four member slots, which map to indexes 0 to 3 of MemberArrayList. A click
     * flips the slot's flag, its image and its membership in SelectedMember_ArrayList_.
     */
    Boolean member1 = false, member2 = false, member3 = false, member4 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search__filter_);
        new Utils().setStatusBarGradiant(Search_Filter_Activity.this);
        intilize();
    }

    private void intilize() {
        spinner_city = findViewById(R.id.spinner_city);
        member_all = findViewById(R.id.member_all);
        member_l1 = findViewById(R.id.member_l1);
        member_l2 = findViewById(R.id.member_l2);
        member_l3 = findViewById(R.id.member_l3);
        member_l4 = findViewById(R.id.member_l4);

        apply_filter = findViewById(R.id.apply_filter);
        apply_filter.setOnClickListener(this);
        member_name1 = findViewById(R.id.member_name1);
        member_img1 = findViewById(R.id.member_img1);
        member_img1.setOnClickListener(this);
        member_name2 = findViewById(R.id.member_name2);
        member_img2 = findViewById(R.id.member_img2);
        member_img2.setOnClickListener(this);
        member_name3 = findViewById(R.id.member_name3);
        member_img3 = findViewById(R.id.member_img3);
        member_img3.setOnClickListener(this);
        member_name4 = findViewById(R.id.member_name4);
        member_img4 = findViewById(R.id.member_img4);
        member_img4.setOnClickListener(this);
        clear_all = findViewById(R.id.clear_all);
        clear_all.setOnClickListener(this);
        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);

        local_lnr = findViewById(R.id.local_lnr);
        selected_city = findViewById(R.id.selected_city);
        selected_local = findViewById(R.id.selected_local);
        selected_city.setOnClickListener(this);
        selected_member = findViewById(R.id.selected_member);

        arrayList = new ArrayList<>();
        CitiesArrayList = new ArrayList<>();
        SelectedCities_ArrayList_ = new ArrayList<>();
        SelectedMember_ArrayList_ = new ArrayList<>();
        MemberArrayList = new ArrayList<>();
        arrayList.clear();
        SelectedCities_ArrayList_.clear();
        CitiesArrayList.clear();
        SelectedMember_ArrayList_.clear();
        MemberArrayList.clear();

        // The label count starts from the committed selection, and SelectMemberCount is set to the
        // same value straight away, before any Apply.
        count = Directory_Fragment.SelectedMember_ArrayList.size();
        Directory_Fragment.SelectMemberCount = count;

        selected_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("local_lnr","-click-");
                Intent intent = new Intent(getApplicationContext(), FilterLocal.class);
                startActivity(intent);
            }
        });

        // A separate list, so local areas picked meanwhile reach
        // Directory_Fragment.SelectedLocal_ArrayList only when Apply copies them back; leaving
        // with Back keeps the committed list as it was.
        TempSelectedLocal_ArrayList = new ArrayList<>();
        TempSelectedLocal_ArrayList.clear();
        if(Directory_Fragment.SelectedLocal_ArrayList.size() > 0)
        {
            TempSelectedLocal_ArrayList.addAll(Directory_Fragment.SelectedLocal_ArrayList);
        }

        // Every member type is copied into MemberArrayList, but only indexes 0 to 3 get a visible
        // row and name. With six types, rows one to four show and the fifth and sixth have no
        // toggle.
        if(Directory_Fragment.MemberType_ArrayList.size() > 0)
        {
            member_all.setVisibility(View.VISIBLE);
            for (int i=0;i<Directory_Fragment.MemberType_ArrayList.size();i++)
            {
                MemberArrayList.add(""+Directory_Fragment.MemberType_ArrayList.get(i));

                if(i == 0)
                {
                    member_l1.setVisibility(View.VISIBLE);
                    member_name1.setText(""+MemberArrayList.get(0));
                }else if(i == 1)
                {
                    member_l2.setVisibility(View.VISIBLE);
                    member_name2.setText(""+MemberArrayList.get(1));
                }else if(i == 2)
                {
                    member_l3.setVisibility(View.VISIBLE);
                    member_name3.setText(""+MemberArrayList.get(2));
                }else if(i == 3)
                {
                    member_l4.setVisibility(View.VISIBLE);
                    member_name4.setText(""+MemberArrayList.get(3));
                }
            }

            // With n committed entries the label reads n Selected, and set_data then ticks the
            // matching slots. With none, all slots start unticked and count is 0.
            if(Directory_Fragment.SelectedMember_ArrayList.size() > 0)
            {
                if(count == 0)
                {
                    selected_member.setText("Select");
                }else
                {
                    selected_member.setText(count+" Selected");
                }
                set_data();
            }
        }
        // The adapter is given the shared city list itself and id 1, which makes a chosen row
        // write into selected_city.
        if(Directory_Fragment.Cities_ArrayList.size() > 0)
        {
            spinner_city.setAdapter(new CustomSpinnerOption(getApplicationContext(), 1, R.layout.list_item, Directory_Fragment.Cities_ArrayList));
        }
        // Restores the committed city into the label, because Apply later reads the city back from
        // this label's text.
        if(!Directory_Fragment.CityName.equalsIgnoreCase(""))
        {
            selected_city.setText(""+Directory_Fragment.CityName);
        }
    }

    /**
     * Rebuilds the working selection from the committed one, in slot order. For types A, B, C with
     * B and C committed, member2 and member3 become true, their images show select, and
     * SelectedMember_ArrayList_ becomes B, C. Committed names outside the first four slots are not
     * added.
     */
    private void set_data() {
        for (int i=0;i<MemberArrayList.size();i++)
        {
            String Member = MemberArrayList.get(i);

            if(Directory_Fragment.SelectedMember_ArrayList.contains(Member))
            {
                if(i == 0)
                {
                    member1 = true;
                    member_img1.setBackgroundDrawable(getResources().getDrawable(R.drawable.select));
                    SelectedMember_ArrayList_.add(Member);
                }else if(i == 1)
                {
                    member2 = true;
                    member_img2.setBackgroundDrawable(getResources().getDrawable(R.drawable.select));
                    SelectedMember_ArrayList_.add(Member);
                }else if(i == 2)
                {
                    member3 = true;
                    member_img3.setBackgroundDrawable(getResources().getDrawable(R.drawable.select));
                    SelectedMember_ArrayList_.add(Member);
                }else if(i == 3)
                {
                    member4 = true;
                    member_img4.setBackgroundDrawable(getResources().getDrawable(R.drawable.select));
                    SelectedMember_ArrayList_.add(Member);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again on return from FilterLocal, so the local label follows the
        // size of TempSelectedLocal_ArrayList, for example 3 Selected, or Select when the list is
        // empty.
        super.onResume();

        if(TempSelectedLocal_ArrayList.size() == 0 )
        {
            selected_local.setText("Select");
        }else {
            selected_local.setText(TempSelectedLocal_ArrayList.size()+" Selected");
        }

        Log.e("local_area_temp_","--"+TempSelectedLocal_ArrayList.size());
        Log.e("local_area_past_","--"+Directory_Fragment.SelectedLocal_ArrayList.size());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Commits the working state. The label text becomes CityName, and an empty label
            // clears it. The local and member lists replace the shared lists' contents in place,
            // so any holder of those list objects sees the change.
            case R.id.apply_filter:
                String CityName = selected_city.getText().toString();
                if(!CityName.equalsIgnoreCase(""))
                {
                    Directory_Fragment.CityName = CityName;
                }else
                {
                    Directory_Fragment.CityName = "";
                }

                if(TempSelectedLocal_ArrayList.size() > 0)
                {
                    Directory_Fragment.SelectedLocal_ArrayList.clear();
                    Directory_Fragment.SelectedLocal_ArrayList.addAll(TempSelectedLocal_ArrayList);
                }else
                {
                    Directory_Fragment.SelectedLocal_ArrayList.clear();
                }

                if(SelectedMember_ArrayList_.size() > 0)
                {
                    Directory_Fragment.SelectedMember_ArrayList.clear();
                    Directory_Fragment.SelectedMember_ArrayList.addAll(SelectedMember_ArrayList_);
                    Directory_Fragment.SelectMemberCount = Directory_Fragment.SelectedMember_ArrayList.size();
                }else
                {
                    Directory_Fragment.SelectedMember_ArrayList.clear();
                    Directory_Fragment.SelectMemberCount = 0;
                }

               // Closing comes after all the writes, so the shared state is complete by the time
               // this screen goes away.
               onBackPressed();

                break;
            case R.id.menu_back:
                onBackPressed();
                break;
            // Unlike the toggles, this writes to Directory_Fragment at once, so the clearing holds
            // even if the user then leaves with Back instead of Apply.
            case R.id.clear_all:
                selected_city.setText("");
                Directory_Fragment.CityName = "";
                selected_member.setText("Select");
                selected_local.setText("Select");
                count = 0;
                member1 = false;
                member2 = false;
                member3 = false;
                member4 = false;
                member_img1.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselect));
                member_img2.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselect));
                member_img3.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselect));
                member_img4.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselect));
                SelectedMember_ArrayList_.clear();
                Directory_Fragment.SelectedMember_ArrayList.clear();
                Directory_Fragment.SelectMemberCount = 0;

                selected_local.setText("Select");
                Directory_Fragment.SelectedLocal_ArrayList.clear();
                TempSelectedLocal_ArrayList.clear();

                AppController.getInstance().Toast("Filter is Cleared");
                break;

            // Toggles slot one. Ticking adds one to count and appends the slot's name; unticking
            // subtracts one and removes the first equal name. With count 1, ticking gives 2
            // Selected and unticking again gives 1 Selected. The next three cases repeat this for
            // indexes 1 to 3, and each needs MemberArrayList to hold that index.
            case R.id.member_img1:
                if (member1 == false) {
                    count = count + 1;
                    member1 = true;
                    member_img1.setBackgroundDrawable(getResources().getDrawable(R.drawable.select));
                    selected_member.setText(count + " Selected");
                    SelectedMember_ArrayList_.add(MemberArrayList.get(0));
                } else {
                    count = count - 1;
                    member1 = false;
                    member_img1.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselect));
                    if (count == 0) {
                        selected_member.setText("Select");
                    } else {
                        selected_member.setText(count + " Selected");
                    }
                    SelectedMember_ArrayList_.remove(MemberArrayList.get(0));
                }
                break;

            case R.id.member_img2:
                if (member2 == false) {
                    count = count + 1;
                    member2 = true;
                    member_img2.setBackgroundDrawable(getResources().getDrawable(R.drawable.select));
                    selected_member.setText(count + " Selected");
                    SelectedMember_ArrayList_.add(MemberArrayList.get(1));
                } else {
                    count = count - 1;
                    member2 = false;
                    member_img2.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselect));
                    if (count == 0) {
                        selected_member.setText("Select");
                    } else {
                        selected_member.setText(count + " Selected");
                    }
                    SelectedMember_ArrayList_.remove(MemberArrayList.get(1));
                }
                break;

            case R.id.member_img3:
                if (member3 == false) {
                    count = count + 1;
                    member3 = true;
                    member_img3.setBackgroundDrawable(getResources().getDrawable(R.drawable.select));
                    selected_member.setText(count + " Selected");
                    SelectedMember_ArrayList_.add(MemberArrayList.get(2));
                } else {
                    count = count - 1;
                    member3 = false;
                    member_img3.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselect));
                    if (count == 0) {
                        selected_member.setText("Select");
                    } else {
                        selected_member.setText(count + " Selected");
                    }
                    SelectedMember_ArrayList_.remove(MemberArrayList.get(2));
                }
                break;

            case R.id.member_img4:
                if (member4 == false) {
                    count = count + 1;
                    member4 = true;
                    member_img4.setBackgroundDrawable(getResources().getDrawable(R.drawable.select));
                    selected_member.setText(count + " Selected");
                    SelectedMember_ArrayList_.add(MemberArrayList.get(3));
                } else {
                    count = count - 1;
                    member4 = false;
                    member_img4.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselect));
                    if (count == 0) {
                        selected_member.setText("Select");
                    } else {
                        selected_member.setText(count + " Selected");
                    }
                    SelectedMember_ArrayList_.remove(MemberArrayList.get(3));
                }
                break;

            // Debounced: a tap within TAP_DELAY of the last accepted tap is dropped, so taps at 0
            // ms, 400 ms and 1200 ms open the dropdown twice. The open is posted 5 ms later on the
            // main looper rather than run inside this click.
            case R.id.selected_city:
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = currentTime;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            spinner_city.performClick();
                        }
                    }, 5);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Spinner adapter that draws the same text row for both the closed spinner and the dropdown,
     * inflating a new row on each call instead of reusing convertView. _id decides what a row
     * click does, and only 1 is handled.
     */
    public class CustomSpinnerOption extends ArrayAdapter<String> {
        int _id;
        ArrayList<String> _objects;
        Context _context;

        public CustomSpinnerOption(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            _context = context;
            _objects = objects;
            _id = id;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(_context);
            final View v = inflater.inflate(R.layout.list_item_textview, parent, false);
            TextView tv_id = v.findViewById(R.id.tv_id);

            tv_id.setText(_objects.get(position));

            // The row's own click listener takes the choice. It sets only the label text, and
            // Directory_Fragment.CityName changes only when Apply reads that label.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_id == 1) {
                        selected_city.setText(_objects.get(position));
                        try {
                            // closes the dropdown by calling the spinner's hidden onDetachedFromWindow
                            Log.e("OPTION", "--" + Directory_Fragment.CityName);
                            Method m = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                            m.setAccessible(true);
                            m.invoke(spinner_city);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            return v;
        }
    }
}
