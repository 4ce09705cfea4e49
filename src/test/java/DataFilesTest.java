import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syrorel.mobiapps.compass.islamic.qibla.direction.BookData;
import com.syrorel.mobiapps.compass.islamic.qibla.direction.PrayerTimeReader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data files in assets/, read through PrayerTimeReader as the app reads them, against the
 * table and the formulas of tools/PtdGenerator (in this package because the generator is a
 * single-file program without one).
 */
@RunWith(RobolectricTestRunner.class)
public class DataFilesTest {
	/**
	 * Saved once because readerTakesEachDaysRecord replaces the default zone; tearDown puts it
	 * back.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		TimeZone.setDefault(ZONE);
	}

	private static List<PtdGenerator.Country> table() throws IOException {
		return PtdGenerator.readTable(Path.of("tools/cities.csv"));
	}

	// The country list has the table's 217 countries and each country its cities, in file order.
	@Test
	public void namesFileHoldsEveryCountryAndCity() throws IOException {
		List<PtdGenerator.Country> table = table();
		PrayerTimeReader reader = new PrayerTimeReader(context, "000.PTD");
		ArrayList<BookData> countries = reader.getCountriesName();
		assertEquals(217, countries.size());
		for (int i = 0; i < 217; i++) {
			assertEquals(table.get(i).name() + "\0", countries.get(i).BookName);
			List<String> cities = new ArrayList<String>();
			for (PtdGenerator.City city : table.get(i).cities()) {
				cities.add(city.name() + "\0");
			}
			assertEquals(cities, reader.getCitiesName(i));
		}
	}

	// A country's cities line up with its NNN.PTD records: one record each, with that city's qibla.
	@Test
	public void cityRecordsLineUpWithTheNames() throws IOException {
		List<PtdGenerator.Country> table = table();
		for (int country : new int[] { 56, 150, 206 }) {
			// File names are 1-based: country index 56 reads "057.PTD".
			String file = String.format("%03d.PTD", country + 1);
			List<PtdGenerator.City> cities = table.get(country).cities();
			try (InputStream in = context.getAssets().open(file)) {
				// Each city takes exactly 0xAA5 (2725) bytes, so the size shows there are no extra
				// or missing records.
				assertEquals(cities.size() * 0xAA5, in.available());
			}
			PrayerTimeReader reader = new PrayerTimeReader(context, file);
			for (int i = 0; i < cities.size(); i++) {
				assertEquals(PtdGenerator.qibla(cities.get(i).lat(), cities.get(i).lon()), reader.Qibla_Direction_City(i));
			}
		}
		// One fixed figure for Karachi, city 1 of file 151, apart from the generator's formula.
		assertEquals(268, new PrayerTimeReader(context, "151.PTD").Qibla_Direction_City(1));
	}

	// The half-month and day-difference rules: days 1 and 15 are base times, 14 is the last
	// difference of the first half, 16 the first of the second.
	@Test
	public void readerTakesEachDaysRecord() throws IOException {
		PtdGenerator.City karachi = table().get(150).cities().get(1);
		LocalDate today = LocalDate.now(ZoneOffset.UTC);
		for (int day : new int[] { 1, 14, 15, 16 }) {
			LocalDate date = today.withDayOfMonth(day);
			// The nearest of this, the previous or the next month's day keeps the offset within
			// about half a month, far below the int limit of about 24.8 days in milliseconds.
			for (LocalDate other : new LocalDate[] { date.minusMonths(1), date.plusMonths(1) }) {
				if (Math.abs(ChronoUnit.DAYS.between(today, other)) < Math.abs(ChronoUnit.DAYS.between(today, date))) {
					date = other;
				}
			}
			// The zone offset moves the local clock to noon on the chosen date, so the reader
			// picks that day's record.
			long offset = date.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli() - System.currentTimeMillis();
			TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
			PrayerTimeReader reader = new PrayerTimeReader(context, "151.PTD");
			ArrayList<Integer> base = reader.GetPrayerTimes(1);
			ArrayList<Integer> difference = reader.AddPrayerTimeDifference(1);
			assertEquals(day == 1 || day == 15, difference.isEmpty());
			int[] expected = PtdGenerator.times(karachi.lat(), karachi.lon(), karachi.tz(), date.getMonthValue(), day);
			for (int k = 0; k < 7; k++) {
				assertEquals(date + " " + k, expected[k], base.get(k) + (difference.isEmpty() ? 0 : difference.get(k)));
			}
		}
	}

	// The formulas against figures computed independently (Karachi and London, 12 December).
	@Test
	public void formulasMatchIndependentFigures() {
		// Arguments are latitude, longitude, UTC offset in hours, month and day.
		int[] karachi = PtdGenerator.times(24.86, 67.01, 5, 12, 12);
		int[] london = PtdGenerator.times(51.51, -0.13, 0, 12, 12);
		int[] karachiExpected = { 346, 427, 746, 924, 968, 1064, 1141 };
		int[] londonExpected = { 353, 477, 714, 815, 845, 951, 1068 };
		for (int k = 0; k < 7; k++) {
			// One minute either way allows for rounding.
			assertTrue(k + ": " + karachi[k], Math.abs(karachi[k] - karachiExpected[k]) <= 1);
			assertTrue(k + ": " + london[k], Math.abs(london[k] - londonExpected[k]) <= 1);
		}
		assertEquals(119, PtdGenerator.qibla(51.51, -0.13));
		assertEquals(295, PtdGenerator.qibla(-6.21, 106.85));
		assertEquals(136, PtdGenerator.qibla(30.04, 31.24));
	}
}
