package com.syrorel.mobiapps.compass.islamic.qibla.direction.Calendar;

/**
 * Hijri date of a Gregorian date: the month begins on the day after the conjunction (new moon)
 * that comes before the date, and months are counted from the new moon of 6 January 2000, which
 * began Shawwal 1420.
 */
public class HijriCalendar {

    private static final double SYNODIC_MONTH = 29.530589;
    // Conjunction of 2000-01-06 18:14 UT as a Modified Julian Date, and the months before it
    // (Shawwal 1420 is month 9, counted from 0, of year 1420)
    private static final double MJD_NEW_MOON_2000 = 51549.76;
    private static final int MONTHS_TO_SHAWWAL_1420 = 1420 * 12 + 9;

    private static final String[] MONTH_NAMES = { "Muharram", "Safar", "Rabi al-Awwal",
            "Rabi al-Thani", "Jumada al-Ula", "Jumada al-Akhirah", "Rajab", "Shaban", "Ramadan",
            "Shawwal", "Dhu al-Qadah", "Dhu al-Hijjah" };

    private int Day, Month, Year;

    // Elongation of the Moon from the Sun in revolutions, 0 at conjunction
    private static class Elongation extends MoonPhases {
        @Override
        public double calculatePhase(double mjd) {
            // Julian centuries from J2000 (MJD 51544.5).
            double T = (mjd - 51544.5) / 36525.0;
            double moon = EclipticPosition.getMiniMoon(T)[0];
            double sun = EclipticPosition.getMiniSunLongitude(T);
            // Dividing by 2π turns the radian difference into revolutions, and Frac keeps it in
            // 0..1 even when the Sun's longitude is the larger.
            return APC_Math.Frac((moon - sun) / (2.0 * Math.PI));
        }
    }

    public HijriCalendar(int year, int month, int day) {
        MoonPhases phases = new Elongation();
        double midnight = APC_Time.Mjd(year, month, day, 0, 0, 0);
        double newMoon = conjunctionBefore(phases, midnight);
        // When the conjunction is close to midnight, the refinement can settle at or after it;
        // stepping back half a month reaches the one strictly before the date.
        if (newMoon >= midnight) {
            newMoon = conjunctionBefore(phases, newMoon - SYNODIC_MONTH / 2);
        }
        // Day 1 is the civil day after the conjunction: a conjunction at MJD 51549.76 makes MJD
        // 51550 day 1.
        double monthStart = Math.floor(newMoon) + 1;
        // Midnight equal to monthStart gives Day 1, and one day later gives Day 2.
        Day = (int) (midnight - monthStart) + 1;
        int months = MONTHS_TO_SHAWWAL_1420
                + (int) Math.round((newMoon - MJD_NEW_MOON_2000) / SYNODIC_MONTH);
        // At the reference, months = 17049: 17049 / 12 = 1420 and 17049 % 12 = 9 (Shawwal).
        Year = months / 12;
        Month = months % 12;
    }

    // Refines the conjunction that the elongation at mjd counts back to
    private static double conjunctionBefore(MoonPhases phases, double mjd) {
        double t = mjd - phases.calculatePhase(mjd) * SYNODIC_MONTH;
        // Each step maps the phase into -0.5..0.5, so a phase just under 1 moves t forward a
        // little instead of back a whole month.
        for (int i = 0; i < 5; i++) {
            t -= (APC_Math.Frac(phases.calculatePhase(t) + 0.5) - 0.5) * SYNODIC_MONTH;
        }
        return t;
    }

    public String getHicriTakvim() {
        return Day + " " + MONTH_NAMES[Month] + " " + Year;
    }
}
