/*
 * Shows the countries read from the prayer-time asset, sorted by name and filtered as the user
 * types, and saves the tapped country to shared preferences. onCreate first checks the
 * "Country_List" extra and a saved start flag to decide whether to hand over straight to
 * SecondActivity. A tap saves the country position and a three-digit country code. On the first
 * pick it also sets "Country_Bool" and opens CityName; a later pick resets the saved city position
 * to 0 and just closes. Each preference lives in its own preferences file, named after its key.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CountryName extends Activity {

	/**
	 * Asset handed to PrayerTimeReader; the country table is read from it.
	 */
	String fileName = "000.PTD";
	ListView mList;
	PrayerTimeReader reader;
	ArrayList<BookData> name = new ArrayList<BookData>();
	boolean state = false;

	private EditText ed;

	/**
	 * Mirrors the saved "Country_Bool" preference; false means no country has been picked yet,
	 * which sends the first tap to CityName.
	 */
	boolean flag = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);

		// "Country_List" extra set to 1 keeps the country list open instead of jumping to the next activity
		Intent intent = getIntent();
		int countryList = intent.getIntExtra("Country_List", 0);

		if (countryList == 1) {
			state = false;
		} else {
			// The boolean defaults to false, so on a fresh install the list is shown.
			state = LoadPrefStartAcitivity("Start_Activity_Prefs");
			if (state == true) {
				Intent mIntent = new Intent(this, SecondActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
				finish();
			}
		}
		reader = new PrayerTimeReader(this, fileName);

		//Load boolean varible
		flag = LoadPrefCountryBool("Country_Bool");
		mList = (ListView) findViewById(R.id.listView1);

		//Get country list
		name = reader.getCountriesName();

		//Sort country list
		Collections.sort(name, new Comparator<BookData>() {
			// Sorting ignores case, so "algeria" and "Algeria" sort together; after sorting, a
			// row's index no longer equals its Bookid, which is why the click handler reads Bookid
			// from the item.
			public int compare(BookData s1, BookData s2) {
				return s1.BookName.compareToIgnoreCase(s2.BookName);
			}
		});

		// The adapter takes the sorted list; typing in ed narrows it through the adapter's filter.
		final DialogPopupAdapter adapter = new DialogPopupAdapter(this,
				R.layout.adapter, name);

		mList.setDivider(new ColorDrawable(Color.LTGRAY));
		mList.setDividerHeight(4);
		mList.setAdapter(adapter);
		mList.setTextFilterEnabled(true);

		ed = (EditText) findViewById(R.id.EditText01);

		ed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Each keystroke filters against the full list, so deleting characters widens the
				// result again.
				adapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mList.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

				/*
				 * Book id of the selected country
				 */
				int Book_id;
				
				String code;
				/*
				 * First selection: save the country values to preferences and open the city list
				 */
				if (flag != true) {

					// Bookid is the country's index in the asset's country table (0 to 216), and
					// it is saved as the position.
					Book_id = name.get(arg2).Bookid;

					SavePrefForCountryPosition("Country_Position", Book_id);

					Book_id = name.get(arg2).Bookid + 1;

					// The code is Bookid plus one, padded to three digits; for example, Bookid 4
					// gives "005".
					code = String.format("%03d", Book_id);

					SavePrefForCountryCode("Country_Code", code);

					// Save boolean variable to check country is selected or not												 
					flag = true;

					SavePrefCountryBool("Country_Bool", flag);

					Intent mIntent = new Intent(CountryName.this, CityName.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					CountryName.this.startActivity(mIntent);

					// Close the country list activity
					finish();

				}

				/*
				 * Country already selected before: change the saved country
				 */
				else {

					// Same saving as the first-pick branch, but Country_Bool is already true, so
					// it is left alone.
					Book_id = name.get(arg2).Bookid;

					SavePrefForCountryPosition("Country_Position", Book_id);

					Book_id = name.get(arg2).Bookid + 1;

					code = String.format("%03d", Book_id);

					SavePrefForCountryCode("Country_Code", code);
					
					//set city position to default 
					SavePrefForCityPosition("City_Position", 0);

					// Close the country list activity

					finish();

				}

			}
		});

	}


	/**
	 * clear() wipes the whole "Country_Code" file before the put, so it only ever holds this one
	 * key; commit writes synchronously, so the value is stored before the next activity starts.
	 */
	private void SavePrefForCountryCode(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"Country_Code", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Stores the country's table index, using the same clear-then-write pattern, so the file keeps
	 * only this key.
	 */
	private void SavePrefForCountryPosition(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"Country_Position", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}

	private boolean LoadPrefStartAcitivity(String key) {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"Start_Acivity_Prefs", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;

	}

	/**
	 * Persists the first-pick flag so that later taps take the change-country branch.
	 */
	private void SavePrefCountryBool(String key, boolean value) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"Country_Bool", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();

	}

	private boolean LoadPrefCountryBool(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"Country_Bool", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}


	/**
	 * Called with 0 on a country change, so the saved city index starts again at the first city of
	 * the new country.
	 */
	private void SavePrefForCityPosition(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"City_Position", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.putInt(key, value);
		editor.commit();
	}

}
