package com.syrorel.mobiapps.compass.islamic.qibla.direction.Calendar;

import java.util.Calendar;

public class APC_Time {

    // Calendar conversion utilities -------------------------------------------
    public static double Mjd(int Year, int Month,int Day,
                             int Hour, int Min, double Sec)
    {
        // Computes the Modified Julian Date from a calendar date.

// Input:
// Year            >0         Year number, CE
// Month           =1..12     Month index
// Day             =1..31     Day
// Hour            hour of day, zero at midnight.
// Min             0..60      Minute of hour
// Sec             0..60      Second of minute
        double Mjd;
        // January and February count as months 13 and 14 of the previous year, so the leap day
        // falls at the end of the counted year.
        if (Month <= 2){
            Month +=12;
            Year--;
        }
        long  IntegerDate =  (10000L * Year + 100L * Month + Day);
        long A, B;

        // IntegerDate is YYYYMMDD of the shifted date. Up to 1582-10-04 the Julian leap rule
        // applies; after that the Gregorian century correction A is added.
        if (IntegerDate <= 15821004L){
            B = (Year+4716)/4 -2 - 1179;
        } else {
            A = Year / 400 - Year / 100;
            B = A + Year / 4;
        }
        long MjdMidnight = 365L * Year - 679004L + B + (int) (30.6001 * (Month+1)) + Day;
        double FracOfDay = APC_Math.Ddd(Hour,Min,Sec) / 24.0;

        Mjd = (double) MjdMidnight + FracOfDay;

        return Mjd;
    } // Mjd

    public static Calendar CalDat(double Mjd)
    {
// Input:
// Mjd             modified julian date

// Output:
// Calendar set to the year, month, day, hour and minute of that date

        long JD;
        Calendar cal = Calendar.getInstance();

        // MJD is JD minus 2400000.5, so this is JD + 0.5. Truncating it gives the day number that
        // begins at midnight.
        double d =  2400001.0 + Mjd;
        JD = (long) d;
        long B,C,A,F,E;

        // 2299161 is the first Gregorian day, 1582-10-15. Earlier days skip the century
        // correction.
        if (JD < 2299161)
        {
            C = JD + 1524;
        }else{
            A = (long) ((JD - 1867216.25) / 36524.25);
            C = JD + A - A / 4 + 1525;
        }
        B = (long) ((C - 122.1) / 365.25);
        F = 365 * B + B / 4;
        E = (long) ((C - F) / 30.6001);

        int Day = (int) (C - F - (int) (30.6001 * E));
        int Month = (int) (E - 1 - 12 * (E / 14));
        int Year =  (int) (B - 4715 - (Month + 7) / 10);
        double FracOfDay = Mjd - Math.floor(Mjd);
        double hh =  24.0 * FracOfDay;

        // The rounding can give 60, for example at 0.99999 of an hour. The lenient default
        // Calendar carries that into the next hour.
        int Minute = (int) Math.round((hh - (int) hh) * 60.0);
        int Hour =(int) hh;

        cal.set(Calendar.YEAR,Year);
        cal.set(Calendar.MONTH,Month-1);
        cal.set(Calendar.DATE,Day);
        cal.set(Calendar.HOUR_OF_DAY,Hour);
        // SECOND and MILLISECOND keep the values from the moment getInstance was called.
        cal.set(Calendar.MINUTE,Minute);

        return cal;
    } // CalDat
}
