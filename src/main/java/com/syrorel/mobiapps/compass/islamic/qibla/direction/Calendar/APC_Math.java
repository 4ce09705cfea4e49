package com.syrorel.mobiapps.compass.islamic.qibla.direction.Calendar;

public class APC_Math {

    // Fractional part of x, 0 <= Frac(x) < 1 also for negative x
    public static double Frac(double x)
    {
        // Example: Frac(-0.25) = -0.25 - (-1) = 0.75.
        return x - Math.floor(x);
    }

    // Decimal value of degrees (or hours), minutes and seconds; a negative part makes the whole
    // value negative.
    public static double Ddd(int D, int M, double S)
    {
        // The sign is checked on every part because D may be 0: Ddd(0, -30, 0) = -0.5.
        double sign = ((D < 0) || (M < 0) || (S < 0)) ? -1.0 : 1.0;

        return sign * (Math.abs(D) + Math.abs(M) / 60.0 + Math.abs(S) / 3600.0);
    }
}
