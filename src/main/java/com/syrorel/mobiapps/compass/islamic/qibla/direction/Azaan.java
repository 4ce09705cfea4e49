/*
 * Plays the call to prayer full-screen as soon as the screen opens, and shows the current time,
 * the chosen country and city, and the name of any prayer whose time began less than five minutes
 * ago. Prayer minutes come from a table of minutes since midnight kept in shared preferences, each
 * shifted by stored adjust, delay and daylight offsets. A stored audio mode picks which clip plays
 * and which of the three players onClick toggles and onPause stops. Leaving the screen schedules
 * the PrayerAlarm broadcast and finishes the activity, and onDestroy releases the players.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrorel.mobiapps.compass.islamic.qibla.direction.reciever.PrayerAlarm;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Azaan extends Activity implements View.OnClickListener {

	private PrayerTimeReader reader;
	private PrayerTimeReader reader1;
	private TextView current_namaz;
	private TextView current_time;
	private TextView current_AmorPm;
	private MediaPlayer m_player1;
	private MediaPlayer m_Player;
	private MediaPlayer m_player2;
	/**
	 * Starts true because AzaanAudio begins playback from onCreate before any click can arrive.
	 */
	private boolean playing=true;
	private ImageView countryNames;
	private ImageView cityNames;
	private ImageView moreApps;
	private ImageView shareApp;
	private ImageView rateapp;
	private Button back;
	private TextView Country1;
	private TextView City;
	private ArrayList<BookData> Contry_name;
	private ArrayList<String> City_name;
	private int Country;
	private int city;
	private Button Play_Puase;
	private File audiofile = null;
	private String File_Location;
	/**
	 * These six hold minutes since midnight with offsets added, filled by SetCurrent_Namaz;
	 * AzaanAudio also sets Fajar.
	 */
	private int Fajar;
	private int Sharook;
	private int Zohar;
	private int Asar;
	private int Maghrib;
	private int Isha;
	/**
	 * onCreate replaces this array with getFromPrefs, so its length is the stored Count, not 7.
	 * Indices 0 to 6 are read: Fajr, Sharook, Zohar, two Asar choices, Maghrib, Isha.
	 */
	private int[] time_array = new int[7];
	/**
	 * Current minute of the day as of the last SetCurrent_Namaz call, e.g. 14:05 gives 845.
	 */
	private int value;
	/**
	 * File name handed to reader1, the reader that supplies the country and city lists.
	 */
	private String CountryCityfile="000.PTD";
	private String FileName;
	private String Juristic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		// Keeps the display on while the clip plays, since the screen closes itself when playback
		// completes.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.azaan);
		SaveTime_Reader_Loaded_State("time_reader_Activity_State", true);
		FileName=LoadPrefCountryCode("Country_Code");
		FileName=FileName+".PTD";
	reader1 = new PrayerTimeReader(this, CountryCityfile);
		current_namaz = (TextView) findViewById(R.id.Current_Namaz_Arabic);
		current_time=(TextView) findViewById(R.id.Current_Namaz_Time);
		Typeface Rm = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "Digital_Regular.ttf");
		current_time.setTypeface(tf1);
		// Only the last typeface set stays, so current_time shows in Roboto-Medium.
		current_time.setTypeface(Rm);
		current_AmorPm=(TextView) findViewById(R.id.Current_Namaz_AMorPM);
		current_AmorPm.setTypeface(Rm);
		countryNames=(ImageView) findViewById(R.id.countryNames);
		cityNames=(ImageView) findViewById(R.id.cityNames);
		moreApps=(ImageView) findViewById(R.id.moreApps);
		shareApp=(ImageView) findViewById(R.id.shareApp);
		rateapp=(ImageView) findViewById(R.id.rateapp);
		countryNames.setOnClickListener(this);
		cityNames.setOnClickListener(this);
		moreApps.setOnClickListener(this);
		shareApp.setOnClickListener(this);
		rateapp.setOnClickListener(this);
		Country1=(TextView) findViewById(R.id.Country_Name);
		City=(TextView) findViewById(R.id.City_Name);
		back=(Button) findViewById(R.id.AzaabBack);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Azaan.this.finish();
			}
		});
		Juristic=LoadPrefJuristic("Juristic_Position");
		Play_Puase=(Button) findViewById(R.id.PlayPause);
		Play_Puase.setBackgroundResource(R.drawable.play_btn);
		Play_Puase.setOnClickListener(this);
		// Bare players; AzaanAudio may swap in players from MediaPlayer.create, and onDestroy
		// releases whatever each field holds at that point.
		m_Player= new MediaPlayer();
		m_player1=new MediaPlayer();
		m_player2=new MediaPlayer();		
		// At least seven stored values are needed, since indices 0 to 6 are read below.
		time_array = getFromPrefs();
		// AzaanAudio needs time_array, and SetCurrent_Namaz needs both time_array and Juristic, so
		// both are loaded first.
		AzaanAudio();
		SetCurrent_Namaz();
		Set_Country_Name();
		Set_City_Name();
	}

	
	/**
	 * Each save helper clears its preference file first, so that file ends up holding only the one
	 * key written.
	 */
	private void SaveTime_Reader_Loaded_State(String key, boolean value) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"time_reader_Activity_State", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();
		
	}
	private String LoadPrefCountryCode(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Country_Code", MODE_PRIVATE);
		String status = sharedPreferences.getString(key,"081");
		return status;
		
	}

	/**
	 * Looks up the saved country index in reader1's list and strips the final character of its
	 * name before saving and showing it. An index past the list end throws
	 * IndexOutOfBoundsException, and an empty name makes substring throw.
	 */
	private void Set_Country_Name() {
		Contry_name=reader1.getCountriesName();
		Country = LoadPrefCountryPosition("Country_Position");
		String countryName=Contry_name.get(Country).BookName;
		countryName=countryName.substring(0,countryName.length()-1);
 		SavePrefCountryName("Country_Name", countryName);
		Country1.setText(countryName);	
	}

	

	private void Set_City_Name() {
		// The country index is read again so the cities come from the same country as the shown
		// name.
		Country = LoadPrefCountryPosition("Country_Position");
		City_name=reader1.getCitiesName(Country);
		city = LoadPrefCityPosition("City_Position");
		// Same rule as the country name: the stored city index must be within the list, and the
		// last character is dropped.
		String cityName=City_name.get(city);
		cityName=cityName.substring(0, cityName.length()-1);
		SavePrefCityName("City_Name", cityName);
		City.setText(cityName);	
	}
	
	private int LoadPrefCityPosition(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("City_Position", MODE_PRIVATE);
		// With nothing saved, index 74 is used.
		int status = sharedPreferences.getInt(key,74);
		return status;
	}

	private int LoadPrefCountryPosition(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Country_Position", MODE_PRIVATE);
		// With nothing saved, index 80 is used.
		int status = sharedPreferences.getInt(key,80);
		return status;
		
	}
	private void SavePrefCountryName(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("Country_Name", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putString(key, value);
		editor.commit();
		
	}
	private void SavePrefCityName(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("City_Name", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putString(key, value);
		editor.commit();
		
	}
	private void Qibla_Direction_for_City(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences("Qibla_Direction", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
		
	}
	private void SavePrefStartAcitity(String key, boolean value) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"Start_Acivity_Prefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();
		
	}
	/**
	 * Picks and starts a clip by the stored mode: 1 uses bundled clips, 2 a saved URI, 3 a fixed
	 * file on external storage. Any other mode plays nothing. In modes 1 to 3, the full bundled
	 * adhan replaces the chosen source inside the two-minute Fajr window. Each started player
	 * stops itself and finishes the activity when it completes.
	 */
	private void AzaanAudio() {
		int azaanMode =LoadPrefAzaanDialoge("Azaan_Dialog");
		  Calendar calendar = new GregorianCalendar();
		  int hour=calendar.get(Calendar.HOUR_OF_DAY);
		  int minutes=calendar.get(Calendar.MINUTE);
		  // Minutes since midnight
		  int nowMinutes=hour*60+minutes;
		  
		  // The same Fajr minute as SetCurrent_Namaz and the alarm: adjustment, delay and daylight
		  // offsets added.
		  Fajar=time_array[0]+LoadFajar_Adjust_Time("Fajar_Adjust_Time")+LoadFajar_Delay_Time("Fajar_Delay_Time")+Load_Daylight_Time("daylight_Time");
		 
		  switch(azaanMode){
		  
		  // Writing mode 1 again leaves the stored mode unchanged.
		  case 1: SavePrefForAzaanDialoge("Azaan_Dialog",1);
		  // Example: Fajr at 330 (05:30) matches nowMinutes 330 and 331 only.
		  if(nowMinutes >= Fajar && nowMinutes < Fajar+2){
			  
			  m_Player=MediaPlayer.create(this,R.raw.adhan);
		  }
		  else
			  m_Player = MediaPlayer.create(this, R.raw.adhan_remaining);
		  m_Player.start();
		  m_Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			
				@Override
				public void onCompletion(MediaPlayer arg0) {
					m_Player.stop();
					Azaan.this.finish();
					
				}
			});
		  
		  
		  
			    break;
		  case 2:
			  	String fileLocation=LoadPrefFileLocation("Save_File_Location");
			  	if(fileLocation==null || fileLocation.isEmpty()){
			  		// Saving mode 1 keeps onPause and onClick, which choose a player by the stored
			  		// mode, pointed at m_Player, the player that actually plays here. It also
			  		// makes mode 1 stick on later openings.
			  		SavePrefForAzaanDialoge("Azaan_Dialog",1);
			  	  if(nowMinutes >= Fajar && nowMinutes < Fajar+2){
					  m_Player=MediaPlayer.create(this,R.raw.adhan);
				  }
				  else
					  m_Player = MediaPlayer.create(this, R.raw.adhan_remaining);
				  m_Player.start();
					  m_Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							
						@Override
						public void onCompletion(MediaPlayer arg0) {
							m_Player.stop();
							Azaan.this.finish();
							
						}
					});
			  	}else{
			  	// Even with a saved URI, the Fajr window plays the bundled full adhan through
			  	// m_player1.
			  	if(nowMinutes >= Fajar && nowMinutes < Fajar+2){
			  		m_player1=MediaPlayer.create(this,R.raw.adhan);
			  	}
			  	else{
					m_player1=MediaPlayer.create(this,Uri.parse(fileLocation));
					// A file that is gone or can no longer be read gives null: the bundled clip plays
					if(m_player1==null)
						m_player1=MediaPlayer.create(this,R.raw.adhan_remaining);
			  	}
					m_player1.start();
					m_player1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						
						@Override
						public void onCompletion(MediaPlayer arg0) {
							m_player1.stop();
							  Azaan.this.finish();
							
						}
					});
			  	}
							
				break;
		  case 3:{
			  	String Path="/eAlimTech";
				String Filename="/Adhan.amr";
				// External storage root plus the fixed folder and file name; only this exact path
				// is checked.
				File_Location=Environment.getExternalStorageDirectory()+Path+Filename;
				audiofile=new File(File_Location);
				// Without the external file, the bundled clip plays and mode 1 is saved.
				if(!audiofile.exists()){
				// As in mode 2, switching to mode 1 keeps onPause and onClick aimed at m_Player.
				SavePrefForAzaanDialoge("Azaan_Dialog",1);
				  if(nowMinutes >= Fajar && nowMinutes < Fajar+2){
					  m_Player=MediaPlayer.create(this,R.raw.adhan);
				  }
				
				 else 
					 m_Player = MediaPlayer.create(this, R.raw.adhan_remaining);
					  m_Player.start();
					  m_Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					
						@Override
						public void onCompletion(MediaPlayer arg0) {
							m_Player.stop();
							Azaan.this.finish();
							
						}
					});
					 }else{ 
				 	if(nowMinutes >= Fajar && nowMinutes < Fajar+2){
				 		// Inside the Fajr window the bundled adhan plays even when the file
				 		// exists.
				 		m_player2=MediaPlayer.create(this,R.raw.adhan);
				 	}
				 	else {try {
						// m_player2 is the bare player made in onCreate. If the file cannot be read
						// or played, the bundled clip takes its place.
						m_player2.setDataSource(audiofile.getAbsolutePath());
						m_player2.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						// Only an IOException swaps in the bundled clip; the other caught
						// exceptions are just printed, and m_player2 is then started as it stands.
						m_player2=MediaPlayer.create(this,R.raw.adhan_remaining);
					}}
				
				m_player2.start();
				m_player2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer arg0) {
						m_player2.stop();
						Azaan.this.finish();
					}
				});
				}
				break;
			}	
		  
		  }
		
	}

	/**
	 * Shows the current clock time, recomputes every prayer minute, and sets the prayer label when
	 * now falls within five minutes after a prayer.
	 */
	private void SetCurrent_Namaz() {
		Calendar calendar = new GregorianCalendar();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(Calendar.MINUTE);
		value = hour * 60 + minutes;
		// value is minutes since midnight, so ConvertTime and ShowAmorPm split it back into hours
		// and minutes.
		current_time.setText(ConvertTime(value));
		current_AmorPm.setText(ShowAmorPm(value));
		
		
		// Each prayer minute is the stored table value plus its own adjust and delay offsets plus
		// the shared daylight offset. Example: a table value of 300 with adjust 2, delay 3 and
		// daylight 60 gives 365, which is 06:05.
		Fajar=time_array[0]+LoadFajar_Adjust_Time("Fajar_Adjust_Time")+LoadFajar_Delay_Time("Fajar_Delay_Time")+Load_Daylight_Time("daylight_Time");
		Sharook=time_array[1]+LoadSharook_Adjust_Time("Sharook_Adjust_Time")+LoadSharook_Delay_Time("Sharook_Delay_Time")+Load_Daylight_Time("daylight_Time");
		Zohar=time_array[2]+LoadZohar_Adjust_Time("Zohar_Adjust_Time")+LoadZohar_Delay_Time("Zohar_Delay_Time")+Load_Daylight_Time("daylight_Time");
		// Any other value, including the empty default, takes index 4.
		if (Juristic.equals("SHAFI")||Juristic.equals("MALKI")||Juristic.equals("HANBALI"))
			Asar=time_array[3]+LoadAsar_Adjust_Time("Asar_Adjust_Time")+LoadAsar_Delay_Time("Asar_Delay_Time")+Load_Daylight_Time("daylight_Time");
		else
		Asar=time_array[4]+LoadAsar_Adjust_Time("Asar_Adjust_Time")+LoadAsar_Delay_Time("Asar_Delay_Time")+Load_Daylight_Time("daylight_Time");
		Maghrib=time_array[5]+LoadMaghrib_Adjust_Time("Maghrib_Adjust_Time")+LoadMaghrib_Delay_Time("Maghrib_Delay_Time")+Load_Daylight_Time("daylight_Time");
		Isha=time_array[6]+LoadIsha_Adjust_Time("Isha_Adjust_Time")+LoadIsha_Delay_Time("Isha_Delay_Time")+Load_Daylight_Time("daylight_Time");
		
        	// Checks run in order and the first match wins. Example: Zohar at 750 shows the label
        	// at 750 through 754, but not at 755. When nothing matches, setText is not called and
        	// the label keeps its earlier text.
        	if(value>=Fajar && value < Fajar+5){
        		
        		current_namaz.setText(getString(R.string.fajar));
        	
        	}
        	else if(value>=Zohar && value < Zohar+5){
        		current_namaz.setText(R.string.zohar);
        		
        	}
        	else if(value>=Asar  && value < Asar+5)
        	{
        		current_namaz.setText(R.string.asar);
        		
        	}
        	else if(value>=Maghrib && value < Maghrib+5){
        		current_namaz.setText(R.string.maghrib);
        		
        	}
        	else if(value>=Isha  && value < Isha+5){
        		current_namaz.setText(R.string.isha);
        		
        	}
			
    	
		}
	/**
	 * Formats minutes since midnight as a two-digit 12-hour clock. Examples: 780 gives 13 hours,
	 * reduced to "01:00"; 720 stays "12:00"; 30 gives "00:30", because hour 0 is not changed to
	 * 12.
	 */
	private String ConvertTime(int time) {
		int hours = time/60;
		int minutes = time%60;
		if(hours>12)
			hours = hours%12;
			DecimalFormat my_formatter = new DecimalFormat("00");
			String Stringhours = my_formatter.format(hours);
			String Stringminutes = my_formatter.format(minutes);
		return  Stringhours+":"+Stringminutes;
	}

    /**
     * AM for hours 0 to 11 and PM for 12 to 23. Hours of 24 or more wrap first, e.g. 1500 minutes
     * gives hour 25, then 1, so AM.
     */
    private String ShowAmorPm(int time) {
    	String AmorPm = null;
		int hours = time/60;
		 if(hours>23)
			hours = hours%24;
		 if(hours<12)
			 AmorPm="AM";
		 else
			 AmorPm="PM";
		 
		return AmorPm;
	}
	@Override
	protected void onPause() {
		
		super.onPause();
		 // AwakeScreen is a static helper outside this document; release() is called on every
		 // pause.
		 AwakeScreen.release();
		 // Called on every pause, including when the user leaves through onClick's country or city
		 // screens.
		 setAlarm();
		int azaanMode=LoadPrefAzaanDialoge("Azaan_Dialog"); 
		// The stored mode, which AzaanAudio may have reset to 1, decides which player to check. An
		// unknown mode stops none.
		switch(azaanMode){
		 case 1: if(m_Player.isPlaying()){
			 m_Player.stop(); 
		 }
		break;
		 case 2: if(m_player1.isPlaying()){
			 m_player1.stop(); 
		 }
		break;
		 case 3: if(m_player2.isPlaying()){
			 m_player2.stop(); 
		 }
		break;

		}
		 // The screen never survives leaving it; the next opening runs onCreate and starts the
		 // clip again.
		 finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The players hold native media resources until released
		m_Player.release();
		m_player1.release();
		m_player2.release();
	}


	/**
	 * Button icon and state: after a pause, pause_btn shows; after a resume, play_btn shows, as
	 * set at startup while playing.
	 */
	@Override
	public void onClick(View arg0) {
		// Every click, even on the country, city, share or rate buttons, toggles play and pause
		// before the switch on the view id. playing is true while the audio plays.
		if(playing ==false){
			Play_Puase.setBackgroundResource(R.drawable.play_btn);
			int azaanMode=LoadPrefAzaanDialoge("Azaan_Dialog"); 
			switch(azaanMode){
			 case 1: 
				 m_Player.start();
			break;
			 case 2: 
				 m_player1.start();
			break;
			 case 3: 
				 m_player2.start();
			break;
			default:
			}
			playing=true;
		}
		else{
		Play_Puase.setBackgroundResource(R.drawable.pause_btn);
		int azaanMode=LoadPrefAzaanDialoge("Azaan_Dialog"); 
		switch(azaanMode){
		 case 1: 
			 m_Player.pause();
		break;
		 case 2: 
			 m_player1.pause();
		break;
		 case 3: 
			 m_player2.pause();
		break;
		default:
		}
		playing=false;
		}
		 
		// PlayPause and moreApps have no case here, so clicking them only toggles playback.
		// Opening another screen pauses this one, and onPause then finishes it.
		switch(arg0.getId()){
		case R.id.countryNames:
			   Intent intent3 = new Intent(Azaan.this, CountryName.class);
     			// The extra Country_List 1 is passed to CountryName, which reads it.
     			intent3.putExtra("Country_List",1);
				startActivity(intent3);
				break;
				
		case R.id.cityNames:
				Intent intent4 = new Intent(Azaan.this, CityName.class);
				startActivity(intent4);
				break;
				
		case R.id.shareApp:
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Compass Qibla Direction App: https://play.google.com/store/apps/details?id=com.syrorel.mobiapps.compass.islamic.qibla.direction");
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Islamic Apps ");
				startActivity(Intent.createChooser(sendIntent, "Share \nCompass Qibla Direction"));
				break;
				
		case R.id.rateapp:
				// Tries the store app's market: scheme first. If no activity handles it,
				// startActivity throws ActivityNotFoundException and the web page opens instead.
				Intent ii=new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.syrorel.mobiapps.compass.islamic.qibla.direction"));
				try {
					startActivity(ii);
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.syrorel.mobiapps.compass.islamic.qibla.direction")));
				}
				break;
		default:
		}
	}
	/**
	 * Sends PrayerAlarm a broadcast due at the current moment, so it fires right away. Request
	 * code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same broadcast
	 * and replaces it.
	 */
	private void setAlarm() {
		Intent intent1=new Intent(this,PrayerAlarm.class);
		PendingIntent sender =PendingIntent.getBroadcast(this, 0,intent1,PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),sender);
}
	/**
	 * Defaults to mode 1, the bundled clips, when nothing is saved.
	 */
	private int LoadPrefAzaanDialoge(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Azaan_Dialog", MODE_PRIVATE);
		int status = sharedPreferences.getInt(key,1);
		return status;
		
	}
	/**
	 * An empty default makes AzaanAudio's mode 2 fall back to mode 1.
	 */
	private String LoadPrefFileLocation(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Save_File_Location", MODE_PRIVATE);
		String status = sharedPreferences.getString(key,"");
		return status;
	
}
	/**
	 * Reads Count, then IntValue_0 through IntValue_(Count-1). A missing entry defaults to its own
	 * index. Example: with Count 7 and IntValue_3 absent, ret[3] is 3. With Count absent or 0, the
	 * result is an empty array.
	 */
	private int[] getFromPrefs() {
		 SharedPreferences prefs = this.getSharedPreferences("NAME", MODE_PRIVATE);
		 int count = prefs.getInt("Count", 0);
		 int[] ret = new int[count];
		 for (int i=0; i<count; i++) {
			  ret[i] = prefs.getInt("IntValue_" + i, i);
			 }
		 return ret;
		}
	/**
	 * Returns "" when unset, which SetCurrent_Namaz treats as the index-4 Asar column.
	 */
	private String LoadPrefJuristic(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Juristic_Position", MODE_PRIVATE);
		String status = sharedPreferences.getString(key,"");
		return status;
		}
	private void SavePrefForAzaanDialoge(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences("Azaan_Dialog", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
		
	}
	/**
	 * Each offset loader reads one preference file whose key matches the file name, returning 0
	 * when unset, so a missing offset leaves the table minute unchanged.
	 */
	private int LoadFajar_Adjust_Time(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Fajar_Adjust_Time",MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private int LoadSharook_Adjust_Time(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Sharook_Adjust_Time",MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private int LoadZohar_Adjust_Time(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Zohar_Adjust_Time",MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private int LoadAsar_Adjust_Time(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Asar_Adjust_Time",MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private int LoadMaghrib_Adjust_Time(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Maghrib_Adjust_Time",MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private int LoadIsha_Adjust_Time(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Isha_Adjust_Time",MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	/**
	 * Delay offsets are added on top of the adjust offsets in the same minute sum.
	 */
	private int LoadFajar_Delay_Time(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Fajar_Delay_Time",MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private int LoadSharook_Delay_Time(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Sharook_Delay_Time",MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private int LoadZohar_Delay_Time(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Zohar_Delay_Time",MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private int LoadAsar_Delay_Time(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Asar_Delay_Time",MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private int LoadMaghrib_Delay_Time(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Maghrib_Delay_Time",MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	private int LoadIsha_Delay_Time(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("Isha_Delay_Time",MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
	/**
	 * A single daylight offset is added to every prayer, including the Fajr check in AzaanAudio.
	 */
	private int Load_Daylight_Time(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("daylight_Time",MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
}
