/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

public class AppLocationService {
}
