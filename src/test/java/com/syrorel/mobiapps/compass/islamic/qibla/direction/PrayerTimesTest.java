package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {
	@After
	public void tearDown() {
		Steps.resetClock();
	}

	@Test
	public void showsTheDaysTimes() {
		Steps.setClock(13, 0);
		SecondActivity home = Steps.pickPlace("Pakistan", "Karachi").get();
		home.findViewById(R.id.layoutPrayerTimes).performClick();
		TimeReader times = Steps.next(home, TimeReader.class).get();
		System.out.println(((TextView) times.findViewById(R.id.FajarTime)).getText() + " " + ((TextView) times.findViewById(R.id.remaining_Time)).getText()
			+ " " + ((TextView) times.findViewById(R.id.HijriDate)).getText() + " " + Steps.scheduled());
	}
}
