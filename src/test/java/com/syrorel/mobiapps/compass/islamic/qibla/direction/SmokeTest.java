package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void launcherShowsCountries() {
		CountryName a = Robolectric.buildActivity(CountryName.class).setup().get();
		assertEquals(217, a.name.size());
	}
}
