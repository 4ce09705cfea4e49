/*
 * Shows the day's prayer times for the stored country and city, counts down to the next one, and
 * lets the user tune each prayer's alarm. PrayerTimeReader supplies minute-of-day values. Before
 * ConvertTime and ShowAmorPm format them as 12-hour text, the code adds the per-city difference, a
 * per-prayer adjust offset and a daylight offset read from SharedPreferences. While the screen is
 * in front, a Handler re-runs SetPrayerTimes, setBoldText and UpdateActvity every 30 seconds;
 * onPause stops that loop, stores the base times for later readers and posts broadcasts to the
 * alarm and auto-silence receivers. Per-prayer dialogs write delay, adjust and auto-silence
 * settings, each into its own preference file, and flag the alarms for rescheduling. The screen
 * also hosts a Facebook banner, a Facebook interstitial and a Google native express ad.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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
import com.syrorel.mobiapps.compass.islamic.qibla.direction.Calendar.HijriCalendar;
import com.syrorel.mobiapps.compass.islamic.qibla.direction.reciever.AutoRefereshService;
import com.syrorel.mobiapps.compass.islamic.qibla.direction.reciever.Auto_Silence_Before;
import com.syrorel.mobiapps.compass.islamic.qibla.direction.reciever.PrayerAlarm;
import com.syrorel.mobiapps.compass.islamic.qibla.direction.reciever.auto_silence_after;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A single onClick method serves every row, toggle and link view registered with this activity,
 * dispatching on the view id. The Facebook ad objects created in onCreate are kept in fields so
 * onDestroy can release them.
 */
public class TimeReader extends Activity implements  OnClickListener {

	// indexes into the prayer time list
	private static final int				FAJAR						= 0;
	/**
	 * Index 1 has no constant. Azaan_Alarm reads list[1] directly and adds the Sharook delay and
	 * adjust values to it, while the on-screen rows do not use that index.
	 */
	private static final int				ZOHAR						= 2;
	private static final int				ASAR_1						= 3;	// Asar for Shafi, Malki and Hanbali
	private static final int				ASAR_2						= 4;	// Asar for Hanfi
	private static final int				MAGHRIB						= 5;
	private static final int				ISHA						= 6;

	/**
	 * Built from FileName, the stored country code plus ".PTD". It supplies the base prayer
	 * minutes and per-city differences, and onRestart rebuilds it so a changed country code takes
	 * effect.
	 */
	private PrayerTimeReader				reader;
	/**
	 * Built once from CountryCityfile and used only for the country and city name lists that the
	 * stored positions index into.
	 */
	private PrayerTimeReader				reader1;
	private TextView						Fajar_Time;
	private TextView						Zohar_Time;
	private TextView						Asar_Time;
	private TextView						Maghrib_Time;
	private TextView						Isha_Time;
	private TextView						Fajarname;
	private TextView						ZoharName;
	private TextView						AsarName;
	private TextView						MaghribName;
	private TextView						IshaName;
	private TextView						city_selected;
	private TextView						country_selected;
	private TextView						Remaining_Time;
	private TextView						HijriDate;
	private TextView						Current_Date_Day;
	TextView								Qibla_Direction;
	private ImageView						countryNames;
	private ImageView						cityNames;
	private String							AmorPm;
	private ImageView						Toggle1;
	private ImageView						Toggle2;
	private ImageView						Toggle3;
	private ImageView						Toggle4;
	private ImageView						Toggle5;
	private ImageView						Toggle6;
	/**
	 * Preference keys for the six speaker toggles, parallel to values. Index i of keys is saved
	 * and loaded with index i of values in the Save_Pref_Button_State file.
	 */
	private String[]						keys						= { "btn1", "btn2", "btn3", "btn4", "btn5", "btn6" };
	private boolean							flag						= false;
	private String							CountryCityfile				= "000.PTD";
	/**
	 * On/off state of each speaker toggle. Slots 0 and 2 to 5 map to Toggle1 and Toggle3 to
	 * Toggle6; slot 1 is loaded and saved but has no view bound to it here.
	 */
	private boolean[]						values						= new boolean[6];
	private int								Selected_city;
	private String							Fajar;
	private String							Zohar;
	private String							Asar;
	private String							Maghrib;
	private String							Isha;
	private String 							FileName;
	/**
	 * Stored prayer minutes. Azaan_Alarm replaces this with the array from getFromPrefs, so its
	 * length becomes the stored Count rather than 7.
	 */
	private int []							list						= new int[7];
	private LinearLayout					Auto_Silence;
	private RelativeLayout					FajarLayout;
	private RelativeLayout					ZoharLayout;
	private RelativeLayout					AsarLayout;
	private RelativeLayout					MaghribLayout;
	private RelativeLayout					IshaLayout;
	/**
	 * Working value for the delay dialogs, shared by Azaan_Time_Select and AzaanDelay_Dialog. It
	 * is reloaded from preferences each time a dialog opens, so an unsaved change is dropped.
	 */
	private int								delayCounter			= 0;
	/**
	 * Working value for the adjust dialog, kept between -MAX_VALUE and MAX_VALUE by the plus and
	 * minus handlers.
	 */
	private int								adjustCounter			= 0;
	private LinearLayout					AdjustTime;
	private LinearLayout					AzaanDelay;
	private TextView						delay_text;
	private TextView						adjust_text;

	/**
	 * Upper bound for both dialog counters; adjustCounter is also bounded below by
	 * -MAX_VALUE.
	 */
	private int								MAX_VALUE					= 30;
	private int								MIN_VALUE					= 1;

	private ArrayList<BookData>				Contry_name;
	private int								Country;
	private ArrayList<String>				City_name;
	private int								city;

	/**
	 * Base minute-of-day values from reader for the selected city, indexed by the constants above.
	 * SetPrayerTimes must fill this before setBoldText, UpdateActvity or getTimeArray read it.
	 */
	private 								ArrayList<Integer> M_Array;
	/**
	 * Per-index minute offsets for the city, added to M_Array. It is replaced by zeros when the
	 * reader returns an empty list, so every index of M_Array has a partner.
	 */
	private ArrayList<Integer>				Difference_Array;
	private RelativeLayout					SharookLayout;
	private int								AzaanHour;
	private int								AzaanMinute;
	/**
	 * Main-thread Handler that carries the 30-second refresh loop.
	 */
	private Handler							handler;
	/**
	 * Typed as Thread but never started. It is only posted to handler as a Runnable, so its run
	 * method executes on the main thread and may touch views.
	 */
	private Thread							mThread;
	/**
	 * School names stored under Juristic_Position; entry i corresponds to radio value i+1 in
	 * Juristic_Dialog. Any stored value other than SHAFI, MALKI or HANBALI selects the ASAR_2
	 * time.
	 */
	private String[]						juristic					= new String[] { "HANFI", "SHAFI", "MALKI", "HANBALI" };
	private NativeExpressAdView 			mAdView;
	private InterstitialAd          		interstitialAdFacebook;
	private AdView							adViewFacebookad;
	private RelativeLayout					menuView;
	private ImageView						shareApp;
	private ImageView						rateapp;
	private ImageView						moreApps;
	Dialog myPd_ring;
	TextView								txtzohar;
	TextView								txtasr;
	TextView 								imageView1,imageView2,imageView3,imageView4;

	private String 							Shrook;
	private String 							Juristic_position;
	private VideoController mVideoController;
	int										after_Auto_value;
	int										before_Auto_value;
	private boolean							auto_flag5;
	private boolean							auto_flag4;
	private boolean							auto_flag3;
	private boolean							auto_flag;
	private boolean							auto_flag1;
	private boolean							auto_flag2;
	/**
	 * onBackPressed resets this to false, together with the saved purchase status.
	 */
	Boolean IsItempurchase=false;
	final String TAG="com.example.inappbilling";

	final String ITEM_SKU="remove_ads";
	Activity activity=this;

	/**
	 * The setup order matters. setContentView must come before the view lookups, LoadSEtting
	 * before Set_Button_State so the icons show saved toggles, both readers before the name and
	 * time methods, and SetPrayerTimes before setBoldText and UpdateActvity, which index M_Array
	 * and Difference_Array.
	 */
	@Override protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Runs before the layout is set. When the Azaan_State flag is raised, it checks the
		// current minute against the stored times and calls finish, but the rest of onCreate still
		// executes because finish does not return from this method.
		Azaan_Alarm();
		setContentView(R.layout.prayer_times);

