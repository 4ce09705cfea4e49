package com.syrorel.mobiapps.compass.islamic.qibla.direction.Calendar;

public class EclipticPosition {

    static double getMiniSunLongitude(double T )
    //   getMiniSunLongitude
// A simplified version of the Sun's longitude.

// Input
// T                          Julian centuries since 2000.

// Output = Longitude in radians
    {
        double L0, M;
        double PI2 =  Math.PI * 2.0;
        // Frac keeps the fraction of a revolution, and multiplying by 2π turns it into radians.
        M = PI2 * APC_Math.Frac(0.993133 + 99.997361 * T); // mean anomaly, radians
        L0 = APC_Math.Frac(0.7859453 + M / PI2
                + (6893.0 * Math.sin(M) + 72.0 * Math.sin(2.0 * M) + 6191.2 * T) / 1296000);
        return L0 * PI2; // normalize 0..2PI
    } //getMiniSunLongitude


    static double[] getMiniMoon(double T)
    // getMiniMoon
// A small version of the Moon's position.

// Input
// T                          Julian centuries since 2000.

// Output = Longitude-Latitude in radians
    {
        // This is about 206264.8, the number of arcseconds in a radian. Dividing an arcsecond sum
        // by it gives radians.
        double Arcs = 180.0 * 3600 / Math.PI; // Arcsecond in radians

// Mean longitude of moon, unit rev (=360deg)
        double LM = .606433 + 1336.855225 * T;
        LM = APC_Math.Frac(LM);

// Fundamental arguments, in radians
        double FM= .374897 + 1325.552410 * T;
        // Each argument is reduced to one revolution by Frac and then scaled to radians, so the
        // sines stay accurate for large T.
        double L = 2.0 * Math.PI * APC_Math.Frac(FM);

        double mas =  .993133 + 99.997361 * T;
        double mas2=  2 * Math.PI * APC_Math.Frac(mas);

        double D = .827361 + 1236.853086 * T;
        D = 2 * Math.PI * APC_Math.Frac(D);

        double F = 2.0 * Math.PI * APC_Math.Frac(.259086 + 1342.227825 * T);

// Break the (long) formula for orbit in parts

// The longitude
        double dL = 22640.0 * Math.sin(L)
                - 4586.0 * Math.sin(L - 2.0 * D)
                + 2370.0 * Math.sin(2.0 * D)
                + 769.0 * Math.sin(2.0 * L)
                - 668.0 * Math.sin(mas2)
                - 412.0 * Math.sin(2.0 * F)
                - 212.0 * Math.sin(2.0 * L - 2.0 * D)
                - 206.0 * Math.sin(L + mas2 - 2.0 * D)
                + 192.0 * Math.sin(2.0 * D + L)
                - 165.0 * Math.sin(mas2 - 2.0 * D)
                - 125.0 * Math.sin(D)
                - 110.0 * Math.sin(L + mas2)
                + 148.0 * Math.sin(L - mas2)
                - 55.0 * Math.sin(2.0 * F - 2.0 * D);

        // The arcsecond corrections are converted to radians here because F is already in radians.
        double S = F + (412 * Math.sin(2 * F) + dL + 541 * Math.sin(mas2)) / Arcs;
        double h = F - 2 * D;

        // N is in arcseconds and is converted together with the main term below.
        double N = -526.0 *  Math.sin(h)
                +  44.0 *  Math.sin(L + h)
                -  31.0 *  Math.sin(-L + h)
                -  23.0 *  Math.sin(mas2 + h)
                +  11.0 *  Math.sin(-mas2 + h)
                -  25.0 *  Math.sin(-2 * L + F)
                +  21.0 *  Math.sin(-L + F);

        double[] retvals = new double[2];
        // LM is in revolutions, so dL is also converted to revolutions. The result lies in 0..2π,
        // while the latitude below is left signed.
        retvals[0] = APC_Math.Frac( LM + dL / 1296000 )* (2.0 * Math.PI); // Geocentric longitude of the Moon,
        // radians
        retvals[1] = (18520.0 * Math.sin(S) + N) / Arcs ; // Geocentric latitude of the Moon, rad
        return retvals;

    } //getMiniMoon
}
