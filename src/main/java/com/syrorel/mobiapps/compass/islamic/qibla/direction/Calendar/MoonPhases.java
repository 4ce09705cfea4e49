/*
 * Abstract base whose subclasses turn a Modified Julian Date into a phase value.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction.Calendar;

public abstract class MoonPhases {

    public abstract double calculatePhase(double mjd);
}
