/*
 * Shows one news item in full and lets the user mark it as a favourite or share it. onCreate reads
 * the encrypted token and user id from Shaved_shared_preferences and takes the news ID and a
 * serialized News list from the launching Intent. When online, it posts a detail request, and the
 * Volley response fills the title, date, location, body, favourite star, share text and up to five
 * image URLs for the header image, the BannerAdapter pager and the indicator views. onClick later
 * reads the fields that response wrote (IsFavorite, ImagePath, shareBody), so a tap before the
 * response arrives sees their empty defaults. The favourite and share-count requests follow the
 * same POST pattern with the same retry policy.
 */
package com.Dralato.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.Dralato.App.AppController;
import com.Dralato.R;
import com.Dralato.Setter_Getter.News;
import com.Dralato.adapter.BannerAdapter;
import com.Dralato.base.BaseActivity;
import com.Dralato.common.Const;
import com.Dralato.common.Shaved_shared_preferences;
import com.Dralato.utils.Utils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import in.myinnos.savebitmapandsharelib.SaveAndShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity 
{
	TextView content, tv_news_title,	date_news;
	String TAG = "NewsDetailActivity", ID;
	ImageView mark_fav, share_news, menu_back;
	CircleImageView news_img;
	TextView updated;
	TextView date, location;
	Shaved_shared_preferences shaved_shared_preferences;
	
	/**
	 * These are filled from the NewsDetail JSON object. Any key the response omits leaves the
	 * field at its empty default, and ImagePath is later overwritten by the first gallery URL when
	 * the Images array has entries.
	 */
	String EncryptedNewsId="", Title="", ImagePath="", PublishDate="", 
			PublishTime="", Content="", ShareLink="",
			IsUpdated="";
	ViewPager mPager;
	/**
	 * Holds absolute URLs made from Const.URL_BASE_PROFILE plus each image path. The detail
	 * handler caps it at five entries, and init() hands the same list to BannerAdapter.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * This text is used by every share path. It stays empty until a detail response with
	 * ReturnCode 1 or 2 has been parsed.
	 */
	String shareBody = "";
	String EncryptedSessionToken = "", EncryptedUserId = "";
	
	LinearLayout pager_linear, location_view;
	/**
	 * These are five page indicators. The detail handler shows the first n of them when there are
	 * n images (2 to 5) and hides all of them for one image, and onPageScrolled colours the
	 * current one.
	 */
	View view_item1, view_item2, view_item3, view_item4, view_item5;
	ArrayList<News> myList;
	Timer swipeTimer = new Timer();
	/**
	 * Indexes myList in the favourite success handler. No code in this class assigns it after this
	 * initializer; the onPageScrolled parameter of the same name is a separate local.
	 */
	int position = 0;
	
	/**
	 * A string flag compared case-insensitively with "true". The detail response sets it, the star
	 * button toggles it, and the favourite request reads it when Volley builds its params.
	 */
	String IsFavorite = "false";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		
		new Utils().setStatusBarGradiant(this);
		
		// The token and user id are cached here for SHARE_SERVER. The detail and favourite
		// requests read the preferences again each time they build their params.
		shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());	
		EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
		EncryptedUserId = shaved_shared_preferences.get_EncryptedUserId();
		
		pager_linear = findViewById(R.id.pager_linear);
		location_view = findViewById(R.id.location_view);
		
		view_item1 = findViewById(R.id.view_item1);
		view_item2 = findViewById(R.id.view_item2);
		view_item3 = findViewById(R.id.view_item3);
		view_item4 = findViewById(R.id.view_item4);
		view_item5 = findViewById(R.id.view_item5);
		
		myList = new ArrayList<News>();myList.clear();
		news_img = findViewById(R.id.set_image);
		updated = findViewById(R.id.updated);
		date = findViewById(R.id.date_news);
		tv_news_title = findViewById(R.id.tv_news_title);
		date_news = findViewById(R.id.date_news);
		content = findViewById(R.id.content_news);
		location = findViewById(R.id.location_news);
		share_news = findViewById(R.id.share_news);
		mark_fav = findViewById(R.id.mark_fav);
		mPager = findViewById(R.id.sider_pager);
		
		share_news.setOnClickListener(this);
		mark_fav.setOnClickListener(this);
		
		menu_back = findViewById(R.id.menu_back);
		menu_back.setOnClickListener(this);

		Intent i = getIntent();
		ID = i.getStringExtra("ID");
		// The launcher must supply a non-empty "arrayList" extra, because the log lines just below
		// call myList.get(position) at once. A null or empty list stops onCreate with an
		// exception.
		myList = (ArrayList<News>) i.getSerializableExtra("arrayList");
		
		Log.e("DATA_DET_news", "-"+ID);
		Log.e("DATA_DET_news", "-"+ position);
		Log.e("DATA_DET_news", "-"+ myList.get(position).getNewsId());
		Log.e("DATA_DET_news", "-"+ myList.get(position).getIsFavorite());
		
		// When offline, only a toast is shown and nothing is retried later, so the views keep
		// their layout defaults and the share text stays empty.
		if (AppController.getInstance().isOnline())
		{	
			SEND_NEWS_SERVER_DETAIL();
		} 
		else
		{
			Toast.makeText(getApplicationContext(), "No Internet Connection",
				Toast.LENGTH_LONG).show();
		}
	}
			
	// VOLLEY, send news request 
	private void SEND_NEWS_SERVER_DETAIL() 
	{
		// The error listener or the end of the success handler closes the progress dialog opened
		// here.
		startProgressDialog();
		StringRequest postReq = new StringRequest(Request.Method.POST, Const.URL_newsdetail,
			new Response.Listener<String>() 
			{
				@Override
				public void onResponse(String response) 
				{
					Log.e("asm" +TAG +"_news_details", response.toString());				
					try 
					{
						JSONObject jsonObj = new JSONObject(response);
						String ReturnCode = "", ReturnMessage = "";
						if(jsonObj.has("ReturnCode")) 
						{
							ReturnCode = jsonObj.getString("ReturnCode");
						}
						if(jsonObj.has("ReturnMessage")) 
						{
							ReturnMessage = jsonObj.getString("ReturnMessage");
						}
						// Codes 1 and 2 both count as success. Code -5, or a message containing
						// "Authentication failed", means the session has ended. Any other code
						// shows nothing, and only the dialog is closed.
						if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) 
						{
							// Each field below is read only when its key is present, so a partial
							// object still shows whatever it does contain.
							JSONObject jsonObject1 = jsonObj.getJSONObject("NewsDetail");
							if (jsonObject1 != null) 
							{
								String Location = "", County = "";
								if(jsonObject1.has("NewsId")) 
								{
									jsonObject1.getString("NewsId");
								}
								if(jsonObject1.has("Title")) 
								{
									Title = jsonObject1.getString("Title");
								}
								if(jsonObject1.has("EncryptedNewsId")) 
								{
									EncryptedNewsId = jsonObject1.getString("EncryptedNewsId");
								}
								if(jsonObject1.has("IsFavorite")) 
								{
									IsFavorite = jsonObject1.getString("IsFavorite");
								}
								if(jsonObject1.has("ImagePath")) 
								{
									ImagePath = jsonObject1.getString("ImagePath");
								}
								if(jsonObject1.has("PublishDate")) 
								{
									PublishDate = jsonObject1.getString("PublishDate");
								}
								if(jsonObject1.has("PublishTime")) 
								{
									PublishTime = jsonObject1.getString("PublishTime");
								}
								if(jsonObject1.has("Content")) 
								{
									Content = jsonObject1.getString("Content");
								}
								if(jsonObject1.has("IsUpdated")) 
								{
									IsUpdated = jsonObject1.getString("IsUpdated");
								}
								if(jsonObject1.has("Location")) 
								{
									Location = jsonObject1.getString("Location");
								}
								if(jsonObject1.has("County")) 
								{
									County = jsonObject1.getString("County");
								}
								if(jsonObject1.has("ShareLink")) 
								{
									ShareLink = jsonObject1.getString("ShareLink");
								}
								
								// news details
								tv_news_title.setText(Title);
								
								// Both branches write PublishDate and PublishTime joined by " | ".
								// IsUpdated only decides whether the updated label is visible.
								if(IsUpdated.equalsIgnoreCase("true"))
								{
									date_news.setText(PublishDate+" | "+PublishTime);
									updated.setVisibility(View.VISIBLE);
								} 
								else 
								{
									date_news.setText(PublishDate+" | "+PublishTime);
									updated.setVisibility(View.GONE);
								}
								
								String locationText = "";
								// When both values are set, Location wins over County. locationText stays
								// empty only when both are empty.
								if(Location.equalsIgnoreCase("") && !County.equalsIgnoreCase(""))
								{
									locationText = County;
								}
								if(!Location.equalsIgnoreCase("") && County.equalsIgnoreCase(""))
								{
									locationText = Location;
								}
								
								if(!Location.equalsIgnoreCase("") && !County.equalsIgnoreCase(""))
								{
									locationText = Location;
								}
								
								Log.e("locationnn", "--"+locationText);
								// An empty result hides the whole location row instead of showing
								// a blank label.
								if(!locationText.equalsIgnoreCase("")) 
								{
									location.setText(locationText);
									location_view.setVisibility(View.VISIBLE);
								} 
								else 
								{
									location.setText("");
									location_view.setVisibility(View.GONE); 
								}
								
								// fav
								if(IsFavorite.equalsIgnoreCase("true")) 
								{
									mark_fav.setImageDrawable(getResources().getDrawable(R.drawable.star_fav));
								} 
								
								content.setText(Content);
								// Built only after ShareLink and EncryptedNewsId have been parsed.
								// The id is appended directly after ShareLink with no separator.
								shareBody = "View the latest news from NewsHub App. News Link: "
									+ ShareLink + EncryptedNewsId + "\n\nDownload the Official app of Example State Association to stay updated with latest news, events and more: http://get.newshub.example via \"Example State Association App";

								
								if(jsonObject1.has("Images"))
								{
									JSONArray jsonArrayLimit= jsonObject1.getJSONArray("Images");
									if(jsonArrayLimit != null)
									{
										// At most five images are used, matching the five
										// indicator views. For example, eight entries give s = 5,
										// so URLs are built for indexes 0 to 4 and the rest are
										// ignored.
										int s = jsonArrayLimit.length();
										if (s>5) {
											s =5;
										}
										for(int l = 0; l < s; l++) 
										{
											JSONObject object1 = jsonArrayLimit.getJSONObject(l);
											
											// getString throws JSONException when an entry has no
											// ImagePath. That exception leaves the whole handler
											// through the outer catch, skipping the view updates
											// below.
											String path = object1.getString("ImagePath");
											imageUrls.add(Const.URL_BASE_PROFILE+path) ;
											Log.e("ImagePath__news_details", "--https://media.newshub.example/"+path);
										}
										Log.e("ImagePath__news_details", "--"+imageUrls.size());
										
										if(imageUrls.size() > 0)
										{
											// The first gallery URL replaces the top-level
											// ImagePath. The round header image and the share
											// button's image-or-text decision then both use it.
											ImagePath = imageUrls.get(0);
											// A single image needs no paging, so every indicator
											// is hidden. For 3 images, for example, the branch
											// below shows view_item1 to view_item3 and hides
											// view_item4 and view_item5.
											if(imageUrls.size() == 1)
											{
												view_item1.setVisibility(View.GONE);
												view_item2.setVisibility(View.GONE);
												view_item3.setVisibility(View.GONE);
												view_item4.setVisibility(View.GONE);
												view_item5.setVisibility(View.GONE);
											} 
											else if(imageUrls.size() == 2)
											{
												view_item1.setVisibility(View.VISIBLE);
												view_item2.setVisibility(View.VISIBLE);
												view_item3.setVisibility(View.GONE);
												view_item4.setVisibility(View.GONE);
												view_item5.setVisibility(View.GONE);
											} 
											else if(imageUrls.size() == 3)
											{
												view_item1.setVisibility(View.VISIBLE);
												view_item2.setVisibility(View.VISIBLE);
												view_item3.setVisibility(View.VISIBLE);
												view_item4.setVisibility(View.GONE);
												view_item5.setVisibility(View.GONE);
											} 
											else if(imageUrls.size() == 4)
											{
												view_item1.setVisibility(View.VISIBLE);
												view_item2.setVisibility(View.VISIBLE);
												view_item3.setVisibility(View.VISIBLE);
												view_item4.setVisibility(View.VISIBLE);
												view_item5.setVisibility(View.GONE);
											}
											else if(imageUrls.size() == 5)
											{
												view_item1.setVisibility(View.VISIBLE);
												view_item2.setVisibility(View.VISIBLE);
												view_item3.setVisibility(View.VISIBLE);
												view_item4.setVisibility(View.VISIBLE);
												view_item5.setVisibility(View.VISIBLE);
											}
											
											Log.e("news_imgImagePath", "--"+ImagePath);
											if(!ImagePath.equalsIgnoreCase(""))
											{
												// Glide shows the news_empty placeholder while
												// loading and centre-crops the image into the
												// circular view.
												Glide.with(getApplicationContext()).load(ImagePath).centerCrop().placeholder(R.drawable.news_empty).into(news_img);	
											}
										}	
										// Runs after imageUrls is complete, so the adapter gets
										// the full list. It also runs when the array is empty, and
										// then the pager row is hidden just below.
										init();
										
										// hide/gone pager according to the size
										if(imageUrls.size() > 0) 
										{
											pager_linear.setVisibility(View.VISIBLE);
										} 
										else
										{
											pager_linear.setVisibility(View.GONE);
										}
									}
								}
								stopProgressDialog();
							}
							else
							{
								stopProgressDialog();
								Toast.makeText(getApplicationContext(), ""
									+ ReturnMessage, Toast.LENGTH_LONG).show();
							}
						}
						else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed"))
						{
							final Handler handler = new Handler();
							handler.postDelayed(new Runnable()
							{	@Override
								public void run()
								{
									Toast.makeText(getApplicationContext(), "Session Expired",Toast.LENGTH_LONG).show();
									
									logout_app();
								}
							}, 1000);	
						}
						// Reached for every reply that parses as JSON, whatever its code, so the
						// dialog is closed in each of those cases.
						stopProgressDialog();
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			},
			new Response.ErrorListener() 
			{
				@Override
				public void onErrorResponse(VolleyError error) 
				{
					error.getMessage();
					stopProgressDialog();
				}
			}) 
		{
			@Override
			protected Map<String, String> getParams() 
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
				params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
				params.put("NewsId", "" + ID);
				return params;
			}
		};
		
		// The initial timeout is 30 s, with at most one retry and a backoff multiplier of 1.0, so
		// the retry reuses the same timeout.
		postReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
		// Uses the shared AppController queue, as SHARE_SERVER does.
		RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
		requestQueue.add(postReq);
	}
	
	private void init() 
	{
		// Installs a fresh adapter on each call; in this class, init() is called once per
		// successful detail response.
		mPager.setAdapter(new BannerAdapter(NewsDetailActivity.this, imageUrls));
		// This is ViewPager's single-listener setter, so any later call replaces this listener
		// instead of adding another.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
	        @Override
	        public void onPageScrolled(int position, float positionOffset,
	                int positionOffsetPixels) 
	        {
	        	// ViewPager reports the leftmost visible page here. During a swipe from page 0 to
	        	// page 1, indicator 1 stays highlighted until page 1 fills the view. Positions
	        	// above 4 match no branch and leave the colours unchanged.
	        	if(position == 0)
				{
					view_item1.setBackgroundColor(getResources().getColor(R.color.brow));
					view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
				}
				else if(position == 1)
				{
					view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item2.setBackgroundColor(getResources().getColor(R.color.brow));
					view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
				}
				else if(position == 2)
				{
					view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item3.setBackgroundColor(getResources().getColor(R.color.brow));
					view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
				}
				else if(position == 3)
				{
					view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item4.setBackgroundColor(getResources().getColor(R.color.brow));
					view_item5.setBackgroundColor(getResources().getColor(R.color.colorGray));
				}
				else if(position == 4)
				{
					view_item1.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item2.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item3.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item4.setBackgroundColor(getResources().getColor(R.color.colorGray));
					view_item5.setBackgroundColor(getResources().getColor(R.color.brow));
				}
	        }

	        @Override
	        public void onPageSelected(int position) 
	        {
	        	
	        }

	        @Override
	        public void onPageScrollStateChanged(int state) 
	        {

	        }
	    });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data); 
		// Runs for every result, including the share chooser started with request code 1. The 300
		// ms delay lets the window return before the keyboard is hidden using mark_fav's window
		// token.
		new Handler().postDelayed(new Runnable() 
		{
	        @Override
	        public void run() 
	        {
			InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mark_fav.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	    }, 300);
	}	
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.mark_fav: 
			
				// The icon and IsFavorite change before the server answers. Neither the offline
				// branch nor a failed request changes them back.
				if(IsFavorite.equalsIgnoreCase("true"))
				{
					IsFavorite = "false";
					mark_fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_head_white));
					
					if (AppController.getInstance().isOnline())
					{	
						// The request reads IsFavorite in getParams, so it sends the value just
						// set, for example "false" after un-starring.
						SEND_NEWS_FAV_UNFAV();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No Internet Connection",
							Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					IsFavorite = "true";
					mark_fav.setImageDrawable(getResources().getDrawable(R.drawable.star_fav));
					
					if (AppController.getInstance().isOnline())
					{	
						SEND_NEWS_FAV_UNFAV();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No Internet Connection",
							Toast.LENGTH_LONG).show();
					}
				}
			break;
			
		case R.id.menu_back: onBackPressed();
			break;
			
		case R.id.share_news: 
			
			// An empty ImagePath means no image URL has been parsed, possibly because the detail
			// response has not arrived yet, so only text is shared. Otherwise the pager area is
			// captured as a bitmap.
			if(ImagePath.equalsIgnoreCase(""))
			{
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
			    share.setType("text/plain");
			    share.putExtra(Intent.EXTRA_TEXT, shareBody);
			    startActivityForResult(share, 1);
			} 
			else
			{
				try 
				{
					// The drawing cache is built before it is read. The bitmap goes to
					// SaveAndShare.save with a name built from the current time, a title and the
					// share text.
					pager_linear.buildDrawingCache();
					Bitmap bitmap = pager_linear.getDrawingCache();
					SaveAndShare.save(NewsDetailActivity.this, bitmap, String.valueOf(System
						.currentTimeMillis()) + "_fansfolio", "NewsHub App", shareBody);
				} catch (Exception e) {
					e.getMessage();
					Intent share = new Intent();
					share.setAction(Intent.ACTION_SEND);
				    share.setType("text/plain");
				    share.putExtra(Intent.EXTRA_TEXT, shareBody);
				    startActivityForResult(share, 1);
				}
			}
			
			// The share count is posted after either share path, but only when online. Its outcome
			// is never shown to the user.
			if (AppController.getInstance().isOnline())
			{	
				SHARE_SERVER();
			}
			break;
		}
	}

	// VOLLEY, send favourite request
		private void SEND_NEWS_FAV_UNFAV() 
		{
			// Shares the progress dialog pattern of the detail request: it is closed in the error
			// listener or after a parsed reply.
			startProgressDialog();
			StringRequest postReq = new StringRequest(Request.Method.POST, Const.URL_newsFAV_UNFAV,
				new Response.Listener<String>() 
				{
					@Override
					public void onResponse(String response) 
					{
						Log.e("Exc_detail_response", response.toString());
						try 
						{
							JSONObject jsonObj = new JSONObject(response);
							String ReturnCode = "";
							String ReturnMessage = "";
							if(jsonObj.has("ReturnCode")) 
							{
								ReturnCode = jsonObj.getString("ReturnCode");
							}
							if(jsonObj.has("ReturnMessage")) 
							{
								ReturnMessage = jsonObj.getString("ReturnMessage");
							}
							if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) 
							{
								Log.e("on_resume", "-set-"+ position+".."+IsFavorite +"");
								// On success, the new value is published through the static
								// News_Activity.FAV field and written to the list entry at
								// position.
								News_Activity.FAV = IsFavorite;
									myList.get(position).setIsFavorite(IsFavorite);
								
								if(IsFavorite.equalsIgnoreCase("true"))
								{
									Toast.makeText(getApplicationContext(), "News Added To Favourite List", Toast.LENGTH_LONG).show();
								}
								else {
									Toast.makeText(getApplicationContext(), "News Removed From Favourite List", Toast.LENGTH_LONG).show();
									
								}
							}
							else if (ReturnCode.equalsIgnoreCase("-5") || ReturnMessage.contains("Authentication failed"))
							{
								final Handler handler = new Handler();
								handler.postDelayed(new Runnable()
								{	@Override
									public void run()
									{
										Toast.makeText(getApplicationContext(), "Session Expired",Toast.LENGTH_LONG).show();
										
										logout_app();
									}
								}, 1000);	
							}
							else
							{
								Toast.makeText(getApplicationContext(), ""+ ReturnMessage, Toast.LENGTH_LONG).show();
							}
							stopProgressDialog();
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) 
					{
						error.getMessage();
						stopProgressDialog();
					}
				}) {
				@Override
				protected Map<String, String> getParams() 
				{
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserId", "" + shaved_shared_preferences.get_EncryptedUserId());
					params.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());
					params.put("NewsId", "" + ID);
					// IsFav carries the already-toggled value, "true" or "false".
					params.put("IsFav", "" + IsFavorite);
					
					// session token and user id are left out of the log
					Log.d("exc_det_prms", "NewsId=" + ID + ", IsFav=" + IsFavorite);
					return params;
				}
			};
			
			postReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
			RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
			requestQueue.add(postReq);
		}
		
		// view - bitmap
		public Bitmap screenShot(View view) 
		{       
			// Draws the view at its current size into a new ARGB_8888 bitmap. A view that has not
			// been laid out has zero width, and createBitmap then throws IllegalArgumentException.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
			return bitmap;
		}  
		
		// saves the bitmap to a file and shares it
		private File pictureFile;
		private void storeImage2(Bitmap image) 
		{
			Log.e("String_shareBody", "-"+shareBody);
			
			// getOutputMediaFile returns null when the folder cannot be created. In that case,
			// this method logs and returns without writing or sharing anything.
			pictureFile = getOutputMediaFile();
		    if (pictureFile == null) 
		    {
		        Log.d(TAG, "Error creating media file, check storage permissions: ");
		        return;
		    }
		    try 
		    {
		        FileOutputStream fos = new FileOutputStream(pictureFile);
		        // PNG compression is lossless, so the quality argument of 90 has no effect on the
		        // output.
		        image.compress(Bitmap.CompressFormat.PNG, 90, fos);
		        fos.close();
		        
		        // The saved file goes out as EXTRA_STREAM together with shareBody. Request code 1
		        // brings control back to onActivityResult.
		        Uri uri = Uri.fromFile(pictureFile);
		        
		        Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
			    share.setType("image/*");
			    share.putExtra(Intent.EXTRA_TEXT, shareBody);
			    share.putExtra(Intent.EXTRA_STREAM, uri);
			    startActivityForResult(share, 1);
		    } 
		    catch (FileNotFoundException e) 
		    {
		        Log.d(TAG, "File not found: " + e.getMessage());
		    } 
		    catch (IOException e) 
		    {
		        Log.d(TAG, "Error accessing file: " + e.getMessage());
		    }
		}
		
		private File getOutputMediaFile() 
		{
		    // The folder is <external storage>/Android/data/<package name>/Files, and it is
		    // created on first use.
		    File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/"
				+ getApplicationContext().getPackageName()
				+ "/Files");
		    
		    if (!mediaStorageDir.exists()) 
		    {
		        if (!mediaStorageDir.mkdirs()) 
		        {
		            return null;
		        }
		    }
		    
		    // Create a media file name
		    String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
		    
		    String mImageName="MI_"+ timeStamp +".jpg";
		    File mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
		    return mediaFile;
		}
		
		@Override
		public void onStop()
		{
			// Cancels swipeTimer. A cancelled java.util.Timer cannot schedule new tasks, so any
			// scheduling on this instance after onStop would throw IllegalStateException.
			swipeTimer.cancel();
			super.onStop();
		}
		
		// VOLLEY, send share count request
		private void SHARE_SERVER() 
		{
			// Posts the share count without opening a progress dialog. The reply is parsed, but
			// its code and message are read and discarded.
			StringRequest postReq = new StringRequest(Request.Method.POST, Const.URL_ShareNewscount,
				new Response.Listener<String>() {
				@Override
				public void onResponse(String response) 
				{
					Log.e("-Response_share-", response.toString());
					try 
					{	
						JSONObject jsonObj = new JSONObject(response);	
						if(jsonObj.has("ReturnCode")) 
						{
							jsonObj.getString("ReturnCode");
						}
						if(jsonObj.has("ReturnMessage")) 
						{
							jsonObj.getString("ReturnMessage");
						}
						
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) 
				{
					stopProgressDialog();					
				}
			}) {
				@Override
				protected Map<String, String> getParams() 
				{
					Map<String, String> params = new HashMap<String, String>();
					// Uses the token and user id cached in onCreate instead of reading the
					// preferences again.
					params.put("SessionToken", "" + EncryptedSessionToken);
					params.put("UserId", "" + EncryptedUserId);
					params.put("NewsId", "" + ID);
					return params;
				}
			};
			
			postReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
			// Goes through AppController's addToRequestQueue helper with the same 30 s timeout and
			// one-retry policy as the other two requests.
			AppController.getInstance().addToRequestQueue(postReq);
		}
		
		@Override
		protected void onStart() {
		    // Hides the keyboard before the activity becomes visible. onRestart does the same when
		    // returning from the background.
		    hideSoftKeyboard();
		    Log.e("zzzzzzzzzzzz", "-onStart-");
		    super.onStart();
		}
		@Override
		protected void onPostResume() {
		    Log.e("zzzzzzzzzzzz", "-onPostResume-");
		    super.onPostResume();
		}
		@Override
		protected void onRestart() {
		    hideSoftKeyboard();
		    Log.e("zzzzzzzzzzzz", "-onRestart-");
		    super.onRestart();
		}
		@Override
		public void onDestroy()
		{
			// Cancelling a Timer a second time has no effect, so running this again after onStop
			// is harmless.
			swipeTimer.cancel();
			super.onDestroy();
		}
		
		@Override
		public void onBackPressed()
		{
			super.onBackPressed();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			Log.e("on_resume", "-det-"+News_Activity.POS +"");
			
			// After a one-second delay, the keyboard is hidden using menu_back's window token.
			new Handler().postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					hideSoftKeyBoardOnTabClicked(menu_back);
				}
			}, 1000);
		}
		
		private void hideSoftKeyBoardOnTabClicked(View v)
		{
			Log.e("keyboard_news", "-close-view-"+v);
		// Does nothing for a null view. HIDE_NOT_ALWAYS does not close a keyboard that was opened
		// with SHOW_FORCED.
		if (v != null && getApplicationContext() != null)
		{
			InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
}