		// Loaded now so that onBackPressed has an ad to show. Every listener callback is empty, so
		// load errors go unreported.
		interstitialAdFacebook = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_id));
		interstitialAdFacebook.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
			}
		});
		interstitialAdFacebook.loadAd();
		showBannerAdFaceBook();

		nativeExpress();
		// Records, in its own preference file, that this screen has been created.
		SaveTime_Reader_Loaded_State("time_reader_Activity_State",true);
		TextView_Init();
		Layout_init();
		handler = new Handler();
		LoadSEtting();
		Set_Button_State();
		// Combines the stored country code with ".PTD" to name the data file that reader opens.
		FileName= LoadPrefCountryCode("Country_Code");
		FileName=FileName+".PTD";

		reader = new PrayerTimeReader(this, FileName); //initialize the constructor here name of the file
		reader1 = new PrayerTimeReader(this, CountryCityfile); //initialize the constructor here name of the file
		Set_Country_Name();
		Set_City_Name();
		selectedJuristic();
		SetPrayerTimes();
		setBoldText();
		UpdateActvity();

		// Schedules the first refresh 30 seconds from now; each refresh then schedules the next
		// one.
		doTheAutoRefresh();
		Set_Current_Time_DaY();
		SetHijriDate();

		// Writes true under Start_Activity_Prefs into the file Start_Acivity_Prefs, after clearing
		// that file.
		boolean pages_state=true;
		SavePrefStartAcitity("Start_Activity_Prefs", pages_state);
		Menu_Open_Close();
		Option_Menu_Click_Init();
		Menu_off_Onclick();
		// The country and city icons open pickers; the other three open store and share intents.
		// onClick handles all five.
		countryNames = (ImageView) findViewById(R.id.countryNames);
		cityNames = (ImageView) findViewById(R.id.cityNames);
		moreApps = (ImageView) findViewById(R.id.moreApps);
		shareApp = (ImageView) findViewById(R.id.shareApp);
		rateapp = (ImageView) findViewById(R.id.rateapp);
		countryNames.setOnClickListener(this);
		cityNames.setOnClickListener(this);
		moreApps.setOnClickListener(this);
		shareApp.setOnClickListener(this);
		rateapp.setOnClickListener(this);



	}
	/**
	 * Adds a 50-dp-high Facebook banner to banner_container and starts loading it. The container
	 * must already be inflated, which holds because onCreate calls this after setContentView.
	 */
	private void showBannerAdFaceBook(){
		adViewFacebookad= new AdView(this, getResources().getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = (LinearLayout)findViewById(R.id.banner_container);
		adContainer.addView(adViewFacebookad);
		adViewFacebookad.loadAd();
	}

	/**
	 * Releases both Facebook ad objects before the activity is torn down. The null checks cover a
	 * case where onCreate did not reach their creation.
	 */
	@Override protected void onDestroy(){
		if(adViewFacebookad != null){
			adViewFacebookad.destroy();
		}
		if(interstitialAdFacebook!=null){
			interstitialAdFacebook.destroy();
		}
		super.onDestroy();
	}
	/**
	 * Refreshes only the Juristic_position field; the displayed Asar follows the stored school the
	 * next time SetPrayerTimes runs.
	 */
	@Override protected void onResume(){
		super.onResume();
		selectedJuristic();
	}
	/**
	 * Rebuilds reader from the Country_Code preference, which may have changed, and redraws names,
	 * date, times and countdown. It then restarts the refresh loop that onPause stopped. Any
	 * exception ends the reload silently, leaving whatever was already updated.
	 */
	@Override protected void onRestart(){
		try{
			String prevCountryFileCode = LoadPrefCountryCode("Country_Code");
			FileName=prevCountryFileCode+".PTD";
			reader = new PrayerTimeReader(this, FileName); //initialize the constructor here name of the file
			Set_Country_Name();
			Set_City_Name();
			selectedJuristic();
			Set_Current_Time_DaY();
			SetPrayerTimes();
			setBoldText();
			UpdateActvity();
			doTheAutoRefresh();

		}
		catch(Exception e){}
		super.onRestart();
	}
	/**
	 * Order: store the base times, post the alarms if the toggles changed, repost the prayer alarm
	 * if a dialog saved new values, refresh auto-silence, save the toggles, then stop the refresh
	 * loop. An exception at any step silently skips the rest.
	 */
	@Override protected void onPause(){
		try{
			// Stores M_Array plus Difference_Array only. The adjust, delay and daylight minutes
			// are added later by whoever reads the stored list, as Azaan_Alarm does.
			int[] time = convertIntegers(getTimeArray());
			storeIntArray(time);
			// Each speaker toggle click clears Alarm_State, so the next pause posts both
			// broadcasts once and sets the flag back to true.
			if(!LoadPrefAlarmState("Alarm_State")){
				setAlarm();
				setAutoLoadAlarm();
				SavePrefAlarmState("Alarm_State",true);
			}
			// The OK buttons of the delay and adjust dialogs raise this flag. It is cleared here
			// before the prayer alarm is cancelled and posted again.
			if(LoadPrefnew_Alarm_State("new_Alarm_State")){
				SavePrefnew_Alarm_State("new_Alarm_State",false);

				cancelPrayerAlarm();
				setAlarm();
			}
			set_Auto_silence_Normal();
			SavePrefButtonState(keys, values);
			stopThread();
		}
		catch(Exception e){}
		super.onPause();
	}
	/**
	 * Handles an Azaan_State launch once. The flag is cleared first so later launches skip this,
	 * the keyguard is disabled, and each stored time is shifted by its delay, adjust and daylight
	 * minutes and compared with the current minute. Example: stored Fajar 300, delay 2, adjust -1
	 * and daylight 60 give 361, which matches only at 06:01. A match opens Azaan; either way this
	 * activity finishes.
	 */
	private void Azaan_Alarm(){
		if(LoadPrefAzaanState("Azaan_State")){
			SavePrefAzaanState("Azaan_State", false);
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
			KeyguardManager.KeyguardLock lock=keyguardManager.newKeyguardLock("keyguard");
			lock.disableKeyguard();
			// Relies on storeIntArray having saved at least seven entries earlier, since the lines
			// below index up to ISHA. With nothing stored, getFromPrefs returns an empty array.
			list = this.getFromPrefs();
			AzaanHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			AzaanMinute = Calendar.getInstance().get(Calendar.MINUTE);
			int currentMinute = (AzaanHour * 60) + (AzaanMinute);
			int fajar =list[FAJAR] + LoadFajar_Delay_Time("Fajar_Delay_Time")+LoadFajar_Adjust_Time("Fajar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
			int sharook=list[1] + LoadSharook_Delay_Time("Sharook_Delay_Time")+LoadSharook_Adjust_Time("Sharook_Adjust_Time")+Load_Daylight_Time("daylight_Time");
			int ZuhrTime=list[ZOHAR] + LoadZohar_Delay_Time("Zohar_Delay_Time")+LoadZohar_Adjust_Time("Zohar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
			int AsarTime=list[ASAR_1] + LoadAsar_Delay_Time("Asar_Delay_Time")+LoadAsar_Adjust_Time("Asar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
			// Both Asar variants are tested, so either school's Asar minute triggers the Azaan
			// whatever school is selected.
			int AsarTime1=list[ASAR_2] + LoadAsar_Delay_Time("Asar_Delay_Time")+LoadAsar_Adjust_Time("Asar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
			int MarghribTime=list[MAGHRIB] + LoadMaghrib_Delay_Time("Maghrib_Delay_Time")+LoadMaghrib_Adjust_Time("Maghrib_Adjust_Time")+Load_Daylight_Time("daylight_Time");
			int Isha=list[ISHA] + LoadIsha_Delay_Time("Isha_Delay_Time")+LoadIsha_Adjust_Time("Isha_Adjust_Time")+Load_Daylight_Time("daylight_Time");
			boolean isIsha=(currentMinute==Isha);
			boolean isMaghrib=(currentMinute==MarghribTime);
			boolean isFajar=(currentMinute==fajar);
			boolean isSharook=(currentMinute==sharook);
			boolean isZuhr=(currentMinute==ZuhrTime);
			boolean isAsar=(currentMinute==AsarTime);
			boolean isAsar1=(currentMinute==AsarTime1);
			// Non-short-circuit OR over booleans that are already computed. The result is true
			// when any one prayer minute equals the current minute.
			boolean result = isIsha |
					isMaghrib |  isFajar  | isSharook
					|  isZuhr
					|  isAsar   |isAsar1;
			if(result){
				finish();
				startActivity(new Intent(this,Azaan.class));
			}
			else{
				finish();

			}
		}
	}
	/**
	 * When any prayer has auto-silence enabled, cancels and re-posts the broadcasts to
	 * Auto_Silence_Before and auto_silence_after, so those receivers run again with the current
	 * settings. With every flag off, nothing is cancelled or posted.
	 */
	private void set_Auto_silence_Normal(){
		boolean FajarAuto=Load_Auto_Silence_Start_State_Fajar("Auto_Silence_Start_Fajar");
		boolean SharookAuto=Load_Auto_Silence_Start_State_Sharook("Auto_Silence_Start_Sharook");
		boolean ZoharAuto=Load_Auto_Silence_Start_State_Zohar("Auto_Silence_Start_Zohar");
		boolean AsarAuto=Load_Auto_Silence_Start_State_Asar("Auto_Silence_Start_Asar");
		boolean MaghribAuto=Load_Auto_Silence_Start_State_Maghrib("Auto_Silence_Start_Maghrib");
		boolean IshaAuto=Load_Auto_Silence_Start_State_Isha("Auto_Silence_Start_Isha");

		boolean result = IshaAuto |
				MaghribAuto |  FajarAuto  | SharookAuto
				|  ZoharAuto
				|  AsarAuto;
		if(result){
			// Cancelling first clears any pending intent with request code 0 for each receiver
			// before the new immediate broadcast is posted.
			cancelAuto_Silent();
			cancelAuto_Normal_Mode();
			setAuto_Silent();
			setAuto_Normal_Mode();
		}
	}
	/**
	 * Must run after setContentView. It binds the time and name views, sets the localized prayer
	 * names and applies fonts loaded from the assets folder.
	 */
	private void TextView_Init(){
		Fajar_Time = (TextView) findViewById(R.id.FajarTime);
		Zohar_Time = (TextView) findViewById(R.id.ZoharTime);
		Asar_Time = (TextView) findViewById(R.id.AsarTime);
		Maghrib_Time = (TextView) findViewById(R.id.MaghribTime);
		Isha_Time = (TextView) findViewById(R.id.IshaTime);
		Fajarname = (TextView) findViewById(R.id.Fajar);
		ZoharName = (TextView) findViewById(R.id.Zohar);
		AsarName = (TextView) findViewById(R.id.Asar);
		MaghribName = (TextView) findViewById(R.id.Maghrib);
		IshaName = (TextView) findViewById(R.id.Isha);

		String FajarName=getString(R.string.fajar);
		String ZoharNames=getString(R.string.zohar);
		String AsarNames=getString(R.string.asar);
		String MaghribNames=getString(R.string.maghrib);
		String IshaNames=getString(R.string.isha);

		Fajarname.setText(FajarName);
		ZoharName.setText(ZoharNames);
		AsarName.setText(AsarNames);
		MaghribName.setText(MaghribNames);
		IshaName.setText(IshaNames);

		// Names get Roboto-Medium, the five time values get the digital-style font, and the city
		// line gets Roboto-Light.
		Typeface tf1 = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
		Typeface tf = Typeface.createFromAsset(getAssets(), "Digital_Regular.ttf");
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		Typeface tf3 = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");


		Fajarname.setTypeface(tf1);
		ZoharName.setTypeface(tf1);
		AsarName.setTypeface(tf1);
		MaghribName.setTypeface(tf1);
		IshaName.setTypeface(tf1);
		Isha_Time.setTypeface(tf);
		Fajar_Time.setTypeface(tf);
		Zohar_Time.setTypeface(tf);
		Asar_Time.setTypeface(tf);
		Maghrib_Time.setTypeface(tf);

		city_selected = (TextView) findViewById(R.id.City);
		country_selected = (TextView) findViewById(R.id.Country);
		country_selected.setTypeface(tf1);
		city_selected.setTypeface(tf3);
		Remaining_Time = (TextView) findViewById(R.id.remaining_Time);
		Remaining_Time.setTypeface(tf1);

		HijriDate = (TextView) findViewById(R.id.HijriDate);
		Current_Date_Day = (TextView) findViewById(R.id.Current_Date_Day);

		HijriDate.setTypeface(tf1);
		Current_Date_Day.setTypeface(tf1);
	}
	/**
	 * Makes each prayer row clickable; onClick records which row was tapped and opens
	 * Azaan_Time_Select.
	 */
	private void Layout_init(){
		FajarLayout = (RelativeLayout) findViewById(R.id.FajarLayout);
		ZoharLayout = (RelativeLayout) findViewById(R.id.ZoharLayout);
		AsarLayout = (RelativeLayout) findViewById(R.id.AsarLayout);
		MaghribLayout = (RelativeLayout) findViewById(R.id.MaghribLayout);
		IshaLayout = (RelativeLayout) findViewById(R.id.IshaLayout);
		FajarLayout.setOnClickListener(this);
		ZoharLayout.setOnClickListener(this);
		AsarLayout.setOnClickListener(this);
		MaghribLayout.setOnClickListener(this);
		IshaLayout.setOnClickListener(this);
	}
	/**
	 * Looks up the stored country position in reader1's list, trims the name, stores it under
	 * Country_Name and shows it. The stored position must be a valid index in that list and the
	 * name must be non-empty.
	 */
	private void Set_Country_Name(){
		Contry_name = reader1.getCountriesName();
		Country = LoadPrefCountryPosition("Country_Position");
		String countryName = ((Contry_name.get(Country).BookName));
		// Each name from reader1 carries one trailing character, which is removed here; a
		// five-character entry shows as four characters.
		countryName = countryName.substring(0, countryName.length() - 1);
		SavePrefCountryName("Country_Name", countryName);
		country_selected.setText(countryName);
	}
	private void Set_City_Name(){
		Country = LoadPrefCountryPosition("Country_Position");
		// Cities are read for the stored country position, so the city position is only meaningful
		// for that country's list.
		City_name = reader1.getCitiesName(Country);
		city = LoadPrefCityPosition("City_Position");
		String cityName = (City_name.get(city));
		cityName = cityName.substring(0, cityName.length() - 1);
		SavePrefCityName("City_Name", cityName);
		city_selected.setText(cityName);
	}
	/**
	 * Builds "weekday , dd MMM yyyy" text. The weekday comes from a fixed English array, while the
	 * month abbreviation follows the default locale.
	 */
	@SuppressLint("SimpleDateFormat") private void Set_Current_Time_DaY(){
		final SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM");
		final long time = System.currentTimeMillis();
		final Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
		cal.setTimeInMillis(time);
		final String currentDayand_Month_Name = sdf1.format(cal.getTime());
		String[] days4 = new String[] { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
		// from 0.
		final String day1 = days4[cal.get(Calendar.DAY_OF_WEEK) - 1];
		final int year = cal.get(Calendar.YEAR);
		Current_Date_Day.setText(day1 + " , " + currentDayand_Month_Name + " " + year);
	}

	/**
	 * Passes today's Gregorian year, month and day to HijriCalendar and shows the text it builds.
	 */
	private void SetHijriDate(){
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		GregorianCalendar calendar = new GregorianCalendar();
		int CYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to give 1 for January through 12 for
		// December.
		int CMonth = calendar.get(Calendar.MONTH) + 1;
		int CMDay = calendar.get(Calendar.DATE);
		HijriCalendar hCalendar = new HijriCalendar(CYear, CMonth, CMDay);
		String HicriTakvim = hCalendar.getHicriTakvim();
		HijriDate.setText(HicriTakvim);
	}
	/**
	 * Binds five of the six toggles and draws each one from values. It must follow LoadSEtting,
	 * which fills values.
	 */
	private void Set_Button_State(){
		Toggle1 = (ImageView) findViewById(R.id.Toggle1);
		Toggle3 = (ImageView) findViewById(R.id.Toggle3);
		Toggle4 = (ImageView) findViewById(R.id.Toggle4);
		Toggle5 = (ImageView) findViewById(R.id.Toggle5);
		Toggle6 = (ImageView) findViewById(R.id.Toggle6);
		Toggle1.setOnClickListener(this);
		Toggle3.setOnClickListener(this);
		Toggle4.setOnClickListener(this);
		Toggle5.setOnClickListener(this);
		Toggle6.setOnClickListener(this);
		checkButton(Toggle1, values[0]);
		checkButton(Toggle3, values[2]);
		checkButton(Toggle4, values[3]);
		checkButton(Toggle5, values[4]);
		checkButton(Toggle6, values[5]);
	}
	/**
	 * Tapping the menu area opens Juristic_Dialog to choose the Asar school.
	 */
	private void Option_Menu_Click_Init(){
		menuView = (RelativeLayout) findViewById(R.id.menuView);
		menuView.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v){
				Juristic_Dialog();
			}
		});
	}
	private void Menu_Open_Close(){
	}
	private void Menu_off_Onclick(){
	}
	/**
	 * Recomputes every displayed time as base plus city difference plus the prayer's adjust
	 * minutes plus daylight minutes; delay minutes do not enter the display. Example: base 750,
	 * difference 3, adjust 2 and daylight 60 give 815, shown as "01:35 PM". It also sets the Fajar
	 * to Isha string fields to the formatted times.
	 */
	private void SetPrayerTimes(){
		Selected_city = LoadPrefCityPosition("City_Position");
		String Juristic = LoadPrefJuristic("Juristic_Position");
		M_Array = reader.GetPrayerTimes(Selected_city);
		Difference_Array = reader.AddPrayerTimeDifference(Selected_city);
		// An empty difference list is replaced by zeros of M_Array's length, so the get calls
		// below stay in range.
		if(Difference_Array.size()==0){
			Difference_Array =  new ArrayList<Integer>();
			int listsize=M_Array.size();
			for(int count=0;count<listsize;count++){
				Difference_Array.add(0);
			}
		}
		int fajar_time = M_Array.get(FAJAR) + Difference_Array.get(FAJAR)+LoadFajar_Adjust_Time("Fajar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		// Same sum as the line above. This copy feeds ShowAmorPm, while the other feeds
		// ConvertTime.
		int fajar_time_difference = M_Array.get(FAJAR) + Difference_Array.get(FAJAR)+LoadFajar_Adjust_Time("Fajar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		int Zohar_time = M_Array.get(ZOHAR) + Difference_Array.get(ZOHAR)+LoadZohar_Adjust_Time("Zohar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		int Zohar_time_Difference = M_Array.get(ZOHAR) + Difference_Array.get(ZOHAR)+LoadZohar_Adjust_Time("Zohar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		int Maghrib_time = M_Array.get(MAGHRIB) + Difference_Array.get(MAGHRIB)+LoadMaghrib_Adjust_Time("Maghrib_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		int Maghrib_time_Difference = M_Array.get(MAGHRIB) + Difference_Array.get(MAGHRIB)+LoadMaghrib_Adjust_Time("Maghrib_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		int Isha_time = M_Array.get(ISHA) + Difference_Array.get(ISHA)+LoadIsha_Adjust_Time("Isha_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		int Isha_time_Difference = M_Array.get(ISHA) + Difference_Array.get(ISHA)+LoadIsha_Adjust_Time("Isha_Adjust_Time")+Load_Daylight_Time("daylight_Time");

		Fajar = ConvertTime(fajar_time);
		AmorPm = ShowAmorPm(fajar_time_difference);
		Fajar_Time.setText(Fajar+" "+AmorPm);

		Zohar = ConvertTime(Zohar_time);
		AmorPm = ShowAmorPm(Zohar_time_Difference);
		Zohar_Time.setText(Zohar+" "+AmorPm);

		// SHAFI, MALKI and HANBALI use the ASAR_1 entry. Any other stored value, including the
		// default HANFI, uses ASAR_2.
		if ((Juristic.equals("SHAFI")) || (Juristic.equals("MALKI")) || (Juristic.equals("HANBALI"))) {
			int Asar_time = M_Array.get(ASAR_1) + Difference_Array.get(ASAR_1)+LoadAsar_Adjust_Time("Asar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
			int Asar_time_Difference = M_Array.get(ASAR_1) + Difference_Array.get(ASAR_1)+LoadAsar_Adjust_Time("Asar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
			Asar = ConvertTime(Asar_time);
			AmorPm = ShowAmorPm(Asar_time_Difference);
			Asar_Time.setText(Asar+" "+AmorPm);
		} else {
		    int Asar_time = M_Array.get(ASAR_2) + Difference_Array.get(ASAR_2)+LoadAsar_Adjust_Time("Asar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		    int Asar_time_Difference = M_Array.get(ASAR_2) + Difference_Array.get(ASAR_2)+LoadAsar_Adjust_Time("Asar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
			Asar = ConvertTime(Asar_time);
			AmorPm = ShowAmorPm(Asar_time_Difference);
			Asar_Time.setText(Asar+" "+AmorPm);
		}
		Maghrib = ConvertTime(Maghrib_time);
		AmorPm = ShowAmorPm(Maghrib_time_Difference);
		Maghrib_Time.setText(Maghrib+" "+AmorPm);

		Isha = ConvertTime(Isha_time);
		AmorPm = ShowAmorPm(Isha_time_Difference);
		Isha_Time.setText(Isha+" "+AmorPm);
	}

	/**
	 * Compares the current minute of day with each adjusted time in order and shows the time left
	 * until the first prayer not yet passed. A prayer whose minute equals now still counts as
	 * upcoming and shows 0 minutes. Waits under 60 show minutes only, otherwise hours and minutes.
	 * Example: now 850 and Asar 930 give 80, shown as 1 hour 20 minutes.
	 */
	private void UpdateActvity(){
		String Juristic = LoadPrefJuristic("Juristic_Position");

		Calendar calendar = new GregorianCalendar();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int Current_time = (hour * 60) + (minute);

		// Uses the same sums as SetPrayerTimes, so the countdown and the displayed times agree.
		int Fajar = M_Array.get(FAJAR) + Difference_Array.get(FAJAR)+LoadFajar_Adjust_Time("Fajar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		int Zohar = M_Array.get(ZOHAR) + Difference_Array.get(ZOHAR)+LoadZohar_Adjust_Time("Zohar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		int Asar;
		if ((Juristic.equals("SHAFI")) || (Juristic.equals("MALKI")) || (Juristic.equals("HANBALI"))) {
			Asar = M_Array.get(ASAR_1) + Difference_Array.get(ASAR_1)+LoadAsar_Adjust_Time("Asar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		} else {
			Asar = M_Array.get(ASAR_2) + Difference_Array.get(ASAR_2)+LoadAsar_Adjust_Time("Asar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		}
		int Maghrib = M_Array.get(MAGHRIB) + Difference_Array.get(MAGHRIB)+LoadMaghrib_Adjust_Time("Maghrib_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		int Isha = M_Array.get(ISHA) + Difference_Array.get(ISHA)+LoadIsha_Adjust_Time("Isha_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		int Fajar_Remaining = Fajar - Current_time;
		int Zohar_Remaining = Zohar - Current_time;
		int Asar_Remaining = Asar - Current_time;
		int Maghrib_Remaining = Maghrib - Current_time;
		int Isha_Remaining = Isha - Current_time;
		String FAfter=getString(R.string.fafter);
		String ZAfter=getString(R.string.zafter);
		String AAfter=getString(R.string.aafter);
		String MAfter=getString(R.string.mafter);
		String IAfter=getString(R.string.iafter);
		String Min=getString(R.string.min);
		String Hr=getString(R.string.hr);

		// The chain relies on the times ascending Fajar, Zohar, Asar, Maghrib, Isha; each branch's
		// lower bound is the previous prayer.
		if (Current_time <= Fajar) {// now set for FAJAR

			if (Fajar_Remaining < 60) {

				Remaining_Time.setText(FAfter+"   "+Fajar_Remaining+Min);

			} else {

				Remaining_Time.setText(FAfter+"   "+ReturnHour(Fajar_Remaining)+"   "+Hr+"   "+ReturnMinutes(Fajar_Remaining) + "   "+Min);
			}

		} else if ((Current_time > Fajar) && (Current_time <= Zohar)) {// now set for Zohar
			if (Zohar_Remaining < 60) {
				Remaining_Time.setText(ZAfter+"   "+Zohar_Remaining +"   "+Min);

			} else {

				Remaining_Time.setText(ZAfter+"   "+ReturnHour(Zohar_Remaining)+"   "+Hr+ "   " + ReturnMinutes(Zohar_Remaining)+"   "+Min);
			}
		} else if ((Current_time > Zohar) && (Current_time <= Asar)) {// now set for Asar
			if (Asar_Remaining < 60) {
				Remaining_Time.setText(AAfter+"   "+Asar_Remaining +"   "+Min);

			} else {
				Remaining_Time.setText(AAfter+"   "+ReturnHour(Asar_Remaining)+"   "+Hr+"   "+ ReturnMinutes(Asar_Remaining)+"   "+Min);

			}

		} else if ((Current_time > Asar) && (Current_time <= Maghrib)) {// now set for Maghrib

			if (Maghrib_Remaining < 60) {
				Remaining_Time.setText(MAfter+"   "+Maghrib_Remaining +"   "+Min);
			} else {
				Remaining_Time.setText(MAfter+"   "+ReturnHour(Maghrib_Remaining) +"   "+Hr+"   "+ ReturnMinutes(Maghrib_Remaining)+"   "+Min);
			}

		} else if ((Current_time > Maghrib) && (Current_time <= Isha)) {// now set for Isha
			if (Isha_Remaining < 60) {
				Remaining_Time.setText(IAfter+"   "+Isha_Remaining +"   "+Min);

			} else {
				Remaining_Time.setText(IAfter+"   "+ReturnHour(Isha_Remaining)+"   "+Hr+"   "+ ReturnMinutes(Isha_Remaining)+"   "+Min);
			}
		} else {// after Isha: count down to tomorrow's Fajar

			// Past Isha, the wait wraps midnight: the minutes left today plus tomorrow's Fajar
			// minute. Example: now 1380 and Fajar 300 give 1440 - 1380 + 300 = 360, shown as 6
			// hours 0 minutes.
			int Isha_RE_after_Time = 1440 - Current_time + Fajar;
			if (Isha_RE_after_Time < 60) {
				Remaining_Time.setText(FAfter+"   "+Isha_RE_after_Time +"   "+Min);
			} else {
				Remaining_Time.setText(FAfter+"   "+ReturnHour(Isha_RE_after_Time)+"   "+Hr+"   "+ ReturnMinutes(Isha_RE_after_Time)+"   "+Min);
			}
		}

	}
	/**
	 * Each run redraws the times, highlight and countdown, then schedules a new Runnable 30
	 * seconds later, so the screen catches up within half a minute after a prayer time passes.
	 * Each call reassigns mThread to the newest pending Runnable, which is the one stopThread
	 * removes.
	 */
	private void doTheAutoRefresh(){
		mThread = new Thread(new Runnable() {
			public void run(){
				SetPrayerTimes();
				setBoldText();
				UpdateActvity();
				doTheAutoRefresh();
			}
		});
		handler.postDelayed(mThread, 30L * 1000L);
	}
	/**
	 * Removes the pending refresh so the loop ends. The null check covers a pause before the first
	 * schedule.
	 */
	private void stopThread(){
		if (mThread != null) {
			handler.removeCallbacks(mThread);
		}
	}
	/**
	 * Uses the same boundaries as UpdateActvity. The upcoming prayer gets black text on the green
	 * background and the other four get red text on white; after Isha, Fajar is highlighted as the
	 * next day's first prayer.
	 */
	private void setBoldText(){
		String Juristic = LoadPrefJuristic("Juristic_Position");
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		int Current_Time = (hour * 60) + (minute);
		// Recomputed here rather than shared with UpdateActvity, so a change to the time formula
		// must be made in SetPrayerTimes, UpdateActvity and this method alike.
		int Fajar_T = M_Array.get(FAJAR) + Difference_Array.get(FAJAR)+LoadFajar_Adjust_Time("Fajar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		int Zohar_T = M_Array.get(ZOHAR) + Difference_Array.get(ZOHAR)+LoadZohar_Adjust_Time("Zohar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		int Asar_T;
		if ((Juristic.equals("SHAFI")) || (Juristic.equals("MALKI")) || (Juristic.equals("HANBALI"))) {

			Asar_T = M_Array.get(ASAR_1) + Difference_Array.get(ASAR_1)+LoadAsar_Adjust_Time("Asar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		} else {
			Asar_T = M_Array.get(ASAR_2) + Difference_Array.get(ASAR_2)+LoadAsar_Adjust_Time("Asar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		}
		int Maghrib_T = M_Array.get(MAGHRIB) + Difference_Array.get(MAGHRIB)+LoadMaghrib_Adjust_Time("Maghrib_Adjust_Time")+Load_Daylight_Time("daylight_Time");
		int Isha_T = M_Array.get(ISHA) + Difference_Array.get(ISHA)+LoadIsha_Adjust_Time("Isha_Adjust_Time")+Load_Daylight_Time("daylight_Time");

		if (Current_Time <= Fajar_T) {// now set for FAJAR
			Fajar_Time.setTextColor(Color.BLACK);
			Zohar_Time.setTextColor(Color.RED);
			Asar_Time.setTextColor(Color.RED);
			Maghrib_Time.setTextColor(Color.RED);
			Isha_Time.setTextColor(Color.RED);
			Fajarname.setTextColor(Color.BLACK);
			ZoharName.setTextColor(Color.RED);
			AsarName.setTextColor(Color.RED);
			MaghribName.setTextColor(Color.RED);
			IshaName.setTextColor(Color.RED);
			FajarLayout.setBackgroundResource(R.drawable.green_background);
			ZoharLayout.setBackgroundResource(R.drawable.white_background);
			AsarLayout.setBackgroundResource(R.drawable.white_background);
			MaghribLayout.setBackgroundResource(R.drawable.white_background);
			IshaLayout.setBackgroundResource(R.drawable.white_background);

		} else if ((Current_Time > Fajar_T) && (Current_Time <= Zohar_T)) {// now set for Zohar
			Fajar_Time.setTextColor(Color.RED);
			Zohar_Time.setTextColor(Color.BLACK);
			Asar_Time.setTextColor(Color.RED);
			Maghrib_Time.setTextColor(Color.RED);
			Isha_Time.setTextColor(Color.RED);
			Fajarname.setTextColor(Color.RED);
			ZoharName.setTextColor(Color.BLACK);
			AsarName.setTextColor(Color.RED);
			MaghribName.setTextColor(Color.RED);
			IshaName.setTextColor(Color.RED);
			ZoharLayout.setBackgroundResource(R.drawable.green_background);
			FajarLayout.setBackgroundResource(R.drawable.white_background);
			AsarLayout.setBackgroundResource(R.drawable.white_background);
			MaghribLayout.setBackgroundResource(R.drawable.white_background);
			IshaLayout.setBackgroundResource(R.drawable.white_background);

		} else if ((Current_Time > Zohar_T) && (Current_Time <= Asar_T)) {// now set for Asar

			Fajar_Time.setTextColor(Color.RED);
			Zohar_Time.setTextColor(Color.RED);
			Asar_Time.setTextColor(Color.BLACK);
			Maghrib_Time.setTextColor(Color.RED);
			Isha_Time.setTextColor(Color.RED);
			Fajarname.setTextColor(Color.RED);
			ZoharName.setTextColor(Color.RED);
			AsarName.setTextColor(Color.BLACK);
			MaghribName.setTextColor(Color.RED);
			IshaName.setTextColor(Color.RED);
			AsarLayout.setBackgroundResource(R.drawable.green_background);
			FajarLayout.setBackgroundResource(R.drawable.white_background);
			ZoharLayout.setBackgroundResource(R.drawable.white_background);
			MaghribLayout.setBackgroundResource(R.drawable.white_background);
			IshaLayout.setBackgroundResource(R.drawable.white_background);
		} else if ((Current_Time > Asar_T) && (Current_Time <= Maghrib_T)) {// now set for Maghrib

			Fajar_Time.setTextColor(Color.RED);
			Zohar_Time.setTextColor(Color.RED);
			Asar_Time.setTextColor(Color.RED);
			Maghrib_Time.setTextColor(Color.BLACK);
			Isha_Time.setTextColor(Color.RED);
			Fajarname.setTextColor(Color.RED);
			ZoharName.setTextColor(Color.RED);
			AsarName.setTextColor(Color.RED);
			MaghribName.setTextColor(Color.BLACK);
			IshaName.setTextColor(Color.RED);
			MaghribLayout.setBackgroundResource(R.drawable.green_background);
			FajarLayout.setBackgroundResource(R.drawable.white_background);
			ZoharLayout.setBackgroundResource(R.drawable.white_background);
			AsarLayout.setBackgroundResource(R.drawable.white_background);
			IshaLayout.setBackgroundResource(R.drawable.white_background);

		} else if ((Current_Time > Maghrib_T) && (Current_Time <= Isha_T)) {// now set for Isha
			Fajar_Time.setTextColor(Color.RED);
			Zohar_Time.setTextColor(Color.RED);
			Asar_Time.setTextColor(Color.RED);
			Maghrib_Time.setTextColor(Color.RED);
			Isha_Time.setTextColor(Color.BLACK);
			Fajarname.setTextColor(Color.RED);
			ZoharName.setTextColor(Color.RED);
			AsarName.setTextColor(Color.RED);
			MaghribName.setTextColor(Color.RED);
			IshaName.setTextColor(Color.BLACK);
			IshaLayout.setBackgroundResource(R.drawable.green_background);
			FajarLayout.setBackgroundResource(R.drawable.white_background);
			ZoharLayout.setBackgroundResource(R.drawable.white_background);
			AsarLayout.setBackgroundResource(R.drawable.white_background);
			MaghribLayout.setBackgroundResource(R.drawable.white_background);

		} else {// set for Tomorrow
			Fajar_Time.setTextColor(Color.BLACK);
			Zohar_Time.setTextColor(Color.RED);
			Asar_Time.setTextColor(Color.RED);
			Maghrib_Time.setTextColor(Color.RED);
			Isha_Time.setTextColor(Color.RED);
			Fajarname.setTextColor(Color.BLACK);
			ZoharName.setTextColor(Color.RED);
			AsarName.setTextColor(Color.RED);
			MaghribName.setTextColor(Color.RED);
			IshaName.setTextColor(Color.RED);
			FajarLayout.setBackgroundResource(R.drawable.green_background);
			ZoharLayout.setBackgroundResource(R.drawable.white_background);
			AsarLayout.setBackgroundResource(R.drawable.white_background);
			MaghribLayout.setBackgroundResource(R.drawable.white_background);
			IshaLayout.setBackgroundResource(R.drawable.white_background);
		}

	}
	/**
	 * Clears the in-memory and saved purchase status, asks the Facebook interstitial to show, then
	 * lets the default back handling close the activity.
	 */
	@Override public void onBackPressed(){

		IsItempurchase=false;
		SaveBuyStatusPref(false);
		interstitialAdFacebook.show();
		super.onBackPressed();
	}
	/**
	 * Whole hours in a minute count, by integer division: 80 gives 1.
	 */
	private int ReturnHour(final int time){
		int hours = time / 60; // since both are ints, you get an int
		return hours;
	}
	/**
	 * Minutes left over after the whole hours: 80 gives 20.
	 */
	private int ReturnMinutes(final int time){
		int minutes = time % 60;
		return minutes;
	}
	/**
	 * Turns a minute of day into "hh:mm" on a 12-hour clock. Hours above 12 are reduced mod 12, so
	 * 815 gives "01:35", while 750 stays "12:30" and 30 gives "00:30". A value past midnight such
	 * as 1450 reduces 24 to 0 and shows "00:10".
	 */
	private String ConvertTime(final int M){

		int hours = M / 60; // since both are ints, you get an int
		int minutes = M % 60;

		if (hours > 12) {
			hours = hours % 12;
		}
		NumberFormat formatter = new DecimalFormat("00");

		return formatter.format(hours) + ":" + formatter.format(minutes);

	}

	/**
	 * Chooses AM below hour 12 and PM from 12 on, after wrapping hours past 23. Example: 1450
	 * gives hour 24, which wraps to 0, so AM.
	 */
	private String ShowAmorPm(final int M){

		int hours = M / 60;
		if (hours > 23) {
			hours = hours % 24;
		}
		String AmorPm;

		if (hours < 12) {
			AmorPm = "AM";
		} else {
			AmorPm = "PM";
		}

		return AmorPm;
	}
	/**
	 * Sums M_Array and Difference_Array index by index, giving the times without adjust, delay or
	 * daylight minutes. Difference_Array must be at least as long as M_Array.
	 */
	private ArrayList<Integer> getTimeArray(){

		ArrayList<Integer> time_array = new ArrayList<Integer>();

		for (int i = 0; i < M_Array.size(); i++) {
			time_array.add(M_Array.get(i) + Difference_Array.get(i));

		}
		return time_array;
	}

	/**
	 * Unboxes the list into a new int array of the same size, in iteration order; a null element
	 * would throw NullPointerException.
	 */
	private static int[] convertIntegers(ArrayList<Integer> integers){
		int[] ret = new int[integers.size()];
		Iterator<Integer> iterator = integers.iterator();
		for (int i = 0; i < ret.length; i++){
			ret[i] = iterator.next().intValue();
		}
		return ret;
	}

	/**
	 * Opens the settings dialog for the row index, 1 to 5, that onClick saved under
	 * Delay_Time_State just before. It shows that prayer's saved delay, adjust value and
	 * auto-silence flag. Its delay and adjust rows open sub-dialogs, which write back into
	 * delay_text and adjust_text through the shared fields.
	 */
	private void Azaan_Time_Select(){
		final Dialog dialog = new Dialog(this,R.style.CustomStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.option_select_dialog);
		dialog.setCanceledOnTouchOutside(false);
		Button btnOk = (Button) dialog.findViewById(R.id.btnOK_Dialoge_1);
		final TextView Dialog_Namaz_Title = (TextView) dialog.findViewById(R.id.Namaz_Dialog_Time);
		AzaanDelay = (LinearLayout) dialog.findViewById(R.id.AzaanDelay);
		AdjustTime = (LinearLayout) dialog.findViewById(R.id.Adjust_Time);
		delay_text = (TextView) dialog.findViewById(R.id.delay_text);
		adjust_text = (TextView) dialog.findViewById(R.id.adjust_text);
		Auto_Silence = (LinearLayout) dialog.findViewById(R.id.Auto_Silence);
		final CheckBox Auto_Silence_Check = (CheckBox) dialog.findViewById(R.id.Auto_Silence_Check);

		// Defaults to 1 when nothing has been saved. Any value outside 1 to 5 leaves the title
		// unset and the counters at their previous values.
		final int Prayer = Load_Time_Layout_Position("Delay_Time_State");
		switch (Prayer) {
			case 1:
				// Titles are fixed English strings, unlike the row names, which come from string
				// resources.
				Dialog_Namaz_Title.setText("Fajar");
				delayCounter = LoadFajar_Delay_Time("Fajar_Delay_Time");
				adjustCounter = LoadFajar_Adjust_Time("Fajar_Adjust_Time");
				if(Load_Auto_Silence_Start_State_Fajar("Auto_Silence_Start_Fajar")){
					Auto_Silence_Check.setChecked(true);
				}
				break;
			case 2:
				Dialog_Namaz_Title.setText("Zuher");
				delayCounter = LoadZohar_Delay_Time("Zohar_Delay_Time");
				adjustCounter = LoadZohar_Adjust_Time("Zohar_Adjust_Time");
				if(Load_Auto_Silence_Start_State_Zohar("Auto_Silence_Start_Zohar")){
					Auto_Silence_Check.setChecked(true);
				}
				break;
			case 3:
				Dialog_Namaz_Title.setText("Asar");
				delayCounter = LoadAsar_Delay_Time("Asar_Delay_Time");
				adjustCounter = LoadAsar_Adjust_Time("Asar_Adjust_Time");
				if(Load_Auto_Silence_Start_State_Asar("Auto_Silence_Start_Asar")){
					Auto_Silence_Check.setChecked(true);
				}
				break;
			case 4:
				Dialog_Namaz_Title.setText("Maghrib");
				delayCounter = LoadMaghrib_Delay_Time("Maghrib_Delay_Time");
				adjustCounter = LoadMaghrib_Adjust_Time("Maghrib_Adjust_Time");
				if(Load_Auto_Silence_Start_State_Maghrib("Auto_Silence_Start_Maghrib")){
					Auto_Silence_Check.setChecked(true);
				}
				break;
			case 5:
				Dialog_Namaz_Title.setText("Isha");
				delayCounter = LoadIsha_Delay_Time("Isha_Delay_Time");
				adjustCounter = LoadIsha_Adjust_Time("Isha_Adjust_Time");
				if(Load_Auto_Silence_Start_State_Isha("Auto_Silence_Start_Isha")){
					Auto_Silence_Check.setChecked(true);
				}
				break;
			default:
				break;
		}
		delay_text.setText(String.valueOf(delayCounter));
		AzaanDelay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AzaanDelay_Dialog();
			}
		});

		// The whole row flips the checkbox and saves the new state at once for the current prayer,
		// without waiting for OK.
		Auto_Silence.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean state = !Auto_Silence_Check.isChecked();
				Auto_Silence_Check.setChecked(state);
				switch (Prayer) {
					case 1:
						Save_Auto_Silence_Start_State_Fajar("Auto_Silence_Start_Fajar", state);
						break;
					case 2:
						Save_Auto_Silence_Start_State_Zohar("Auto_Silence_Start_Zohar", state);
						break;
					case 3:
						Save_Auto_Silence_Start_State_Asar("Auto_Silence_Start_Asar", state);
						break;
					case 4:
						Save_Auto_Silence_Start_State_Maghrib("Auto_Silence_Start_Maghrib", state);
						break;
					case 5:
						Save_Auto_Silence_Start_State_Isha("Auto_Silence_Start_Isha", state);
						break;
					default:
						break;
				}
			}
		});
		adjust_text.setText(String.valueOf(adjustCounter));
		AdjustTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Adjust_Time_Dialog();
			}
		});
		// OK only closes the dialog; the rows and sub-dialogs have already saved the settings.
		btnOk.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View arg0){
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Edits the delay minutes for the selected prayer with plus and minus buttons, kept between 0
	 * and MAX_VALUE. OK saves the value, raises new_Alarm_State so the next onPause cancels and
	 * re-posts the prayer alarm, and posts the alarm at once. Cancel discards the change.
	 */
	private void AzaanDelay_Dialog(){

		final Dialog dialog = new Dialog(this,R.style.CustomStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_new);
		dialog.setCanceledOnTouchOutside(false);
		ImageView Increament = (ImageView) dialog.findViewById(R.id.Increament);
		ImageView Decreament = (ImageView) dialog.findViewById(R.id.Decreament);

		Button btnOk = (Button) dialog.findViewById(R.id.btnOK);

		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		// Reloads the saved delay, so the counter starts from the stored value rather than from an
		// earlier unsaved edit.
		int Prayer = Load_Time_Layout_Position("Delay_Time_State");
		switch (Prayer) {
			case 1:
				delayCounter = LoadFajar_Delay_Time("Fajar_Delay_Time");
				break;
			case 2:
				delayCounter = LoadZohar_Delay_Time("Zohar_Delay_Time");
				break;
			case 3:
				delayCounter = LoadAsar_Delay_Time("Asar_Delay_Time");
				break;
			case 4:
				delayCounter = LoadMaghrib_Delay_Time("Maghrib_Delay_Time");
				break;
			case 5:
				delayCounter = LoadIsha_Delay_Time("Isha_Delay_Time");
				break;
			default:
				break;
		}
		final TextView timeText = (TextView) dialog.findViewById(R.id.timeText);
		timeText.setText(String.valueOf(delayCounter));
		Increament.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delayCounter++;
				// With MAX_VALUE at 30, pressing plus at 30 keeps 30.
				if (delayCounter > MAX_VALUE) {
					delayCounter = MAX_VALUE;
				}
				timeText.setText(String.valueOf(delayCounter));
			}
		});
		Decreament.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delayCounter--;
				// The delay may not go negative; pressing minus at 0 keeps 0.
				if (delayCounter < 0) {
					delayCounter = 0;
				}
				timeText.setText(String.valueOf(delayCounter));
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Updates the parent dialog's delay text, which exists only while
				// Azaan_Time_Select's dialog is open underneath.
				delay_text.setText(String.valueOf(delayCounter));
				SavePrefnew_Alarm_State("new_Alarm_State", true);
				// Reads the prayer index again from preferences; it is the value onClick saved
				// when the row was tapped.
				int Prayer = Load_Time_Layout_Position("Delay_Time_State");
				switch (Prayer) {
					case 1:
						SaveFajar_Delay_Time("Fajar_Delay_Time", delayCounter);
						break;
					case 2:
						SaveZohar_Delay_Time("Zohar_Delay_Time", delayCounter);
						break;
					case 3:
						SaveAsar_Delay_Time("Asar_Delay_Time", delayCounter);
						break;
					case 4:
						SaveMaghrib_Delay_Time("Maghrib_Delay_Time", delayCounter);
						break;
					case 5:
						SaveIsha_Delay_Time("Isha_Delay_Time", delayCounter);
						break;
					default:
						break;
				}
				setAlarm();
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Edits the adjust minutes for the selected prayer, between -MAX_VALUE and MAX_VALUE. Because
	 * adjust minutes shift the displayed time, OK saves the value and at once redraws the times,
	 * highlight and countdown, stores the base times and posts the prayer alarm. Example: Isha
	 * base 1200 with adjust 5 and no daylight offset shows "08:05 PM".
	 */
	private void Adjust_Time_Dialog(){
		final Dialog dialog = new Dialog(this,R.style.CustomStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_new);
		dialog.setCanceledOnTouchOutside(false);
		ImageView Increament = (ImageView) dialog.findViewById(R.id.Increament);
		ImageView Decreament = (ImageView) dialog.findViewById(R.id.Decreament);
		Button btnOk = (Button) dialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

		final TextView timeText = (TextView) dialog.findViewById(R.id.timeText);
		int Prayer = Load_Time_Layout_Position("Delay_Time_State");
		switch (Prayer) {
			case 1:
				adjustCounter = LoadFajar_Adjust_Time("Fajar_Adjust_Time");
				break;
			case 2:
				adjustCounter = LoadZohar_Adjust_Time("Zohar_Adjust_Time");
				break;
			case 3:
				adjustCounter = LoadAsar_Adjust_Time("Asar_Adjust_Time");
				break;
			case 4:
				adjustCounter = LoadMaghrib_Adjust_Time("Maghrib_Adjust_Time");
				break;
			case 5:
				adjustCounter = LoadIsha_Adjust_Time("Isha_Adjust_Time");
				break;
			default:
				break;
		}
		timeText.setText(String.valueOf(adjustCounter));
		Increament.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adjustCounter++;
				if (adjustCounter > MAX_VALUE) {
					adjustCounter = MAX_VALUE;
				}
				timeText.setText(String.valueOf(adjustCounter));
			}
		});
		Decreament.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adjustCounter--;
				// Unlike the delay, the adjust value may be negative, down to -30.
				if (adjustCounter < -MAX_VALUE) {
					adjustCounter = -MAX_VALUE;
				}
				timeText.setText(String.valueOf(adjustCounter));
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				adjust_text.setText(String.valueOf(adjustCounter));
				// Also raises new_Alarm_State, so the next onPause cancels and posts the prayer
				// alarm again.
				SavePrefnew_Alarm_State("new_Alarm_State", true);
				int Prayer = Load_Time_Layout_Position("Delay_Time_State");
				switch (Prayer) {
					case 1:
						SaveFajar_Adjust_Time("Fajar_Adjust_Time", adjustCounter);
						break;
					case 2:
						SaveZohar_Adjust_Time("Zohar_Adjust_Time", adjustCounter);
						break;
					case 3:
						SaveAsar_Adjust_Time("Asar_Adjust_Time", adjustCounter);
						break;
					case 4:
						SaveMaghrib_Adjust_Time("Maghrib_Adjust_Time", adjustCounter);
						break;
					case 5:
						SaveIsha_Adjust_Time("Isha_Adjust_Time", adjustCounter);
						break;
					default:
						break;
				}
				SetPrayerTimes();
				setBoldText();
				UpdateActvity();
				// The stored list holds base plus difference only; readers such as Azaan_Alarm
				// re-add the saved adjust.
				int[] time = convertIntegers(getTimeArray());
				storeIntArray(time);
				setAlarm();
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	/**
	 * Dispatches by view id. Prayer rows save their index before opening the dialog, because the
	 * dialog reads it back. Speaker toggles flip their slot in values and clear Alarm_State. The
	 * store links try the market scheme first and fall back to the web page when no activity
	 * handles it.
	 */
	@Override public void onClick(View v){
		switch (v.getId()){
		case R.id.countryNames:
			Intent intent3 = new Intent(this, CountryName.class);
			intent3.putExtra("Country_List", 1);
			startActivity(intent3);
			break;
		case R.id.cityNames:
			Intent intent4 = new Intent(this, CityName.class);
			startActivity(intent4);
			break;
		case R.id.moreApps:
			// The market URI needs an installed store app; ActivityNotFoundException switches to
			// the same search in a browser.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Syrorel+MobiApps")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Syrorel+MobiApps")));
			}
			break;
		case R.id.shareApp:
			// Plain-text share whose body holds a store link built from this app's package name,
			// offered through a chooser.
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "Islamic Apps ";
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
			String shareSub = "Qibla Direction Compass App: "+"https://play.google.com/store/apps/details?" +getPackageName();
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareSub);
			startActivity(Intent.createChooser(sharingIntent, "Share \n" + "Qibla Direction Compass"));
			break;
		case R.id.rateapp:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.syrorel.mobiapps.compass.islamic.qibla.direction")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.syrorel.mobiapps.compass.islamic.qibla.direction")));
			}
			break;
			case R.id.FajarLayout:
				// Fajar is index 1; ZoharLayout to IshaLayout use 2 to 5, matching the switch
				// cases in the dialogs.
				Save_Time_Layout_Position("Delay_Time_State", 1);
				Azaan_Time_Select();
				break;

			case R.id.Toggle1:
				// imageState returns the negated state and redraws the icon. Clearing Alarm_State
				// makes the next onPause post the alarm broadcasts.
				values[0] = imageState(v.getId());
				SavePrefAlarmState("Alarm_State", false);
				break;
			case R.id.ZoharLayout:
				Save_Time_Layout_Position("Delay_Time_State", 2);
				Azaan_Time_Select();
				break;
			case R.id.Toggle3:
				values[2] = imageState(v.getId());
				SavePrefAlarmState("Alarm_State", false);
				break;

			case R.id.AsarLayout:
				Save_Time_Layout_Position("Delay_Time_State", 3);
				Azaan_Time_Select();
				break;
			case R.id.Toggle4:
				values[3] = imageState(v.getId());
				SavePrefAlarmState("Alarm_State", false);
				break;
			case R.id.MaghribLayout:
				Save_Time_Layout_Position("Delay_Time_State", 4);
				Azaan_Time_Select();
				break;
			case R.id.Toggle5:
				values[4] = imageState(v.getId());
				SavePrefAlarmState("Alarm_State", false);
				break;

			case R.id.IshaLayout:
				Save_Time_Layout_Position("Delay_Time_State", 5);
				Azaan_Time_Select();
				break;
			case R.id.Toggle6:
				values[5] = imageState(v.getId());
				SavePrefAlarmState("Alarm_State", false);
				break;
			default:
				break;
		}
	}
	/**
	 * Returns the opposite of the current values entry for the given toggle and sets the matching
	 * speaker icon; the caller stores the result. An id not listed returns false and changes no
	 * icon.
	 */
	private  boolean imageState(int toggle){
		boolean state = false;
		switch (toggle) {
			case R.id.Toggle1:
				if (values[0]) {
					ImageView Toggle = (ImageView) (findViewById(toggle));
					Toggle.setBackgroundResource(R.drawable.speaker_off1);
					state = false;
				} else {
					ImageView Toggle = (ImageView) (findViewById(toggle));
					Toggle.setBackgroundResource(R.drawable.speaker_on1);

					state = true;
				}
				break;
			case R.id.Toggle3:
				if (values[2]) {
					ImageView Toggle = (ImageView) (findViewById(toggle));
					Toggle.setBackgroundResource(R.drawable.speaker_off1);
					state = false;
				} else {
					ImageView Toggle = (ImageView) (findViewById(toggle));
					Toggle.setBackgroundResource(R.drawable.speaker_on1);
					state = true;
				}
				break;
			case R.id.Toggle4:
				if (values[3]) {
					ImageView Toggle = (ImageView) (findViewById(toggle));
					Toggle.setBackgroundResource(R.drawable.speaker_off1);
					state = false;
				} else {
					ImageView Toggle = (ImageView) (findViewById(toggle));
					Toggle.setBackgroundResource(R.drawable.speaker_on1);
					state = true;
				}
				break;
			case R.id.Toggle5:
				if (values[4]) {
					ImageView Toggle = (ImageView) (findViewById(toggle));
					Toggle.setBackgroundResource(R.drawable.speaker_off1);
					state = false;
				} else {
					ImageView Toggle = (ImageView) (findViewById(toggle));
					Toggle.setBackgroundResource(R.drawable.speaker_on1);
					state = true;
				}
				break;
			case R.id.Toggle6:
				if (values[5]) {
					ImageView Toggle = (ImageView) (findViewById(toggle));
					Toggle.setBackgroundResource(R.drawable.speaker_off1);
					state = false;
				} else {
					ImageView Toggle = (ImageView) (findViewById(toggle));
					Toggle.setBackgroundResource(R.drawable.speaker_on1);
					state = true;
				}
				break;
			default:
				break;
		}
		return state;
	}
	/**
	 * Reads the purchase flag from InApp_Purchase_Status, or false when it is absent.
	 */
	private Boolean LoadBuyStatusPref(){
		SharedPreferences gameSettings = getSharedPreferences("InApp_Purchase_Status", Context.MODE_PRIVATE);
		Boolean savedStatus = gameSettings.getBoolean("inAppBuyStatus", false);
		Boolean Ipur=savedStatus;
		return Ipur;
	}
	private void SaveBuyStatusPref(Boolean buyStatus){
		SharedPreferences gameSettings = getSharedPreferences("InApp_Purchase_Status", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = gameSettings.edit();
		prefEditor.putBoolean("inAppBuyStatus", buyStatus);
		prefEditor.commit();
	}
	/**
	 * Posts a broadcast to PrayerAlarm due now, so it fires at once. FLAG_CANCEL_CURRENT replaces
	 * any existing pending intent with request code 0 for that receiver.
	 */
	private void setAlarm(){
		Intent intent = new Intent(this, PrayerAlarm.class);  // Build the intent to call the service
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);  // Create the pending intent and wrap our intent
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), sender);
	}
	/**
	 * Same immediate broadcast, to AutoRefereshService, but FLAG_ONE_SHOT lets the pending intent
	 * be used only once.
	 */
	private void setAutoLoadAlarm(){
		Intent intent = new Intent(this, AutoRefereshService.class);  // Build the intent to call the service
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);  // Create the pending intent and wrap our intent
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), sender);
	}
	/**
	 * Immediate broadcast to Auto_Silence_Before, replacing any earlier pending intent for it.
	 */
	private void setAuto_Silent(){
		Intent intent = new Intent(this, Auto_Silence_Before.class);  // Build the intent to call the service
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);  // Create the pending intent and wrap our intent
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), sender);
	}
	/**
	 * Builds a pending intent matching the one from setAuto_Silent (same receiver, request code 0)
	 * so AlarmManager can cancel it.
	 */
	private void cancelAuto_Silent(){
		String pname = getPackageName();
		Context mycontext = null;
		try {
			mycontext = createPackageContext(pname, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// This intent matches setAuto_Silent's by component and request code, so cancel reaches
		// the same alarm; the pending intent itself is then cancelled too.
		PendingIntent pi = PendingIntent.getBroadcast(mycontext, 0, new Intent(mycontext, Auto_Silence_Before.class), 0);
		AlarmManager am= (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(pi);
		pi.cancel();
	}
	/**
	 * Immediate broadcast to auto_silence_after, replacing any earlier pending intent for it.
	 */
	private void setAuto_Normal_Mode(){
		Intent intent = new Intent(this, auto_silence_after.class);  // Build the intent to call the service
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);  // Create the pending intent and wrap our intent
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), sender);
	}
	/**
	 * Same cancel pattern as cancelAuto_Silent, for the auto_silence_after broadcast.
	 */
	private void cancelAuto_Normal_Mode(){
		String pname = getPackageName();
		Context mycontext = null;
		try {
			mycontext = createPackageContext(pname, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PendingIntent pi = PendingIntent.getBroadcast(mycontext, 0, new Intent(mycontext, auto_silence_after.class), 0);
		AlarmManager am= (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(pi);
		pi.cancel();
	}
	/**
	 * Cancels the PrayerAlarm broadcast posted by setAlarm, as onPause does before posting it
	 * again.
	 */
	private void cancelPrayerAlarm(){
		String pname = getPackageName();
		Context mycontext = null;
		try {
			mycontext = createPackageContext(pname, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PendingIntent pi = PendingIntent.getBroadcast(mycontext, 0, new Intent(mycontext, PrayerAlarm.class), 0);
		AlarmManager am= (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(pi);
		pi.cancel();
	}
	/**
	 * Loads all six toggle states, false when a key is absent; it must run before
	 * Set_Button_State.
	 */
	private void LoadSEtting(){

		values[0] = LoadPrefButtonState(keys[0]);
		values[1] = LoadPrefButtonState(keys[1]);
		values[2] = LoadPrefButtonState(keys[2]);
		values[3] = LoadPrefButtonState(keys[3]);
		values[4] = LoadPrefButtonState(keys[4]);
		values[5] = LoadPrefButtonState(keys[5]);
	}
	/**
	 * Draws the speaker-on icon for true and the speaker-off icon for false.
	 */
	private void checkButton(ImageView btn, boolean value){
		if (value) {
			btn.setBackgroundResource(R.drawable.speaker_on1);

		} else {
			btn.setBackgroundResource(R.drawable.speaker_off1);
		}
	}
	/**
	 * Returns the country code that names the .PTD data file, with a built-in default when none
	 * has been stored.
	 */
	private String LoadPrefCountryCode(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Country_Code", Context.MODE_PRIVATE);
		String status = sharedPreferences.getString(key, "081");
		return status;
	}
	/**
	 * Like most save helpers below, this clears its preference file before writing, so the file
	 * holds only the single key just written; commit writes synchronously.
	 */
	private void SavePrefStartAcitity(String key, boolean value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Start_Acivity_Prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();
	}
	/**
	 * Clears the NAME file, then writes the length under Count and each value under IntValue_ plus
	 * its index. Clearing removes entries left over from a longer earlier array.
	 */
	private void storeIntArray(int[] array){
		SharedPreferences prefs = getSharedPreferences("NAME", MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.clear(); // clear sharepreferences
		edit.putInt("Count", array.length);
		int count = 0;
		for (int i : array){
			edit.putInt("IntValue_" + count, i);
			count += 1;
		}
		edit.commit();
	}
	/**
	 * Writes all six toggle keys without clearing, since they share one file.
	 */
	private void SavePrefButtonState(String[] key, boolean[] value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Save_Pref_Button_State", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key[0], value[0]);
		editor.putBoolean(key[1], value[1]);
		editor.putBoolean(key[2], value[2]);
		editor.putBoolean(key[3], value[3]);
		editor.putBoolean(key[4], value[4]);
		editor.putBoolean(key[5], value[5]);
		editor.commit();
	}
	private boolean LoadPrefButtonState(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Save_Pref_Button_State", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}
	/**
	 * Stored city index within the selected country's list, with a built-in default.
	 */
	private int LoadPrefCityPosition(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("City_Position", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 74);
		return status;
	}
	/**
	 * Stored country index within reader1's country list, with a built-in default.
	 */
	private int LoadPrefCountryPosition(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Country_Position", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 80);
		return status;
	}
	/**
	 * Reads back what storeIntArray wrote. A Count of 0 gives an empty array, and a missing entry
	 * falls back to its own index i.
	 */
	private int[] getFromPrefs(){
		SharedPreferences prefs = getSharedPreferences("NAME", MODE_PRIVATE);
		int count = prefs.getInt("Count", 0);
		int[] ret = new int[count];
		for (int i = 0; i < count; i++){
			ret[i] = prefs.getInt("IntValue_" + i, i);
		}
		return ret; //returning array
	}
	/**
	 * Keeps the last displayed country name.
	 */
	private void SavePrefCountryName(String key, String value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Country_Name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putString(key, value);
		editor.commit();
	}
	private void SavePrefCityName(String key, String value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("City_Name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * The flag that Azaan_Alarm reads and clears; this file only ever writes false to it.
	 */
	private void SavePrefAzaanState(String key, boolean value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Azaan_State", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();
	}
	private boolean LoadPrefAzaanState(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Azaan_State", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}
	/**
	 * True once onPause has posted the alarm broadcasts; toggle clicks set it back to false.
	 */
	private void SavePrefAlarmState(String key, boolean value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Alarm_State", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();
	}
	private boolean LoadPrefAlarmState(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Alarm_State", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}
	/**
	 * True after a dialog has saved a delay or adjust value; onPause resets it to false.
	 */
	private void SavePrefnew_Alarm_State(String key, boolean value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("new_Alarm_State", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();
	}
	private boolean LoadPrefnew_Alarm_State(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("new_Alarm_State", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}
	/**
	 * The selected prayer row, 1 for Fajar to 5 for Isha, shared between onClick and the dialogs.
	 */
	private void Save_Time_Layout_Position(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Delay_Time_State", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int Load_Time_Layout_Position(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Delay_Time_State", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 1);
		return status;
	}
	/**
	 * Record file for this screen's created state.
	 */
	private void SaveTime_Reader_Loaded_State(String key, boolean value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("time_reader_Activity_State", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();
	}
	/**
	 * Each prayer has its own file holding its adjust minutes, default 0. The value is added to
	 * the displayed times and to Azaan_Alarm's comparison.
	 */
	private void SaveFajar_Adjust_Time(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Fajar_Adjust_Time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int LoadFajar_Adjust_Time(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Fajar_Adjust_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private void SaveSharook_Adjust_Time(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Sharook_Adjust_Time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int LoadSharook_Adjust_Time(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Sharook_Adjust_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private void SaveZohar_Adjust_Time(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Zohar_Adjust_Time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int LoadZohar_Adjust_Time(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Zohar_Adjust_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private void SaveAsar_Adjust_Time(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Asar_Adjust_Time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int LoadAsar_Adjust_Time(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Asar_Adjust_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private void SaveMaghrib_Adjust_Time(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Maghrib_Adjust_Time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int LoadMaghrib_Adjust_Time(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Maghrib_Adjust_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private void SaveIsha_Adjust_Time(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Isha_Adjust_Time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int LoadIsha_Adjust_Time(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Isha_Adjust_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	/**
	 * Each prayer has its own file holding its delay minutes, default 0. Only Azaan_Alarm adds
	 * them to a time, so they shift the Azaan match but not the display.
	 */
	private void SaveFajar_Delay_Time(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Fajar_Delay_Time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int LoadFajar_Delay_Time(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Fajar_Delay_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private void SaveSharook_Delay_Time(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Sharook_Delay_Time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int LoadSharook_Delay_Time(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Sharook_Delay_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private void SaveZohar_Delay_Time(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Zohar_Delay_Time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int LoadZohar_Delay_Time(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Zohar_Delay_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private void SaveAsar_Delay_Time(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Asar_Delay_Time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int LoadAsar_Delay_Time(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Asar_Delay_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private void SaveMaghrib_Delay_Time(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Maghrib_Delay_Time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int LoadMaghrib_Delay_Time(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Maghrib_Delay_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private void SaveIsha_Delay_Time(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Isha_Delay_Time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int LoadIsha_Delay_Time(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Isha_Delay_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	/**
	 * Each prayer has its own file holding its auto-silence flag, default false;
	 * set_Auto_silence_Normal checks all six.
	 */
	private void Save_Auto_Silence_Start_State_Fajar(String key, boolean value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Auto_Silence_Start_Fajar", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();
	}
	private boolean Load_Auto_Silence_Start_State_Fajar(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Auto_Silence_Start_Fajar", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}
	private void Save_Auto_Silence_Start_State_Sharook(String key, boolean value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Auto_Silence_Start_Sharook", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();
	}
	private boolean Load_Auto_Silence_Start_State_Sharook(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Auto_Silence_Start_Sharook", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}
	private void Save_Auto_Silence_Start_State_Zohar(String key, boolean value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Auto_Silence_Start_Zohar", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();
	}
	private boolean Load_Auto_Silence_Start_State_Zohar(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Auto_Silence_Start_Zohar", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}
	private void Save_Auto_Silence_Start_State_Asar(String key, boolean value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Auto_Silence_Start_Asar", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();
	}
	private boolean Load_Auto_Silence_Start_State_Asar(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Auto_Silence_Start_Asar", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}
	private void Save_Auto_Silence_Start_State_Maghrib(String key, boolean value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Auto_Silence_Start_Maghrib", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();
	}
	private boolean Load_Auto_Silence_Start_State_Maghrib(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Auto_Silence_Start_Maghrib", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}
	private void Save_Auto_Silence_Start_State_Isha(String key, boolean value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Auto_Silence_Start_Isha", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();
	}
	private boolean Load_Auto_Silence_Start_State_Isha(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Auto_Silence_Start_Isha", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}
	/**
	 * Minutes-before values per prayer, default 5, each in its own file.
	 */
	private void Save_Fajar_Auto_Silence_Time_Before(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Fajar_Auto_Silence", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int Fajar_Auto_Silence_Time_before(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Fajar_Auto_Silence", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 5);
		return status;
	}
	private void Save_Sharook_Auto_Silence_Time_Before(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Sharook_Auto_Silence", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int Sharook_Auto_Silence_Time_before(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Sharook_Auto_Silence", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 5);
		return status;
	}
	private void Save_Asar_Auto_Silence_Time_Before(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Asar_Auto_Silence", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int Asar_Auto_Silence_Time_before(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Asar_Auto_Silence", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 5);
		return status;
	}
	private void Save_Zohar_Auto_Silence_Time_Before(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Zohar_Auto_Silence", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int Zohar_Auto_Silence_Time_before(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Zohar_Auto_Silence", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 5);
		return status;
	}
	private void Save_Maghrib_Auto_Silence_Time_Before(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Maghrib_Auto_Silence", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int Maghrib_Auto_Silence_Time_before(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Maghrib_Auto_Silence", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 5);
		return status;
	}
	private void Save_Isha_Auto_Silence_Time_Before(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Isha_Auto_Silence", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int Isha_Auto_Silence_Time_before(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Isha_Auto_Silence", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 5);
		return status;
	}
	/**
	 * Minutes-after values per prayer, default 10, each in its own file.
	 */
	private void Save_Fajar_Auto_Silence_Time_After(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Fajar_Auto_Silence_After", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int Fajar_Auto_Silence_Time_After(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Fajar_Auto_Silence_After", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 10);
		return status;
	}
	private void Save_Sharook_Auto_Silence_Time_After(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Sharook_Auto_Silence_After", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int Sharook_Auto_Silence_Time_After(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Sharook_Auto_Silence_After", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 10);
		return status;
	}
	private void Save_Asar_Auto_Silence_Time_After(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Asar_Auto_Silence_After", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int Asar_Auto_Silence_Time_After(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Asar_Auto_Silence_After", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 10);
		return status;
	}
	private void Save_Zohar_Auto_Silence_Time_After(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Zohar_Auto_Silence_After", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int Zohar_Auto_Silence_Time_After(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Zohar_Auto_Silence_After", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 10);
		return status;
	}
	private void Save_Maghrib_Auto_Silence_Time_After(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Maghrib_Auto_Silence_After", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int Maghrib_Auto_Silence_Time_After(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Maghrib_Auto_Silence_After", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 10);
		return status;
	}
	private void Save_Isha_Auto_Silence_Time_After(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Isha_Auto_Silence_After", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	private int Isha_Auto_Silence_Time_After(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Isha_Auto_Silence_After", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 10);
		return status;
	}
	/**
	 * Extra minutes added to every displayed and compared time, default 0; this file only reads
	 * it.
	 */
	private int Load_Daylight_Time(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("daylight_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	//Juristic dialog
	private void Juristic_Dialog(){
		// Shows the four schools with their radio buttons made non-clickable, so only a row click
		// changes the choice; the checked radio comes from the stored index 1 to 4. A row click
		// saves the school name and its index, updates Juristic_position and closes the dialog.
		// The displayed times follow on the next SetPrayerTimes run.
		final Dialog dialog = new Dialog(this,R.style.CustomStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.juristic_test);
		dialog.setCanceledOnTouchOutside(false);
		LinearLayout Hanfi = (LinearLayout) dialog.findViewById(R.id.Juristic_HANFI_layout);
		LinearLayout Shafi = (LinearLayout) dialog.findViewById(R.id.Juristic_Shafi_layout);
		LinearLayout Malki = (LinearLayout) dialog.findViewById(R.id.Juristic_Malki_layout);
		LinearLayout Habali = (LinearLayout) dialog.findViewById(R.id.Juristic_Hanbali_layout);
		final RadioButton radio1 = (RadioButton) dialog.findViewById(R.id.radio_check);
		final RadioButton radio2 = (RadioButton) dialog.findViewById(R.id.radio_check1);
		final RadioButton radio3 = (RadioButton) dialog.findViewById(R.id.radio_check2);
		final RadioButton radio4 = (RadioButton) dialog.findViewById(R.id.radio_check3);
		radio1.setClickable(false);
		radio2.setClickable(false);
		radio3.setClickable(false);
		radio4.setClickable(false);
		int Loadjuristic = LoadPrefJuristicRadio("Juristic_dialog");
		switch (Loadjuristic) {
			case 1:
				radio1.setChecked(true);
				radio2.setChecked(false);
				radio3.setChecked(false);
				radio4.setChecked(false);
				break;
			case 2:
				radio1.setChecked(false);
				radio2.setChecked(true);
				radio3.setChecked(false);
				radio4.setChecked(false);
				break;
			case 3:
				radio1.setChecked(false);
				radio2.setChecked(false);
				radio3.setChecked(true);
				radio4.setChecked(false);
				break;
			case 4:
				radio1.setChecked(false);
				radio2.setChecked(false);
				radio3.setChecked(false);
				radio4.setChecked(true);
				break;
			default: // unknown stored value: fall back to the first option
				radio1.setChecked(true);
				radio2.setChecked(false);
				radio3.setChecked(false);
				radio4.setChecked(false);
		}
		Hanfi.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				// juristic[0] pairs with radio index 1; the other rows follow the same i to i+1
				// pairing.
				SavePrefJuristic("Juristic_Position",juristic[0]);
				Juristic_position = LoadPrefJuristic("Juristic_Position");
				radio1.setChecked(true);
				SavePrefForJuristicRadio("Juristic_dialog", 1);
				dialog.dismiss();
			}
		});
		Shafi.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				SavePrefJuristic("Juristic_Position", juristic[1]);
				Juristic_position = LoadPrefJuristic("Juristic_Position");
				radio2.setChecked(true);
				SavePrefForJuristicRadio("Juristic_dialog", 2);
				dialog.dismiss();
			}
		});
		Malki.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				SavePrefJuristic("Juristic_Position", juristic[2]);
				Juristic_position = LoadPrefJuristic("Juristic_Position");
				radio3.setChecked(true);
				SavePrefForJuristicRadio("Juristic_dialog", 3);
				dialog.dismiss();
			}
		});
		Habali.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				SavePrefJuristic("Juristic_Position", juristic[3]);
				Juristic_position = LoadPrefJuristic("Juristic_Position");
				radio4.setChecked(true);
				SavePrefForJuristicRadio("Juristic_dialog", 4);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Defaults to "HANFI", which makes the time code pick ASAR_2.
	 */
	private String LoadPrefJuristic(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Juristic_Position", Context.MODE_PRIVATE);
		String status = sharedPreferences.getString(key, "HANFI");
		return status;
	}
	private void SavePrefJuristic(String key, String value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Juristic_Position", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * Stores one string in Save_File_Location after clearing that file.
	 */
	private void SavePrefFileLocation(String key, String value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Save_File_Location", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putString(key, value);
		editor.commit();
	}
	private void SavePrefForJuristicRadio(String key, int value){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Juristic_dialog", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}
	/**
	 * The default of 1 checks the first radio when nothing has been saved.
	 */
	private int LoadPrefJuristicRadio(String key){
		SharedPreferences sharedPreferences = this.getSharedPreferences("Juristic_dialog", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 1);
		return status;
	}
	/**
	 * Keeps the field in step with the stored school.
	 */
	private void selectedJuristic(){
		Juristic_position = LoadPrefJuristic("Juristic_Position");
	}
	/**
	 * Loads the Google native express ad in adView1, with video muted at start. The callbacks only
	 * log when a video ends and whether the ad has video.
	 */
	private void nativeExpress(){
		mAdView = (NativeExpressAdView) findViewById(R.id.adView1);
		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
		mAdView.setVideoOptions(videoOptions);
		mVideoController = mAdView.getVideoController();
		mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override public void onVideoEnd(){
				Log.d("LOG_TAG", "Video playback is finished.");
				super.onVideoEnd();
			}
		});
		mAdView.setAdListener(new AdListener(){
			@Override public void onAdLoaded(){
				if (mVideoController.hasVideoContent()) {
					Log.d("", "Received an ad that contains a video asset.");
				} else {
					Log.d("", "Received an ad that does not contain a video asset.");
				}
			}
		});
		AdRequest request = new AdRequest.Builder().build();
		mAdView.loadAd(request);
	}
}
