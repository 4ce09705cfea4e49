/*
 * Tests HijriCalendar.getHicriTakvim by parsing its day, month name and year back out of the
 * string. It checks one fixed date exactly and, for every day of three years, how far the month
 * start lies from HijrahDate's.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrorel.mobiapps.compass.islamic.qibla.direction.Calendar.HijriCalendar;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HijriCalendarTest {
	private static final List<String> MONTHS = Arrays.asList("Muharram", "Safar", "Rabi al-Awwal",
			"Rabi al-Thani", "Jumada al-Ula", "Jumada al-Akhirah", "Rajab", "Shaban", "Ramadan",
			"Shawwal", "Dhu al-Qadah", "Dhu al-Hijjah");

	// The date the prayer-times screen shows: a fixed day, and each month of 2025-2027 beginning
	// within a day of the Umm al-Qura calendar's month.
	@Test
	public void hijriDateFollowsTheNewMoon() {
		assertEquals("3 Rajab 1448", new HijriCalendar(2026, 12, 12).getHicriTakvim());
		for (LocalDate day = LocalDate.of(2025, 1, 1); day.getYear() < 2028; day = day.plusDays(1)) {
			// The string splits into the day, then the month name and year. Month names can hold
			// spaces, so the year is taken after the last space. For example, "3 Rajab 1448" gives
			// 3, Rajab (month 7) and 1448.
			String[] shown = new HijriCalendar(day.getYear(), day.getMonthValue(), day.getDayOfMonth()).getHicriTakvim().split(" ", 2);
			int year = Integer.parseInt(shown[1].substring(shown[1].lastIndexOf(' ') + 1));
			int month = MONTHS.indexOf(shown[1].substring(0, shown[1].lastIndexOf(' '))) + 1;
			// Day d of a month means the month began d - 1 days earlier. That start may differ
			// from HijrahDate's first day by at most one day.
			LocalDate monthStart = day.minusDays(Integer.parseInt(shown[0]) - 1);
			LocalDate ummAlQura = LocalDate.from(HijrahDate.of(year, month, 1));
			assertTrue(day + " " + shown[0] + " " + shown[1], Math.abs(ChronoUnit.DAYS.between(ummAlQura, monthStart)) <= 1);
		}
	}
}
