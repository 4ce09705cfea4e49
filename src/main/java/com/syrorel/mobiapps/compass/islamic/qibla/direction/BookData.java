/*
 * Pairs a display name with an id; Azaan reads BookName as a country name.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

public class BookData {
	public String BookName;
	public int Bookid;
	public BookData(String BookNames, int Bookids) {
		this.BookName = BookNames;
		this.Bookid = Bookids;
	}

}
