/*
 * Shows the chosen country, city and qibla bearing over a rotating compass, and hosts banner,
 * interstitial and native ads. In onCreate the stored country code (default "081") names a
 * per-country ".PTD" file that reader opens, while reader1 reads the country and city names from
 * "000.PTD"; the stored country and city positions index into those lists. Set_Qibla_Direction
 * stores the city's bearing under "Qibla_Direction", and Compass subtracts that value from the
 * device heading to turn the arrow. Sensors are listened to between onStart/onResume and
 * onPause/onStop. onRestart reloads the preferences, so a country or city chosen on another screen
 * appears when the user returns.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.util.ArrayList;

public class CompassActivity extends FragmentActivity implements View.OnClickListener {
	
	private static final String TAG = "CompassActivity";
	private TextView Country1;
	private Compass compass;
	private TextView City,Qibla;
	private ImageView countryNames,cityNames,moreApps,shareApp,rateapp;
	/**
	 * These hold list positions read from preferences, not identifiers: Country indexes reader1's
	 * country list, and city indexes that country's city list.
	 */
	private int Country,city; 
	/**
	 * reader opens the per-country file built from the country code and supplies the qibla
	 * bearing; reader1 opens "000.PTD" for the names.
	 */
	private PrayerTimeReader reader,reader1;
	private ArrayList<String> City_name;
	private ArrayList<BookData> Contry_name;
	
	Boolean IsItempurchase = false;
	private String CountryCityfile = "000.PTD";
	
	private InterstitialAd interstitialAdFacebook;
	final Activity activity = this;
	
	private NativeExpressAdView mAdView;
	private VideoController mVideoController;
	private LinearLayout nativeAdContainer;
	private LinearLayout adView;
	
	private AdView adViewFacebookad;
	private String FileName;
	private Button button1,button2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compass);
		
		// The interstitial loads at creation so onBackPressed can show it; every listener callback
		// is empty.
		interstitialAdFacebook = new InterstitialAd(this,getResources().getString(R.string.facebook_interstitial_id));
	    interstitialAdFacebook.setAdListener(new InterstitialAdListener() {
			
			@Override
			public void onLoggingImpression(Ad arg0) {
				
			}
			
			@Override
			public void onInterstitialDismissed(Ad arg0) {
				
				   
			}
			
			@Override
			public void onInterstitialDisplayed(Ad arg0) {
				
			}
			
			@Override
			public void onError(Ad arg0, AdError arg1) {
				
			}
			
			@Override
			public void onAdLoaded(Ad arg0) {
				
						
			}
			
			@Override
			public void onAdClicked(Ad arg0) {
				
			}
		});
	    interstitialAdFacebook.loadAd();
	    showBannerAdFaceBook();
	    nativeExpress();
		 
	    
		Typeface Text_Style = Typeface.createFromAsset(getAssets(),
				"Digital_Regular.ttf");
		
		Typeface Roboto_Bold = Typeface.createFromAsset(getAssets(),
				"Roboto-Bold.ttf");
		
		Typeface Robota_Light = Typeface
				.createFromAsset(getAssets(), "Roboto-Light.ttf");
		
		Typeface Robota_Medium = Typeface
				.createFromAsset(getAssets(), "Roboto-Medium.ttf");
		
		boolean start_reader_Activity = true;
		// Clears the "time_reader_Activity_State" file and stores true in it.
		SaveTime_Reader_Loaded_State("time_reader_Activity_State",start_reader_Activity);
		
		FileName = LoadPrefCountryCode("Country_Code");
		// The default code "081" gives "081.PTD".
		FileName = FileName + ".PTD";
		reader = new PrayerTimeReader(this, FileName);
		reader1 = new PrayerTimeReader(this, CountryCityfile);
		
		// Both image views are attached before onStart calls compass.start(); if either lookup
		// returned null, Compass would log and skip that image on each update.
		compass = new Compass(this);

		compass.arrowView = (ImageView) findViewById(R.id.main_image_arrow);
		compass.compassView = (ImageView) findViewById(R.id.main_image_compass);
		
		Country1 = (TextView) findViewById(R.id.Country_Name);
		City = (TextView) findViewById(R.id.City_Name);
		Qibla = (TextView) findViewById(R.id.Direction_Qibla);
		
		Country1.setTypeface(Robota_Medium);
		City.setTypeface(Robota_Light);
		Qibla.setTypeface(Robota_Light);
		
		// Set_Qibla_Direction must run before sensor events arrive, because it stores the bearing
		// that Compass reads on each update; the first two calls only fill labels and save the
		// trimmed names.
		Set_Country_Name();
		Set_City_Name();
		Set_Qibla_Direction();
		SavePrefStartAcitity("Start_Activity_Prefs",true);
	}
	
	
	
	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "start compass");
		// Listening starts here and again in onResume, and stops in both onPause and onStop, so
		// the sensors are off whenever the activity leaves the foreground.
		compass.start();
	}

	@Override
	public void onBackPressed() {
		
		interstitialAdFacebook.show();
		super.onBackPressed();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		compass.stop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		compass.start();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		Log.d(TAG, "stop compass");
		compass.stop();
	}
	
	private void SaveTime_Reader_Loaded_State(String keyName, boolean value) {
		String prefName = "time_reader_Activity_State";
		SharedPreferences settings;
		Editor editor;
		settings = getSharedPreferences(prefName, MODE_PRIVATE);
		editor = settings.edit();
		editor.clear();
		editor.putBoolean(keyName, value); // value to store
		editor.commit();
	}
	
	private String LoadPrefCountryCode(String keyName) {
		String prefName = "Country_Code";
		String status = "081";
		SharedPreferences settings = getSharedPreferences(prefName,
				MODE_PRIVATE);
		status = settings.getString(keyName, "081");
		return status;
	}
	
	/**@method Set_Country_Name() used to set the country name what we want to set from 
	 * getCountriesName this method which is defined in PrayerTimeReader class
	 * **/
	
	private void Set_Country_Name()
	{
		Contry_name = reader1.getCountriesName();
		Country = LoadPrefCountryPosition("Country_Position");
		
		// The stored position indexes the list from "000.PTD"; a position outside that list throws
		// IndexOutOfBoundsException.
		String countryName = Contry_name.get(Country).BookName;
		
		// Drops the final character of the name, so a 7-character entry shows its first 6; the
		// trimmed name is also saved under "Country_Name".
		countryName = countryName.substring(0,countryName.length()-1);
		SavePrefCountryName("Country_Name",countryName);
		Country1.setText(countryName);
	}
	
	/**@method Set_City_Name() used to set the city name what we want to set from 
	 * getCitiesName this method which is defined in PrayerTimeReader class
	 * **/
	
	private void Set_City_Name()
	{
		Country = LoadPrefCountryPosition("Country_Position");
		// The city list depends on the country position, so a stored city index only means
		// something for the country it was chosen under; the defaults are country 80 and city 74.
		City_name = reader1.getCitiesName(Country);
		city = LoadPrefCityPosition("City_Position");
		
		String cityName = City_name.get(city);
		
		cityName = cityName.substring(0,cityName.length()-1);
		SavePrefCityName("City_Name",cityName);
		City.setText(cityName);
	}
	
	private void Set_Qibla_Direction()
	{
		// Character code 176 goes right after the number, followed by a space and the localized
		// qibladegree string.
		char ch = 176;
		city = LoadPrefCityPosition("City_Position");
		
		// The cast truncates the bearing, so 135.7 becomes 135, and that integer is both shown and
		// stored.
		int qibla = (int) reader.Qibla_Direction_City(city);

		String ss = getString(R.string.qibladegree);
	
		Qibla.setText(String.valueOf(qibla)+ch+" "+ss);
		// Compass.LoadPrefQiblaDirection reads this value, with a default of 0, and subtracts it
		// from the azimuth in degrees; a bearing of 30 with a heading of 90 gives an arrow angle
		// of 60.
		Qibla_Direction_for_City("Qibla_Direction",qibla);
	}
	
	private int LoadPrefCityPosition(String keyName) {
		String prefName = "City_Position";
		int status = 74;
		SharedPreferences settings = 
				getSharedPreferences(prefName,MODE_PRIVATE);
		status = settings.getInt(keyName, 74);
		return status;
	}
	
	
	private int LoadPrefCountryPosition(String keyName) {
		String prefName = "Country_Position";
		int status = 80;
		SharedPreferences settings = getSharedPreferences(prefName,MODE_PRIVATE);
		status = settings.getInt(keyName, 80);
		return status;
	}


	private void SavePrefCountryName(String keyName, String value) {
		String prefName = "Country_Name";
		SharedPreferences settings;
		Editor editor;
		settings = getSharedPreferences(prefName, MODE_PRIVATE);
		editor = settings.edit();
		editor.clear();
		editor.putString(keyName, value); // value to store
		editor.commit();
	}
	
	private void SavePrefCityName(String keyName, String value) {
		String prefName = "City_Name";
		SharedPreferences settings;
		Editor editor;
		settings = getSharedPreferences(prefName, MODE_PRIVATE);
		editor = settings.edit();
		editor.clear();
		editor.putString(keyName, value); // value to store
		editor.commit();
	}
	
	/**
	 * Clears the "Qibla_Direction" file before the put, so it holds only the latest bearing.
	 */
	private void Qibla_Direction_for_City(String keyName, int value) {
		String prefName = "Qibla_Direction";
		SharedPreferences settings;
		Editor editor;
		settings = getSharedPreferences(prefName, MODE_PRIVATE);
		editor = settings.edit();
		editor.clear();
		editor.putInt(keyName, value); // value to store
		editor.commit();
	}
	
	private void SavePrefStartAcitity(String keyName, boolean value) {
		String prefName = "Start_Acivity_Prefs";
		SharedPreferences settings;
		Editor editor;
		settings = getSharedPreferences(prefName, MODE_PRIVATE);
		editor = settings.edit();
		editor.clear();
		editor.putBoolean(keyName, value); // value to store
		editor.commit();

	}
	
	
	@Override
	protected void onRestart() {
		
	
		// Only reader is rebuilt here, because the country code may have changed while the user
		// was away; reader1 always reads the fixed "000.PTD".
		FileName = LoadPrefCountryCode("Country_Code");
		FileName = FileName + ".PTD";
		reader = new PrayerTimeReader(this, FileName);
		Set_Country_Name();
		Set_City_Name();
		Set_Qibla_Direction();
		
		super.onRestart();
	}
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * The banner is added to banner_container before it loads, so it appears in that slot of the
	 * compass layout.
	 */
	private void showBannerAdFaceBook()
	{
		
		adViewFacebookad = new AdView(this,getResources().getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		adContainer.addView(adViewFacebookad);
		adViewFacebookad.loadAd();
	}
	
	@Override
	protected void onDestroy() {
	  // The null checks let cleanup run even if onCreate stopped before the ads were created.
	  if (adViewFacebookad != null)
	  {
		  adViewFacebookad.destroy();
	  }
	  
	  if(interstitialAdFacebook != null)
	  {
		  interstitialAdFacebook.destroy();
	  }
	  super.onDestroy();
	}
	
	private void nativeExpress()
	{	
		// This looks up adView1 in the layout set in onCreate, so it must run after
		// setContentView. Video ads start muted, and the listener only logs whether the loaded ad
		// contains video.
		mAdView = (NativeExpressAdView) findViewById(R.id.adView1);
		VideoOptions videoOptions =
				new VideoOptions.Builder()
				.setStartMuted(true)
				.build();
	
			mAdView.setVideoOptions(videoOptions);
			mVideoController = mAdView.getVideoController();
			mVideoController.setVideoLifecycleCallbacks(
					new VideoController.VideoLifecycleCallbacks() {
						@Override
						public void onVideoEnd() {
							Log.d("LOG_TAG", "Video playback is finished.");
							super.onVideoEnd();
						}
					});
	
			
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (mVideoController.hasVideoContent()) {
						Log.d("",
								"Received an ad that contains a video asset.");
					} else {
						Log.d("",
								"Received an ad that does not contain a video asset.");
					}
				}
			});
			AdRequest request = new AdRequest.Builder().build();
			mAdView.loadAd(request);
		
	}
}
