/*
 * Drives the app's screens as a person would and checks what each tap starts or shows.
 * Steps.pickPlace builds the country list, taps a row, builds the city list it started, taps a
 * city and returns home's controller. Steps.next checks that the last started intent targets the
 * expected activity and builds it. Each test then clicks views and reads the intents Robolectric
 * recorded through shadowOf. The tests also answer the storage permission request, feed fake
 * sensor readings to the compass and play the quiz.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/** The screens a person goes through: country, city, home and what home opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The app's own id, expected at the end of the share text and in the rate link.
	 */
	private static final String PACKAGE = "com.syrorel.mobiapps.compass.islamic.qibla.direction";
	/**
	 * The permission home asks for and the one named in the faked answer.
	 */
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Removes and returns the latest start recorded for the screen, so earlier starts stay queued;
	 * tests that later expect null clear the queue first.
	 */
	private static Intent clicked(Activity screen, int id) {
		screen.findViewById(id).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertNotNull("nothing started by " + screen.getResources().getResourceEntryName(id), intent);
		return intent;
	}

	/**
	 * Only for explicit intents: the maps and store intents have no component, so getComponent
	 * would give null there.
	 */
	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Choosing a country: the list is sorted, the filter narrows it, a tap saves it and opens the cities. */
	@Test
	public void countryListSortsFiltersAndOpensCities() throws Exception {
		CountryName countries = Robolectric.buildActivity(CountryName.class).setup().get();
		// Each Robolectric test starts with fresh app data, so this is a first start; in
		// launcherGoesHomeOnceHomeWasShown a prior pick makes the list finish at once.
		assertFalse("first start stays on the country list", countries.isFinishing());
		ListView list = countries.findViewById(R.id.listView1);
		int count = list.getAdapter().getCount();
		assertTrue(count > 200);
		// Neighbours are compared ignoring case, and equal names pass, so the whole list is in
		// case-insensitive order.
		for (int i = 1; i < count; i++) {
			String before = ((BookData) list.getAdapter().getItem(i - 1)).BookName;
			String name = ((BookData) list.getAdapter().getItem(i)).BookName;
			assertTrue(before + " before " + name, before.compareToIgnoreCase(name) <= 0);
		}
		((EditText) countries.findViewById(R.id.EditText01)).setText("pak");
		// An Android Filter works on a worker thread and posts its result to the main thread. So
		// this loop sleeps and drains the main looper, up to 200 times (about 2 s), until one row
		// is left. If the filter never narrows the list, the assert below reports the count.
		for (int i = 0; i < 200 && list.getAdapter().getCount() != 1; i++) {
			Thread.sleep(10);
			Steps.idle();
		}
		assertEquals(1, list.getAdapter().getCount());
		// Names in the list end with a NUL character; Steps.position appends the same one when
		// matching.
		assertEquals("Pakistan\0", ((BookData) list.getAdapter().getItem(0)).BookName);
		// Row 0 is Pakistan only after filtering, so this checks that the tap maps to the filtered
		// item and not to the unfiltered list.
		shadowOf(list).performItemClick(0);
		assertTrue(countries.isFinishing());
		CityName cities = Steps.next(countries, CityName.class).get();
		// the filtered row chose Pakistan: its cities are listed
		ListView cityList = cities.findViewById(R.id.listView1);
		// Islamabad must be first; Quetta only needs to be present, since position throws
		// AssertionError when a name is missing.
		assertEquals(0, Steps.position(cityList, "Islamabad"));
		Steps.position(cityList, "Quetta");
	}

	/** Changing the country from home's icon: the list just closes and home shows the new country. */
	@Test
	public void countryReopenedFromHomeClosesAndHomeShowsIt() {
		ActivityController<SecondActivity> controller = Steps.pickPlace("Pakistan", "Karachi");
		SecondActivity home = controller.get();
		home.findViewById(R.id.countryNames).performClick();
		CountryName countries = Steps.next(home, CountryName.class).get();
		// Home marks the reopen with Country_List = 1; the default 0 stands for a first start.
		assertEquals(1, countries.getIntent().getIntExtra("Country_List", 0));
		assertFalse("reopened from the menu, the list stays", countries.isFinishing());
		// the started list is shared and still holds home's permission request
		shadowOf(countries).clearNextStartedActivities();
		ListView list = countries.findViewById(R.id.listView1);
		// Steps.position searches the full list, as no filter text was typed.
		shadowOf(list).performItemClick(Steps.position(list, "Egypt"));
		assertTrue(countries.isFinishing());
		// Unlike a first start, the tap starts no city screen.
		assertNull(shadowOf(countries).getNextStartedActivity());
		// Cycling home's lifecycle mimics coming back to it, so whichever of these callbacks
		// reloads the saved place runs before the texts are read.
		controller.pause().stop().restart().start().resume();
		assertEquals("Egypt", text(home, R.id.country));
		// No city was picked, yet Cairo is shown, so choosing a country alone sets a city too.
		assertEquals("Cairo", text(home, R.id.cityna));
		// Only the whole degrees are pinned; whatever follows the degree sign is free.
		assertTrue(text(home, R.id.qiblaDegree).startsWith("136\u00B0"));
	}

	/** Choosing a city opens home with the place and its qibla bearing. */
	@Test
	public void cityOpensHomeWithPlaceAndBearing() {
		SecondActivity home = Steps.pickPlace("Pakistan", "Karachi").get();
		assertEquals("Pakistan", text(home, R.id.country));
		assertEquals("Karachi", text(home, R.id.cityna));
		// The text itself is the failure message, so a wrong bearing shows up in the report.
		assertTrue(text(home, R.id.qiblaDegree), text(home, R.id.qiblaDegree).startsWith("268\u00B0"));
	}

	/** The launcher goes straight to home once home has been shown. */
	@Test
	public void launcherGoesHomeOnceHomeWasShown() {
		Steps.pickPlace("United Kingdom", "London");
		CountryName launcher = Robolectric.buildActivity(CountryName.class).setup().get();
		// The saved pick from home makes the launcher finish at once and start home instead of the
		// list.
		assertTrue(launcher.isFinishing());
		SecondActivity home = Steps.next(launcher, SecondActivity.class).get();
		assertEquals("London", text(home, R.id.cityna));
	}

	/** Home's four tiles open the compass, the prayer times, the mosque search and the quiz. */
	@Test
	public void homeTilesStartTheirScreens() {
		SecondActivity home = Steps.pickPlace("Pakistan", "Karachi").get();
		// clicked consumes each start, so each assert sees only its own tile's intent.
		assertEquals(CompassActivity.class.getName(), target(clicked(home, R.id.layoutQibla)));
		assertEquals(TimeReader.class.getName(), target(clicked(home, R.id.layoutPrayerTimes)));
		Intent maps = clicked(home, R.id.layoutMosqueFinder);
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		assertEquals("geo:0,0?q=Mosque", maps.getDataString());
		// The package pins the intent to Google Maps instead of any app that handles geo links.
		assertEquals("com.google.android.apps.maps", maps.getPackage());
		assertEquals(SoccerQuizGame.class.getName(), target(clicked(home, R.id.layoutQuiz)));
	}

	/** Home's icons: city, more apps (with its web fallback), share and rate. */
	@Test
	public void homeIconsStartTheirTargets() {
		SecondActivity home = Steps.pickPlace("Pakistan", "Karachi").get();
		shadowOf(home).clearNextStartedActivities(); // home's permission request
		assertEquals(CityName.class.getName(), target(clicked(home, R.id.cityNames)));
		// Only one start came from the city icon.
		assertNull("the city icon starts one screen only", shadowOf(home).getNextStartedActivity());

		Intent more = clicked(home, R.id.moreApps);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:Sample+Studio", more.getDataString());

		Intent share = clicked(home, R.id.shareApp);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT.
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + PACKAGE));

		Intent rate = clicked(home, R.id.rateapp);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=" + PACKAGE, rate.getDataString());

		// without a store app the market link fails and the web page opens instead
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Sample+Studio"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		// Registers a browser that resolves the web URL, so that intent has a target.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
		// With checkActivities(true), starting an intent that nothing resolves throws
		// ActivityNotFoundException. The market link now fails, and the app's fallback starts the
		// web intent registered above.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertEquals(web.getDataString(), clicked(home, R.id.moreApps).getDataString());
		// The failed market start leaves nothing else queued.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** Android's answer to the app's latest permission request, delivered as the system does. */
	private static void answer(SecondActivity home, int result) {
		// Takes the latest request-for-result and checks that it is the permission request. It
		// then feeds back the names and results in the form the platform uses, so the activity's
		// permission callback runs.
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
		// The names and results arrays run in parallel, one entry each.
		Intent answer = new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {STORAGE})
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, answer);
		// Lets work posted by the callback run, such as showing a dialog.
		Steps.idle();
	}

	/** The storage permission: asked on home, a denial explains and asks again, a grant is quiet. */
	@Test
	public void storagePermissionAskedAgainAfterDenial() {
		SecondActivity home = Steps.pickPlace("Pakistan", "Karachi").get();
		ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
		assertEquals(2100, first.requestCode);
		assertEquals(STORAGE, first.requestedPermissions[0]);

		// With the rationale flag set, a denial leads to the explaining dialog.
		shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		answer(home, PackageManager.PERMISSION_DENIED);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Permission needed", shadowOf(dialog).getTitle().toString());
		// OK requests the permission again, checked by identity below.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Steps.idle();
		ShadowActivity.PermissionsRequest second = shadowOf(home).getLastRequestedPermission();
		assertNotSame("OK asks again", first, second);
		assertEquals(2100, second.requestCode);

		answer(home, PackageManager.PERMISSION_GRANTED);
		// Still one dialog in total: the grant added none.
		assertEquals("a grant shows no dialog", 1, ShadowAlertDialog.getShownDialogs().size());
		// The same request object, so a grant triggers no further request.
		assertSame(second, shadowOf(home).getLastRequestedPermission());
	}

	/** Back on home: the exit dialog's four apps, each opening its store page; Cancel closes it. */
	@Test
	public void exitDialogShowsFourAppsAndCancels() {
		SecondActivity home = Steps.pickPlace("Pakistan", "Karachi").get();
		// Back on home opens the exit dialog instead of closing at once.
		home.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		GridView grid = dialog.findViewById(R.id.gridView1);
		// Labels and store ids in grid order; cell i must show labels[i] and open apps[i].
		String[] labels = {"500,000", "50,000", "500,000", "100,000"};
		String[] apps = {"com.syrorel.mobiapps.girl.voice.changer", "com.tech.myq.islamic.hijri.calendar",
				"com.syrorel.mobiapps.voice.changer", "com.technorioidmobiapps.stallite.internet.finder.wifi"};
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			// A null convertView makes the adapter build a fresh cell for each position.
			View cell = grid.getAdapter().getView(i, null, grid);
			assertNotNull(((ImageView) cell.findViewById(R.id.grid_image)).getDrawable());
			assertEquals(labels[i], ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
			// Each click's start is removed on the next line, so every iteration sees only its own
			// store intent.
			grid.performItemClick(cell, i, i);
			Intent store = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=" + apps[i], store.getDataString());
		}
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Compass: a flat phone whose top points east turns the dial to east and the arrow to Karachi's qibla. */
	@Test
	public void compassTurnsDialAndArrowFromSensors() {
		Context context = RuntimeEnvironment.getApplication();
		// The sensors are added before the compass opens, so its lookups of the default
		// accelerometer and magnetometer find them.
		ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		sensors.addSensor(accelerometer);
		sensors.addSensor(magnetometer);

		SecondActivity home = Steps.pickPlace("Pakistan", "Karachi").get();
		home.findViewById(R.id.layoutQibla).performClick();
		CompassActivity compass = Steps.next(home, CompassActivity.class).get();
		assertEquals("Pakistan", text(compass, R.id.Country_Name));
		assertEquals("Karachi", text(compass, R.id.City_Name));
		assertTrue(text(compass, R.id.Direction_Qibla).startsWith("268\u00B0"));

		// The same pair is sent 300 times, so any smoothing over successive readings settles on it
		// before the angles are read.
		for (int i = 0; i < 300; i++) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.81f}).build());
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(magnetometer).setValues(new float[] {-20f, 0f, -40f}).build());
		}
		// Reads the target angle of each view's RotateAnimation from its private mToDegrees field.
		float dial = ReflectionHelpers.getField(compass.findViewById(R.id.main_image_compass).getAnimation(), "mToDegrees");
		float arrow = ReflectionHelpers.getField(compass.findViewById(R.id.main_image_arrow).getAnimation(), "mToDegrees");
		// The dial turns by minus the heading: -90. The arrow sits at qibla minus heading: 268 -
		// 90 = 178.
		assertEquals(-90f, dial, 1f);
		assertEquals(178f, arrow, 1f);

		// turned on past south (the heading jumps from 180 to -180): both turn on a few degrees
		for (int i = 0; i < 300; i++) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(magnetometer).setValues(new float[] {1.74f, -19.92f, -40f}).build());
		}
		dial = ReflectionHelpers.getField(compass.findViewById(R.id.main_image_compass).getAnimation(), "mToDegrees");
		arrow = ReflectionHelpers.getField(compass.findViewById(R.id.main_image_arrow).getAnimation(), "mToDegrees");
		assertEquals(-185f, dial, 1f);
		assertEquals(83f, arrow, 1f);
	}

	/** Soccer quiz from the home tile: right and wrong answers end on the right score; restart resets. */
	@Test
	public void quizCountsScoreAndRestarts() {
		SecondActivity home = Steps.pickPlace("Pakistan", "Karachi").get();
		home.findViewById(R.id.layoutQuiz).performClick();
		SoccerQuizGame quiz = Steps.next(home, SoccerQuizGame.class).get();
		// One choice per question for five questions; only the second is asserted wrong, and the
		// final score shows two misses in all.
		int[] choice = {R.id.quiz_choice2, R.id.quiz_choice2, R.id.quiz_choice3, R.id.quiz_choice3, R.id.quiz_choice1};
		for (int i = 0; i < choice.length; i++) {
			// Restart stays hidden while questions remain.
			assertEquals(View.GONE, quiz.findViewById(R.id.quiz_restart).getVisibility());
			quiz.findViewById(choice[i]).performClick();
			if (i == 1) {
				// A wrong answer names the right one.
				assertEquals("Wrong: Brazil", text(quiz, R.id.quiz_result));
			}
		}
		assertEquals("Score: 3 / 5", text(quiz, R.id.quiz_score));
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.quiz_restart).getVisibility());
		// At the end, the choices hide and restart appears.
		assertEquals(View.GONE, quiz.findViewById(R.id.quiz_choice1).getVisibility());
		quiz.findViewById(R.id.quiz_restart).performClick();
		// Restart clears both counts, not just the right answers.
		assertEquals("Score: 0 / 0", text(quiz, R.id.quiz_score));
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.quiz_choice1).getVisibility());
	}
}
