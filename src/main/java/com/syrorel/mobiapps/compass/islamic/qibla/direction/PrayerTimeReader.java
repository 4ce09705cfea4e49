/*
 * Reads the whole prayer-time asset into a byte array once and decodes fields from it at fixed
 * offsets; multi-byte numbers are little-endian. A table of 217 country pointers at offset 6 leads
 * to country records that hold a name length, the name, a city count and the city pointers. Each
 * city record holds its own name length and name. Qibla and prayer-time data sit at city index
 * times 0xAA5, split per month into two half-month blocks chosen from today's date. Every getter
 * rebuilds its tables from file_Array, so no call order is needed beyond construction.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;

public class PrayerTimeReader {

	int total_country;
	int total_citites;
	private Context context;
	ArrayList<String> country_list = new ArrayList<String>();
	int m_conutry = 0;
	int m_city = 0;

	int day, day1, month, month1, year;
	int Country_code;

	private byte[] file_Array;

	private String fileName;

	/**
	 * Start of the country pointer table; country i's pointer is at 6 + 4*i, so country 2's
	 * pointer is at 14.
	 */
	int CONTINENT_ADDRESS = 0x0006;
	/**
	 * Size of one city's block in the data read by Qibla_Direction_City and MonthAddress.
	 */
	int CITY_RECORD_LEN = 0xAA5;

	/**
	 * Bytes per day in the per-day adjustment rows: one signed byte for each of the 7 prayers.
	 */
	int DAY_RECORD_LEN = 0x7;

	public PrayerTimeReader(Context context, String fileName) {
		super();
		this.context = context;

		this.fileName = fileName;

		LoadByteArrayFromFile();
	}

	private void LoadByteArrayFromFile() {
		try {

			InputStream fileInStream = context.getAssets().open(fileName);

			file_Array = new byte[fileInStream.available()];
			fileInStream.read(file_Array);

			fileInStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies data_len bytes starting at position and widens them to unsigned chars; the result is
	 * one char longer than data_len because of the trailing '\0'.
	 */
	public char[] getStreamtoByteArray(long position, long data_len) {
		byte[] data = new byte[(int) data_len];
		char[] cs = new char[(int) data_len];
		int des_index = 0;
		int src_index = (int) position;

		while (src_index < (position + data_len)) {
			data[des_index] = file_Array[src_index++];
			des_index++;
		}

		return convertTochar(data);

	}

	public byte[] getStreamtoArray(long position, long data_len) {
		byte[] data = new byte[(int) data_len];
		int des_index = 0;
		int src_index = (int) position;

		while (src_index < (position + data_len)) {
			data[des_index] = file_Array[src_index++];
			des_index++;
		}

		return data;

	}

	// Unsigned byte values as chars, followed by a terminating '\0'
	private char[] convertTochar(byte[] mByteArray) {

		char[] tempArray = new char[mByteArray.length + 1];

		int i;
		for (i = 0; i < mByteArray.length; i++) {
			tempArray[i] = mByteArray[i] < 0 ? (char) (mByteArray[i] + 256)
					: (char) mByteArray[i];
		}

		tempArray[i] = '\0';

		return tempArray;
	}

	public ArrayList<Integer> getCountryAddresses() {
		ArrayList<Integer> Templist = new ArrayList<Integer>();
		int StartPoint;
		int count;
		int TotalCountry = 217;
		for (count = 0; count < TotalCountry; count++) {
			StartPoint = CONTINENT_ADDRESS + (count * 4);
			char b[] = getStreamtoByteArray(StartPoint, 4);
			long ch = getvalueInLong(b);
			Templist.add((int) ch);
		}

		return Templist;
	}

	/**
	 * Reads the one-byte name length at each country address plus one; with a one-byte read, the
	 * appended '\0' makes getIntegerFrombyteArray return just that byte.
	 */
	public ArrayList<Integer> getContryNamelength() {
		ArrayList<Integer> Templist = new ArrayList<Integer>();
		ArrayList<Integer> addlist = new ArrayList<Integer>();
		int StartPoint;
		int count;
		int ch;
		addlist = getCountryAddresses();

		for (count = 0; count < 217; count++) {
			StartPoint = addlist.get(count) + 1;
			char b[] = getStreamtoByteArray(StartPoint, 1);
			ch = getIntegerFrombyteArray(b);
			Templist.add(ch);
		}

		return Templist;
	}

	public ArrayList<BookData> getCountriesName() {
		ArrayList<BookData> TempList = new ArrayList<BookData>();
		ArrayList<Integer> addlist = new ArrayList<Integer>();
		ArrayList<Integer> NameLength = new ArrayList<Integer>();
		addlist = getCountryAddresses();
		NameLength = getContryNamelength();

		int StartPoint;
		int namelength;
		int count;
		String name;

		int TotalCountries = 217;

		for (count = 0; count < TotalCountries; count++) {
			// Names start two bytes after the country address, after the length byte; the byte at
			// the address itself is not read.
			StartPoint = addlist.get(count) + 2;
			namelength = NameLength.get(count);
			char b[] = getStreamtoByteArray(StartPoint, namelength);
			// Each name keeps the '\0' that convertTochar appends, because getStringFrombyteArray
			// copies every char.
			name = getStringFrombyteArray(b);
			// Bookid is the table index count, not the later sorted position.
			BookData obj = new BookData(name, count);
			TempList.add(obj);
		}

		return TempList;

	}

	public ArrayList<Integer> getCityAddresses(int country) {

		ArrayList<Integer> Templist = new ArrayList<Integer>();
		ArrayList<Integer> addlist = new ArrayList<Integer>();
		ArrayList<Integer> Length_List = new ArrayList<Integer>();

		int StartPoint;
		int nameStart;
		int count;
		addlist = getCountryAddresses();
		Length_List = getContryNamelength();
		int TotalCity = TotalCititesForCountry(country);

		for (count = 0; count < TotalCity; count++) {
			nameStart = (addlist.get(country)) + 2;
			// City pointers follow the name and the two-byte city count: address + 2 + name length
			// + 2 + 4*count. For example, with address 1000 and name length 5, the third city
			// (count 2) is at 1017.
			StartPoint = nameStart + Length_List.get(country) + 2 + (count * 4);

			char b[] = getStreamtoByteArray(StartPoint, 4);
			long ch1 = getvalueInLong(b);
			Templist.add((int) ch1);

		}

		return Templist;
	}

	public ArrayList<Integer> getCityNameLength(int country) {
		ArrayList<Integer> Templist = new ArrayList<Integer>();
		ArrayList<Integer> addlist = new ArrayList<Integer>();

		int StartPoint;
		int count;
		int ch;

		addlist = getCityAddresses(country);

		int TotalCity = TotalCititesForCountry(country);

		for (count = 0; count < TotalCity; count++) {
			// In a city record, the name length byte is at pointer + 4 and the name starts at
			// pointer + 5.
			StartPoint = addlist.get(count) + 4;
			char b[] = getStreamtoByteArray(StartPoint, 1);
			ch = getIntegerFrombyteArray(b);
			Templist.add(ch);
		}

		return Templist;
	}

	public ArrayList<String> getCitiesName(int country) {
		ArrayList<String> TempList = new ArrayList<String>();
		ArrayList<Integer> addlist = new ArrayList<Integer>();
		ArrayList<Integer> NameLength = new ArrayList<Integer>();
		addlist = getCityAddresses(country);
		NameLength = getCityNameLength(country);

		int StartPoint;
		int namelength;
		int count;
		String name;

		int TotalCity = TotalCititesForCountry(country);

		for (count = 0; count < TotalCity; count++) {
			StartPoint = addlist.get(count) + 5;
			namelength = NameLength.get(count);
			char b[] = getStreamtoByteArray(StartPoint, namelength);
			name = getStringFrombyteArray(b);
			TempList.add(name);
		}

		return TempList;

	}

	public int TotalCititesForCountry(int country) {
		ArrayList<Integer> addlist = new ArrayList<Integer>();
		ArrayList<Integer> NameLength = new ArrayList<Integer>();
		addlist = getCountryAddresses();
		NameLength = getContryNamelength();
		int total_Citites;
		// The two-byte little-endian city count sits right after the country name.
		int Start_point = addlist.get(country) + NameLength.get(country) + 2;
		char b[] = getStreamtoByteArray(Start_point, 2);
		total_Citites = getIntegerFrombyteArray(b);
		return total_Citites;
	}

	public long Qibla_Direction_City(int city) {

		int Starting_point = (city) * CITY_RECORD_LEN;
		char b[] = getStreamtoByteArray(Starting_point, 4);

		// Only the low 16 bits of the four bytes are kept; for example, bytes 10 01 FF FF give
		// 0x0110 = 272.
		long qibla_dir = getvalueInLong(b) & 0xFFFF;

		return qibla_dir;

	}

	public int MonthAddress(int city) {

		int Address;
		// Offsets within a city block, indexed by Calendar.MONTH, which runs from 0 for January to
		// 11.
		int month_address[] = { 0x2, 0xe9, 0x1bb, 0x2a2, 0x382, 0x469, 0x549,
				0x630, 0x717, 0x7f7, 0x8de, 0x9be };
		Calendar c = Calendar.getInstance();

		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// From the 15th on, the second half-month block of the month is used
		if (day < 0xf) {
			Address = month_address[month] + (city * CITY_RECORD_LEN);
		} else {
			// For example, March 20 for city 1 gives 0x1bb + 0x69 + 0xAA5 = 443 + 105 + 2725 =
			// 3273.
			Address = (month_address[month]) + 0x69 + (city * CITY_RECORD_LEN);
		}

		return Address;

	}

	public ArrayList<Integer> GetPrayerTimes(int city) {
		ArrayList<Integer> Templist = new ArrayList<Integer>();

		int i = 0;
		int startPoint;
		int total_Namaz = 7;

		for (int count = 0; count < total_Namaz; count++) {

			// MonthAddress is re-evaluated on each pass and reads the calendar each time; the
			// seven values are consecutive two-byte little-endian numbers.
			startPoint = MonthAddress(city) + (i);

			char b[] = getStreamtoByteArray(startPoint, 2);

			int ch = (int) getvalueInLong(b);
			Templist.add(ch);
			i += 2;

		}

		return Templist;
	}

	// add prayer timing

	public ArrayList<Integer> AddPrayerTimeDifference(int city) {

		ArrayList<Integer> Templist = new ArrayList<Integer>();

		Calendar c = Calendar.getInstance();
		month1 = c.get(Calendar.MONTH);
		day1 = c.get(Calendar.DAY_OF_MONTH);

		// Days 1 and 15 return an empty list; these are the first days of the two half-month
		// blocks.
		if (day1 != 1 && day1 != 15) {

			// February 29 (Calendar.MONTH 1) reads the row for the 28th.
			if (month1 == 1 && day1 == 29) {
				day1 = 28;
			}
			if (day1 > 0xF) {
				// Days after the 15th are renumbered within the second block, so 20 becomes 6.
				day1 = (day1 - 0xE);
			}

			int startPoint;

			int total_Namaz = 7;

			for (int count = 0; count < total_Namaz; count++) {

				// Rows start after the block's 14 bytes of base times (7 prayers × 2 bytes), with
				// one row per day from day 2; for example, day 20 becomes day1 6, giving +14 + 4*7
				// = +42 from the block start.
				startPoint = MonthAddress(city) + 0xE + ((day1 - 2) * DAY_RECORD_LEN) + count;

				byte b[] = getStreamtoArray(startPoint, 1);

				// BigInteger treats the single byte as signed, so each difference lies in -128 to
				// 127; 0xFF gives -1.
				int ch = byteArrayToInt(b);
				Templist.add(ch);

			}
		}

		return Templist;

	}

	private String getStringFrombyteArray(char[] inputArray) {
		String ch = "";

		for (int i = 0; i < (inputArray.length); i++) {
			ch += inputArray[i];

		}
		return ch;
	}

	public static int byteArrayToInt(byte[] b) {
		return new BigInteger(b).intValue();
	}

	/**
	 * Little-endian from the first two chars; for example, {0x34, 0x12} gives 0x1234.
	 */
	private int getIntegerFrombyteArray(char[] inputArray) {
		int i = 0;

		i = i + inputArray[1];
		i = i << 8;
		i = i + inputArray[0];

		return i;
	}

	/**
	 * Little-endian over all chars, including the trailing '\0', which adds nothing; each char is
	 * masked to its low byte.
	 */
	public long getvalueInLong(char[] inputArray) {
		long a = 0, b;

		for (int i = 0; i < (inputArray.length); i++) {
			b = inputArray[i] & 0xFF;
			a += b << (i * 8);
		}
		return a;
	}
}
