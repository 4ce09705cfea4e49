// Generates the app's binary data files from tools/cities.csv:
//   src/main/assets/000.PTD          country and city names
//   src/main/assets/001.PTD..217.PTD one per country: for each city its qibla bearing and the daily
//                                    prayer times of the reference year (standard time, no DST)
// Run from the repository root (Java 17, no dependencies): java tools/PtdGenerator.java
// StrictMath is used for all maths so the output is byte-identical on every platform.
// Any value that does not fit its field throws an exception.

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class PtdGenerator {
	static final int COUNTRIES = 217;
	static final int YEAR = 2026; // fixed non-leap reference year, February has 28 days
	/**
	 * 2 bytes qibla + 24 half-months of 7n+7 bytes over 365 days: 2 + 7*365 + 24*7 = 2725.
	 */
	static final int CITY_RECORD_LEN = 0xAA5;
	/**
	 * First half: 14 bytes of uint16 base times + 13 days * 7 deltas = 105.
	 */
	static final int HALF_MONTH = 0x69;
	/**
	 * January starts after the qibla word at 2; its second half is 14 + 16*7 = 126, so February is
	 * at 2 + 105 + 126 = 0xE9.
	 */
	static final int[] MONTH_ADDRESS = { 0x2, 0xE9, 0x1BB, 0x2A2, 0x382, 0x469, 0x549, 0x630, 0x717, 0x7F7, 0x8DE, 0x9BE };
	static final int[] MONTH_DAYS = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	static final double KAABA_LAT = 21.4225, KAABA_LON = 39.8262;
	static final double FAJR_ANGLE = 18, ISHA_ANGLE = 17, RISE_SET_ANGLE = 0.833;

	record City(String name, double lat, double lon, double tz) {}

	record Country(String name, List<City> cities) {}

	public static void main(String[] args) throws IOException {
		List<Country> countries = readTable(Path.of("tools/cities.csv"));
		Path assets = Path.of("src/main/assets");
		Files.createDirectories(assets);
		Files.write(assets.resolve("000.PTD"), namesFile(countries));
		int cities = 0;
		for (int i = 0; i < countries.size(); i++) {
			Files.write(assets.resolve(String.format("%03d.PTD", i + 1)), timesFile(countries.get(i)));
			cities += countries.get(i).cities().size();
		}
		System.out.println("Wrote " + countries.size() + " countries, " + cities + " cities to " + assets);
	}

	// Reads "country;city;latitude;longitude;utc_offset_hours" lines; # starts a comment line.
	static List<Country> readTable(Path csv) throws IOException {
		List<Country> countries = new ArrayList<>();
		for (String line : Files.readAllLines(csv, StandardCharsets.US_ASCII)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			// Limit -1 keeps trailing empty fields, so a line ending in ";" still has 5 fields and
			// then fails to parse.
			String[] f = line.split(";", -1);
			if (f.length != 5)
				throw new IllegalArgumentException("Expected 5 fields: " + line);
			City city = new City(ascii(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]), Double.parseDouble(f[4]));
			Country last = countries.isEmpty() ? null : countries.get(countries.size() - 1);
			if (last == null || !last.name().equals(f[0])) {
				// Each country must come as one run, in case-insensitive order; a country that
				// reappears later throws here.
				if (last != null && last.name().compareToIgnoreCase(f[0]) >= 0)
					throw new IllegalArgumentException("Countries not sorted or not contiguous at: " + line);
				last = new Country(ascii(f[0]), new ArrayList<>());
				countries.add(last);
			}
			last.cities().add(city);
		}
		// Exactly this many, since times files are named 001..217 by index.
		if (countries.size() != COUNTRIES)
			throw new IllegalArgumentException("Expected " + COUNTRIES + " countries, found " + countries.size());
		return countries;
	}

	static String ascii(String s) {
		if (s.isEmpty() || !s.chars().allMatch(c -> c >= 0x20 && c < 0x7F))
			throw new IllegalArgumentException("Name must be non-empty printable ASCII: " + s);
		return s;
	}

	// 000.PTD: 6 zero bytes, one uint32 address per country, then each country record followed by
	// its city records.
	static byte[] namesFile(List<Country> countries) {
		// 1 MiB scratch space; a larger table throws on an out-of-range put.
		ByteBuffer b = ByteBuffer.allocate(1 << 20).order(ByteOrder.LITTLE_ENDIAN);
		int pos = 6 + 4 * countries.size();
		for (int i = 0; i < countries.size(); i++) {
			Country country = countries.get(i);
			putU32(b, 6 + 4 * i, pos);
			pos = putName(b, pos + 1, country.name()); // byte 0 free
			// A uint16 city count follows the name, then the table of city addresses.
			int cityAddresses = pos + 2;
			putU16(b, pos, country.cities().size());
			pos = cityAddresses + 4 * country.cities().size();
			for (int c = 0; c < country.cities().size(); c++) {
				putU32(b, cityAddresses + 4 * c, pos);
				pos = putName(b, pos + 4, country.cities().get(c).name()); // bytes 0..3 free
			}
		}
		byte[] out = new byte[pos];
		b.get(0, out);
		return out;
	}

	// Writes length byte and name at pos, returns the position after the name.
	static int putName(ByteBuffer b, int pos, String name) {
		byte[] bytes = name.getBytes(StandardCharsets.US_ASCII);
		// One length byte, so names hold 1..255 characters.
		b.put(pos, (byte) check(bytes.length, 1, 255, name));
		b.put(pos + 1, bytes);
		return pos + 1 + bytes.length;
	}

	// NNN.PTD: one 0xAA5-byte record per city: uint16 qibla bearing, then twelve month blocks.
	static byte[] timesFile(Country country) {
		ByteBuffer b = ByteBuffer.allocate(country.cities().size() * CITY_RECORD_LEN).order(ByteOrder.LITTLE_ENDIAN);
		for (int c = 0; c < country.cities().size(); c++) {
			City city = country.cities().get(c);
			int rec = c * CITY_RECORD_LEN;
			putU16(b, rec, qibla(city.lat(), city.lon()));
			for (int m = 0; m < 12; m++) {
				int end = rec + MONTH_ADDRESS[m];
				// Each half stores day one in full and later days as signed minute deltas from it,
				// e.g. Fajr 300 then 298 gives -2.
				for (int[] half : new int[][] { { 1, 14 }, { 15, MONTH_DAYS[m] } }) {
					String where = city.name() + " " + (m + 1) + "/";
					int[] base = times(city.lat(), city.lon(), city.tz(), m + 1, half[0]);
					for (int k = 0; k < 7; k++)
						putU16(b, end + 2 * k, check(base[k], 0, 0xFFFF, where + half[0]));
					end += 14;
					for (int day = half[0] + 1; day <= half[1]; day++) {
						int[] t = times(city.lat(), city.lon(), city.tz(), m + 1, day);
						for (int k = 0; k < 7; k++) {
							b.put(end + k, (byte) check(t[k] - base[k], -128, 127, where + day));
						}
						end += 7;
					}
					if (half[0] == 1 && end != rec + MONTH_ADDRESS[m] + HALF_MONTH)
						throw new IllegalStateException("Half-month layout mismatch");
				}
				// December must end exactly at the record length.
				int next = m < 11 ? MONTH_ADDRESS[m + 1] : CITY_RECORD_LEN;
				if (end != rec + next)
					throw new IllegalStateException("Month layout mismatch in month " + (m + 1));
			}
		}
		return b.array();
	}

	// Initial great-circle bearing to the Kaaba, whole degrees clockwise from true north.
	static int qibla(double lat, double lon) {
		double phi = StrictMath.toRadians(lat), dLon = StrictMath.toRadians(KAABA_LON - lon);
		double y = StrictMath.sin(dLon);
		double x = StrictMath.cos(phi) * StrictMath.tan(StrictMath.toRadians(KAABA_LAT)) - StrictMath.sin(phi) * StrictMath.cos(dLon);
		// atan2 gives -180..180; adding 360 before % maps it to 0..359, e.g. -45 becomes 315.
		return (int) (StrictMath.round(StrictMath.toDegrees(StrictMath.atan2(y, x))) + 360) % 360;
	}

	// Minutes after local midnight: Fajr, sunrise, Zuhr, Asr (factor 1), Asr (factor 2), Maghrib, Isha.
	static int[] times(double lat, double lon, double tz, int month, int day) {
		// Sun position at local noon (Astronomical Almanac low-precision formulas).
		double d = julianDay(YEAR, month, day) + (12 - tz) / 24 - 2451545.0;
		double g = StrictMath.toRadians(357.529 + 0.98560028 * d);
		double q = 280.459 + 0.98564736 * d;
		double sunLon = StrictMath.toRadians(q + 1.915 * StrictMath.sin(g) + 0.020 * StrictMath.sin(2 * g));
		double e = StrictMath.toRadians(23.439 - 0.00000036 * d);
		double ra = StrictMath.toDegrees(StrictMath.atan2(StrictMath.cos(e) * StrictMath.sin(sunLon), StrictMath.cos(sunLon))) / 15;
		double decl = StrictMath.asin(StrictMath.sin(e) * StrictMath.sin(sunLon));
		double eqt = q / 15 - ra;
		eqt -= 24 * StrictMath.floor(eqt / 24 + 0.5); // into -12..12 hours

		double phi = StrictMath.toRadians(lat);
		double offset = tz - lon / 15; // zone time minus local mean time, in hours
		// Wrapped into -12..12 hours, e.g. tz 13 at longitude -171.75 gives 24.45, then 0.45, so
		// noon stays near 12.
		offset -= 24 * StrictMath.floor(offset / 24 + 0.5); // date line: Samoa, Tonga
		double noon = 12 + offset - eqt;
		double riseSet = hourAngle(phi, decl, -RISE_SET_ANGLE);
		// Polar day or night has no sunrise or sunset, so the whole run stops.
		if (Double.isNaN(riseSet))
			throw new IllegalArgumentException("No sunrise or sunset at latitude " + lat);
		double sunrise = noon - riseSet, sunset = noon + riseSet;
		// Night length in hours, used for the fallback fractions below.
		double night = 24 - 2 * riseSet;
		double fajr = hourAngle(phi, decl, -FAJR_ANGLE), isha = hourAngle(phi, decl, -ISHA_ANGLE);
		// Also where the angle is reached only so near solar midnight that Fajr would fall on the day before
		fajr = Double.isNaN(fajr) || noon - fajr < 0 ? sunrise - FAJR_ANGLE / 60 * night : noon - fajr;
		isha = Double.isNaN(isha) ? sunset + ISHA_ANGLE / 60 * night : noon + isha;
		double[] hours = { fajr, sunrise, noon, noon + asr(phi, decl, 1), noon + asr(phi, decl, 2), sunset, isha };
		int[] minutes = new int[7];
		for (int k = 0; k < 7; k++)
			minutes[k] = (int) StrictMath.round(hours[k] * 60);
		return minutes;
	}

	// Hours from noon until the Asr shadow is factor lengths plus the noon shadow.
	static double asr(double phi, double decl, double factor) {
		// At the equator on an equinox tan(0) = 0, so factor 1 gives altitude atan(1) = 45
		// degrees.
		double altitude = StrictMath.atan(1 / (factor + StrictMath.tan(StrictMath.abs(phi - decl))));
		return hourAngle(phi, decl, StrictMath.toDegrees(altitude));
	}

	// Hours between noon and the moment the sun is at the given altitude (degrees); NaN if never.
	static double hourAngle(double phi, double decl, double altitude) {
		double cosH = (StrictMath.sin(StrictMath.toRadians(altitude)) - StrictMath.sin(phi) * StrictMath.sin(decl))
				/ (StrictMath.cos(phi) * StrictMath.cos(decl));
		// cos outside -1..1 means the sun never reaches that altitude that day.
		return cosH < -1 || cosH > 1 ? Double.NaN : StrictMath.toDegrees(StrictMath.acos(cosH)) / 15;
	}

	// Julian day at 0h UT of a Gregorian date (valid 1901..2099).
	static double julianDay(int y, int m, int d) {
		// Integer division is part of the formula: (m + 9) / 12 is 0 for January and February, 1
		// otherwise.
		return 367 * y - (7 * (y + (m + 9) / 12)) / 4 + (275 * m) / 9 + d + 1721013.5;
	}

	static int check(int value, int min, int max, String what) {
		if (value < min || value > max)
			throw new IllegalArgumentException(what + ": value " + value + " outside " + min + ".." + max);
		return value;
	}

	static void putU16(ByteBuffer b, int pos, int value) {
		b.putShort(pos, (short) check(value, 0, 0xFFFF, "uint16"));
	}

	/**
	 * putInt is signed, so values are limited to 0..Integer.MAX_VALUE.
	 */
	static void putU32(ByteBuffer b, int pos, int value) {
		b.putInt(pos, check(value, 0, Integer.MAX_VALUE, "uint32"));
	}
}
