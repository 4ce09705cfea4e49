/*
 * Shows the cities of the country stored under "Country_Position" as a list read from "000.PTD"
 * through PrayerTimeReader, and records the row the user taps. A tap writes the row index to the
 * "City_Position" preference file and writes the City_Bool flag back to its own file, then opens
 * SecondActivity and closes this screen. Each preference helper keeps one key in a preferences
 * file of its own and clears that file before writing, so a save replaces anything stored there
 * before. CityListAdapter draws each name in a reused row with the Roboto-Light typeface and black
 * text.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CityName extends Activity {

	private PrayerTimeReader reader;
	private ListView mList;
	private ArrayList<String> M_Array;
	/**
	 * Names the data file PrayerTimeReader opens for the country and city name lists;
	 * CompassActivity reads the same file through reader1.
	 */
	private String fileName = "000.PTD";
	/**
	 * Holds the value read from the "City_Bool" preference (false when nothing is stored); nothing
	 * in this class changes it, so a tap writes back what was loaded.
	 */
	private boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.city_list);
		mList = (ListView) findViewById(R.id.listView1);
		reader = new PrayerTimeReader(this, fileName);
		flag = LoadPrefCityBool("City_Bool");
		// Falls back to position 80 when no country has been stored; the row indices of the
		// returned list are what a tap saves as the city position.
		int position = LoadPrefCountryPosition("Country_Position");
		M_Array = reader.getCitiesName(position);
		CityListAdapter adapter = new CityListAdapter(CityName.this, R.layout.adapter,M_Array);
		mList.setDivider(new ColorDrawable(Color.LTGRAY));
		mList.setDividerHeight(4);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// These writes go to separate preference files.
				// CompassActivity.LoadPrefCityPosition reads "City_Position" to choose the city
				// name and qibla bearing, so the saved index only holds for the order
				// getCitiesName returns for this same country.
				SavePrefCityBool("City_Bool", flag);
				SavePrefForCityPosition("City_Position", position);

				SavePrefForCityPosition("City_Position", position);
				
				Intent intent = new Intent(CityName.this,SecondActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, a SecondActivity already in the task comes forward
				// and the activities above it close, instead of a new copy being stacked; finish()
				// then removes this list.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(intent);
			    finish();
			}
		});
	}

	@SuppressWarnings("unused")
	private void SavePrefCityBool(String keyName, boolean value) {
		String prefName = "City_Bool";
		SharedPreferences settings;
		Editor editor;
		settings = getSharedPreferences(prefName,MODE_PRIVATE);
		editor = settings.edit();
		// Clearing before the put leaves this file with just the one key; commit writes
		// synchronously before returning.
		editor.clear();
		editor.putBoolean(keyName, value); // value to store
		editor.commit();
	}

	private boolean LoadPrefCityBool(String keyName) {
		String prefName = "City_Bool";
		boolean status = false;
		SharedPreferences settings = getSharedPreferences(prefName,MODE_PRIVATE);
		status = settings.getBoolean(keyName, false);
		return status;
	}
	
	@SuppressWarnings("unused")
	private void SavePrefForCityPosition(String keyName, int value) {
		String prefName = "City_Position";
		SharedPreferences settings;
		Editor editor;
		settings = getSharedPreferences(prefName, MODE_PRIVATE);
		editor = settings.edit();
		editor.clear();
		editor.putInt(keyName, value); // value to store
		editor.commit();
	}
	
	@SuppressWarnings("unused")
	private void SavePrefJuristic(String keyName, String value) {
		String prefName = "Juristic_Position";
		SharedPreferences settings;
		Editor editor;
		settings = getSharedPreferences(prefName, MODE_PRIVATE);
		editor = settings.edit();
		editor.clear();
		editor.putString(keyName, value); // value to store
		editor.commit();
	}
	
	private int LoadPrefCountryPosition(String keyName) {
		String prefName = "Country_Position";
		// The default of 80 matches CompassActivity.LoadPrefCountryPosition, so both screens pick
		// the same country before any choice is saved.
		int status = 80;
		SharedPreferences settings = getSharedPreferences(prefName,MODE_PRIVATE);
		status = settings.getInt(keyName, 80);
		return status;
	}
	
	@SuppressWarnings("unused")
	private int LoadPrefJuristicRadio(String keyName)
	{
		String prefName = "Juristic_dialog";
		int status = 0;
		SharedPreferences settings = getSharedPreferences(prefName,MODE_PRIVATE);
		status = settings.getInt(keyName, 0);
		return status;
    }
	
	@SuppressWarnings("unused")
	private void SavePrefForJuristicRadio(String keyName, int value) {
		String prefName = "Juristic_dialog";
		SharedPreferences settings;
		Editor editor;
		settings = getSharedPreferences(prefName, MODE_PRIVATE);
		editor = settings.edit();
		editor.clear();
		editor.putInt(keyName, value); // value to store
		editor.commit();
	}
	
	/** Adapter Class for City Name..
	 */
	
	public class CityListAdapter extends ArrayAdapter<String> {

		private ArrayList<String> dialogArrayList = new ArrayList<String>();

		private Context context;

		Typeface Text_Style;

		public CityListAdapter(Context context, int textViewResourceId,
				ArrayList<String> list) {
			super(context, textViewResourceId, list);
			this.context = context;
			this.dialogArrayList = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled: a row is inflated only when convertView is null, and its TextView
			// is cached in a ViewHolder tag so later calls skip findViewById.
			View v = convertView;
			ViewHolder viewHolder;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.adapter, null);

				viewHolder = new ViewHolder();
				viewHolder.dialogTextView = (TextView) v.findViewById(R.id.textView1);
				v.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			// The typeface is loaded from assets on every getView call, not once per adapter.
			Text_Style = Typeface.createFromAsset(getAssets(),
					"Roboto-Light.ttf");

			// A null entry leaves whatever text the recycled row last showed.
			if (dialogArrayList.get(position) != null) {
				viewHolder.dialogTextView
						.setText(dialogArrayList.get(position));
			}
			viewHolder.dialogTextView.setTypeface(Text_Style);
			viewHolder.dialogTextView.setTextColor(Color.BLACK);
			return v;
		}

		public class ViewHolder {
			private TextView dialogTextView;
		}
	}
}
