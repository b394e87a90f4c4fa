/*
 * Fetches the vendors or offers of one category from a server and pins each one on a Google map.
 * One pin is drawn as selected, and its name, type and address fill a panel. onCreate reads the
 * session values and the intent extras CategoryId, CATEGORY and TYPE, then asks for the map.
 * onMapReady wires marker taps and calls GET_DATA, which picks an endpoint by TYPE and sends a
 * Volley POST through GET_VENDORS or OFFER_DEAL. Each response entry becomes a string map appended
 * to arrayList, and mSetUpMap then calls set_map to draw the rows with coordinates and fit the
 * camera around them. A marker tap stores its row index in set_position and redraws through
 * set_map, so arrayList, set_position and markersList are the state these methods share.
 */
package com.Dralato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map-ready callback and, through onClick, as the click listener registered on the
 * three header images; startProgressDialog, stopProgressDialog and logout_app used below come from
 * BaseActivity.
 */
public class MapActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs, so set_map and mSetUpMap must not run before it; they are
     * reached only from the marker listener installed there and from responses to the fetch
     * started there.
     */
    private GoogleMap myMap;
    Context context;
    /**
     * Position of the marker set_map is adding; it is overwritten for each row, so after a draw it
     * holds the last placed row.
     */
    LatLng latLng;
    /**
     * Replaced in onCreate; onMapReady centers the camera on it before any data arrives.
     */
    LatLng startLatLng = new LatLng(0.0, 0.0);
    LatLng endLatLng = new LatLng(0.0, 0.0);
    Polyline line;
    /**
     * Source of the encrypted session token and user id that both requests send.
     */
    Shaved_shared_preferences shaved_shared_preferences;
    String EncryptedSessionToken = "";
    String EncryptedUserId = "";
    /**
     * CategoryId, CATEGORY and TYPE come from the launching intent and are forwarded unchanged
     * when the filter screen opens; CATEGORY picks the pin icons and TYPE picks the endpoint.
     */
    String CategoryId = "";
    String CATEGORY = "";
    String TYPE = "";
    /**
     * Endpoint chosen by GET_DATA and read by the request built in GET_VENDORS or OFFER_DEAL; it
     * stays empty if TYPE matches none of the three known values.
     */
    String URL = "";
    String BookingID = "";
    /**
     * Holds the fragment with id mapp; mSetUpMap enables its view once rows are drawn.
     */
    SupportMapFragment mapFragment = null;
    /**
     * One map per response entry, keyed by the JSON field names plus Marker, the entry's index in
     * the response array; each successful reply appends to it, and nothing after onCreate empties
     * it.
     */
    ArrayList<HashMap<String, String>> arrayList;
    /**
     * Markers added by the latest set_map; set_map clears it first, and the camera bounds are
     * built from it.
     */
    List<Marker> markersList = new ArrayList<>();
    /**
     * builder and cu are fields so the onMapLoaded callback registered in set_map reads the last
     * computed camera move.
     */
    LatLngBounds.Builder builder;
    CameraUpdate cu;
    /**
     * Index of the selected row in arrayList; it starts at 0, so row 0 is drawn as selected on the
     * first draw if it has coordinates.
     */
    int set_position = 0;
    TextView tv_title, tv_name, tv_location;
    ImageView list_image, filter_img, menu_back;

    /**
     * Reads the session from preferences and the category from the intent, starts the asynchronous
     * map load and binds the header views; nothing is requested from the server until onMapReady.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        context = MapActivity.this;
        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
        // Both lists start empty here, so the Marker values written by the first reply equal each
        // row's position in arrayList, which onMarkerClick relies on.
        markersList = new ArrayList<>();
        markersList.clear();
        arrayList = new ArrayList<>();
        arrayList.clear();
        // The layout must hold a SupportMapFragment with id mapp, or the cast or the getMapAsync
        // call fails.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapp);
        // The map arrives later in onMapReady; the fields set further down, such as startLatLng
        // and the views, are read there and in set_map.
        mapFragment.getMapAsync(this);

        // getStringExtra returns null for a missing extra; GET_DATA calls equalsIgnoreCase on TYPE
        // and set_map does so on CATEGORY, so the caller must supply both.
        Intent intent = getIntent();
        CategoryId = intent.getStringExtra("CategoryId");
        CATEGORY = intent.getStringExtra("CATEGORY");
        TYPE = intent.getStringExtra("TYPE");
        Log.e("ss_src", 30.7333 + " " + 76.7794);
        Log.e("ss_des", 30.361 + " " + 76.8485);
        Log.e("ss_des", BookingID);

        // onMapReady moves the camera here first; once rows are drawn, set_map moves it to fit the
        // markers.
        startLatLng = new LatLng(30.7333, 76.7794);
        endLatLng = new LatLng(30.361, 76.8485);

        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_location = findViewById(R.id.tv_location);

        // Each header image routes its click to onClick below through this activity.
        filter_img = findViewById(R.id.filter_img);
        filter_img.setOnClickListener(this);

        list_image = findViewById(R.id.list_image);
        list_image.setOnClickListener(this);

        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);
    }

    /**
     * Stores the map, sets the first camera position and installs the marker listener, and only
     * then starts the fetch, so every response finds myMap set.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.myMap = googleMap;
        // Only the center moves; the zoom stays at the map's default level.
        LatLng markerPosition = new LatLng(startLatLng.latitude, startLatLng.longitude);
        myMap.moveCamera(CameraUpdateFactory.newLatLng(markerPosition));

        // A tap redraws the whole map with the tapped marker as the selected one; returning false
        // lets the map also run its default behaviour of centring on the marker and opening its
        // info window.
        myMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.e("marker_marker", "" + marker.getTitle());
                // Marker titles hold the row index in arrayList
                int marker_index = Integer.parseInt("" + marker.getTitle());
                // With no rows there is nothing to redraw; otherwise the tapped index becomes
                // set_position, so tapping the marker titled 2 makes row 2 the selected pin and
                // fills the panel from it.
                if (arrayList.size() > 0) {
                    set_position = marker_index;
                    set_map();
                }
                return false;
            }
        });
        GET_DATA();
    }

    /**
     * Draws the rows, then turns on the map view and all gestures; both responses call it only
     * when arrayList holds at least one row.
     */
    public void mSetUpMap() {
        set_map();
        mapFragment.getView().setEnabled(true);
        myMap.getUiSettings().setAllGesturesEnabled(true);
    }

    /**
     * Without a connection only a toast appears and no request is sent. Otherwise TYPE, compared
     * case-insensitively, selects the endpoint: OFFER_DEAL goes through OFFER_DEAL, and every
     * other value goes through GET_VENDORS, with URL left as it was when TYPE matches none of the
     * three.
     */
    private void GET_DATA() {
        if (AppController.getInstance().isOnline()) {
            if (TYPE.equalsIgnoreCase("SSC_VENDOR")) {
                URL = Const.URL_getsccvendors;
            } else if (TYPE.equalsIgnoreCase("PREFERRED_VENDORS")) {
                URL = Const.URL_getpreferredvendors;
            } else if (TYPE.equalsIgnoreCase("OFFER_DEAL")) {
                URL = Const.URL_getoffersanddeals;
            }

            try {
                // This object is built only for the log; the requests send their own form fields
                // from getParams.
                JSONObject obj = new JSONObject();
                obj.put("UserId", "" + EncryptedUserId);
                obj.put("CategoryId", "" + CategoryId);
                Log.e("vendor_det_prms", "--" + obj);
                Log.e("vendor_det_URL", "--" + URL);
            } catch (Exception e) {
                e.getMessage();
            }

            // Both request methods share URL and the same parameters and differ only in the
            // response array they read.
            if (TYPE.equalsIgnoreCase("OFFER_DEAL")) {
                OFFER_DEAL();
            } else {
                GET_VENDORS();
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds every marker from arrayList. The map and markersList are cleared first, so redraws
     * after marker taps don't stack pins. Two template views are inflated, one for the selected
     * pin and one for the rest. Each marker's icon is rendered into its own bitmap at the moment
     * it is added, so changing the image on the same template for later rows leaves pins already
     * placed unchanged.
     */
    private void set_map() {
        myMap.clear();
        markersList.clear();
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so these views are only drawn into bitmaps and never join the
        // screen.
        View selected_marker = inflater1.inflate(R.layout.joblocation_marker, null);

        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View plain_marker = inflater2.inflate(R.layout.operatorlocation_marker, null);

        ImageView selected_map_image = selected_marker.findViewById(R.id.selected_map_image);
        ImageView map_image = plain_marker.findViewById(R.id.map_image);

        // Each row becomes one marker: the row at set_position gets the selected icon and fills
        // the detail panel, all others get the plain icon. A row without Latitude or Longitude
        // has no place on the map and gets no marker.
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).get("Latitude").equals("") || arrayList.get(i).get("Longitude").equals("")) {
                continue;
            }
            Double v_latit = Double.parseDouble(arrayList.get(i).get("Latitude"));
            Double v_longi = Double.parseDouble(arrayList.get(i).get("Longitude"));

            String BusinessName = arrayList.get(i).get("BusinessName");
            String BusinessType = arrayList.get(i).get("BusinessType");
            String VendorLocation = "";
            // Address2 is left out when empty, so no double comma appears: Address1 "A1", Address2
            // "", City "C", State "S", ZipCode "Z" gives "A1, C, S, Z", and with Address2 "A2" it
            // gives "A1, A2, C, S, Z".
            if (arrayList.get(i).get("Address2").equalsIgnoreCase("")) {
                VendorLocation = arrayList.get(i).get("Address1") + ", " + arrayList.get(i).get("City") + ", " + arrayList.get(i).get("State") + ", " + arrayList.get(i).get("ZipCode");
            } else {
                VendorLocation = arrayList.get(i).get("Address1") + ", " + arrayList.get(i).get("Address2") + ", " + arrayList.get(i).get("City") + ", " + arrayList.get(i).get("State") + ", " + arrayList.get(i).get("ZipCode");
            }
            Log.e("VendorLocation", "<--->" + VendorLocation);

            Log.e("set_posss", i + "<--->" + set_position);
            // Only the row whose index equals set_position gets the selected icon and writes the
            // panel; if that row has no coordinates it was skipped above, and the panel keeps what
            // it showed before.
            if (set_position == i) {
                Log.e("set_posss_tn_", "" + i);
                // CATEGORY is matched case-insensitively against a fixed list; a value outside the
                // list keeps the image the inflated layout gives.
                if (CATEGORY.equalsIgnoreCase("Restaurant")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_restaurant_selected));
                } else if (CATEGORY.equalsIgnoreCase("Sports")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_sports_selected));
                } else if (CATEGORY.equalsIgnoreCase("Online")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_online_selected));
                } else if (CATEGORY.equalsIgnoreCase("Retail")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_retail_selected));
                } else if (CATEGORY.equalsIgnoreCase("Dental")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_dental_selected));
                } else if (CATEGORY.equalsIgnoreCase("Medical")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_medical_selected));
                } else if (CATEGORY.equalsIgnoreCase("Utility")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_utility_selected));
                } else if (CATEGORY.equalsIgnoreCase("Grocery")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_grocery_selected));
                } else if (CATEGORY.equalsIgnoreCase("Mortgage")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_mortgage_selected));
                } else if (CATEGORY.equalsIgnoreCase("Financing")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_finance_selected));
                } else if (CATEGORY.equalsIgnoreCase("Automobile")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_automobile_selected));
                } else if (CATEGORY.equalsIgnoreCase("Pets Stores")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_petstore_selected));
                } else if (CATEGORY.equalsIgnoreCase("Health & Fitness")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_health_selected));
                } else if (CATEGORY.equalsIgnoreCase("Travel")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_travel_selected));
                } else if (CATEGORY.equalsIgnoreCase("Professional Services")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_professional_services_selected));
                } else if (CATEGORY.equalsIgnoreCase("Travel")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_travel_selected));
                } else if (CATEGORY.equalsIgnoreCase("Others")) {
                    selected_map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_other_selected));
                }
                latLng = new LatLng(v_latit, v_longi);
                MarkerOptions markerOPT = new MarkerOptions()
                        .icon(BitmapDescriptorFactory
                                .fromBitmap(createDrawableFromView(
                                        MapActivity.this, selected_marker)))
                        .position(latLng);
                Marker marker_new = myMap.addMarker(markerOPT);
                // The title is the row's Marker value, which onMarkerClick parses back into
                // set_position, so it must stay a plain integer string.
                marker_new.setTitle("" + arrayList.get(i).get("Marker"));
                markersList.add(marker_new);
                // The panel shows the selected row's name, its type and the address built above.
                tv_title.setText(BusinessName);
                tv_name.setText("" + BusinessType);
                tv_location.setText("" + VendorLocation);
            } else {
                // Every other row gets the plain icon for the same CATEGORY and writes nothing to
                // the panel.
                Log.e("set_posss_tn_", "" + i);
                if (CATEGORY.equalsIgnoreCase("Restaurant")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_restaurant));
                } else if (CATEGORY.equalsIgnoreCase("Sports")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_sports));
                } else if (CATEGORY.equalsIgnoreCase("Online")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_online));
                } else if (CATEGORY.equalsIgnoreCase("Retail")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_retail));
                } else if (CATEGORY.equalsIgnoreCase("Dental")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_dental));
                } else if (CATEGORY.equalsIgnoreCase("Medical")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_medical));
                } else if (CATEGORY.equalsIgnoreCase("Utility")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_utility));
                } else if (CATEGORY.equalsIgnoreCase("Grocery")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_grocery));
                } else if (CATEGORY.equalsIgnoreCase("Mortgage")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_mortgage));
                } else if (CATEGORY.equalsIgnoreCase("Financing")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_financing));
                } else if (CATEGORY.equalsIgnoreCase("Automobile")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_automobile));
                } else if (CATEGORY.equalsIgnoreCase("Pets Stores")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_pet_stores));
                } else if (CATEGORY.equalsIgnoreCase("Health & Fitness")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_health));
                } else if (CATEGORY.equalsIgnoreCase("Travel")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_travel));
                } else if (CATEGORY.equalsIgnoreCase("Professional Services")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_professional_services));
                } else if (CATEGORY.equalsIgnoreCase("Travel")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_travel));
                } else if (CATEGORY.equalsIgnoreCase("Others")) {
                    map_image.setImageDrawable(getResources().getDrawable(R.drawable.map_others));
                }
                latLng = new LatLng(v_latit, v_longi);
                MarkerOptions markerOPT = new MarkerOptions()
                        .icon(BitmapDescriptorFactory
                                .fromBitmap(createDrawableFromView(
                                        MapActivity.this, plain_marker)))
                        .position(latLng);
                Marker marker_new = myMap.addMarker(markerOPT);
                // Same integer title as the selected pin, so any pin can be tapped to become the
                // selected one.
                marker_new.setTitle("" + arrayList.get(i).get("Marker"));
                markersList.add(marker_new);
            }
        }

        // With no row placed there are no bounds to fit, and the camera stays where it is.
        if (markersList.isEmpty()) {
            return;
        }
        // Every placed marker is included, so the bounds are the smallest box around all of them;
        // with one marker the box is a single point.
        builder = new LatLngBounds.Builder();
        for (Marker m : markersList) {
            builder.include(m.getPosition());
        }
        // 70 is the padding in pixels kept between the bounds and the edges of the map.
        cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 70);

        // newLatLngBounds needs the map view to be laid out, so the move waits until the map
        // reports it has loaded. Each call replaces the previous callback, and the callback reads
        // cu, which holds the latest bounds.
        myMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                myMap.animateCamera(cu);
            }
        });
    }

    /**
     * Renders a view off-screen into a bitmap of the view's measured size for use as a marker
     * icon. The context must be an Activity, since its window manager supplies the display size,
     * and any other Context fails the cast.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The display width and height are passed as raw measure specs with no mode bits, which
        // Android reads as UNSPECIFIED, so the view takes its wrap-content size; the bitmap below
        // uses that measured size, not the display size.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        view.buildDrawingCache();
        // ARGB_8888 keeps the alpha channel, so transparent parts of the marker layout stay
        // transparent on the map.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Posts the form fields from getParams to URL. On a reply whose ReturnMessage contains
     * "success", each entry of PreferredVendorList becomes a row of arrayList, and the map is
     * drawn if any row exists. A session error schedules a logout. Other failures draw nothing
     * new, and the progress dialog opened here is closed on both the response and the error paths.
     */
    private void GET_VENDORS() {
        startProgressDialog();
        // Volley delivers this listener on the main thread, so it can write arrayList and draw
        // markers directly.
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not a JSON object throws JSONException, caught below, which
                    // skips parsing and drawing but still closes the dialog.
                    JSONObject json = new JSONObject(response);
                    String ReturnCode = "";
                    String ReturnMessage = "";
                    // A missing ReturnCode or ReturnMessage stays an empty string, which never
                    // contains "success", so such a reply counts as a failure; the check is
                    // case-sensitive, so "Success" would not match.
                    if (json.has("ReturnCode")) {
                        ReturnCode = json.getString("ReturnCode");
                    }
                    if (json.has("ReturnMessage")) {
                        ReturnMessage = json.getString("ReturnMessage");
                    }
                    Log.e("res_Vendors", "" + json);
                    if (ReturnMessage.contains("success")) {
                        // A success reply without PreferredVendorList adds no rows; the size check
                        // below then decides whether anything is drawn.
                        if (json.has("PreferredVendorList")) {
                            JSONArray array = json.getJSONArray("PreferredVendorList");
                            if (array != null) {
                                Log.e("events_get_", "---" + array.length());
                                for (int i = 0; i < array.length(); i++) {
                                    // getJSONObject throws if an entry is not an object, which
                                    // abandons the rest of the array; rows already appended stay.
                                    JSONObject object = array.getJSONObject(i);
                                    Log.e("Vendors_get_obj_", "--" + object);

                                    String BusinessId = "";
                                    String BusinessName = "";
                                    String BusinessType = "";
                                    String BusinessDescription = "";
                                    String Company = "";
                                    String BusinessLogo = "";
                                    String Address1 = "";
                                    String Address2 = "";
                                    String City = "";
                                    String State = "";
                                    String ZipCode = "";
                                    String BusinessServiceType = "";
                                    String BusinessPhone = "";
                                    String BusinessWebsite = "";
                                    String Latitude = "";
                                    String Longitude = "";

                                    // Each field missing from the response stays an empty string,
                                    // so set_map never meets a null for these keys. An empty
                                    // Latitude or Longitude keeps the row off the map; any other
                                    // value must be a number, or Double.parseDouble throws.
                                    if (object.has("BusinessId")) {
                                        BusinessId = object.getString("BusinessId");
                                    }
                                    if (object.has("BusinessName")) {
                                        BusinessName = object.getString("BusinessName");
                                    }
                                    if (object.has("BusinessType")) {
                                        BusinessType = object.getString("BusinessType");
                                    }
                                    if (object.has("BusinessDescription")) {
                                        BusinessDescription = object.getString("BusinessDescription");
                                    }
                                    if (object.has("Company")) {
                                        Company = object.getString("Company");
                                    }
                                    if (object.has("BusinessLogo")) {
                                        BusinessLogo = object.getString("BusinessLogo");
                                    }
                                    if (object.has("Address1")) {
                                        Address1 = object.getString("Address1");
                                    }
                                    if (object.has("Address2")) {
                                        Address2 = object.getString("Address2");
                                    }
                                    if (object.has("City")) {
                                        City = object.getString("City");
                                    }
                                    if (object.has("State")) {
                                        State = object.getString("State");
                                    }
                                    if (object.has("ZipCode")) {
                                        ZipCode = object.getString("ZipCode");
                                    }
                                    if (object.has("BusinessServiceType")) {
                                        BusinessServiceType = object.getString("BusinessServiceType");
                                    }
                                    if (object.has("BusinessPhone")) {
                                        BusinessPhone = object.getString("BusinessPhone");
                                    }
                                    if (object.has("BusinessWebsite")) {
                                        BusinessWebsite = object.getString("BusinessWebsite");
                                    }
                                    if (object.has("Latitude")) {
                                        Latitude = object.getString("Latitude");
                                    }
                                    if (object.has("Longitude")) {
                                        Longitude = object.getString("Longitude");
                                    }

                                    // Marker is the entry's index in the response array; it equals
                                    // the row's position in arrayList only when the list was empty
                                    // before this reply.
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("Marker", "" + i);
                                    hashMap.put("BusinessId", "" + BusinessId);
                                    hashMap.put("BusinessName", "" + BusinessName);
                                    hashMap.put("BusinessType", "" + BusinessType);
                                    hashMap.put("BusinessDescription", "" + BusinessDescription);
                                    hashMap.put("Company", "" + Company);
                                    hashMap.put("BusinessLogo", "" + BusinessLogo);
                                    hashMap.put("Address1", "" + Address1);
                                    hashMap.put("Address2", "" + Address2);
                                    hashMap.put("City", "" + City);
                                    hashMap.put("State", "" + State);
                                    hashMap.put("ZipCode", "" + ZipCode);
                                    hashMap.put("BusinessServiceType", "" + BusinessServiceType);
                                    hashMap.put("BusinessPhone", "" + BusinessPhone);
                                    hashMap.put("BusinessWebsite", "" + BusinessWebsite);
                                    hashMap.put("Latitude", "" + Latitude);
                                    hashMap.put("Longitude", "" + Longitude);
                                    arrayList.add(hashMap);
                                }
                            }
                            stopProgressDialog();
                        }
                    } else {
                        // ReturnCode "-5", or a message containing "Authentication failed", counts
                        // as an expired session; the toast and logout_app run on the main thread
                        // after a 1000 ms delay.
                        if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                    logout_app();
                                }
                            }, 1000);
                        }
                    }

                    // Rows from earlier replies count here too, so the map is redrawn whenever
                    // arrayList holds anything.
                    if (arrayList.size() > 0) {
                        stopProgressDialog();
                        mSetUpMap();
                    } else {
                        stopProgressDialog();
                    }
                    stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stopProgressDialog();
            }
        }, new com.android.volley.Response.ErrorListener() {
            // A network error, or a timeout after the retries, ends here: only the dialog closes,
            // and the map keeps its current markers.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                stopProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields; StartIndex and EndIndex are fixed at 0 and 500 for every
                // request, and no further range is requested.
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("CategoryId", "" + CategoryId);
                params.put("StartIndex", "" + "0");
                params.put("EndIndex", "" + "500");
                Log.e("vendor__ssss", "--" + params.keySet());
                return params;
            }
        };

        // 30000 ms socket timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        // The request runs on the application's shared Volley queue; its listeners return on the
        // main thread, where they touch views and the map.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Follows the same flow as GET_VENDORS but reads its rows from OfferList; the keys put into
     * each row match those of GET_VENDORS, so set_map reads both alike.
     */
    private void OFFER_DEAL() {
        startProgressDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String ReturnCode = "";
                    String ReturnMessage = "";
                    if (json.has("ReturnCode")) {
                        ReturnCode = json.getString("ReturnCode");
                    }
                    if (json.has("ReturnMessage")) {
                        ReturnMessage = json.getString("ReturnMessage");
                    }
                    Log.e("res_Vendors", "" + json);
                    if (ReturnMessage.contains("success")) {
                        if (json.has("OfferList")) {
                            JSONArray array = json.getJSONArray("OfferList");
                            if (array != null) {
                                Log.e("events_get_", "---" + array.length());
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    Log.e("Vendors_get_obj_", "--" + object);

                                    String BusinessId = "";
                                    String BusinessName = "";
                                    String BusinessType = "";
                                    String BusinessDescription = "";
                                    String Company = "";
                                    String BusinessLogo = "";
                                    String Address1 = "";
                                    String Address2 = "";
                                    String City = "";
                                    String State = "";
                                    String CountryName = "";
                                    String ZipCode = "";
                                    String BusinessServiceType = "";
                                    String BusinessPhone = "";
                                    String BusinessWebsite = "";
                                    String OfferTitle = "";
                                    String ExpiryDate = "";
                                    String ServiceId = "";
                                    String Latitude = "";
                                    String Longitude = "";

                                    if (object.has("BusinessId")) {
                                        BusinessId = object.getString("BusinessId");
                                    }
                                    if (object.has("BusinessName")) {
                                        BusinessName = object.getString("BusinessName");
                                    }
                                    if (object.has("BusinessType")) {
                                        BusinessType = object.getString("BusinessType");
                                    }
                                    if (object.has("BusinessDescription")) {
                                        BusinessDescription = object.getString("BusinessDescription");
                                    }
                                    if (object.has("Company")) {
                                        Company = object.getString("Company");
                                    }
                                    if (object.has("BusinessLogo")) {
                                        BusinessLogo = object.getString("BusinessLogo");
                                    }
                                    if (object.has("Address1")) {
                                        Address1 = object.getString("Address1");
                                    }
                                    if (object.has("Address2")) {
                                        Address2 = object.getString("Address2");
                                    }
                                    if (object.has("City")) {
                                        City = object.getString("City");
                                    }
                                    if (object.has("State")) {
                                        State = object.getString("State");
                                    }
                                    if (object.has("CountryName")) {
                                        CountryName = object.getString("CountryName");
                                    }
                                    if (object.has("ZipCode")) {
                                        ZipCode = object.getString("ZipCode");
                                    }
                                    if (object.has("BusinessServiceType")) {
                                        BusinessServiceType = object.getString("BusinessServiceType");
                                    }
                                    if (object.has("BusinessPhone")) {
                                        BusinessPhone = object.getString("BusinessPhone");
                                    }
                                    if (object.has("BusinessWebsite")) {
                                        BusinessWebsite = object.getString("BusinessWebsite");
                                    }
                                    if (object.has("OfferTitle")) {
                                        OfferTitle = object.getString("OfferTitle");
                                    }
                                    if (object.has("ExpiryDate")) {
                                        ExpiryDate = object.getString("ExpiryDate");
                                    }
                                    if (object.has("ServiceId")) {
                                        ServiceId = object.getString("ServiceId");
                                    }
                                    if (object.has("Latitude")) {
                                        Latitude = object.getString("Latitude");
                                    }
                                    if (object.has("Longitude")) {
                                        Longitude = object.getString("Longitude");
                                    }

                                    // Same key set as the GET_VENDORS rows, with Marker again the
                                    // index in the response array.
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("Marker", "" + i);
                                    hashMap.put("BusinessId", "" + BusinessId);
                                    hashMap.put("BusinessName", "" + BusinessName);
                                    hashMap.put("BusinessType", "" + BusinessType);
                                    hashMap.put("BusinessDescription", "" + BusinessDescription);
                                    hashMap.put("Company", "" + Company);
                                    hashMap.put("BusinessLogo", "" + BusinessLogo);
                                    hashMap.put("Address1", "" + Address1);
                                    hashMap.put("Address2", "" + Address2);
                                    hashMap.put("City", "" + City);
                                    hashMap.put("State", "" + State);
                                    hashMap.put("ZipCode", "" + ZipCode);
                                    hashMap.put("BusinessServiceType", "" + BusinessServiceType);
                                    hashMap.put("BusinessPhone", "" + BusinessPhone);
                                    hashMap.put("BusinessWebsite", "" + BusinessWebsite);
                                    hashMap.put("Latitude", "" + Latitude);
                                    hashMap.put("Longitude", "" + Longitude);
                                    arrayList.add(hashMap);
                                }
                            }
                            stopProgressDialog();
                        }
                    } else {
                        // Same session-expiry rule and delay as in GET_VENDORS.
                        if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                                    logout_app();
                                }
                            }, 1000);
                        }
                    }

                    if (arrayList.size() > 0) {
                        stopProgressDialog();
                        mSetUpMap();
                    } else {
                        stopProgressDialog();
                    }
                    stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stopProgressDialog();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                stopProgressDialog();
            }
        }) {
            // Same form fields as GET_VENDORS, including the fixed 0 to 500 range.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", "" + EncryptedUserId);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("CategoryId", "" + CategoryId);
                params.put("StartIndex", "" + "0");
                params.put("EndIndex", "" + "500");
                Log.e("vendor__ssss", "--" + params.keySet());
                return params;
            }
        };

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Blocking helper that POSTs to a URL and returns the reply as text; Android forbids network
     * calls on the main thread, so it has to run on another thread.
     */
    public class JSONParser {

        InputStream is = null;
        JSONObject jObj = null;
        String json = "";

        /**
         * Reads the body as ISO-8859-1 line by line and appends a newline after each line, so the
         * text ends with "\n" when any line was read. If the request fails, is stays null, the
         * read throws, the error is logged, and the previous json (initially "") is returned.
         */
        public String getJSONFromUrl(String url) {
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                // The request carries no entity, so only the URL reaches the server.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                json = sb.toString();
                is.close();
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }

            return json;

        }
    }

    /**
     * menu_back and list_image both leave the screen the same way. filter_img opens FilterScreen
     * with the same three extras this screen received and finishes this screen, so going back from
     * the filter doesn't return to this instance.
     */
    @Override
    public void onClick(View view) {
        // Only these three ids act; a click on any other view does nothing.
        switch (view.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
            case R.id.list_image:
                onBackPressed();
                break;
            case R.id.filter_img:
                Intent in = new Intent(getApplicationContext(), FilterScreen.class);
                // The intent is started from the application context, which requires
                // FLAG_ACTIVITY_NEW_TASK.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("CategoryId", CategoryId);
                in.putExtra("CATEGORY", CATEGORY);
                in.putExtra("TYPE", TYPE);
                startActivity(in);
                finish();
                // Called after startActivity and finish to replace the default transition with the
                // fade pair.
                overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
