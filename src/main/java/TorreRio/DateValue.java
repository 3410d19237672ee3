/*
 * Holds one instant, either as a java.util.Date expanded into a GregorianCalendar on first use or
 * as that calendar directly, plus four sub-millisecond tick digits, and converts it among .NET
 * ticks, Windows file times, Unix times and calendar fields. Parsing normalizes the text, then
 * tries patterns this thread already matched for inputs of that length, a bare integer as a file
 * time, the PARSE_PATTERNS list and the JVM's style formats, and accepts only a parse that
 * consumes the whole text. format turns .NET-style patterns into SimpleDateFormat ones and splices
 * in the extra fraction digits. Static maps, filled once at class load, resolve Windows zone
 * names.
 */
package TorreRio;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class for storing, calculating, parsing and formatting date values.
 * Supports .NET ticks, Windows file times, Unix times and Windows time zone names.
 */
public class DateValue {

	/**
	 * The internal calendar is initialized only when necessary (except for operations where it is essential).
	 */
	private GregorianCalendar calendar = null;

	/**
	 * Date value kept until the calendar is needed.
	 */
	private Date baseDate;

	/**
	 * Whether the value is already converted to UTC.
	 */
	private boolean utc = false;

	/**
	 * The sub-millisecond part of the ticks (last four digits).
	 */
	private int fractionalTicks = 0;

	/**
	 * The full fraction value represented as a string of digits.
	 */
	private String fractionText = "";

	/**
	 * The default format used in toString().
	 */
	private static String DEFAULT_PATTERN = "yyyy-MM-dd'T'HH:mm:sszzz";

	/**
	 * What the value stands for, as callers tag it: 0 a date and time, 1 a date only, 2 a time only.
	 */
	private int kind = 0;
	
	/**
	 * All internally used/supported parse patterns in the order they are tried
	 * (beware that shorter patterns are sometimes included inside longer ones)
	 */
	protected static final String[] PARSE_PATTERNS= new String[]{
		"yyyy-MM-dd'T'HH:mm:sszzz",
		"yyyyMMdd'T'HHmmss",
		"yyyy-MM-dd'T'HH:mm:ss ZZZZ",		"yyyy-MM-dd'T'HH:mm:ss ZZZ",
		"yyyy-MM-dd'T'HH:mm:ss ZZ",			"yyyy-MM-dd'T'HH:mm:ss Z",
		"yyyy-MM-dd'T'HH:mm:ssZZZZ",		"yyyy-MM-dd'T'HH:mm:ssZZZ",
		"yyyy-MM-dd'T'HH:mm:ssZZ",			"yyyy-MM-dd'T'HH:mm:ssZ",
		"yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ",	"yyyy-MM-dd'T'HH:mm:ss.SSSZZZ",
		"yyyy-MM-dd'T'HH:mm:ss.SSSZZ",		"yyyy-MM-dd'T'HH:mm:ss.SSSZ",
		"yyyy-MM-dd'T'HH:mm:ss.SSS",		"yyyy-MM-dd'T'HH:mm:ss",	
		"yyyy-MM-dd'T'HHmmss.SSSZZZZ",		"yyyy-MM-dd'T'HHmmss.SSSZZZ",
		"yyyy-MM-dd'T'HHmmss.SSSZZ",		"yyyy-MM-dd'T'HHmmss.SSSZ",
		"yyyy-MM-dd'T'HHmmss.SSS",			
		"yyyy-MM-dd'T'HH:mmZZZZ",			"yyyy-MM-dd'T'HH:mmZZZ",
		"yyyy-MM-dd'T'HH:mmZZ",				"yyyy-MM-dd'T'HH:mmZ",
		"yyyy-MM-dd'T'HH:mm",				
		"yyyy-MM-dd hh:mm:ss.SSS a",		"yyyy-MM-dd hh:mm:ss.SSS a ZZZZ",
		"yyyy-MM-dd hh:mm:ss.SSS a ZZZ",	"yyyy-MM-dd hh:mm:ss.SSS a ZZ",
		"yyyy-MM-dd hh:mm:ss.SSS a Z",		"yyyy-MM-dd hh:mm:ss a",
		"yyyy-MM-dd hh:mm:ss aZZZZ",		"yyyy-MM-dd hh:mm:ss aZZZ",
		"yyyy-MM-dd hh:mm:ss aZZ",			"yyyy-MM-dd hh:mm:ss aZ",
		"MM/dd/yy hh:mm:ss.SSS a",			"MM/dd/yy hh:mm:ss.SSS aZZZZ",
		"MM/dd/yy hh:mm:ss.SSS aZZZ",		"MM/dd/yy hh:mm:ss.SSS aZZ",
		"MM/dd/yy hh:mm:ss.SSS aZ",			"MM/dd/yy HH:mm:ss.SSS a",
		"MM/dd/yy HH:mm:ss.SSS aZZZZ",		"MM/dd/yy HH:mm:ss.SSS aZZZ",
		"MM/dd/yy HH:mm:ss.SSS aZZ",		"MM/dd/yy HH:mm:ss.SSS aZ",
		"MM/dd/yy HH:mm:ss a",				"MM/dd/yy HH:mm:ss aZZZZ",
		"MM/dd/yy HH:mm:ss aZZZ",			"MM/dd/yy HH:mm:ss aZZ",
		"MM/dd/yy HH:mm:ss aZ",				
		"MM/dd/yy hh:mm:ss a",				"MM/dd/yy hh:mm:ss aZZZZ",
		"MM/dd/yy hh:mm:ss aZZZ",			"MM/dd/yy hh:mm:ss aZZ",
		"MM/dd/yy hh:mm:ss aZ",
		"MM/dd/yy HH:mm:ss.SSS",			"MM/dd/yy HH:mm:ss.SSSZZZZ",
		"MM/dd/yy HH:mm:ss.SSSZZZ",			"MM/dd/yy HH:mm:ss.SSSZZ",
		"MM/dd/yy HH:mm:ss.SSSZ",
		"MM/dd/yy HH:mm:ss",				"MM/dd/yy HH:mm:ssZZZZ",
		"MM/dd/yy HH:mm:ssZZZ",				"MM/dd/yy HH:mm:ssZZ",
		"MM/dd/yy HH:mm:ssZ",
		"MM/dd/yy HH:mm",
		"MM/dd/yy",
		"MM/dd/yyyy hh:mm:ss.SSS a",		"MM/dd/yyyy hh:mm:ss.SSS aZZZZ",
		"MM/dd/yyyy hh:mm:ss.SSS aZZZ",		"MM/dd/yyyy hh:mm:ss.SSS aZZ",
		"MM/dd/yyyy hh:mm:ss.SSS aZ",		"MM/dd/yyyy hh:mm:ss a",
		"MM/dd/yyyy hh:mm:ss a ZZZZ",		"MM/dd/yyyy hh:mm:ss a ZZZ",
		"MM/dd/yyyy hh:mm:ss a ZZ",			"MM/dd/yyyy hh:mm:ss a Z",
		"MM/dd/yyyy HH:mm:ss.SSS a",		"MM/dd/yyyy HH:mm:ss.SSS aZZZZ",
		"MM/dd/yyyy HH:mm:ss.SSS aZZZ",		"MM/dd/yyyy HH:mm:ss.SSS aZZ",
		"MM/dd/yyyy HH:mm:ss.SSS aZ",		"MM/dd/yyyy HH:mm:ss a",
		"MM/dd/yyyy HH:mm:ss aZZZZ",		"MM/dd/yyyy HH:mm:ss aZZZ",
		"MM/dd/yyyy HH:mm:ss aZZ",			"MM/dd/yyyy HH:mm:ss aZ",
		"MM/dd/yyyy HH:mm:ss.SSS",			"MM/dd/yyyy HH:mm:ss.SSSZZZZ",
		"MM/dd/yyyy HH:mm:ss.SSSZZZ",		"MM/dd/yyyy HH:mm:ss.SSSZZ",
		"MM/dd/yyyy HH:mm:ss.SSSZ",			"MM/dd/yyyy HH:mm:ss",
		"MM/dd/yyyy HH:mm:ssZZZZ",			"MM/dd/yyyy HH:mm:ssZZZ",
		"MM/dd/yyyy HH:mm:ssZZ",			"MM/dd/yyyy HH:mm:ssZ",
		"MM/dd/yyyy HH:mm",					"MM/dd/yyyy",
		"MMM dd, yyyy",
		"MMM dd yyyy",						"MMM dd yyyy hh:mma", 
		"MMM dd yyyy hh:mmaZZZZ",			"MMM dd yyyy hh:mmaZZZ",
		"MMM dd yyyy hh:mmaZZ",				"MMM dd yyyy hh:mmaZ",
		"MMM dd yyyy hh:mm a",				"MMM dd yyyy hh:mm aZZZZ",
		"MMM dd yyyy hh:mm aZZZ",			"MMM dd yyyy hh:mm aZZ",
		"MMM dd yyyy hh:mm aZ", 			"MMM dd yyyy h:mm a ZZZ",
		"MMM dd HH:mm",		
		"yyyy-MM-dd HH:mm:ss ZZZZ",			"yyyy-MM-dd HH:mm:ss ZZZ",
		"yyyy-MM-dd HH:mm:ss ZZ",			"yyyy-MM-dd HH:mm:ss Z",
		"yyyy-MM-dd HH:mm:ssZZZZ",			"yyyy-MM-dd HH:mm:ssZZZ",
		"yyyy-MM-dd HH:mm:ssZZ",			"yyyy-MM-dd HH:mm:ssZ",
		"yyyy-MM-dd HH:mm:ss.SSSZZZZ", 		"yyyy-MM-dd HH:mm:ss.SSSZZZ", 
		"yyyy-MM-dd HH:mm:ss.SSSZZ", 		"yyyy-MM-dd HH:mm:ss.SSSZ", 
		"yyyy-MM-dd HH:mm:ss.SSS",			"yyyy-MM-dd HH:mm:ss",
		"yyyy-MM-dd HHmmss.SSSZZZZ",		"yyyy-MM-dd HHmmss.SSSZZZ",
		"yyyy-MM-dd HHmmss.SSSZZ",			"yyyy-MM-dd HHmmss.SSSZ",
		"yyyy-MM-dd HHmmss.SSS",
		"yyyy-MM-dd HH:mmZZZZ",				"yyyy-MM-dd HH:mmZZZ",
		"yyyy-MM-dd HH:mmZZ",				"yyyy-MM-dd HH:mmZ",
		"yyyy-MM-dd HH:mm",
		"yyyy-MM-dd",
		"yyyy-MM-dd z",
		"yyyy/MM/dd HH:mm:ss ZZZ", 			"yyyy/MM/dd HH:mm:ssZZZ", 
		"yyyy/MM/dd HH:mm:ss", 
		"yyyy/MM/dd'T'HH:mm:ss ZZZ", 		"yyyy/MM/dd'T'HH:mm:ssZZZ", 
		"yyyy/MM/dd'T'HH:mm:ss", 	
		"yyyy/MM/dd", 			"yyyy/MM/dd z", 	
		"MM-dd-yy HH:mm:ss a", 	
		"MM-dd-yy HH:mm:ss", 				"MM-dd-yy hh:mmaa", 
		"MM-dd-yy HH:mm", 					"MM-dd-yy", 	
		"MM-dd-yyyy hh:mm:ss a", 	
		"MM-dd-yyyy HH:mm:ss a", 			"MM-dd-yyyy HH:mm:ss", 
		"MM-dd-yyyy HH:mm", 				"MM-dd-yyyy", 		"d-MMM-yy", 
		"HH:mm:ss", 
		"EEE, dd MMM yyyy HH:mm:ss.SSSSSSS ZZZZ",	"EEE, dd MMM yyyy HH:mm:ss.SSSSSS ZZZZ", 
		"EEE, dd MMM yyyy HH:mm:ss.SSSSS ZZZZ",		"EEE, dd MMM yyyy HH:mm:ss.SSSS ZZZZ", 
		"EEE, dd MMM yyyy HH:mm:ss.SSS ZZZZ",		"EEE, dd MMM yyyy HH:mm:ss.SS ZZZZ",
		"EEE, dd MMM yyyy HH:mm:ss.S ZZZZ",			"EEE, dd MMM yyyy HH:mm:ss.S ZZZ",
		"EEE, dd MMM yyyy HH:mm:ss.S ZZ",			"EEE, dd MMM yyyy HH:mm:ss ZZZZ", 
		"EEE, dd MMM yyyy HH:mm:ss ZZZ", 			"EEE, dd MMM yyyy HH:mm:ss ZZ", 
		"EEE, dd MMM yy HH:mm:ss.SSSSSSS ZZZZ",		"EEE, dd MMM yy HH:mm:ss.SSSSSS ZZZZ",
		"EEE, dd MMM yy HH:mm:ss.SSSSS ZZZZ",		"EEE, dd MMM yy HH:mm:ss.SSSS ZZZZ",
		"EEE, dd MMM yy HH:mm:ss.SSS ZZZZ",			"EEE, dd MMM yy HH:mm:ss.SSS ZZZ",
		"EEE, dd MMM yy HH:mm:ss.SSS ZZ",			"EEE, dd MMM yy HH:mm:ss.SS ZZZZ",
		"EEE, dd MMM yy HH:mm:ss.S ZZZZ",			"EEE, dd MMM yy HH:mm:ss ZZZZ",
		"EEE, dd MMM yy HH:mm:ss ZZZ", 				"EEE, dd MMM yy HH:mm:ss ZZ", 
		"EEE, d MMM yyyy HH:mm:ss.SSSSSSS ZZZZ",	"EEE, d MMM yyyy HH:mm:ss.SSSSSS ZZZZ",
		"EEE, d MMM yyyy HH:mm:ss.SSSSS ZZZZ",		"EEE, d MMM yyyy HH:mm:ss.SSSS ZZZZ",
		"EEE, d MMM yyyy HH:mm:ss.SSS ZZZZ",		"EEE, d MMM yyyy HH:mm:ss.SSS ZZZ",
		"EEE, d MMM yyyy HH:mm:ss.SSS ZZ",			"EEE, d MMM yyyy HH:mm:ss.SS ZZZZ",
		"EEE, d MMM yyyy HH:mm:ss.S ZZZZ",			"EEE, d MMM yyyy HH:mm:ss ZZZZ", 
		"EEE, d MMM yyyy HH:mm:ss ZZZ", 			"EEE, d MMM yyyy HH:mm:ss ZZ", 
		"EEE, d MMM yy HH:mm:ss.SSSSSSS ZZZZ",		"EEE, d MMM yy HH:mm:ss.SSSSSS ZZZZ",
		"EEE, d MMM yy HH:mm:ss.SSSSS ZZZZ",		"EEE, d MMM yy HH:mm:ss.SSSS ZZZZ",
		"EEE, d MMM yy HH:mm:ss.SSS ZZZZ",			"EEE, d MMM yy HH:mm:ss.SSS ZZZ",
		"EEE, d MMM yy HH:mm:ss.SSS ZZ",			"EEE, d MMM yy HH:mm:ss.SS ZZZZ",
		"EEE, d MMM yy HH:mm:ss.S ZZZZ",			"EEE, d MMM yy HH:mm:ss ZZZZ",
		"EEE, d MMM yy HH:mm:ss ZZZ", 				"EEE, d MMM yy HH:mm:ss ZZ", 
		"EEE dd MMM yyyy HH:mm:ss ZZZZ", 			"EEE dd MMM yyyy HH:mm:ss ZZZ", 
		"EEE dd MMM yyyy HH:mm:ss ZZ", 				"EEE dd MMM yyyy HH:mm:ss Z", 
		"EEE dd MMM yyyy HH:mm:ss", 				"EEE, dd MMM yy HH:mm ZZZZ", 
		"EEE, dd MMM yy HH:mm ZZZ", 				"EEE, dd MMM yy HH:mm ZZ", 
		"EEE, dd MMM yy HH:mm Z", 					"EEE, dd MMM yy HH:mm:ss ZZZZ", 
		"EEE, dd MMM yy HH:mm:ss ZZZ", 				"EEE, dd MMM yy HH:mm:ss ZZ", 
		"EEE, dd MMM yy HH:mm:ss Z", 				"EEE, dd MMM yyyy HH:mm:ss ZZZZ", 
		"EEE, dd MMM yyyy HH:mm:ss ZZZ", 			"EEE, dd MMM yyyy HH:mm:ss ZZ", 
		"EEE, dd MMM yyyy HH:mm:ss Z",  			"EEE, dd MMM yy HH:mm:ss ZZZ", 
		"EEE, dd MMM yy HH:mm:ss ZZ", 				"EEE, dd MMM yy HH:mm:ss Z", 
		"EEE, dd MMM yy HH:mm:ss", 					"EEE, MMM dd yy HH:mm:ss ZZZ", 
		"EEE, MMM dd yy HH:mm:ss ZZ", 				"EEE, MMM dd yy HH:mm:ss Z", 
		"EEE, MMM dd yy HH:mm:ss", 					"dd MMM yy HH:mm:ss ZZZ", 
		"dd MMM yy HH:mm:ss ZZ", 					"dd MMM yy HH:mm:ss Z", 
		"dd MMM yy HH:mm ZZZZ", 					"dd MMM yy HH:mm ZZZ", 
		"dd MMM yy HH:mm ZZ", 						"dd MMM yy HH:mm Z", 
		"dd MMM yyyy HH:mm:ss ZZZZ", 				"dd MMM yyyy HH:mm:ss ZZZ", 
		"dd MMM yyyy HH:mm:ss ZZ", 					"dd MMM yyyy HH:mm:ss Z", 
		"dd MMM yyyy HH:mm ZZZZ", 					"dd MMM yyyy HH:mm ZZZ", 
		"dd MMM yyyy HH:mm ZZ", 					"dd MMM yyyy HH:mm Z", 
		"EEE MMM d HH:mm:ss ZZZ yyyy", 				"dd.MM.yyyy"
		};

	/**
	 * One Calendar per thread, reused by toEpochMillis so the truncation helpers do not allocate a
	 * calendar on every call; Calendar instances are mutable, hence one per thread rather than one
	 * shared instance. The ThreadLocal is assigned in the static initializer after the zone maps
	 * are filled, and each thread's calendar is created lazily by getThreadCalendar.
	 */
	private static final ThreadLocal<Calendar> threadCalendar;
		
	/**
	 * Fills the four static lookup maps: Java zone id to Windows name, Windows name to a single
	 * Java id, legacy Windows name to current Windows name, and abbreviation to an offset string.
	 * It runs once, from the static initializer, so the map fields must already be initialized
	 * when it is called. A later put with a key already present replaces the earlier value.
	 */
	private static void initZoneMaps() {
		// Many Java ids share one Windows name, so this direction is many-to-one; the reverse map
		// filled further down keeps only one Java id for each Windows name.
		javaToWindowsZone.put("Africa/Abidjan", "Greenwich Standard Time");
		javaToWindowsZone.put("Africa/Accra", "Greenwich Standard Time");
		javaToWindowsZone.put("Africa/Addis_Ababa", "E. Africa Standard Time");
		javaToWindowsZone.put("Africa/Algiers", "W. Central Africa Standard Time");
		javaToWindowsZone.put("Africa/Asmara", "E. Africa Standard Time");
		javaToWindowsZone.put("Africa/Asmera", "E. Africa Standard Time");
		javaToWindowsZone.put("Africa/Bamako", "Greenwich Standard Time");
		javaToWindowsZone.put("Africa/Bangui", "W. Central Africa Standard Time");
		javaToWindowsZone.put("Africa/Banjul", "Greenwich Standard Time");
		javaToWindowsZone.put("Africa/Bissau", "Greenwich Standard Time");
		javaToWindowsZone.put("Africa/Blantyre", "South Africa Standard Time");
		javaToWindowsZone.put("Africa/Brazzaville", "W. Central Africa Standard Time");
		javaToWindowsZone.put("Africa/Bujumbura", "South Africa Standard Time");
		javaToWindowsZone.put("Africa/Cairo", "Egypt Standard Time");
		javaToWindowsZone.put("Africa/Casablanca", "Morocco Standard Time");
		javaToWindowsZone.put("Africa/Ceuta", "Romance Standard Time");
		javaToWindowsZone.put("Africa/Conakry", "Greenwich Standard Time");
		javaToWindowsZone.put("Africa/Dakar", "Greenwich Standard Time");
		javaToWindowsZone.put("Africa/Dar_es_Salaam", "E. Africa Standard Time");
		javaToWindowsZone.put("Africa/Djibouti", "E. Africa Standard Time");
		javaToWindowsZone.put("Africa/Douala", "W. Central Africa Standard Time");
		javaToWindowsZone.put("Africa/El_Aaiun", "Morocco Standard Time");
		javaToWindowsZone.put("Africa/Freetown", "Greenwich Standard Time");
		javaToWindowsZone.put("Africa/Gaborone", "South Africa Standard Time");
		javaToWindowsZone.put("Africa/Harare", "South Africa Standard Time");
		javaToWindowsZone.put("Africa/Johannesburg", "South Africa Standard Time");
		javaToWindowsZone.put("Africa/Juba", "E. Africa Standard Time");
		javaToWindowsZone.put("Africa/Kampala", "E. Africa Standard Time");
		javaToWindowsZone.put("Africa/Khartoum", "E. Africa Standard Time");
		javaToWindowsZone.put("Africa/Kigali", "South Africa Standard Time");
		javaToWindowsZone.put("Africa/Kinshasa", "W. Central Africa Standard Time");
		javaToWindowsZone.put("Africa/Lagos", "W. Central Africa Standard Time");
		javaToWindowsZone.put("Africa/Libreville", "W. Central Africa Standard Time");
		javaToWindowsZone.put("Africa/Lome", "Greenwich Standard Time");
		javaToWindowsZone.put("Africa/Luanda", "W. Central Africa Standard Time");
		javaToWindowsZone.put("Africa/Lubumbashi", "South Africa Standard Time");
		javaToWindowsZone.put("Africa/Lusaka", "South Africa Standard Time");
		javaToWindowsZone.put("Africa/Malabo", "W. Central Africa Standard Time");
		javaToWindowsZone.put("Africa/Maputo", "South Africa Standard Time");
		javaToWindowsZone.put("Africa/Maseru", "South Africa Standard Time");
		javaToWindowsZone.put("Africa/Mbabane", "South Africa Standard Time");
		javaToWindowsZone.put("Africa/Mogadishu", "E. Africa Standard Time");
		javaToWindowsZone.put("Africa/Monrovia", "Greenwich Standard Time");
		javaToWindowsZone.put("Africa/Nairobi", "E. Africa Standard Time");
		javaToWindowsZone.put("Africa/Ndjamena", "W. Central Africa Standard Time");
		javaToWindowsZone.put("Africa/Niamey", "W. Central Africa Standard Time");
		javaToWindowsZone.put("Africa/Nouakchott", "Greenwich Standard Time");
		javaToWindowsZone.put("Africa/Ouagadougou", "Greenwich Standard Time");
		javaToWindowsZone.put("Africa/Porto-Novo", "W. Central Africa Standard Time");
		javaToWindowsZone.put("Africa/Sao_Tome", "Greenwich Standard Time");
		javaToWindowsZone.put("Africa/Timbuktu", "Greenwich Standard Time");
		javaToWindowsZone.put("Africa/Tripoli", "Libya Standard Time");
		javaToWindowsZone.put("Africa/Tunis", "W. Central Africa Standard Time");
		javaToWindowsZone.put("Africa/Windhoek", "Namibia Standard Time");
		javaToWindowsZone.put("America/Adak", "Aleutian Standard Time");
		javaToWindowsZone.put("America/Anchorage", "Alaskan Standard Time");
		javaToWindowsZone.put("America/Anguilla", "SA Western Standard Time");
		javaToWindowsZone.put("America/Antigua", "SA Western Standard Time");
		javaToWindowsZone.put("America/Araguaina", "Tocantins Standard Time");
		javaToWindowsZone.put("America/Argentina/Buenos_Aires", "Argentina Standard Time");
		javaToWindowsZone.put("America/Argentina/Catamarca", "Argentina Standard Time");
		javaToWindowsZone.put("America/Argentina/ComodRivadavia", "Argentina Standard Time");
		javaToWindowsZone.put("America/Argentina/Cordoba", "Argentina Standard Time");
		javaToWindowsZone.put("America/Argentina/Jujuy", "Argentina Standard Time");
		javaToWindowsZone.put("America/Argentina/La_Rioja", "Argentina Standard Time");
		javaToWindowsZone.put("America/Argentina/Mendoza", "Argentina Standard Time");
		javaToWindowsZone.put("America/Argentina/Rio_Gallegos", "Argentina Standard Time");
		javaToWindowsZone.put("America/Argentina/Salta", "Argentina Standard Time");
		javaToWindowsZone.put("America/Argentina/San_Juan", "Argentina Standard Time");
		javaToWindowsZone.put("America/Argentina/San_Luis", "Argentina Standard Time");
		javaToWindowsZone.put("America/Argentina/Tucuman", "Argentina Standard Time");
		javaToWindowsZone.put("America/Argentina/Ushuaia", "Argentina Standard Time");
		javaToWindowsZone.put("America/Aruba", "SA Western Standard Time");
		javaToWindowsZone.put("America/Asuncion", "Paraguay Standard Time");
		javaToWindowsZone.put("America/Atikokan", "SA Eastern Standard Time");
		javaToWindowsZone.put("America/Atka", "Aleutian Standard Time");
		javaToWindowsZone.put("America/Bahia", "Bahia Standard Time");
		javaToWindowsZone.put("America/Bahia_Banderas", "Central Standard Time (Mexico)");
		javaToWindowsZone.put("America/Barbados", "SA Western Standard Time");
		javaToWindowsZone.put("America/Belem", "SA Eastern Standard Time");
		javaToWindowsZone.put("America/Belize", "Central America Standard Time");
		javaToWindowsZone.put("America/Blanc-Sablon", "SA Western Standard Time");
		javaToWindowsZone.put("America/Boa_Vista", "SA Western Standard Time");
		javaToWindowsZone.put("America/Bogota", "SA Pacific Standard Time");
		javaToWindowsZone.put("America/Boise", "Mountain Standard Time");
		javaToWindowsZone.put("America/Buenos_Aires", "Argentina Standard Time");
		javaToWindowsZone.put("America/Cambridge_Bay", "Mountain Standard Time");
		javaToWindowsZone.put("America/Campo_Grande", "Central Brazilian Standard Time");
		javaToWindowsZone.put("America/Cancun", "Eastern Standard Time (Mexico)");
		javaToWindowsZone.put("America/Caracas", "Venezuela Standard Time");
		javaToWindowsZone.put("America/Catamarca", "Argentina Standard Time");
		javaToWindowsZone.put("America/Cayenne", "SA Eastern Standard Time");
		javaToWindowsZone.put("America/Cayman", "SA Pacific Standard Time");
		javaToWindowsZone.put("America/Chicago", "Central Standard Time");
		javaToWindowsZone.put("America/Chihuahua", "Mountain Standard Time (Mexico)");
		javaToWindowsZone.put("America/Coral_Harbour", "SA Pacific Standard Time");
		javaToWindowsZone.put("America/Cordoba", "Argentina Standard Time");
		javaToWindowsZone.put("America/Costa_Rica", "Central America Standard Time");
		javaToWindowsZone.put("America/Creston", "US Mountain Standard Time");
		javaToWindowsZone.put("America/Cuiaba", "Central Brazilian Standard Time");
		javaToWindowsZone.put("America/Curacao", "SA Western Standard Time");
		javaToWindowsZone.put("America/Danmarkshavn", "UTC");
		javaToWindowsZone.put("America/Dawson", "Pacific Standard Time");
		javaToWindowsZone.put("America/Dawson_Creek", "US Mountain Standard Time");
		javaToWindowsZone.put("America/Denver", "Mountain Standard Time");
		javaToWindowsZone.put("America/Detroit", "Eastern Standard Time");
		javaToWindowsZone.put("America/Dominica", "SA Western Standard Time");
		javaToWindowsZone.put("America/Edmonton", "Mountain Standard Time");
		javaToWindowsZone.put("America/Eirunepe", "SA Pacific Standard Time");
		javaToWindowsZone.put("America/El_Salvador", "Central America Standard Time");
		javaToWindowsZone.put("America/Ensenada", "SA Pacific Standard Time");
		javaToWindowsZone.put("America/Fort_Wayne", "Eastern Standard Time");
		javaToWindowsZone.put("America/Fort_Nelson", "US Mountain Standard Time");
		javaToWindowsZone.put("America/Fortaleza", "SA Eastern Standard Time");
		javaToWindowsZone.put("America/Glace_Bay", "Atlantic Standard Time");
		javaToWindowsZone.put("America/Godthab", "Greenland Standard Time");
		javaToWindowsZone.put("America/Goose_Bay", "Atlantic Standard Time");
		javaToWindowsZone.put("America/Grand_Turk", "Turks And Caicos Standard Time");
		javaToWindowsZone.put("America/Grenada", "SA Western Standard Time");
		javaToWindowsZone.put("America/Guadeloupe", "SA Western Standard Time");
		javaToWindowsZone.put("America/Guatemala", "Central America Standard Time");
		javaToWindowsZone.put("America/Guayaquil", "SA Pacific Standard Time");
		javaToWindowsZone.put("America/Guyana", "SA Western Standard Time");
		javaToWindowsZone.put("America/Halifax", "Atlantic Standard Time");
		javaToWindowsZone.put("America/Havana", "Cuba Standard Time");
		javaToWindowsZone.put("America/Hermosillo", "US Mountain Standard Time");
		javaToWindowsZone.put("America/Indiana/Indianapolis", "Eastern Standard Time");
		javaToWindowsZone.put("America/Indiana/Knox", "Central Standard Time");
		javaToWindowsZone.put("America/Indiana/Marengo", "US Eastern Standard Time");
		javaToWindowsZone.put("America/Indiana/Petersburg", "Eastern Standard Time");
		javaToWindowsZone.put("America/Indiana/Tell_City", "Central Standard Time");
		javaToWindowsZone.put("America/Indiana/Vevay", "US Eastern Standard Time");
		javaToWindowsZone.put("America/Indiana/Vincennes", "Eastern Standard Time");
		javaToWindowsZone.put("America/Indiana/Winamac", "Eastern Standard Time");
		javaToWindowsZone.put("America/Indianapolis", "US Eastern Standard Time");
		javaToWindowsZone.put("America/Inuvik", "Mountain Standard Time");
		javaToWindowsZone.put("America/Iqaluit", "Eastern Standard Time");
		javaToWindowsZone.put("America/Jamaica", "SA Pacific Standard Time");
		javaToWindowsZone.put("America/Jujuy", "Argentina Standard Time");
		javaToWindowsZone.put("America/Juneau", "Alaskan Standard Time");
		javaToWindowsZone.put("America/Kentucky/Louisville", "Eastern Standard Time");
		javaToWindowsZone.put("America/Kentucky/Monticello", "Eastern Standard Time");
		javaToWindowsZone.put("America/Knox_IN", "Central America Standard Time");
		javaToWindowsZone.put("America/Kralendijk", "SA Western Standard Time");
		javaToWindowsZone.put("America/La_Paz", "SA Western Standard Time");
		javaToWindowsZone.put("America/Lima", "SA Pacific Standard Time");
		javaToWindowsZone.put("America/Los_Angeles", "Pacific Standard Time");
		javaToWindowsZone.put("America/Louisville", "Eastern Standard Time");
		javaToWindowsZone.put("America/Lower_Princes", "SA Western Standard Time");
		javaToWindowsZone.put("America/Maceio", "SA Eastern Standard Time");
		javaToWindowsZone.put("America/Managua", "Central America Standard Time");
		javaToWindowsZone.put("America/Manaus", "SA Western Standard Time");
		javaToWindowsZone.put("America/Marigot", "SA Western Standard Time");
		javaToWindowsZone.put("America/Martinique", "SA Western Standard Time");
		javaToWindowsZone.put("America/Matamoros", "Central Standard Time");
		javaToWindowsZone.put("America/Mazatlan", "Mountain Standard Time (Mexico)");
		javaToWindowsZone.put("America/Mendoza", "Argentina Standard Time");
		javaToWindowsZone.put("America/Menominee", "Central Standard Time");
		javaToWindowsZone.put("America/Merida", "Central Standard Time (Mexico)");
		javaToWindowsZone.put("America/Metlakatla", "Alaskan Standard Time");
		javaToWindowsZone.put("America/Mexico_City", "Central Standard Time (Mexico)");
		javaToWindowsZone.put("America/Miquelon", "Saint Pierre Standard Time");
		javaToWindowsZone.put("America/Moncton", "Atlantic Standard Time");
		javaToWindowsZone.put("America/Monterrey", "Central Standard Time (Mexico)");
		javaToWindowsZone.put("America/Montevideo", "Montevideo Standard Time");
		javaToWindowsZone.put("America/Montreal", "Eastern Standard Time");
		javaToWindowsZone.put("America/Montserrat", "SA Western Standard Time");
		javaToWindowsZone.put("America/Nassau", "Eastern Standard Time");
		javaToWindowsZone.put("America/New_York", "Eastern Standard Time");
		javaToWindowsZone.put("America/Nipigon", "Eastern Standard Time");
		javaToWindowsZone.put("America/Nome", "Alaskan Standard Time");
		javaToWindowsZone.put("America/Noronha", "UTC-02");
		javaToWindowsZone.put("America/North_Dakota/Beulah", "Central Standard Time");
		javaToWindowsZone.put("America/North_Dakota/Center", "Central Standard Time");
		javaToWindowsZone.put("America/North_Dakota/New_Salem", "Central Standard Time");
		javaToWindowsZone.put("America/Ojinaga", "Mountain Standard Time");
		javaToWindowsZone.put("America/Panama", "SA Pacific Standard Time");
		javaToWindowsZone.put("America/Pangnirtung", "Eastern Standard Time");
		javaToWindowsZone.put("America/Paramaribo", "SA Eastern Standard Time");
		javaToWindowsZone.put("America/Phoenix", "US Mountain Standard Time");
		javaToWindowsZone.put("America/Port-au-Prince", "Haiti Standard Time");
		javaToWindowsZone.put("America/Port_of_Spain", "SA Western Standard Time");
		javaToWindowsZone.put("America/Porto_Acre", "SA Pacific Standard Time");
		javaToWindowsZone.put("America/Porto_Velho", "SA Western Standard Time");
		javaToWindowsZone.put("America/Puerto_Rico", "SA Western Standard Time");
		javaToWindowsZone.put("America/Rainy_River", "Central Standard Time");
		javaToWindowsZone.put("America/Rankin_Inlet", "Central Standard Time");
		javaToWindowsZone.put("America/Recife", "SA Eastern Standard Time");
		javaToWindowsZone.put("America/Regina", "Canada Central Standard Time");
		javaToWindowsZone.put("America/Resolute", "Central Standard Time");
		javaToWindowsZone.put("America/Rio_Branco", "SA Pacific Standard Time");
		javaToWindowsZone.put("America/Rosario", "Argentina Standard Time");
		javaToWindowsZone.put("America/Santa_Isabel", "Pacific Standard Time (Mexico)");
		javaToWindowsZone.put("America/Santarem", "SA Eastern Standard Time");
		javaToWindowsZone.put("America/Santiago", "Pacific SA Standard Time");
		javaToWindowsZone.put("America/Santo_Domingo", "SA Western Standard Time");
		javaToWindowsZone.put("America/Sao_Paulo", "E. South America Standard Time");
		javaToWindowsZone.put("America/Scoresbysund", "Azores Standard Time");
		javaToWindowsZone.put("America/Shiprock", "US Mountain Standard Time");
		javaToWindowsZone.put("America/Sitka", "Alaskan Standard Time");
		javaToWindowsZone.put("America/St_Barthelemy", "SA Western Standard Time");
		javaToWindowsZone.put("America/St_Johns", "Newfoundland Standard Time");
		javaToWindowsZone.put("America/St_Kitts", "SA Western Standard Time");
		javaToWindowsZone.put("America/St_Lucia", "SA Western Standard Time");
		javaToWindowsZone.put("America/St_Thomas", "SA Western Standard Time");
		javaToWindowsZone.put("America/St_Vincent", "SA Western Standard Time");
		javaToWindowsZone.put("America/Swift_Current", "Canada Central Standard Time");
		javaToWindowsZone.put("America/Tegucigalpa", "Central America Standard Time");
		javaToWindowsZone.put("America/Thule", "Atlantic Standard Time");
		javaToWindowsZone.put("America/Thunder_Bay", "Eastern Standard Time");
		javaToWindowsZone.put("America/Tijuana", "Pacific Standard Time (Mexico)");
		javaToWindowsZone.put("America/Toronto", "Eastern Standard Time");
		javaToWindowsZone.put("America/Tortola", "SA Western Standard Time");
		javaToWindowsZone.put("America/Vancouver", "Pacific Standard Time");
		javaToWindowsZone.put("America/Virgin", "SA Western Standard Time");
		javaToWindowsZone.put("America/Whitehorse", "Pacific Standard Time");
		javaToWindowsZone.put("America/Winnipeg", "Central Standard Time");
		javaToWindowsZone.put("America/Yakutat", "Alaskan Standard Time");
		javaToWindowsZone.put("America/Yellowknife", "Mountain Standard Time");
		javaToWindowsZone.put("Antarctica/Casey", "Central Pacific Standard Time");
		javaToWindowsZone.put("Antarctica/Davis", "SE Asia Standard Time");
		javaToWindowsZone.put("Antarctica/DumontDUrville", "West Pacific Standard Time");
		javaToWindowsZone.put("Antarctica/Macquarie", "Central Pacific Standard Time");
		javaToWindowsZone.put("Antarctica/Mawson", "West Asia Standard Time");
		javaToWindowsZone.put("Antarctica/McMurdo", "New Zealand Standard Time");
		javaToWindowsZone.put("Antarctica/Palmer", "Pacific SA Standard Time");
		javaToWindowsZone.put("Antarctica/Rothera", "SA Eastern Standard Time");
		javaToWindowsZone.put("Antarctica/South_Pole", "New Zealand Standard Time");
		javaToWindowsZone.put("Antarctica/Syowa", "E. Africa Standard Time");
		javaToWindowsZone.put("Antarctica/Vostok", "Central Asia Standard Time");
		javaToWindowsZone.put("Arctic/Longyearbyen", "W. Europe Standard Time");
		javaToWindowsZone.put("Asia/Aden", "Arab Standard Time");
		javaToWindowsZone.put("Asia/Almaty", "Central Asia Standard Time");
		javaToWindowsZone.put("Asia/Amman", "Jordan Standard Time");
		javaToWindowsZone.put("Asia/Anadyr", "Russia Time Zone 11");
		javaToWindowsZone.put("Asia/Aqtau", "West Asia Standard Time");
		javaToWindowsZone.put("Asia/Aqtobe", "West Asia Standard Time");
		javaToWindowsZone.put("Asia/Ashgabat", "West Asia Standard Time");
		javaToWindowsZone.put("Asia/Ashkhabad", "West Asia Standard Time");
		javaToWindowsZone.put("Asia/Atyrau", "West Asia Standard Time");
		javaToWindowsZone.put("Asia/Baghdad", "Arabic Standard Time");
		javaToWindowsZone.put("Asia/Bahrain", "Arab Standard Time");
		javaToWindowsZone.put("Asia/Baku", "Azerbaijan Standard Time");
		javaToWindowsZone.put("Asia/Bangkok", "SE Asia Standard Time");
		javaToWindowsZone.put("Asia/Barnaul", "Altai Standard Time");
		javaToWindowsZone.put("Asia/Beirut", "Middle East Standard Time");
		javaToWindowsZone.put("Asia/Bishkek", "Central Asia Standard Time");
		javaToWindowsZone.put("Asia/Brunei", "Singapore Standard Time");
		javaToWindowsZone.put("Asia/Calcutta", "India Standard Time");
		javaToWindowsZone.put("Asia/Chita", "Transbaikal Standard Time");
		javaToWindowsZone.put("Asia/Choibalsan", "Ulaanbaatar Standard Time");
		javaToWindowsZone.put("Asia/Chongqing", "Ulaanbaatar Standard Time");
		javaToWindowsZone.put("Asia/Chungking", "Ulaanbaatar Standard Time");
		javaToWindowsZone.put("Asia/Colombo", "Sri Lanka Standard Time");
		javaToWindowsZone.put("Asia/Dacca", "Bangladesh Standard Time");
		javaToWindowsZone.put("Asia/Damascus", "Syria Standard Time");
		javaToWindowsZone.put("Asia/Dhaka", "Bangladesh Standard Time");
		javaToWindowsZone.put("Asia/Dili", "Tokyo Standard Time");
		javaToWindowsZone.put("Asia/Dubai", "Arabian Standard Time");
		javaToWindowsZone.put("Asia/Dushanbe", "West Asia Standard Time");
		javaToWindowsZone.put("Asia/Gaza", "West Bank Standard Time");
		javaToWindowsZone.put("Asia/Harbin", "China Standard Time");
		javaToWindowsZone.put("Asia/Hebron", "SE Asia Standard Time");
		javaToWindowsZone.put("Asia/Ho_Chi_Minh", "West Bank Standard Time");
		javaToWindowsZone.put("Asia/Hong_Kong", "China Standard Time");
		javaToWindowsZone.put("Asia/Hovd", "W. Mongolia Standard Time");
		javaToWindowsZone.put("Asia/Irkutsk", "North Asia East Standard Time");
		javaToWindowsZone.put("Asia/Istanbul", "SE Asia Standard Time");
		javaToWindowsZone.put("Asia/Jakarta", "SE Asia Standard Time");
		javaToWindowsZone.put("Asia/Jayapura", "Tokyo Standard Time");
		javaToWindowsZone.put("Asia/Jerusalem", "Israel Standard Time");
		javaToWindowsZone.put("Asia/Kabul", "Afghanistan Standard Time");
		javaToWindowsZone.put("Asia/Kamchatka", "Russia Time Zone 11");
		javaToWindowsZone.put("Asia/Karachi", "Pakistan Standard Time");
		javaToWindowsZone.put("Asia/Kashgar", "China Standard Time");
		javaToWindowsZone.put("Asia/Kathmandu", "Nepal Standard Time");
		javaToWindowsZone.put("Asia/Katmandu", "Nepal Standard Time");
		javaToWindowsZone.put("Asia/Khandyga", "Yakutsk Standard Time");
		javaToWindowsZone.put("Asia/Kolkata", "India Standard Time");
		javaToWindowsZone.put("Asia/Krasnoyarsk", "North Asia Standard Time");
		javaToWindowsZone.put("Asia/Kuala_Lumpur", "Singapore Standard Time");
		javaToWindowsZone.put("Asia/Kuching", "Singapore Standard Time");
		javaToWindowsZone.put("Asia/Kuwait", "Arab Standard Time");
		javaToWindowsZone.put("Asia/Macao", "China Standard Time");
		javaToWindowsZone.put("Asia/Macau", "China Standard Time");
		javaToWindowsZone.put("Asia/Magadan", "Magadan Standard Time");
		javaToWindowsZone.put("Asia/Makassar", "Singapore Standard Time");
		javaToWindowsZone.put("Asia/Manila", "Singapore Standard Time");
		javaToWindowsZone.put("Asia/Muscat", "Arabian Standard Time");
		javaToWindowsZone.put("Asia/Nicosia", "GTB Standard Time");
		javaToWindowsZone.put("Asia/Novokuznetsk", "North Asia Standard Time");
		javaToWindowsZone.put("Asia/Novosibirsk", "N. Central Asia Standard Time");
		javaToWindowsZone.put("Asia/Omsk", "Omsk Standard Time");
		javaToWindowsZone.put("Asia/Oral", "West Asia Standard Time");
		javaToWindowsZone.put("Asia/Phnom_Penh", "SE Asia Standard Time");
		javaToWindowsZone.put("Asia/Pontianak", "SE Asia Standard Time");
		javaToWindowsZone.put("Asia/Pyongyang", "North Korea Standard Time");
		javaToWindowsZone.put("Asia/Qatar", "Arab Standard Time");
		javaToWindowsZone.put("Asia/Qyzylorda", "Central Asia Standard Time");
		javaToWindowsZone.put("Asia/Rangoon", "Myanmar Standard Time");
		javaToWindowsZone.put("Asia/Riyadh", "Arab Standard Time");
		javaToWindowsZone.put("Asia/Saigon", "SE Asia Standard Time");
		javaToWindowsZone.put("Asia/Sakhalin", "Sakhalin Standard Time");
		javaToWindowsZone.put("Asia/Samarkand", "West Asia Standard Time");
		javaToWindowsZone.put("Asia/Seoul", "Korea Standard Time");
		javaToWindowsZone.put("Asia/Shanghai", "China Standard Time");
		javaToWindowsZone.put("Asia/Singapore", "Singapore Standard Time");
		javaToWindowsZone.put("Asia/Srednekolymsk", "Russia Time Zone 10");
		javaToWindowsZone.put("Asia/Taipei", "Taipei Standard Time");
		javaToWindowsZone.put("Asia/Tashkent", "West Asia Standard Time");
		javaToWindowsZone.put("Asia/Tbilisi", "Georgian Standard Time");
		javaToWindowsZone.put("Asia/Tehran", "Iran Standard Time");
		javaToWindowsZone.put("Asia/Tel_Aviv", "Israel Standard Time");
		javaToWindowsZone.put("Asia/Thimbu", "Bangladesh Standard Time");
		javaToWindowsZone.put("Asia/Thimphu", "Bangladesh Standard Time");
		javaToWindowsZone.put("Asia/Tokyo", "Tokyo Standard Time");
		javaToWindowsZone.put("Asia/Tomsk", "Tomsk Standard Time");
		javaToWindowsZone.put("Asia/Ujung_Pandang", "Singapore Standard Time");
		javaToWindowsZone.put("Asia/Ulaanbaatar", "Ulaanbaatar Standard Time");
		javaToWindowsZone.put("Asia/Ulan_Bator", "Ulaanbaatar Standard Time");
		javaToWindowsZone.put("Asia/Urumqi", "Central Asia Standard Time");
		javaToWindowsZone.put("Asia/Ust-Nera", "Vladivostok Standard Time");
		javaToWindowsZone.put("Asia/Vientiane", "SE Asia Standard Time");
		javaToWindowsZone.put("Asia/Vladivostok", "Vladivostok Standard Time");
		javaToWindowsZone.put("Asia/Yakutsk", "Yakutsk Standard Time");
		javaToWindowsZone.put("Asia/Yekaterinburg", "Ekaterinburg Standard Time");
		javaToWindowsZone.put("Asia/Yerevan", "Caucasus Standard Time");
		javaToWindowsZone.put("Atlantic/Azores", "Azores Standard Time");
		javaToWindowsZone.put("Atlantic/Bermuda", "Atlantic Standard Time");
		javaToWindowsZone.put("Atlantic/Canary", "GMT Standard Time");
		javaToWindowsZone.put("Atlantic/Cape_Verde", "Cape Verde Standard Time");
		javaToWindowsZone.put("Atlantic/Faeroe", "GMT Standard Time");
		javaToWindowsZone.put("Atlantic/Faroe", "GMT Standard Time");
		javaToWindowsZone.put("Atlantic/Jan_Mayen", "Central Europe Standard Time");
		javaToWindowsZone.put("Atlantic/Madeira", "GMT Standard Time");
		javaToWindowsZone.put("Atlantic/Reykjavik", "Greenwich Standard Time");
		javaToWindowsZone.put("Atlantic/South_Georgia", "UTC-02");
		javaToWindowsZone.put("Atlantic/St_Helena", "Greenwich Standard Time");
		javaToWindowsZone.put("Atlantic/Stanley", "SA Eastern Standard Time");
		javaToWindowsZone.put("Australia/ACT", "E. Australia Standard Time");
		javaToWindowsZone.put("Australia/Adelaide", "Cen. Australia Standard Time");
		javaToWindowsZone.put("Australia/Brisbane", "E. Australia Standard Time");
		javaToWindowsZone.put("Australia/Broken_Hill", "Cen. Australia Standard Time");
		javaToWindowsZone.put("Australia/Canberra", "E. Australia Standard Time");
		javaToWindowsZone.put("Australia/Currie", "Tasmania Standard Time");
		javaToWindowsZone.put("Australia/Darwin", "AUS Central Standard Time");
		javaToWindowsZone.put("Australia/Eucla", "Aus Central W. Standard Time");
		javaToWindowsZone.put("Australia/Hobart", "Tasmania Standard Time");
		javaToWindowsZone.put("Australia/LHI", "Lord Howe Standard Time");
		javaToWindowsZone.put("Australia/Lindeman", "E. Australia Standard Time");
		javaToWindowsZone.put("Australia/Lord_Howe", "Lord Howe Standard Time");
		javaToWindowsZone.put("Australia/Melbourne", "AUS Eastern Standard Time");
		javaToWindowsZone.put("Australia/NSW", "AUS Eastern Standard Time");
		javaToWindowsZone.put("Australia/North", "AUS Central Standard Time");
		javaToWindowsZone.put("Australia/Perth", "W. Australia Standard Time");
		javaToWindowsZone.put("Australia/Queensland", "AUS Eastern Standard Time");
		javaToWindowsZone.put("Australia/South", "AUS Central Standard Time");
		javaToWindowsZone.put("Australia/Sydney", "AUS Eastern Standard Time");
		javaToWindowsZone.put("Australia/Tasmania", "AUS Eastern Standard Time");
		javaToWindowsZone.put("Australia/Victoria", "AUS Eastern Standard Time");
		javaToWindowsZone.put("Australia/West", "W. Australia Standard Time");
		javaToWindowsZone.put("Australia/Yancowinna", "AUS Central Standard Time");
		javaToWindowsZone.put("Brazil/Acre", "SA Pacific Standard Time");
		javaToWindowsZone.put("Brazil/DeNoronha", "UTC-02");
		javaToWindowsZone.put("Brazil/East", "SA Eastern Standard Time");
		javaToWindowsZone.put("Brazil/West", "SA Western Standard Time");
		javaToWindowsZone.put("CET", "Central Europe Standard Time");
		javaToWindowsZone.put("CST6CDT", "Central Standard Time");
		javaToWindowsZone.put("Canada/Atlantic", "Atlantic Standard Time");
		javaToWindowsZone.put("Canada/Central", "Central Standard Time");
		javaToWindowsZone.put("Canada/East-Saskatchewan", "Central Standard Time");
		javaToWindowsZone.put("Canada/Eastern", "Eastern Standard Time");
		javaToWindowsZone.put("Canada/Mountain", "Mountain Standard Time");
		javaToWindowsZone.put("Canada/Newfoundland", "Newfoundland Standard Time");
		javaToWindowsZone.put("Canada/Pacific", "Pacific Standard Time");
		javaToWindowsZone.put("Canada/Saskatchewan", "Central Standard Time");
		javaToWindowsZone.put("Canada/Yukon", "Pacific Standard Time");
		javaToWindowsZone.put("Chile/Continental", "Pacific Standard Time");
		javaToWindowsZone.put("Chile/EasterIsland", "Pacific Standard Time");
		javaToWindowsZone.put("Cuba", "Cuba Standard Time");
		javaToWindowsZone.put("EET", "E. Europe Standard Time");
		javaToWindowsZone.put("EST5EDT", "Eastern Standard Time");
		javaToWindowsZone.put("Egypt", "Egypt Standard Time");
		javaToWindowsZone.put("Eire", "Greenwich Standard Time");
		javaToWindowsZone.put("Etc/GMT", "UTC");
		javaToWindowsZone.put("Etc/GMT+0", "Greenwich Standard Time");
		javaToWindowsZone.put("Etc/GMT+1", "Cape Verde Standard Time");
		javaToWindowsZone.put("Etc/GMT+10", "Hawaiian Standard Time");
		javaToWindowsZone.put("Etc/GMT+11", "UTC-11");
		javaToWindowsZone.put("Etc/GMT+12", "Dateline Standard Time");
		javaToWindowsZone.put("Etc/GMT+2", "UTC-02");
		javaToWindowsZone.put("Etc/GMT+3", "SA Eastern Standard Time");
		javaToWindowsZone.put("Etc/GMT+4", "SA Western Standard Time");
		javaToWindowsZone.put("Etc/GMT+5", "SA Pacific Standard Time");
		javaToWindowsZone.put("Etc/GMT+6", "Central America Standard Time");
		javaToWindowsZone.put("Etc/GMT+7", "US Mountain Standard Time");
		javaToWindowsZone.put("Etc/GMT+8", "UTC-08");
		javaToWindowsZone.put("Etc/GMT+9", "UTC-09");
		javaToWindowsZone.put("Etc/GMT-0", "UTC-09");
		javaToWindowsZone.put("Etc/GMT-1", "W. Central Africa Standard Time");
		javaToWindowsZone.put("Etc/GMT-10", "West Pacific Standard Time");
		javaToWindowsZone.put("Etc/GMT-11", "Central Pacific Standard Time");
		javaToWindowsZone.put("Etc/GMT-12", "UTC+12");
		javaToWindowsZone.put("Etc/GMT-13", "Tonga Standard Time");
		javaToWindowsZone.put("Etc/GMT-14", "Line Islands Standard Time");
		javaToWindowsZone.put("Etc/GMT-2", "South Africa Standard Time");
		javaToWindowsZone.put("Etc/GMT-3", "E. Africa Standard Time");
		javaToWindowsZone.put("Etc/GMT-4", "Arabian Standard Time");
		javaToWindowsZone.put("Etc/GMT-5", "West Asia Standard Time");
		javaToWindowsZone.put("Etc/GMT-6", "Central Asia Standard Time");
		javaToWindowsZone.put("Etc/GMT-7", "SE Asia Standard Time");
		javaToWindowsZone.put("Etc/GMT-8", "Singapore Standard Time");
		javaToWindowsZone.put("Etc/GMT-9", "Tokyo Standard Time");
		javaToWindowsZone.put("Etc/GMT0", "Greenwich Standard Time");
		javaToWindowsZone.put("Etc/Greenwich", "Greenwich Standard Time");
		javaToWindowsZone.put("Etc/UCT", "UTC");
		javaToWindowsZone.put("Etc/Universal", "UTC");
		javaToWindowsZone.put("Etc/Zulu", "UTC");
		javaToWindowsZone.put("Europe/Amsterdam", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Andorra", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Astrakhan", "Astrakhan Standard Time");
		javaToWindowsZone.put("Europe/Athens", "GTB Standard Time");
		javaToWindowsZone.put("Europe/Belfast", "Greenwich Standard Time");
		javaToWindowsZone.put("Europe/Belgrade", "Central Europe Standard Time");
		javaToWindowsZone.put("Europe/Berlin", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Bratislava", "Central Europe Standard Time");
		javaToWindowsZone.put("Europe/Brussels", "Romance Standard Time");
		javaToWindowsZone.put("Europe/Bucharest", "GTB Standard Time");
		javaToWindowsZone.put("Europe/Budapest", "Central Europe Standard Time");
		javaToWindowsZone.put("Europe/Busingen", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Chisinau", "E. Europe Standard Time");
		javaToWindowsZone.put("Europe/Copenhagen", "Romance Standard Time");
		javaToWindowsZone.put("Europe/Dublin", "GMT Standard Time");
		javaToWindowsZone.put("Europe/Gibraltar", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Guernsey", "GMT Standard Time");
		javaToWindowsZone.put("Europe/Helsinki", "FLE Standard Time");
		javaToWindowsZone.put("Europe/Isle_of_Man", "GMT Standard Time");
		javaToWindowsZone.put("Europe/Istanbul", "Turkey Standard Time");
		javaToWindowsZone.put("Europe/Jersey", "GMT Standard Time");
		javaToWindowsZone.put("Europe/Kaliningrad", "Kaliningrad Standard Time");
		javaToWindowsZone.put("Europe/Kiev", "FLE Standard Time");
		javaToWindowsZone.put("Europe/Kirov", "Russian Standard Time");
		javaToWindowsZone.put("Europe/Lisbon", "GMT Standard Time");
		javaToWindowsZone.put("Europe/Ljubljana", "Central Europe Standard Time");
		javaToWindowsZone.put("Europe/London", "GMT Standard Time");
		javaToWindowsZone.put("Europe/Luxembourg", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Madrid", "Romance Standard Time");
		javaToWindowsZone.put("Europe/Malta", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Mariehamn", "FLE Standard Time");
		javaToWindowsZone.put("Europe/Minsk", "Belarus Standard Time");
		javaToWindowsZone.put("Europe/Monaco", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Moscow", "Russian Standard Time");
		javaToWindowsZone.put("Europe/Nicosia", "E. Europe Standard Time");
		javaToWindowsZone.put("Europe/Oslo", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Paris", "Romance Standard Time");
		javaToWindowsZone.put("Europe/Podgorica", "Central Europe Standard Time");
		javaToWindowsZone.put("Europe/Prague", "Central Europe Standard Time");
		javaToWindowsZone.put("Europe/Riga", "FLE Standard Time");
		javaToWindowsZone.put("Europe/Rome", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Samara", "Russia Time Zone 3");
		javaToWindowsZone.put("Europe/San_Marino", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Sarajevo", "Central European Standard Time");
		javaToWindowsZone.put("Europe/Saratov", "Astrakhan Standard Time");
		javaToWindowsZone.put("Europe/Simferopol", "Russian Standard Time");
		javaToWindowsZone.put("Europe/Skopje", "Central European Standard Time");
		javaToWindowsZone.put("Europe/Sofia", "FLE Standard Time");
		javaToWindowsZone.put("Europe/Stockholm", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Tallinn", "FLE Standard Time");
		javaToWindowsZone.put("Europe/Tirane", "Central Europe Standard Time");
		javaToWindowsZone.put("Europe/Tiraspol", "E. Europe Standard Time");
		javaToWindowsZone.put("Europe/Ulyanovsk", "Astrakhan Standard Time");
		javaToWindowsZone.put("Europe/Uzhgorod", "FLE Standard Time");
		javaToWindowsZone.put("Europe/Vaduz", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Vatican", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Vienna", "W. Europe Standard Time");
		javaToWindowsZone.put("Europe/Vilnius", "FLE Standard Time");
		javaToWindowsZone.put("Europe/Volgograd", "Russian Standard Time");
		javaToWindowsZone.put("Europe/Warsaw", "Central European Standard Time");
		javaToWindowsZone.put("Europe/Zagreb", "Central European Standard Time");
		javaToWindowsZone.put("Europe/Zaporozhye", "FLE Standard Time");
		javaToWindowsZone.put("Europe/Zurich", "W. Europe Standard Time");
		javaToWindowsZone.put("GB", "Greenwich Standard Time");
		javaToWindowsZone.put("GB-Eire", "Greenwich Standard Time");
		javaToWindowsZone.put("GMT", "Greenwich Standard Time");
		javaToWindowsZone.put("GMT0", "Greenwich Standard Time");
		javaToWindowsZone.put("Greenwich", "Greenwich Standard Time");
		javaToWindowsZone.put("Hongkong", "China Standard Time");
		javaToWindowsZone.put("Iceland", "Greenwich Standard Time");
		javaToWindowsZone.put("Indian/Antananarivo", "E. Africa Standard Time");
		javaToWindowsZone.put("Indian/Chagos", "Central Asia Standard Time");
		javaToWindowsZone.put("Indian/Christmas", "SE Asia Standard Time");
		javaToWindowsZone.put("Indian/Cocos", "Myanmar Standard Time");
		javaToWindowsZone.put("Indian/Comoro", "E. Africa Standard Time");
		javaToWindowsZone.put("Indian/Kerguelen", "West Asia Standard Time");
		javaToWindowsZone.put("Indian/Mahe", "Mauritius Standard Time");
		javaToWindowsZone.put("Indian/Maldives", "West Asia Standard Time");
		javaToWindowsZone.put("Indian/Mauritius", "Mauritius Standard Time");
		javaToWindowsZone.put("Indian/Mayotte", "E. Africa Standard Time");
		javaToWindowsZone.put("Indian/Reunion", "Mauritius Standard Time");
		javaToWindowsZone.put("Iran", "Iran Standard Time");
		javaToWindowsZone.put("Israel", "Israel Standard Time");
		javaToWindowsZone.put("Jamaica", "Eastern Standard Time");
		javaToWindowsZone.put("Japan", "Tokyo Standard Time");
		javaToWindowsZone.put("Kwajalein", "UTC+12");
		javaToWindowsZone.put("Libya", "E. Europe Standard Time");
		javaToWindowsZone.put("MST7MDT", "Mountain Standard Time");
		javaToWindowsZone.put("Mexico/BajaNorte", "Pacific Standard Time");
		javaToWindowsZone.put("Mexico/BajaSur", "Mountain Standard Time");
		javaToWindowsZone.put("Mexico/General", "Central Standard Time (Mexico)");
		javaToWindowsZone.put("NZ", "New Zealand Standard Time");
		javaToWindowsZone.put("NZ-CHAT", "Chatham Islands Standard Time");
		javaToWindowsZone.put("Navajo", "Mountain Standard Time");
		javaToWindowsZone.put("PRC", "China Standard Time");
		javaToWindowsZone.put("Pacific/Apia", "Samoa Standard Time");
		javaToWindowsZone.put("Pacific/Auckland", "New Zealand Standard Time");
		javaToWindowsZone.put("Pacific/Bougainville", "Bougainville Standard Time");
		javaToWindowsZone.put("Pacific/Chatham", "Chatham Islands Standard Time");
		javaToWindowsZone.put("Pacific/Chuuk", "West Pacific Standard Time");
		javaToWindowsZone.put("Pacific/Easter", "Easter Island Standard Time");
		javaToWindowsZone.put("Pacific/Efate", "Central Pacific Standard Time");
		javaToWindowsZone.put("Pacific/Enderbury", "Tonga Standard Time");
		javaToWindowsZone.put("Pacific/Fakaofo", "Tonga Standard Time");
		javaToWindowsZone.put("Pacific/Fiji", "Fiji Standard Time");
		javaToWindowsZone.put("Pacific/Funafuti", "UTC+12");
		javaToWindowsZone.put("Pacific/Galapagos", "Central America Standard Time");
		javaToWindowsZone.put("Pacific/Gambier", "UTC-09");
		javaToWindowsZone.put("Pacific/Guadalcanal", "Central Pacific Standard Time");
		javaToWindowsZone.put("Pacific/Guam", "West Pacific Standard Time");
		javaToWindowsZone.put("Pacific/Honolulu", "Hawaiian Standard Time");
		javaToWindowsZone.put("Pacific/Johnston", "Hawaiian Standard Time");
		javaToWindowsZone.put("Pacific/Kiritimati", "Line Islands Standard Time");
		javaToWindowsZone.put("Pacific/Kosrae", "Central Pacific Standard Time");
		javaToWindowsZone.put("Pacific/Kwajalein", "UTC+12");
		javaToWindowsZone.put("Pacific/Majuro", "UTC+12");
		javaToWindowsZone.put("Pacific/Marquesas", "Marquesas Standard Time");
		javaToWindowsZone.put("Pacific/Midway", "UTC-11");
		javaToWindowsZone.put("Pacific/Nauru", "UTC+12");
		javaToWindowsZone.put("Pacific/Niue", "UTC-11");
		javaToWindowsZone.put("Pacific/Norfolk", "Norfolk Standard Time");
		javaToWindowsZone.put("Pacific/Noumea", "Central Pacific Standard Time");
		javaToWindowsZone.put("Pacific/Pago_Pago", "UTC-11");
		javaToWindowsZone.put("Pacific/Palau", "Tokyo Standard Time");
		javaToWindowsZone.put("Pacific/Pitcairn", "UTC-08");
		javaToWindowsZone.put("Pacific/Pohnpei", "Central Pacific Standard Time");
		javaToWindowsZone.put("Pacific/Ponape", "Central Pacific Standard Time");
		javaToWindowsZone.put("Pacific/Port_Moresby", "West Pacific Standard Time");
		javaToWindowsZone.put("Pacific/Rarotonga", "Hawaiian Standard Time");
		javaToWindowsZone.put("Pacific/Saipan", "West Pacific Standard Time");
		javaToWindowsZone.put("Pacific/Samoa", "UTC-11");
		javaToWindowsZone.put("Pacific/Tahiti", "Hawaiian Standard Time");
		javaToWindowsZone.put("Pacific/Tarawa", "UTC+12");
		javaToWindowsZone.put("Pacific/Tongatapu", "Tonga Standard Time");
		javaToWindowsZone.put("Pacific/Truk", "West Pacific Standard Time");
		javaToWindowsZone.put("Pacific/Wake", "UTC+12");
		javaToWindowsZone.put("Pacific/Wallis", "UTC+12");
		javaToWindowsZone.put("Pacific/Yap", "West Pacific Standard Time");
		javaToWindowsZone.put("PST8PDT", "Pacific Standard Time");
		javaToWindowsZone.put("Poland", "Central European Standard Time");
		javaToWindowsZone.put("Portugal", "GMT Standard Time");
		javaToWindowsZone.put("ROK", "Korea Standard Time");
		javaToWindowsZone.put("Singapore", "Singapore Standard Time");
		javaToWindowsZone.put("SystemV/AST4", "Atlantic Standard Time");
		javaToWindowsZone.put("SystemV/AST4ADT", "Atlantic Standard Time");
		javaToWindowsZone.put("SystemV/CST6", "Central Standard Time");
		javaToWindowsZone.put("SystemV/CST6CDT", "Central Standard Time");
		javaToWindowsZone.put("SystemV/EST5", "Eastern Standard Time");
		javaToWindowsZone.put("SystemV/EST5EDT", "Eastern Standard Time");
		javaToWindowsZone.put("SystemV/HST10", "Hawaiian Standard Time");
		javaToWindowsZone.put("SystemV/MST7", "Mountain Standard Time");
		javaToWindowsZone.put("SystemV/MST7MDT", "Mountain Standard Time");
		javaToWindowsZone.put("SystemV/PST8", "Pacific Standard Time");
		javaToWindowsZone.put("SystemV/PST8PDT", "Pacific Standard Time");
		javaToWindowsZone.put("SystemV/YST9", "Alaskan Standard Time");
		javaToWindowsZone.put("SystemV/YST9YDT", "Alaskan Standard Time");
		javaToWindowsZone.put("Turkey", "Turkey Standard Time");
		javaToWindowsZone.put("UCT", "UTC");
		javaToWindowsZone.put("US/Alaska", "Alaskan Standard Time");
		javaToWindowsZone.put("US/Aleutian", "Aleutian Standard Time");
		javaToWindowsZone.put("US/Arizona", "Mountain Standard Time");
		javaToWindowsZone.put("US/Central", "Central Standard Time");
		javaToWindowsZone.put("US/East-Indiana", "Eastern Standard Time");
		javaToWindowsZone.put("US/Eastern", "Eastern Standard Time");
		javaToWindowsZone.put("US/Hawaii", "Hawaiian Standard Time");
		javaToWindowsZone.put("US/Indiana-Starke", "Central Standard Time");
		javaToWindowsZone.put("US/Michigan", "Eastern Standard Time");
		javaToWindowsZone.put("US/Mountain", "Mountain Standard Time");
		javaToWindowsZone.put("US/Pacific", "Pacific Standard Time");
		javaToWindowsZone.put("US/Pacific-New", "Pacific Standard Time");
		javaToWindowsZone.put("US/Samoa", "Samoa Standard Time");
		javaToWindowsZone.put("UTC", "UTC");
		javaToWindowsZone.put("Universal", "UTC");
		javaToWindowsZone.put("W-SU", "Russian Standard Time");
		javaToWindowsZone.put("WET", "W. Europe Standard Time");
		javaToWindowsZone.put("Zulu", "UTC");
		// Three letter Java zone ids
		javaToWindowsZone.put("EST", "Eastern Standard Time");
		javaToWindowsZone.put("HST", "Hawaiian Standard Time");
		javaToWindowsZone.put("MST", "Mountain Standard Time");
		javaToWindowsZone.put("ACT", "Central Standard Time");
		javaToWindowsZone.put("AET", "Eastern Standard Time");
		javaToWindowsZone.put("AGT", "Argentina Standard Time");
		javaToWindowsZone.put("ART", "E. Europe Standard Time");
		javaToWindowsZone.put("AST", "Alaskan Standard Time");
		javaToWindowsZone.put("BET", "E. South America Standard Time");
		javaToWindowsZone.put("BST", "Bangladesh Standard Time");
		javaToWindowsZone.put("CAT", "W. Central Africa Standard Time");
		javaToWindowsZone.put("CNT", "Newfoundland Standard Time");
		javaToWindowsZone.put("CST", "Central Standard Time");
		javaToWindowsZone.put("CTT", "China Standard Time");
		javaToWindowsZone.put("EAT", "E. Africa Standard Time");
		javaToWindowsZone.put("ECT", "Central European Standard Time");
		javaToWindowsZone.put("IET", "Eastern Standard Time");
		javaToWindowsZone.put("IST", "India Standard Time");
		javaToWindowsZone.put("JST", "Tokyo Standard Time");
		javaToWindowsZone.put("MIT", "Samoa Standard Time");
		javaToWindowsZone.put("NET", "Caucasus Standard Time");
		javaToWindowsZone.put("NST", "New Zealand Standard Time");
		javaToWindowsZone.put("PLT", "Pakistan Standard Time");
		javaToWindowsZone.put("PNT", "Mountain Standard Time");
		javaToWindowsZone.put("PRT", "Atlantic Standard Time");
		javaToWindowsZone.put("PST", "Pacific Standard Time");
		javaToWindowsZone.put("SST", "Central Pacific Standard Time");
		javaToWindowsZone.put("SAST", "South Africa Standard Time");
		javaToWindowsZone.put("VST", "SE Asia Standard Time");
	// resolveTimeZoneId reads this map after the legacy rename, with exact, case-sensitive keys.
	// Because each Windows name has only one Java id, a round trip can change the id: Africa/Accra
	// maps to Greenwich Standard Time, which maps back to Atlantic/Reykjavik.
	windowsToJavaZone.put("Afghanistan Standard Time", "Asia/Kabul");
	windowsToJavaZone.put("Alaskan Standard Time", "America/Anchorage");
	windowsToJavaZone.put("Aleutian Standard Time", "America/Adak");
	windowsToJavaZone.put("Altai Standard Time", "Asia/Barnaul");
	windowsToJavaZone.put("Arab Standard Time", "Asia/Riyadh");
	windowsToJavaZone.put("Arabian Standard Time", "Asia/Dubai");
	windowsToJavaZone.put("Arabic Standard Time", "Asia/Baghdad");
	windowsToJavaZone.put("Argentina Standard Time", "America/Buenos_Aires");
	windowsToJavaZone.put("Astrakhan Standard Time", "Europe/Astrakhan");
	windowsToJavaZone.put("Atlantic Standard Time", "America/Halifax");
	windowsToJavaZone.put("AUS Central Standard Time", "Australia/Darwin");
	windowsToJavaZone.put("Aus Central W. Standard Time", "Australia/Eucla");
	windowsToJavaZone.put("AUS Eastern Standard Time", "Australia/Sydney");
	windowsToJavaZone.put("Azerbaijan Standard Time", "Asia/Baku");
	windowsToJavaZone.put("Azores Standard Time", "Atlantic/Azores");
	windowsToJavaZone.put("Bahia Standard Time", "America/Bahia");
	windowsToJavaZone.put("Bangladesh Standard Time", "Asia/Dhaka");
	windowsToJavaZone.put("Belarus Standard Time", "Europe/Minsk");
	windowsToJavaZone.put("Bougainville Standard Time", "Pacific/Bougainville");
	windowsToJavaZone.put("Canada Central Standard Time", "America/Regina");
	windowsToJavaZone.put("Cape Verde Standard Time", "Atlantic/Cape_Verde");
	windowsToJavaZone.put("Caucasus Standard Time", "Asia/Yerevan");
	windowsToJavaZone.put("Cen. Australia Standard Time", "Australia/Adelaide");
	windowsToJavaZone.put("Central America Standard Time", "America/Guatemala");
	windowsToJavaZone.put("Central Asia Standard Time", "Asia/Almaty");
	windowsToJavaZone.put("Central Brazilian Standard Time", "America/Cuiaba");
	windowsToJavaZone.put("Central Europe Standard Time", "Europe/Budapest");
	windowsToJavaZone.put("Central European Standard Time", "Europe/Warsaw");
	windowsToJavaZone.put("Central Pacific Standard Time", "Pacific/Guadalcanal");
	windowsToJavaZone.put("Central Standard Time (Mexico)", "America/Mexico_City");
	windowsToJavaZone.put("Central Standard Time", "America/Chicago");
	windowsToJavaZone.put("Chatham Islands Standard Time", "Pacific/Chatham");
	windowsToJavaZone.put("China Standard Time", "Asia/Shanghai");
	windowsToJavaZone.put("Cuba Standard Time", "America/Havana");
	windowsToJavaZone.put("Dateline Standard Time", "Etc/GMT+12");
	windowsToJavaZone.put("E. Africa Standard Time", "Africa/Nairobi");
	windowsToJavaZone.put("E. Australia Standard Time", "Australia/Brisbane");
	windowsToJavaZone.put("E. Europe Standard Time", "Europe/Chisinau");
	windowsToJavaZone.put("E. South America Standard Time", "America/Sao_Paulo");
	windowsToJavaZone.put("Easter Island Standard Time", "Pacific/Easter");
	windowsToJavaZone.put("Eastern Standard Time (Mexico)", "America/Cancun");
	windowsToJavaZone.put("Eastern Standard Time", "America/New_York");
	windowsToJavaZone.put("Egypt Standard Time", "Africa/Cairo");
	windowsToJavaZone.put("Ekaterinburg Standard Time", "Asia/Yekaterinburg");
	windowsToJavaZone.put("Fiji Standard Time", "Pacific/Fiji");
	windowsToJavaZone.put("FLE Standard Time", "Europe/Kiev");
	windowsToJavaZone.put("Georgian Standard Time", "Asia/Tbilisi");
	windowsToJavaZone.put("GMT Standard Time", "Europe/London");
	windowsToJavaZone.put("Greenland Standard Time", "America/Godthab");
	windowsToJavaZone.put("Greenwich Standard Time", "Atlantic/Reykjavik");
	windowsToJavaZone.put("GTB Standard Time", "Europe/Bucharest");
	windowsToJavaZone.put("Haiti Standard Time", "America/Port-au-Prince");
	windowsToJavaZone.put("Hawaiian Standard Time", "Pacific/Honolulu");
	windowsToJavaZone.put("India Standard Time", "Asia/Calcutta");
	windowsToJavaZone.put("Iran Standard Time", "Asia/Tehran");
	windowsToJavaZone.put("Israel Standard Time", "Asia/Jerusalem");
	windowsToJavaZone.put("Jordan Standard Time", "Asia/Amman");
	windowsToJavaZone.put("Kaliningrad Standard Time", "Europe/Kaliningrad");
	windowsToJavaZone.put("Korea Standard Time", "Asia/Seoul");
	windowsToJavaZone.put("Libya Standard Time", "Africa/Tripoli");
	windowsToJavaZone.put("Line Islands Standard Time", "Pacific/Kiritimati");
	windowsToJavaZone.put("Lord Howe Standard Time", "Australia/Lord_Howe");
	windowsToJavaZone.put("Magadan Standard Time", "Asia/Magadan");
	windowsToJavaZone.put("Marquesas Standard Time", "Pacific/Marquesas");
	windowsToJavaZone.put("Mauritius Standard Time", "Indian/Mauritius");
	windowsToJavaZone.put("Middle East Standard Time", "Asia/Beirut");
	windowsToJavaZone.put("Montevideo Standard Time", "America/Montevideo");
	windowsToJavaZone.put("Morocco Standard Time", "Africa/Casablanca");
	windowsToJavaZone.put("Mountain Standard Time (Mexico)", "America/Chihuahua");
	windowsToJavaZone.put("Mountain Standard Time", "America/Denver");
	windowsToJavaZone.put("Myanmar Standard Time", "Asia/Rangoon");
	windowsToJavaZone.put("N. Central Asia Standard Time", "Asia/Novosibirsk");
	windowsToJavaZone.put("Namibia Standard Time", "Africa/Windhoek");
	windowsToJavaZone.put("Nepal Standard Time", "Asia/Katmandu");
	windowsToJavaZone.put("New Zealand Standard Time", "Pacific/Auckland");
	windowsToJavaZone.put("Newfoundland Standard Time", "America/St_Johns");
	windowsToJavaZone.put("Norfolk Standard Time", "Pacific/Norfolk");
	windowsToJavaZone.put("North Asia East Standard Time", "Asia/Irkutsk");
	windowsToJavaZone.put("North Asia Standard Time", "Asia/Krasnoyarsk");
	windowsToJavaZone.put("North Korea Standard Time", "Asia/Pyongyang");
	windowsToJavaZone.put("Omsk Standard Time", "Asia/Omsk");
	windowsToJavaZone.put("Pacific SA Standard Time", "America/Santiago");
	windowsToJavaZone.put("Pacific Standard Time (Mexico)", "America/Tijuana");
	windowsToJavaZone.put("Pacific Standard Time", "America/Los_Angeles");
	windowsToJavaZone.put("Pakistan Standard Time", "Asia/Karachi");
	windowsToJavaZone.put("Paraguay Standard Time", "America/Asuncion");
	windowsToJavaZone.put("Romance Standard Time", "Europe/Paris");
	windowsToJavaZone.put("Russia Time Zone 10", "Asia/Srednekolymsk");
	windowsToJavaZone.put("Russia Time Zone 11", "Asia/Kamchatka");
	windowsToJavaZone.put("Russia Time Zone 3", "Europe/Samara");
	windowsToJavaZone.put("Russian Standard Time", "Europe/Moscow");
	windowsToJavaZone.put("SA Eastern Standard Time", "America/Cayenne");
	windowsToJavaZone.put("SA Pacific Standard Time", "America/Bogota");
	windowsToJavaZone.put("SA Western Standard Time", "America/La_Paz");
	windowsToJavaZone.put("Saint Pierre Standard Time", "America/Miquelon");
	windowsToJavaZone.put("Sakhalin Standard Time", "Asia/Sakhalin");
	windowsToJavaZone.put("Samoa Standard Time", "Pacific/Apia");
	windowsToJavaZone.put("SE Asia Standard Time", "Asia/Bangkok");
	windowsToJavaZone.put("Singapore Standard Time", "Asia/Singapore");
	windowsToJavaZone.put("South Africa Standard Time", "Africa/Johannesburg");
	windowsToJavaZone.put("Sri Lanka Standard Time", "Asia/Colombo");
	windowsToJavaZone.put("Syria Standard Time", "Asia/Damascus");
	windowsToJavaZone.put("Taipei Standard Time", "Asia/Taipei");
	windowsToJavaZone.put("Tasmania Standard Time", "Australia/Hobart");
	windowsToJavaZone.put("Tocantins Standard Time", "America/Araguaina");
	windowsToJavaZone.put("Tokyo Standard Time", "Asia/Tokyo");
	windowsToJavaZone.put("Tomsk Standard Time", "Asia/Tomsk");
	windowsToJavaZone.put("Tonga Standard Time", "Pacific/Tongatapu");
	windowsToJavaZone.put("Transbaikal Standard Time", "Asia/Chita");
	windowsToJavaZone.put("Turkey Standard Time", "Europe/Istanbul");
	windowsToJavaZone.put("Turks And Caicos Standard Time", "America/Grand_Turk");
	windowsToJavaZone.put("Ulaanbaatar Standard Time", "Asia/Ulaanbaatar");
	windowsToJavaZone.put("US Eastern Standard Time", "America/Indianapolis");
	windowsToJavaZone.put("US Mountain Standard Time", "America/Phoenix");
	windowsToJavaZone.put("UTC", "Etc/GMT");
	windowsToJavaZone.put("UTC+12", "Etc/GMT-12");
	windowsToJavaZone.put("UTC-02", "Etc/GMT+2");
	windowsToJavaZone.put("UTC-08", "Etc/GMT+8");
	windowsToJavaZone.put("UTC-09", "Etc/GMT+9");
	windowsToJavaZone.put("UTC-11", "Etc/GMT+11");
	windowsToJavaZone.put("Venezuela Standard Time", "America/Caracas");
	windowsToJavaZone.put("Vladivostok Standard Time", "Asia/Vladivostok");
	windowsToJavaZone.put("W. Australia Standard Time", "Australia/Perth");
	windowsToJavaZone.put("W. Central Africa Standard Time", "Africa/Lagos");
	windowsToJavaZone.put("W. Europe Standard Time", "Europe/Berlin");
	windowsToJavaZone.put("W. Mongolia Standard Time", "Asia/Hovd");
	windowsToJavaZone.put("West Asia Standard Time", "Asia/Tashkent");
	windowsToJavaZone.put("West Bank Standard Time", "Asia/Hebron");
	windowsToJavaZone.put("West Pacific Standard Time", "Pacific/Port_Moresby");
	windowsToJavaZone.put("Yakutsk Standard Time", "Asia/Yakutsk");

	// Legacy Windows time zone names
	legacyWindowsZones.put("Turks and Caicos Standard Time", "Turks And Caicos Standard Time");
	// Every value in this map is itself a key of windowsToJavaZone, so a legacy name resolves in
	// two steps: Russia TZ 2 Standard Time becomes Russian Standard Time and then Europe/Moscow.
	legacyWindowsZones.put("Cabo Verde Standard Time", "Cape Verde Standard Time");
	legacyWindowsZones.put("Coordinated Universal Time", "UTC");
	legacyWindowsZones.put("West Bank Gaza Standard Time", "West Bank Standard Time");
	legacyWindowsZones.put("Jerusalem Standard Time", "Israel Standard Time");
	legacyWindowsZones.put("Russia TZ 1 Standard Time", "Kaliningrad Standard Time");
	legacyWindowsZones.put("Russia TZ 2 Standard Time", "Russian Standard Time");
	legacyWindowsZones.put("Russia TZ 3 Standard Time", "Russia Time Zone 3");
	legacyWindowsZones.put("Russia TZ 4 Standard Time", "Ekaterinburg Standard Time");
	legacyWindowsZones.put("Russia TZ 6 Standard Time", "North Asia Standard Time");
	legacyWindowsZones.put("Russia TZ 7 Standard Time", "North Asia East Standard Time");
	legacyWindowsZones.put("Russia TZ 8 Standard Time", "Yakutsk Standard Time");
	legacyWindowsZones.put("Russia TZ 9 Standard Time", "Vladivostok Standard Time");
	legacyWindowsZones.put("Russia TZ 10 Standard Time", "Russia Time Zone 10");
	legacyWindowsZones.put("Russia TZ 11 Standard Time", "Russia Time Zone 11");
	legacyWindowsZones.put("Novosibirsk Standard Time", "N. Central Asia Standard Time");
	legacyWindowsZones.put("Malay Peninsula Standard Time", "Singapore Standard Time");

	// Abbreviation to offset mappings
	abbreviationOffsets.put("ACDT","+1030");		            // Australian Central Daylight
	// Values are strings of a sign and four digits hhmm, not numbers: "+0930" means nine hours
	// thirty minutes ahead, and both "+0000" and "-0000" mean zero. The map is a raw HashMap, so a
	// get returns Object and needs a cast to String.
	abbreviationOffsets.put("ACST","+0930");		            // Australian Central Standard    
	abbreviationOffsets.put("ADT","-0300");		                // Atlantic Daylight
	abbreviationOffsets.put("AEDT","+1100");		            // Australian East Daylight    
	abbreviationOffsets.put("AEST","+1000");		            // Australian East Standard
	abbreviationOffsets.put("AHDT","-0900");		            // Alaska/Hawaii Daylight        
	abbreviationOffsets.put("AHST","-1000");		            // Alaska/Hawaii Standard   
	abbreviationOffsets.put("AST","-0400");		                // Atlantic Standard
	abbreviationOffsets.put("AT","-0200");		                // Azores Time
	abbreviationOffsets.put("AWDT","+0900");		            // Australian West Daylight    
	abbreviationOffsets.put("AWST","+0800");		            // Australian West Standard    
	abbreviationOffsets.put("BAT","+0300");		                // Baghdad Time
	abbreviationOffsets.put("BDST","+0200");		            // British Double Summer        
	abbreviationOffsets.put("BET","-1100");		                // Bering Time
	abbreviationOffsets.put("BST","-0300");		                // Brazil Standard
	abbreviationOffsets.put("BT","+0300");		                // Baghdad Time
	abbreviationOffsets.put("BZT2","-0300");		            // Brazil Zone 2
	abbreviationOffsets.put("CADT","+1030");		            // Central Australian Daylight    
	abbreviationOffsets.put("CAST","+0930");		            // Central Australian Standard    
	abbreviationOffsets.put("CAT","-1000");		                // Central Alaska    
	abbreviationOffsets.put("CCT","+0800");		                // China Coast, USSR Zone 7    
	abbreviationOffsets.put("CDT","-0500");		                // Central Daylight
	abbreviationOffsets.put("CED","+0200");		                // Central European Daylight        
	abbreviationOffsets.put("CET","+0100");		                // Central European
	abbreviationOffsets.put("CEST","+0200");		            // Central European Summer        
	abbreviationOffsets.put("CST","-0600");		                // Central Standard
	abbreviationOffsets.put("EAST","+1000");		            // Eastern Australian Standard    
	abbreviationOffsets.put("EDT","-0400");		                // Eastern Daylight
	abbreviationOffsets.put("EED","+0300");		                // Eastern Europe, USSR Zone 2    
	abbreviationOffsets.put("EET","+0200");		                // Eastern Europe, USSR Zone 1    
	abbreviationOffsets.put("EEST","+0300");		            // Eastern Europe Summer
	abbreviationOffsets.put("EST","-0500");		                // Eastern Standard
	abbreviationOffsets.put("FST","+0200");		                // French Summer
	abbreviationOffsets.put("FWT","+0100");		                // French Winter
	abbreviationOffsets.put("GMT","+0000");		                // Greenwich Mean
	abbreviationOffsets.put("GST","+1000");		                // Guam Standard, USSR Zone 9    
	abbreviationOffsets.put("HDT","-0900");		                // Hawaii Daylight
	abbreviationOffsets.put("HST","-1000");		                // Hawaii Standard
	abbreviationOffsets.put("IDLE","+1200");		            // International Date Line East    
	abbreviationOffsets.put("IDLW","-1200");		            // International Date Line West    
	abbreviationOffsets.put("IST","+0530");		                // India Standard
	abbreviationOffsets.put("IT","+0330");		                // Iran Time
	abbreviationOffsets.put("JST","+0900");		                // Japan Standard, USSR Zone 8    
	abbreviationOffsets.put("JT","+0700");		                // Java Time
	abbreviationOffsets.put("MDT","-0600");		                // Mountain Daylight
	abbreviationOffsets.put("MED","+0200");		                // Middle European Daylight        
	abbreviationOffsets.put("MET","+0100");		                // Middle European
	abbreviationOffsets.put("MEST","+0200");		            // Middle European Summer        
	abbreviationOffsets.put("MEWT","+0100");		            // Middle European Winter        
	abbreviationOffsets.put("MST","-0700");		                // Mountain Standard
	abbreviationOffsets.put("MT","+0800");		                // Moluccas Time
	abbreviationOffsets.put("NDT","-0230");		                // Newfoundland Daylight    
	abbreviationOffsets.put("NFT","-0330");		                // Newfoundland    
	abbreviationOffsets.put("NT","-1100");		                // Nome Time
	abbreviationOffsets.put("NST","+0630");		                // North Sumatra
	abbreviationOffsets.put("NZ","+1100");		                // New Zealand    
	abbreviationOffsets.put("NZST","+1200");		            // New Zealand Standard
	abbreviationOffsets.put("NZDT","+1300");		            // New Zealand Daylight    
	abbreviationOffsets.put("NZT","+1200");		                // New Zealand
	abbreviationOffsets.put("PDT","-0700");		                // Pacific Daylight
	abbreviationOffsets.put("PST","-0800");		                // Pacific Standard
	abbreviationOffsets.put("ROK","+0900");		                // Republic of Korea
	abbreviationOffsets.put("SAD","+1000");		                // South Australia Daylight    
	abbreviationOffsets.put("SAST","+0900");		            // South Australia Standard    
	abbreviationOffsets.put("SAT","+0900");		                // South Australia Standard    
	abbreviationOffsets.put("SDT","+1000");		                // South Australia Daylight    
	abbreviationOffsets.put("SST","+0200");		                // Swedish Summer
	abbreviationOffsets.put("SWT","+0100");		                // Swedish Winter
	abbreviationOffsets.put("USZ3","+0400");		            // USSR Zone 3
	abbreviationOffsets.put("USZ4","+0500");		            // USSR Zone 4
	abbreviationOffsets.put("USZ5","+0600");		            // USSR Zone 5
	abbreviationOffsets.put("USZ6","+0700");		            // USSR Zone 6
	abbreviationOffsets.put("UT","-0000");		                // Universal
	abbreviationOffsets.put("UTC","-0000");		                // Universal Co-ordinated
	abbreviationOffsets.put("UZ10","+1100");		            // USSR Zone 10
	abbreviationOffsets.put("WAT","-0100");		                // West Africa
	abbreviationOffsets.put("WET","-0000");		                // West European
	abbreviationOffsets.put("WST","+0800");		                // West Australian Standard
	abbreviationOffsets.put("YDT","-0800");		                // Yukon Daylight
	abbreviationOffsets.put("YST","-0900");		                // Yukon Standard
	abbreviationOffsets.put("ZP4","+0400");		                // USSR Zone 3
	abbreviationOffsets.put("ZP5","+0500");		                // USSR Zone 4
	abbreviationOffsets.put("ZP6","+0600");		                // USSR Zone 5
	}

	/**
	 * Maps Java time zone ids to Windows time zone names.
	 */
	private static HashMap<String, String> javaToWindowsZone = new HashMap<String, String>();
	/**
	 * Maps Windows time zone names to Java time zone ids, used for time zone name resolution.
	 */
	private static HashMap<String, String> windowsToJavaZone = new HashMap<String, String>();
	/**
	 * Maps legacy Windows time zone names to their current names.
	 */
	private static HashMap<String, String> legacyWindowsZones = new HashMap<String, String>();
	/**
	 * Time zone abbreviations and their offsets.
	 */
	private static HashMap abbreviationOffsets = new HashMap();

	/**
	 * Used to cache the default instances to avoid recreation of lots of fixed/common values.
	 */
	private static ThreadLocal<DateValue> defaultInstance = new ThreadLocal<DateValue>();

	/**
	 * Per-thread cache of date-format patterns keyed by input string length.
	 */
	private static ThreadLocal<HashMap> threadFormatCache = new ThreadLocal<HashMap>();

	/**
	 * Creates a default value set to now and time zone set to the local time zone.
	 */
	public DateValue() {
		// A no-argument GregorianCalendar holds the current instant in the default zone and
		// locale, so this value is built eagerly and baseDate stays null.
		calendar = new GregorianCalendar();
		// Every calendar this class builds goes through initCalendar, which keeps week numbering
		// and Calendar.equals comparisons consistent between values.
		initCalendar();
	}

	/**
	 * Creates a date value from a .Net ticks value.
	 * Internally, this value won't persist time zone information, 
	 * so it is good practice to convert it at parse operations.
	 */
	public DateValue(long value) {
		// Ticks run 10,000 per millisecond; fileTime false selects the .NET tick epoch rather than
		// the file time epoch.
		this(value, false);
	}

	/**
	 * Creates a date value from a .Net ticks value or, if fileTime is set, from a Windows file time value.
	 * Internally, this value won't persist time zone information, 
	 * so it is good practice to convert it at parse operations.
	 */
	public DateValue(long value, boolean fileTime) {
		// The year-2000 fields are placeholders that setTimeInMillis overwrites below; the
		// calendar's zone is the default zone, so fields read later are local wall time for the
		// converted instant.
		calendar = new GregorianCalendar(2000, Calendar.JANUARY, 1, 0, 0, 0);
		initCalendar(); 
		if (fileTime) {
			// Division in the conversion drops the sub-millisecond part, so setTicks keeps value %
			// 10000 separately: for 630000000000012345 the calendar gets the whole milliseconds
			// and fractionalTicks becomes 2345.
			calendar.setTimeInMillis(fileTimeToMillis(value));
			setTicks(value);
		} else {
			// The same split for .NET ticks, whose count starts at year 1 rather than at the file
			// time epoch.
			calendar.setTimeInMillis(ticksToMillis(value));
			setTicks(value);
		}
	}

	/**
	 * Treats the tick value as wall-clock time. With local set, the instant is moved back by the
	 * default zone's raw offset and, when the moved instant falls in daylight time, by the DST
	 * saving too; for a +02:00 zone without DST, ticks reading 12:00 become the instant 10:00 UTC,
	 * which shows as 12:00 locally. Without local, the zone becomes GMT so the fields show the
	 * tick wall time unchanged.
	 */
	public DateValue(long value, boolean fileTime, boolean local) { // handles local/UTC times
		this(value, fileTime);
		if(local) {
			calendar.setTimeZone(TimeZone.getDefault());
			addMillis(-1*TimeZone.getDefault().getRawOffset());
			// The daylight check is made on the already shifted instant, so it has to come after
			// the raw-offset subtraction.
			if(calendar.getTimeZone().inDaylightTime(calendar.getTime())){
				addMillis(-1*TimeZone.getDefault().getDSTSavings());
			} 
		} else
			calendar.setTimeZone(UTC_ZONE);
	}

	/**
	 * Creates a new value from an existing initialized Java date value.
	 */
	public DateValue(Date value) {
		// The calendar is created on first use.
		baseDate = value;
	}
	 
	/**
	 * Use to store already utc converted date value with the correct time zone.
	 * Offset type is based on utc value.
	 */
	public DateValue(Date value, boolean utc) {
		// The flag only marks the Date; no shift happens here. With it set, toUtc returns this
		// unchanged, toLocal converts, and toTicks adds the zone offset back.
		this(value);
		this.utc = utc;
	}

	/**
	 * Creates a date value with the time component set to midnight.
	 */
	public DateValue(int year, int month, int day) {
		// The month argument is 1-based and becomes Calendar's 0-based index, so 3 becomes index
		// 2. GregorianCalendar is lenient by default, so month 0 rolls back into December of the
		// previous year and day 32 rolls into the next month.
		calendar = new GregorianCalendar(year, month - 1, day);
		initCalendar();
	}

	/**
	 * Creates a date value with the time component set up to the second.
	 */
	public DateValue(int year, int month, int day, int hour, int minute, int second) {
		// Same 1-based month handling as the date-only constructor; hours run 0 to 23.
		calendar = new GregorianCalendar(year, month - 1, day, hour, minute, second);
		initCalendar();
	}

	/**
	 * Creates a date value with the time component set up to the millisecond.
	 */
	public DateValue(int year, int month, int day, int hour, int minute, int second, int milliseconds) {
		calendar = new GregorianCalendar(year, month - 1, day, hour, minute, second);
		// The GregorianCalendar constructor has no millisecond argument, so the field is set
		// afterwards; being lenient, the calendar carries 1000 or more into the seconds.
		calendar.set(Calendar.MILLISECOND, milliseconds);
		initCalendar(); 
	}

	/**
	 * Turns the era-relative YEAR into astronomical numbering: 1 BC gives 0 and 2 BC gives -1, the
	 * inverse of setCalendarFields, so a year read here can be passed straight back to
	 * toEpochMillis.
	 */
	private static int getEraYear(Calendar cal) {
		int year = cal.get(Calendar.YEAR);
		if (cal.get(Calendar.ERA) == GregorianCalendar.BC) {
			year = 1 - year;
		}
		return year;
	}

	/**
	 * Created lazily on each thread's first call. Calendar.getInstance uses the default zone and
	 * locale, so toEpochMillis reads the fields it sets as default-zone wall time.
	 */
	private static Calendar getThreadCalendar() {
		Calendar cal = threadCalendar.get();
		if (cal == null) {
			cal = Calendar.getInstance();
			threadCalendar.set(cal);
		}
		return cal;
	}

	/**
	 * Expects a calendar the caller has cleared, since fields not named here keep their old
	 * values; month is 1-based and hour goes into HOUR_OF_DAY, 0 to 23.
	 */
	private static void setCalendarFields(Calendar cal, int year, int month, int day, int hour, int minute, int second, int millis) {
		// Year 0 and below use the BC era: 0 becomes 1 BC and -1 becomes 2 BC.
		if (year <= 0) {
			cal.set(Calendar.ERA, GregorianCalendar.BC);
			cal.set(Calendar.YEAR, 1 - year);
		} else {
			cal.set(Calendar.ERA, GregorianCalendar.AD);
			cal.set(Calendar.YEAR, year);
		}
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DATE, day);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		cal.set(Calendar.MILLISECOND, millis);
	}

	/**
	 * The calendar is shared by every call on this thread, so clear() must run first to wipe
	 * fields such as AM_PM or WEEK_OF_YEAR left by the previous use. The result treats the fields
	 * as wall time in the thread calendar's zone, the default zone.
	 */
	private static long toEpochMillis(int year, int month, int day, int hour, int minute, int second, int millis) {
		Calendar cal = getThreadCalendar();
		cal.clear();
		setCalendarFields(cal, year, month, day, hour, minute, second, millis);
		return cal.getTime().getTime();
	}

	/**
	 * Reads year, month and day of the instant as seen in cal's zone, on a clone so the caller's
	 * calendar is untouched, then returns midnight of that day in the default zone. With cal in
	 * UTC and the default zone at +02:00, an instant at 23:30 UTC on day D yields midnight of day
	 * D at +02:00, not of day D+1.
	 */
	public static java.sql.Date truncateToSqlDate(Date date, Calendar cal) {
		Calendar zonedCopy = (Calendar) cal.clone();
		zonedCopy.setTimeInMillis(date.getTime());
		long millis = toEpochMillis(getEraYear(zonedCopy), zonedCopy.get(Calendar.MONTH) + 1, zonedCopy.get(Calendar.DATE), 0, 0, 0, 0);
		return new java.sql.Date(millis);
	}

	/**
	 * Same field copy as truncateToSqlDate but down to milliseconds, moving the wall time from
	 * cal's zone into the default zone. Going through milliseconds loses the sub-millisecond part,
	 * so the original nanos are copied back; their millisecond digits match the copied field.
	 */
	public static Timestamp truncateToTimestamp(Timestamp timestamp, Calendar cal) {
		Calendar zonedCopy = (Calendar) cal.clone();
		zonedCopy.setTimeInMillis(timestamp.getTime());
		long millis = toEpochMillis(getEraYear(zonedCopy), zonedCopy.get(Calendar.MONTH) + 1, zonedCopy.get(Calendar.DATE), zonedCopy.get(Calendar.HOUR_OF_DAY), zonedCopy.get(Calendar.MINUTE), zonedCopy.get(Calendar.SECOND), zonedCopy.get(Calendar.MILLISECOND));
		Timestamp result = new Timestamp(millis);
		result.setNanos(timestamp.getNanos());
		return result;
	}

	/**
	 * Returns the per-thread default instance, used for parsing.
	 */
	public static DateValue getDefault() {
		// Each thread gets its own instance on its first call and keeps it, so the static parse
		// methods reuse its cached formatters. The instance is shared by every caller on the
		// thread, so changing its date, for example with addDays, affects later users; parseText
		// returns new values and leaves its date alone.
		if (defaultInstance.get() == null) {
			defaultInstance.set(new DateValue(2000, 0, 1, 0, 0, 0));
		}
		return defaultInstance.get();
	}

	/**
	 * Maps an Integer input length to a Vector of patterns that parsed inputs of that length, in
	 * the order they first succeeded. It is per thread, so no locking is needed and one thread's
	 * patterns never reach another.
	 */
	private static HashMap getThreadFormatCache() {
		if (threadFormatCache.get() == null) {
			threadFormatCache.set(new HashMap());
		}
		return threadFormatCache.get();
	}

	/**
	 * Parses a date input string into a date value (local time basis).
	 */
	public static DateValue parse(String input) throws ProcessingException {            
		// utc false reads the parsed wall time in the default zone.
		return parse(input, false);
	}

	/**
	 * Parses a date input string into a date value.
	 */
	public static DateValue parse(String input, boolean utc) throws ProcessingException {            
		// Locale.US keeps English month and day names regardless of the JVM default locale.
		return parse(input, utc, Locale.US);
	}

	/**
	 * Parses a date input string into a date value.
	 * Locale is very critical for full text dates.
	 */
	public static DateValue parse(String input, boolean utc, Locale locale) throws ProcessingException {            
		// Runs on this thread's shared default instance, whose cached formatters are reused across
		// calls.
		return getDefault().parseText(input, utc, locale);
	}

	/**
	 * Parses a date input string into a date value with a custom input format pattern.
	 */
	public static DateValue parse(String input, String pattern) throws ProcessingException {
		// utc false reads the wall time in the default zone.
		return parse(input, pattern, false);
	}

	/**
	 * Parses a date input string into a date value with a custom input format pattern.
	 */
	public static DateValue parse(String input, String pattern, boolean utc) throws ProcessingException {
		// convertPattern true means the pattern is in .NET style and goes through toJavaPattern;
		// pass false to use a SimpleDateFormat pattern as it is.
		return parse(input, pattern, utc, true, Locale.US);
	}

	/**
	 * Parses a date input string into a date value with a custom input format pattern.
	 */
	public static DateValue parse(String input, String pattern, boolean utc, boolean convertPattern, Locale locale) throws ProcessingException {
		// throwError true records a mismatch while later patterns are still tried.
		return parse(input, pattern, utc, convertPattern, true, locale);
	}

	/**
	 * Parses a date input string into a date value with a custom input format pattern.
	 */
	public static DateValue parse(String input, String pattern, boolean utc, boolean convertPattern, boolean throwError, Locale locale) throws ProcessingException {
		// numericUtc false builds the numeric formats (UNIX, TICKS and the others) in the default
		// zone instead of as UTC-flagged values.
		return parse(input, pattern, utc, convertPattern, throwError, locale, false);
	}

	/**
	 * Parses a date input string into a date value with custom input format patterns separated by ';'.
	 * Falls back to the generic parsing when no pattern matches.
	 */
	public static DateValue parse(String input, String pattern, boolean utc, boolean convertPattern, boolean throwError, Locale locale, boolean numericUtc) throws ProcessingException {
		// The cache key is the length of the raw input, taken before normalizeIso changes it;
		// parseText looks up with the same raw length, so both sides agree.
		int key = input.length();
		// The raw text is kept because normalizeIso cuts fractions to three digits while
		// applyFractionalSeconds needs the digits beyond them; it is also what the final fallback
		// parses.
		String inputSafe = input;
		input = normalizeIso(input);
		DateValue result = null;
		DateValueException deferredError = null;

		if (!StringUtils.isNullOrEmpty(pattern)) {
			// Each ';'-separated entry is tried in order and the first full match wins.
			String[] patterns = StringUtils.split(pattern, true, ';');

				for(int i = 0; i < patterns.length; i++) {
					try {
						String jpattern = patterns[i];
						// Numeric formats accept one optional leading sign, and the text is
						// checked as a number first so that ordinary date text moves on to the
						// next pattern. UNIX_17 is not among the numeric names here; only
						// parseWithPatterns handles it.
						if (jpattern.equals("UNIX") || jpattern.equals("UNIXMILIS") || jpattern.equals("TICKS") || jpattern.equals("FILETICKS")) {
							boolean isNumber = StringUtils.isNumeric(input, true);
							if(!isNumber && input.length() > 1 && (input.charAt(0) == '-' || input.charAt(0) == '+')) {
								isNumber = StringUtils.isNumeric(input.substring(1), true);
							}
							if(!isNumber) {
								// The error only marks the miss; continue moves to the next
								// pattern, and if none matches the method ends in the generic
								// parse.
								deferredError = new DateValueException("Error parsing Date value [" + input + "].");
								continue;
							}
							// 0.5 is the not-a-number default, so a failed conversion, and an
							// input equal to 0.5, skip this format. The cast to long drops any
							// fraction, so "12.9" becomes 12; for UNIX, parseNumeric can read
							// seven fraction digits back from inputSafe.
							double time = StringUtils.toDouble(input, 0.5d); 
							if (time != 0.5) {
								// validateUnixEpoch is true here, so values outside each format's
								// size window return null and the loop moves on.
								result = parseNumeric(jpattern, (long) time, numericUtc, inputSafe, true);
								if (result != null) {
									return result;
								}
							}
						} else if (!jpattern.equals("ODATA")) {
							// .NET letters such as fff and tt become SSS and aa; the converted
							// pattern is what gets remembered in the cache.
							if (convertPattern)
								jpattern = toJavaPattern(jpattern);
							ParsePosition pos = new ParsePosition(0);
							// A new formatter per pattern, non-lenient so invalid fields such as
							// month 13 fail instead of rolling over; an invalid pattern throws
							// here and is caught below.
							SimpleDateFormat sdf = new SimpleDateFormat(jpattern, locale);
							sdf.setLenient(false);
							if (utc)
								sdf.setTimeZone(UTC_ZONE);
							// With a ParsePosition, SimpleDateFormat returns null instead of
							// throwing and leaves the index at 0 on failure, so the length check
							// below catches both failures and partial matches, such as
							// "yyyy-MM-dd" matching only the front of a date-time text.
							result = new DateValue(sdf.parse(input, pos));
							if (input.length() != pos.getIndex()) {
								result = null;
								// With throwError set, the failure is recorded until a later
								// pattern matches.
								deferredError = throwError ? new DateValueException("Error parsing Date value [" + input + "].") : null;
							} else
								applyFractionalSeconds(result, inputSafe, jpattern);
							// A full match clears any error recorded for earlier patterns and
							// stores the pattern under the raw length, so parseText tries it first
							// next time.
							if (result!= null) {
								rememberPattern(key, jpattern);
								deferredError = null;
								break;
							}
						} else if (!StringUtils.isNullOrEmpty(input) && input.indexOf("Date(") > -1) {
							// ODATA matches only text containing "Date("; other text falls through
							// to the next pattern without recording an error.
							return parseJsonDate(input, false);
						} 
					} catch (Exception e) {
						// Covers invalid patterns and conversion failures; the error is recorded
						// and the loop goes on.
						deferredError = new DateValueException("Error parsing Date value [" + input + "].");
					}
				}
		}
		// Errors gathered above are not rethrown here. When every pattern misses, the method ends
		// in the generic parser on the raw text with Locale.US rather than the given locale, and
		// that parser throws if it also fails.
		if (result != null && deferredError == null)
			return result;
		return parse(inputSafe, utc);
	}

	/**
	 * Parses a date input string into a date value.
	 * It is better to specify a locale when processing date values for consistency.
	 * The dates are created as local, so to be converted to UTC
	 * before being stored.
	 */
	public DateValue parseText(String input) throws ProcessingException {
		// utc false and Locale.US.
		return parseText(input, false);
	}

	/**
	 * Parses a date input string into a date value using the default locale if requested, else Locale.US.
	 */
	public DateValue parse(String input, boolean utc, boolean fullTextMonth) throws ProcessingException {
		// Unlike the static parse overloads, fullTextMonth true uses the JVM default locale, for
		// month names in the local language.
		return parseText(input, utc, fullTextMonth ? Locale.getDefault() : Locale.US);
	}

	/**
	 * Parses a date input string into a date value (local time stamps basis)
	 * It is better to specify a locale when processing date values for consistency.
	 * The dates are created as local, so to be converted to UTC
	 * before being stored, unless utc set to true explicitly.
	 */
	public DateValue parseText(String input, boolean utc) throws ProcessingException {            
		// Locale.US fixes month and day names to English.
		return parseText(input, utc, Locale.US);
	}

	/**
	 * Parses a date input string into a date value (local time stamps basis).
	 * Tries cached patterns, the locale format, numeric values, the known patterns and the system formats.
	 */
	public DateValue parseText(String input, boolean utc, Locale locale) throws ProcessingException {            
		// Rejected before anything else, so the normalizing and length steps below never see null.
		if (StringUtils.isNullOrEmpty(input)) {throw new DateValueException("The date value is null or empty");}
		String inputSafe = input;
		int key = input.length();
		// The normalized text serves the direct format calls in this method, while
		// parseWithPattern receives the raw text and normalizes it itself.
		input = normalizeIso(input);
		DateValue result = null;
		//If a pattern exists in the current Thread, just loop over them instead of trying everything.
		HashMap patternCache = getThreadFormatCache();
		if (patternCache.containsKey(key)) {
			// Patterns are tried in first-success order; each is already in Java form, hence
			// isFullText false, and a miss throws and is skipped.
			Vector<String> pv = (Vector<String>) patternCache.get(key);
			if (pv != null) {
				for(int i = 0; i < pv.size();i++) {
					String pattern = pv.get(i);
					try {
						// parseWithPattern re-adds the pattern only if it is missing, so a hit
						// leaves the cache as it is.
						return parseWithPattern(inputSafe, pattern, utc, false, locale);
					} catch(Exception e) {
						continue;
					}
				}
			}
		}
		//Parse with the locale format.
		ParsePosition pos = new ParsePosition(0);
		try {
			// The instance keeps one short-date formatter, created with the locale of its first
			// call; its zone is set on every call because an earlier call may have left it at GMT.
			DateFormat format = getLocaleFormat(locale);
			format.setLenient(false);
			format.setTimeZone(utc ? UTC_ZONE : TimeZone.getDefault());
			result = new DateValue(format.parse(input, pos));
			// The full-length check rejects partial matches, such as a short date matching just
			// the front of a date-time text. A full match stores the pattern under the raw length,
			// so the next input of that length tries it first through the cache.
			if (input.length() != pos.getIndex()) {
				result = null;
			}
			else {
				String pattern = ((SimpleDateFormat)format).toPattern();
				rememberPattern(key, pattern);
				applyFractionalSeconds(result, inputSafe, pattern);
			}
		} catch(Exception e) {
		}
		//Parse as a numeric value
		try {
			// A bare positive integer is read as a Windows file time; zero, negative values and
			// values StringUtils.toLong cannot convert (its -1 default) are skipped. This step
			// comes after the cache, so a pattern remembered for the same length gets the first
			// try.
			if (StringUtils.isInteger(input)) {
				long target = StringUtils.toLong(input, -1L);
				if (target > 0) {
					return new DateValue(target, true);
				}
			}
		} catch(Exception e) {
		}
		//Parse with raw patterns
		for(int i = 0;i < PARSE_PATTERNS.length;i++) {
			try {
				return parseWithPattern(inputSafe, PARSE_PATTERNS[i], utc, false, locale);
			} catch(Exception e) {
				continue;
			}
		}
		//Parse with system patterns
			//Try a full date+time formats
			for(int dateStyle = DateFormat.SHORT; dateStyle >= DateFormat.FULL; dateStyle--) {
				for(int timeStyle = DateFormat.SHORT; timeStyle >= DateFormat.FULL;timeStyle--) {
					DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(dateStyle, timeStyle);
					dateTimeFormat.setLenient(false);
					// pos is shared by every attempt, so its index is reset to 0 each time; a
					// stale index from an earlier partial parse would start the next parse
					// mid-string.
					pos.setIndex(0);
					if (utc) {
						// Without utc the new formatter keeps the default zone, so the wall time
						// is read as local.
						dateTimeFormat.setTimeZone(UTC_ZONE);
					}
					result = new DateValue(dateTimeFormat.parse(input, pos));
					if (input.length() != pos.getIndex()) {
						result = null;
					}
					else {
						String pattern = ((SimpleDateFormat)dateTimeFormat).toPattern();
						// The style's pattern is cached like any other, so the next input of this
						// length tries it first.
						rememberPattern(key, pattern);
						applyFractionalSeconds(result, inputSafe, pattern);
						return result;
					}
				}
			}
			//Try date formats
			for(int dateStyle = DateFormat.SHORT; dateStyle >= DateFormat.FULL; dateStyle--) {
				// Same full-match test with date-only styles, which leave the time at midnight.
				DateFormat dateFormat = DateFormat.getDateInstance(dateStyle);
				dateFormat.setLenient(false);
				pos.setIndex(0);
				if (utc) {
					dateFormat.setTimeZone(UTC_ZONE);
				}
				result = new DateValue(dateFormat.parse(input, pos));
				if (input.length() != pos.getIndex()) {
					result = null;
				}
				else {
					String pattern = ((SimpleDateFormat)dateFormat).toPattern();
					rememberPattern(key, pattern);
					applyFractionalSeconds(result, inputSafe, pattern);
					return result;
				}
			}
			//Try time formats
			for(int timeStyle = DateFormat.SHORT; timeStyle >= DateFormat.FULL; timeStyle--) {
				// Time-only styles; date fields absent from the text take SimpleDateFormat's
				// default, the epoch day.
				DateFormat timeFormat = DateFormat.getTimeInstance(timeStyle);
				timeFormat.setLenient(false);
				pos.setIndex(0);
				if (utc) {
					timeFormat.setTimeZone(UTC_ZONE);
				}
				result = new DateValue(timeFormat.parse(input, pos));
				if (input.length() != pos.getIndex()) {
					result = null;
				}
				else {
					String pattern = ((SimpleDateFormat)timeFormat).toPattern();
					rememberPattern(key, pattern);
					applyFractionalSeconds(result, inputSafe, pattern);
					return result;
				}
			}
		// Reached only when every attempt failed, since each success returns; the message quotes
		// the raw text.
		if (result == null)
			throw new DateValueException("Error parsing Date value [" + inputSafe + "].");
		return result;
	}

	/**
	 * Parses a date input string with a single pattern and throws if the whole input is not consumed.
	 */
	public DateValue parseWithPattern(String input, String pattern, boolean utc, boolean isFullText, Locale locale) throws ProcessingException {            
		// Throws DateValueException when the text is not fully consumed, which lets parseText's
		// loops catch it and move on to the next pattern.
		int key = input.length();
		String inputSafe = input;
		input = normalizeIso(input);
		// isFullText means the pattern is in .NET style and needs toJavaPattern.
		if (isFullText) 
			pattern = toJavaPattern(pattern);
		// This is the instance's single reused formatter, re-patterned for this call;
		// getPatternFormat has already reset its zone to the default.
		SimpleDateFormat format = getPatternFormat(pattern, locale);
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		if (utc)
			format.setTimeZone(UTC_ZONE);
		else if (format.getTimeZone().equals(UTC_ZONE))
			 format.setTimeZone(TimeZone.getDefault());
		// parse returns null on failure, giving a value with no date; the length check right after
		// turns that into an exception before the value is used.
		DateValue result = new DateValue(format.parse(input, pos));
		if (input.length() != pos.getIndex()) {
			throw new DateValueException("Error parsing Date value [" + input + "].");
		} else {
			applyFractionalSeconds(result, inputSafe, pattern);
			// Stored under the raw length, as the converted pattern when isFullText was set.
			rememberPattern(key, pattern); //For performance, cache the source pattern.
		}
		return result;
	}

	/**
	 * Adds the pattern to the per-thread list for that length unless it is already there, so each
	 * list holds distinct patterns in first-success order, which is the order parseText tries
	 * them.
	 */
	private static void rememberPattern(int key, String pattern) {
		HashMap patternCache = getThreadFormatCache();
		if (!patternCache.containsKey(key)) {
			Vector<String> pv = new Vector<String>();
			pv.add(pattern);
			patternCache.put(key, pv);
		} else {
			Vector<String> pv = (Vector<String>) patternCache.get(key);
			if (!pv.contains(pattern))
				pv.add(pattern);
		}
	}

	/**
	 * Lazily created short-date formatter, kept for the lifetime of the instance.
	 */
	private SimpleDateFormat localeFormat = null;

	/**
	 * Created on the first call with that call's locale and reused afterwards, whatever locale
	 * later calls pass. Callers set its zone before each use because it keeps the last zone given.
	 */
	private SimpleDateFormat getLocaleFormat(Locale locale) {
		if (localeFormat == null) {
			localeFormat = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT, locale);
			localeFormat.setLenient(false);
		}
		return localeFormat;
	}

	/**
	 * Reusable formatter shared by parseWithPattern, parseWithPatterns and some format branches;
	 * each use re-patterns it.
	 */
	private SimpleDateFormat patternFormat = null;
	
	/**
	 * The locale's short-date instance supplies the symbols, such as month and day names, for the
	 * locale of the first call; applyPattern then swaps in the requested pattern, only when it
	 * differs, since applying a pattern parses it again. The zone is reset to the default on every
	 * call so a GMT setting from the previous user does not leak in.
	 */
	private SimpleDateFormat getPatternFormat(String pattern, Locale locale) {
		if (patternFormat == null) {
			patternFormat = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT, locale);
			patternFormat.setLenient(false);
		}
		patternFormat.setTimeZone(TimeZone.getDefault());
		if (!patternFormat.toPattern().equals(pattern))
			patternFormat.applyPattern(pattern);
		return patternFormat;
	}

	/**
	 * Allows advanced parsing with more granular parse controls
	 */
	public DateValue parseWithPatterns(String input, String[] formats, boolean utc, boolean isFullText, boolean throwOnError, Locale culture, boolean numericUtc) throws ProcessingException {
		// validateUnixEpoch true keeps parseNumeric's size checks.
		return parseWithPatterns(input, formats, utc, isFullText, throwOnError, culture, numericUtc, true);
	}

	/**
	 * Tries the given formats in order, returning the first numeric or OData match directly and
	 * stopping at the first full pattern match; with none, it ends in parseText on this instance
	 * with the given culture, which throws if nothing matches there. Exceptions from single
	 * formats are swallowed.
	 */
	public DateValue parseWithPatterns(String input, String[] formats, boolean utc, boolean isFullText, boolean throwOnError, Locale culture, boolean numericUtc, boolean validateUnixEpoch) throws ProcessingException {
		int key = input.length();
		String inputSafe = input;
		input = normalizeIso(input);
		DateValue result = null;
		if (formats != null) {
			for(int i = 0; i < formats.length; i++) {
				try {
					String pattern = formats[i];
					// UNIX_17 is accepted here, besides the numeric names the static parse knows.
					if (pattern.equals("UNIX") || pattern.equals("UNIXMILIS") || pattern.equals("UNIX_17") || pattern.equals("TICKS") || pattern.equals("FILETICKS")) {
						boolean isNumeric = StringUtils.isNumeric(input, true);
						// One leading '+' or '-' is allowed, so "-1000" counts as numeric.
						if(!isNumeric && input.length() > 1 && (input.indexOf('-') == 0 || input.indexOf('+') == 0)) {
							isNumeric = StringUtils.isNumeric(input.substring(1), true);						
						}
						if(!isNumeric) {
							continue;
						}
						try {
							// -1 is the conversion-failure default, so a failed conversion and a
							// literal -1 both skip this format; a value outside parseNumeric's
							// window also moves on without trying any other reading.
							long time = StringUtils.toLong(input, -1L);
							if (time != -1) {
								result = parseNumeric(pattern, time, numericUtc, inputSafe, validateUnixEpoch);
								if (result != null)
									return result;						
							}
							continue;
						} catch(ProcessingException pex) {} //Falls back to parsing as a double
						double time = StringUtils.toDouble(input, 0.5d); 
						if (time != 0.5) {
							result = parseNumeric(pattern, (long) time, numericUtc, inputSafe, validateUnixEpoch);
							if (result != null)
								return result;
						}
						continue;
					} else if (pattern.equals("ODATA")) {
						// Text without "Date(" moves on to the next format.
						if (!StringUtils.isNullOrEmpty(input) && input.indexOf("Date(") > -1) {
							return parseJsonDate(input, false);
						} 
							continue;
					} else {
						if (isFullText)
							pattern = toJavaPattern(pattern);
						// getPatternFormat has already reset the zone to the default, so only the
						// utc case changes it.
						SimpleDateFormat sdf = getPatternFormat(pattern, culture);
						ParsePosition pos = new ParsePosition(0);
						if (utc) {
							sdf.setTimeZone(UTC_ZONE);
						} else if (sdf.getTimeZone().equals(UTC_ZONE)) {
							sdf.setTimeZone(TimeZone.getDefault());
						}
						result = new DateValue(sdf.parse(input, pos));
						// Full consumption is required, as in the static parse; a partial match
						// counts as a miss.
						if (pos.getIndex() != input.length()) {
							result = null;
						} else {
							applyFractionalSeconds(result, inputSafe, pattern);
						}
						if (result != null) {
							rememberPattern(key, pattern);
							break;
						}
					}
				} catch (Exception e) {
					// Any failure, including an invalid pattern, counts as a miss for this format.
					result = null;
				}
			}
		}
		// This fallback uses culture, whereas the static parse falls back with Locale.US.
		if (result == null)
			return this.parseText(inputSafe, utc, culture);
		else
			return result;
	}

	/**
	 * Returns null when the format name is unknown or, with validateUnixEpoch set, when time lies
	 * outside that format's window: UNIX below 10^10 (up to ten digits), UNIXMILIS below 10^13,
	 * UNIX_17 below 10^17, TICKS above 5×10^17, FILETICKS strictly between 5×10^16 and 2×10^17.
	 * numericUtc false gives a default-zone value, true a UTC-flagged one.
	 */
	public static DateValue parseNumeric(String format, long time, boolean numericUtc, String input, boolean validateUnixEpoch) throws ProcessingException {
		DateValue result = null;
		if (format.equals("UNIX") && (!validateUnixEpoch || time < 10000000000L)) {
			result = DateValue.fromUnixSeconds(time, !numericUtc);
			// Scientific notation such as "1.5E9" has no plain fraction digits, so the tick
			// recovery below is skipped for it.
			boolean fraction = input.contains("E");
			if (!fraction) {
				fraction = input.contains("e");
			}
			// Applies only when exactly seven digits follow the point: in "12.1234567" the point
			// sits eight characters from the end, so 123 ms are added and 4567 becomes the
			// sub-millisecond ticks. With numericUtc set the result is a converted copy and this
			// step is skipped.
			if (!numericUtc && !fraction && input.indexOf('.') == input.length() - 8) {
				result.addMillis(StringUtils.toInt(input.substring(input.length() - 7, input.length() - 4)));
				result.setTicks(StringUtils.toInt(input.substring(input.length() - 4)));
			}
		} else if (format.equals("UNIXMILIS") && (!validateUnixEpoch || time < 10000000000000L))
			result = DateValue.fromUnixMillis(time, !numericUtc);  
		else if (format.equals("UNIX_17") && (!validateUnixEpoch || time < 100000000000000000L)) {
			// The value holds 10,000 units per millisecond; the division drops the remainder, so
			// no sub-millisecond ticks are kept.
			result = DateValue.fromUnixMillis(time / 10000, !numericUtc);
		} else if (format.equals("TICKS") && (!validateUnixEpoch || time > 500000000000000000L))
			result = DateValue.fromTicks(time, !numericUtc);
		else if (format.equals("FILETICKS") && (!validateUnixEpoch || (time > 50000000000000000L && time < 200000000000000000L)))
			result = new DateValue(time, true);
		return result;
	}

	/**
	 * Stores the sub-millisecond digits of the input as ticks when the pattern has fractional seconds.
	 */
	public static void applyFractionalSeconds(DateValue value, String input, String pattern) throws ProcessingException {
		// part counts the three millisecond digits the formatter already read, and acc the four
		// tick digits still wanted.
		int part = 3;
		int acc = 4;
		int ticks = 0;
		// Only patterns with a fraction after a point, or UNIX, carry digits beyond milliseconds.
		// The first '.' in the text is used, so the fraction has to be the text's first point.
		if(pattern.indexOf(".S") > -1 || pattern.equals("UNIX")) {
			int cidx = input.indexOf('.');
			if (input != null && cidx > -1) {
				for(int i=cidx + 1;i < input.length();i++) {
					char c = input.charAt(i);
					if (c < '0' || c > '9')
						break;
					// The first three fraction digits are skipped because the formatter already
					// stored them as milliseconds.
					if(part > 0) {
						part--;
					} else {
						if (acc > 0) {
							acc--;
							ticks = (ticks * 10) + (c - '0');
						} else {
							break;
						}
					}
				}
			}
		}
		// Fewer than four tick digits are scaled up as a fraction: ".12345" leaves "45", which
		// becomes 4500 ticks, that is 0.45 ms. Tick digits that are all zero leave the value's
		// ticks as they are.
		if (acc < 4 && ticks != 0) {
			while (acc > 0) {
				acc--;
				ticks *= 10;
			}
			value.setTicks(ticks);
		}
	}
	/**
	 * Returns a date instance with the current date time.
	 */
	public static DateValue now() {
		// The current instant, with its calendar in the default zone.
		return new DateValue();
	}

	/**
	 * Returns the current date time converted to UTC.
	 */
	public static DateValue today() {
		// Still the current instant, not midnight; it returns the UTC-flagged copy made by toUtc.
		return new DateValue().toUtc();
	}

	/**
	 * Checks whether the given year is a leap year or not.
	 */
	public static boolean isLeapYear(int year) throws ProcessingException {
		// Years outside 1 to 9999 are rejected. Divisible by 4 means leap, except centuries, which
		// must also be divisible by 400: 1900 is not a leap year and 2000 is.
		if (year < 1 || year > 9999) throw new DateValueException("The year is out of range. (0 < year < 9999)");
		if (year % 4 != 0)
			return false;
		if (year % 100 == 0)
			return year % 400 == 0;
		return true;
	}

	/**
	 * Adds days to the date value
	 */
	public void addDays(int value) { //day 
		// ensureCalendar comes first because a value built from a Date has no calendar yet.
		// Calendar.add on DAY_OF_YEAR adds whole days and carries across month and year ends.
		ensureCalendar();
		calendar.add(Calendar.DAY_OF_YEAR, value);
	}

	/**
	 * Adds hours to the date value
	 */
	public void addHours(int value) { //hour 
		ensureCalendar();
		// The amount is added as elapsed time, so across a daylight-saving change the shown local
		// hour moves by one more or one less.
		calendar.add(Calendar.HOUR_OF_DAY, value);
	}

	/**
	 * Adds milliseconds to the date value
	 */
	public void addMillis(int value) { //millisecond 
		ensureCalendar();
		// Also used by constructors and parsing to apply zone and fraction corrections.
		calendar.add(Calendar.MILLISECOND, value);
	}

	/**
	 * Adds milliseconds to the date value, also values greater than an integer
	 */
	public void addMilliseconds(long value) { //millisecond 
		ensureCalendar();
		// Positive amounts beyond int range are added in Integer.MAX_VALUE chunks, then the
		// remainder: 5,000,000,000 ms goes in as 2,147,483,647 twice and then 705,032,706.
		while(value > Integer.MAX_VALUE) {
			calendar.add(Calendar.MILLISECOND, Integer.MAX_VALUE);
			value -= Integer.MAX_VALUE;
		}
		calendar.add(Calendar.MILLISECOND, (int) value);
	}

	/**
	 * Adds minutes to the date value
	 */
	public void addMinutes(int value) { //minute
		ensureCalendar();
		calendar.add(Calendar.MINUTE, value);
	}

	/**
	 * Adds months to the date value
	 */
	public void addMonths(int value) { //month  
		ensureCalendar();
		// Calendar.add clamps the day to the target month's length, so day 31 plus one month gives
		// the last day of a 30-day month.
		calendar.add(Calendar.MONTH, value);
	}

	/**
	 * Adds seconds to the date value
	 */
	public void addSeconds(int value) { // second  
		ensureCalendar();
		calendar.add(Calendar.SECOND, value);
	}

	/**
	 * Adds seconds to the date value, also values greater than an integer
	 */
	public void addLargeSeconds(long value) { // second  
		ensureCalendar();
		// Same chunking as addMilliseconds, counted in seconds.
		while(value > Integer.MAX_VALUE) {
			calendar.add(Calendar.SECOND, Integer.MAX_VALUE);
			value -= Integer.MAX_VALUE;
		}
		calendar.add(Calendar.SECOND, (int) value);
	}

	/**
	 * Adds years to the date value
	 */
	public void addYears(int value) { //years 
		ensureCalendar();
		// As with months, day 29 of February becomes 28 when the target year is not a leap year.
		calendar.add(Calendar.YEAR, value);
	}

	/**
	 * Sets the sub-millisecond ticks from the last four digits of the value.
	 */
	public void setTicks(long value) {
		// At 10,000 ticks per millisecond, the last four digits are the part below a millisecond:
		// 12345678 gives 5678. fractionText has no leading zeros, so 45 becomes "45"; format pads
		// it back to "0045".
		fractionalTicks = (int) (value % 10000);
		fractionText = fractionalTicks + "";
	}

	/**
	 * Keeps the text as given and its integer value; toInt can throw for non-digits. The
	 * conversion methods use this to carry the fraction over to the new value.
	 */
	public void setFraction(String value) throws ProcessingException {
		fractionText = value;
		fractionalTicks = StringUtils.toInt(value);
	}

	/**
	 * Stores the tag only; nothing else in this class acts on it.
	 */
	public void setKind(int kind) {
		this.kind = kind;
	}

	/**
	 * Compares two date values and returns a positive or negative integer.
	 */
	public int compareTo(DateValue other) {
		// Both calendars are built first, since either value may still hold only a Date.
		// Calendar.compareTo compares instants only, so neither zone nor fractionalTicks counts.
		ensureCalendar();
		other.ensureCalendar();
		return calendar.compareTo(other.calendar);
	}

	/**
	 * Checks whether two date values are equal.
	 */
	public boolean isEqualTo(DateValue other) {
		ensureCalendar();
		// Calendar.equals also compares calendar settings such as the zone and first-week rules,
		// so two values at the same instant in different zones are not equal; fractionalTicks are
		// ignored.
		other.ensureCalendar();
		return calendar.equals(other.calendar);
	}

	/**
		Called when a boolean comparison is to be made
	*/
	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so null gives false.
		if (obj instanceof DateValue) {
			DateValue other = (DateValue) obj;
			return this.isEqualTo(other);
		}
		return false;
	}

	/**
	 * Folds the 64-bit tick count into 32 bits by xor of its high and low halves. toTicks includes
	 * the fractional ticks and, for UTC-flagged values, the zone offset.
	 */
	@Override
	public int hashCode() {
		long val = toTicks();
		return (int) (val >>> 32) ^ (int) val;
	}

	/**
	 * Returns the difference to another value in the given interval type:
	 * 0 days, 1 hours, 2 minutes, 3 seconds, 4 milliseconds, 5 weeks, 6 months, 7 quarters, 8 years.
	 */
	public long differenceIn(DateValue other, int type) throws DateValueException {
		ensureCalendar();
		other.ensureCalendar();
		// Positive when this value is later. Long division truncates toward zero, so 36 hours
		// gives one day and -36 hours gives minus one day.
		long diff = calendar.getTimeInMillis() - other.calendar.getTimeInMillis();
		switch (type) {
			case 4: return diff;
			case 3: return diff / 1000;
			case 2: return diff / 1000 / 60;
			case 1: return diff / 1000 / 60 / 60;
			case 0: return diff / 1000 / 60 / 60 / 24;
			case 5:
				// The default zone's daylight state is checked for each instant; when only one of
				// them is in daylight time, one hour is added or taken off to even out the shift.
				boolean isDaylight = TimeZone.getDefault().inDaylightTime(this.getDate());
				boolean isDaylightOther = TimeZone.getDefault().inDaylightTime(other.getDate());
				if (isDaylight && !isDaylightOther) {
					diff += 1000 * 60 * 60;
				} else if (!isDaylight && isDaylightOther) {
					diff -= 1000 * 60 * 60;
				}
				// Counts week boundaries crossed rather than whole weeks: this value on a Monday
				// (1) against an earlier Friday (5) ten days before gives 10 / 7 = 1, then plus
				// one, so 2.
				if (diff > 0 && this.getDayOfWeek() < other.getDayOfWeek()) {
					 return (1 + (diff / 1000 / 60 / 60 / 24 / 7));
				} else if (diff < 0 && this.getDayOfWeek() > other.getDayOfWeek()) {
					return ((diff / 1000 / 60 / 60 / 24 / 7) - 1);
				}
				return diff / 1000 / 60 / 60 / 24 / 7;
			case 6: //Tarih farkı kontrolu
				// Month difference from calendar fields, ignoring days: month 1 of one year
				// against month 12 of the year before gives 1 - 12 + 12 = 1.
				return (this.getMonth() - other.getMonth() + 12 * (this.getYear() - other.getYear()));
			case 7: //Tarih farkı kontrolu
				// Same field arithmetic with quarters, four per year.
				return (this.getQuarter() - other.getQuarter() + 4 * (this.getYear() - other.getYear()));
			case 8: //Tarih farkı kontrolu
				// Plain difference of the year fields.
				return (this.getYear() - other.getYear());
		}
		// Reached for any type outside 0 to 8.
		throw new DateValueException("An unsupported interval type was specified.");
	}

	/**
	 * utc false and Locale.US.
	 */
	public String format(String value) {
		return format(value, false);
	}
	
	/**
	 * convertPattern true, so value is read as a .NET-style pattern.
	 */
	public String format(String value, boolean utc, Locale locale) {
		return format(value, utc, true, locale);
	}

	public String format(String value, boolean utc, boolean convertPattern, Locale locale) {
		return format(value, utc, convertPattern, locale, null);
	}

	/**
	 * Single-letter standard names and a few keywords pick fixed formatters; anything else is a
	 * custom pattern, converted when convertPattern is set, with fraction digits spliced in as
	 * literals. An explicit timeZone, the utc flag or a calendar already in GMT then sets the
	 * formatter's zone, which is restored afterwards because the formatters are shared. A trailing
	 * zzz or ZZZ gets a colon inside its offset.
	 */
	public String format(String value, boolean utc, boolean convertPattern, Locale locale, String timeZone) {
		if (StringUtils.isNullOrEmpty(value))
			value = DEFAULT_PATTERN;
		boolean utcz = false;
		// The shared standard formats are created on first use; the indices below refer to the
		// table built in initStandardFormats.
		initStandardFormats();
		DateFormat format = null;
		DateValue utcvalue = null;
		// Expands a Date-only value first; afterwards baseDate is null, so the calendar is what
		// gets formatted.
		ensureCalendar();
		if (value.equals("d") || value.equalsIgnoreCase("short")) {
			// Short date style; "D" and "full" use 19, the full date style.
			format = STANDARD_FORMATS[16];
		} else if (value.equals("D") || value.equalsIgnoreCase("full")) {
			format = STANDARD_FORMATS[19];
		} else if (value.equals("f")) {
			// Full date with short time; "F" uses the medium time style instead.
			format = STANDARD_FORMATS[12];
		} else if (value.equals("F")) {
			format = STANDARD_FORMATS[13];
		} else if (value.equals("g")) {
			// Short date with short time; "G" uses the medium time style.
			format = STANDARD_FORMATS[0];
		} else if (value.equals("G")) {
			format = STANDARD_FORMATS[1];
		} else if (value.equalsIgnoreCase("r")) {
			// Day name, day, month name, year, time and zone with English symbols whatever the
			// locale; setting utc sends the formatter to GMT below.
			format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", new DateFormatSymbols(Locale.ENGLISH));
			utc = true;
		} else if (value.equals("s")) {
			// Sortable layout without a zone, on the shared pattern formatter re-patterned here.
			format = getPatternFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
		} else if (value.equals("t")) {
			// Short time style; "T" uses the medium time style.
			format = STANDARD_FORMATS[20];
		} else if (value.equals("T")) {
			format = STANDARD_FORMATS[21];
		} else if (value.equals("u")) {
			// The Z is a quoted literal, and setting utc here makes the digits UTC.
			format = getPatternFormat("yyyy-MM-dd HH:mm:ss'Z'", locale);
			utc = true;
		} else if (value.equals("U")) {
			// Full date with medium time, as for "F", but printed in UTC.
			format = STANDARD_FORMATS[13];
			utc = true;
		} else if (value.toUpperCase().equals("UNIX")) {
			// Case-insensitive; the seconds come from getUnixMillis, truncated toward zero.
			return getUnixSeconds() + "";
		} else if (value.toUpperCase().equals("UNIXMILIS")) {
			return getUnixMillis() + "";
		} else if (value.toLowerCase().equals("file")) {
			// Adds fractionalTicks, so the sub-millisecond precision the value keeps appears in
			// the file time.
			return StringUtils.longToString(millisToFileTime(calendar.getTimeInMillis(), fractionalTicks));
		} else {
			if (convertPattern) {
				String origPattern = value;
				value = toJavaPattern(value);
				// A pattern ending in Z prints a literal Z with UTC digits: the converted pattern,
				// in which that Z became ZZZ, is cut at its first Z and a quoted 'Z' appended. A
				// value not yet UTC-flagged is converted with toUtc, whose Date shows UTC wall
				// time in the default zone.
				if (origPattern.endsWith("Z")) {
					value = value.substring(0, value.indexOf('Z')) + "'Z'"; //This will prevent the change of the Z to local time
					utcz = this.utc;
					if (!utcz) {
						utcvalue = this.toUtc(); //Create the UTC time to value
						utcz = true;
					}
				}
			}
			// A run of one to seven S letters after a point becomes literal digits: three from the
			// milliseconds, then four from fractionText padded with leading zeros. With 123 ms and
			// fractionText "45" the digits are 1230045, so ".SSSSS" becomes ".12300". Digits are
			// not pattern letters, so SimpleDateFormat prints them as they are.
			if (value.contains(".S")) { //Seven digit format
				String paddedFraction = "0000" + fractionText; //The last 4 digits come from the ticks fraction.
				String appendix = String.format("%03d", this.getMillisecond()) + paddedFraction.substring(paddedFraction.length() - 4); 
				String fractionRun = ".SSSSSSS";
				// Finds the longest run present by trimming S letters from the end; if only the
				// point is left, no run was found and the pattern is kept.
				while(fractionRun.length() > 1 && !value.contains(fractionRun)) {
					fractionRun = fractionRun.substring(0, fractionRun.length() - 1);
				}
				if(fractionRun.length() > 1)
					value = value.replace(fractionRun, "." + appendix.substring(0, fractionRun.length() - 1));
			}
			if(locale != null) {
				// A new formatter for each call with an explicit locale; with a null locale the
				// shared pattern formatter and Locale.US are used.
				format = new SimpleDateFormat(value, locale);
			} else {
				format = getPatternFormat(value, Locale.US);
			}
		}
		TimeZone previousZone = null;
		// Zone choice in priority order: an explicit timeZone name, then the utc request unless
		// the Z literal path already converted the value, then a calendar already in GMT.
		// previousZone records the zone to put back.
		if (utcz && value.equals("u")) {
			utcvalue = this.toLocal();
		} else if(!StringUtils.isNullOrEmpty(timeZone)) {
			try {
				previousZone = format.getTimeZone();
				// resolveTimeZone throws for unknown names; the error is swallowed and the
				// formatter keeps its zone.
				format.setTimeZone(resolveTimeZone(timeZone));
			} catch (Exception ex) {
			}
		} else if (!utcz && utc) {
			previousZone = format.getTimeZone();
			format.setTimeZone(UTC_ZONE);
		} else if (calendar.getTimeZone().equals(UTC_ZONE)) {
			previousZone = format.getTimeZone();
			format.setTimeZone(UTC_ZONE);
		}
		String result = "";
		// The UTC copy made on the Z literal path is formatted instead of this value.
		if (utcvalue != null) {
			if (utcvalue.baseDate != null) {
				result = format.format(utcvalue.baseDate);
			} else {
				result = format.format(utcvalue.calendar.getTime());
			}
		} else if (this.baseDate != null) {
			result = format.format(this.baseDate);
		} else {
			result = format.format(this.calendar.getTime());
		}
		// Puts the shared formatter's zone back so a GMT setting does not carry into the next
		// call.
		if (previousZone != null) {
			format.setTimeZone(previousZone);
		}
		if (value.endsWith("zzz") || value.endsWith("ZZZ")) {
			// Inserts a colon before the offset's last two characters: "+0200" becomes "+02:00".
			result = result.substring(0, result.length() - 2) + ":" + result.substring(result.length() - 2);
		}
		return result;
	}
	
	/**
	 * Locale.US keeps English month and day names.
	 */
	public String format(String value, boolean utc) {
		return this.format(value, utc, Locale.US);
	}
	
	/**
	 * Date string representation in the default pattern
	 */
	@Override
	public String toString(){
		// Gives text shaped like "…T13:45:00+02:00", with the offset of the zone the formatter
		// uses.
		return format(DEFAULT_PATTERN);
	}

	/**
	 * Converts a local or utc value to utc.
	 * Only converts if the value is local.
	 * Generated value is utc.
	 */
	public DateValue toUtc() {
		// null selects the UTC conversion rather than a named zone.
		return toUtcOrZone(null);
	}

	/**
	 * Returns this unchanged when already UTC-flagged. Otherwise it reads the UTC fields of the
	 * instant and rebuilds them as a default-zone Timestamp, so the new Date's local fields show
	 * UTC wall time: with the default zone at +02:00, 12:00 local is 10:00 UTC and the result is
	 * the instant 08:00 UTC. The result is flagged UTC so that toLocal and toTicks can undo the
	 * shift.
	 */
	public DateValue toUtcOrZone(Object timezone) {
		if (utc) return this; //The value is already utc
		ensureCalendar();
		Calendar cal = Calendar.getInstance();
		Date result;
		if(timezone == null) {
			cal.setTimeZone(UTC_ZONE);
			cal.setTimeInMillis(calendar.getTimeInMillis()); //Local to UTC conversion
			// The deprecated Timestamp constructor takes year minus 1900, a 0-based month and
			// nanoseconds, and reads the fields in the default zone, which is what produces the
			// shift.
			result = new Timestamp(cal.get(Calendar.YEAR) - 1900, cal.get(Calendar.MONTH), cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), cal.get(Calendar.MILLISECOND) * 1000000);
		} else {
			cal.setTimeZone((TimeZone)timezone);
			cal.setTime(calendar.getTime());
			// With a named zone the instant is moved back by that zone's offset at the instant,
			// raw plus daylight, so its fields in that zone read as UTC wall time.
			cal.add(Calendar.MILLISECOND, -(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)));
			result = cal.getTime();
		}
		DateValue value = new DateValue(result, true);
		// The fraction is copied as text; a failed copy is ignored and leaves the new value
		// without it.
		if (fractionText.length() > 0) {
			try {
				value.setFraction(fractionText);
			} catch(Exception ex) {
			}
		}
		return value; //No need to initialize anything
	}

	/**
	 * Converts a local or utc value to local.
	 * Only converts if the value is utc.
	 * Generated value is local.
	 */
	public DateValue toLocal() {
		// Returns this unchanged when not UTC-flagged. The shift made by toUtc is undone by adding
		// the default zone's offset: the instant 08:00 UTC plus two hours for a +02:00 zone is
		// 10:00 UTC, whose local fields read 12:00, and these are rebuilt as a Timestamp.
		if (!utc) return this; //The value is already local
		ensureCalendar();
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getDefault());
		cal.setTime(calendar.getTime());
		cal.add(Calendar.MILLISECOND, cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)); //UTC to Local Conversion
		// Same deprecated Timestamp conversion as in toUtcOrZone; the fields are the local wall
		// time computed just above.
		Timestamp result = new Timestamp(cal.get(Calendar.YEAR) - 1900, cal.get(Calendar.MONTH), cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), cal.get(Calendar.MILLISECOND) * 1000000);
		DateValue value = new DateValue(result, false);
		if (fractionText.length() > 0) {
			try {
				value.setFraction(fractionText);
			} catch (Exception ex) {
			}
		}
		return value; //No need to initialize anything
	}

	/**
	 * Returns a copy shifted from the local zone offset to the given offset.
	 */
	public DateValue shiftByOffset(int hours, int minutes, int seconds) {
		// Moves the instant by the local offset minus the given offset: with the default zone at
		// +02:00 and arguments 5, 0, 0 the shift is 2 - 5 = -3 hours, so 12:00 local becomes
		// 09:00. The result is a new value without the UTC flag.
		ensureCalendar();
		Calendar cal = Calendar.getInstance();
		cal.setTime(calendar.getTime());
		cal.add(Calendar.MILLISECOND, cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET) - (hours * 1000 * 60 * 60 + minutes * 1000 * 60 + seconds * 1000));
		DateValue result = new DateValue(cal.getTime());
		if (this.fractionText.length() > 0) {
			try { 
				result.setFraction(fractionText); 
			} catch (Exception ex) { 
			}
		}
		return result;
	}

	/**
	 * Shifts the time value to a specific time zone
	 */
	public DateValue toTimeZone(TimeZone timezone) {
		// UTC-flagged values come back unchanged. Otherwise the wall time moves by the target
		// zone's offset minus this calendar's zone offset, daylight included, both taken at the
		// instant: going from +02:00 to +05:00 adds three hours, so 12:00 becomes 15:00.
		if (this.utc) return this; //UTC values are returned unchanged
		ensureCalendar();
		Calendar cal = Calendar.getInstance();
		cal.setTime(calendar.getTime());
		// The zone is switched to the target only to read its offsets and then switched back, so
		// the addition happens in this calendar's zone.
		cal.setTimeZone(timezone);
		int targetZoneOffset = cal.get(Calendar.ZONE_OFFSET);
		int targetDstOffset = cal.get(Calendar.DST_OFFSET);
		cal.setTimeZone(calendar.getTimeZone());
		cal.add(Calendar.MILLISECOND, targetZoneOffset - cal.get(Calendar.ZONE_OFFSET) + (targetDstOffset - cal.get(Calendar.DST_OFFSET)));
		DateValue result = new DateValue(cal.getTime());
		if (fractionText.length() > 0) {
			try { result.setFraction(fractionText); } catch (Exception ex) { }
		}
		return result; //No need to initialize anything
	}

	/**
	 * The localized short date result
	 */
	public String toShortDate() {
		// "d" is the short date style of the JVM default locale.
		return format("d");
	}

	/**
	 * Gets the .NET ticks (counted from 0001-01-01).
	 */
	public long toTicks(){
		// For UTC-flagged values the calendar's zone offset is added back, undoing toUtc's shift:
		// the instant 08:00 UTC in a +02:00 zone counts as 10:00 UTC, the true instant. The result
		// scales the milliseconds by 10,000 and adds fractionalTicks.
		ensureCalendar();
		int zoneOffset = 0;
		if(utc) {
			//For UTC values the zone offset is added to the time basis.
			zoneOffset += (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET));
		}
		return millisToTicks(calendar.getTimeInMillis() + zoneOffset, fractionalTicks);
	}

	/**
	 * Returns the year (gregorian)
	 */
	public int getYear() {
		ensureCalendar();
		// The era-relative year, so a BC year comes back positive, unlike getEraYear.
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Returns the ISO 8601 week-based year.
	 */
	public int getIsoYear() {
		// Works on a copy built from the ticks, so this value is not moved. Moving by 4 minus the
		// ISO weekday (Monday +3, Sunday -3) lands on the Thursday of the same week, whose
		// calendar year is the week-based year.
		DateValue target = new DateValue(this.toTicks());
		target.addDays(4 - target.getIsoDayOfWeek());	
		return target.getYear();
	}

	/**
	 * Returns the quarter (one of four)
	 */
	public int getQuarter() {
		// Three months per quarter: month 8 gives quarter 3.
		int month = getMonth();
		if (month >= 10)
			return 4;
		else if (month >= 7)
			return 3;
		else if (month >= 4)
			return 2;
		else
			return 1;
	}

	/**
	 * returns the month (1 based)
	 */
	public int getMonth(){
		ensureCalendar();
		// Calendar months are 0-based, hence the plus one.
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * returns the day (of month) (1 based)
	 */
	public int getDay(){
		ensureCalendar();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Returns the day of the week (0 based, Sunday is 0)
	 */
	public int getDayOfWeek() {
		ensureCalendar();
		// Calendar numbers Sunday 1 through Saturday 7, so subtracting one gives 0 for Sunday up
		// to 6 for Saturday.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * Returns the day of the week (1 based, Sunday is 7)
	 */
	public int getIsoDayOfWeek() {
		int day = getDayOfWeek();
		// Sunday moves from 0 to 7, so Monday is 1 and Sunday is 7.
		if(day == 0) day = 7;
		return day;
	}

	/**
	 * Returns the number of the week for the given date.
	 */
	public int getWeekOfYear(){
		ensureCalendar();
		// Uses the calendar's first day of week from its locale and the 7-day minimum set by
		// initCalendar, so week 1 is the first full week of the year and earlier days belong to
		// the last week of the year before.
		return calendar.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Returns the week number for ISO based dates.
	 */
	public int getIsoWeekNumber() {
		// Derives the week from the day of the year and the ISO weekday: day 1 on a Thursday (4)
		// gives (1 - 4 + 10) / 7 = 1, while day 1 on a Saturday (6) gives 5 / 7 = 0, so that day
		// belongs to the last week of the year before, found by recursing on that year's last day.
		int weekno = (getDayOfYear() - getIsoDayOfWeek() + 10) / 7;
		if(weekno == 0){
			DateValue last = new DateValue(getYear() - 1, 12, 31, 0, 0, 0);
			return last.getIsoWeekNumber();
		} else if(weekno == 53 && getIsoYear() != getYear()) {
			return 1;
		}
		return weekno;
	}

	/**
	 * Returns the day of the year (1 based)
	 */
	public int getDayOfYear() {
		ensureCalendar();
		// 1 for the first day of the year.
		return calendar.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Gets the number of maximum days in the current month.
	 */
	public int getDaysInMonth() {
		ensureCalendar();
		// The real length of the current month, for example 29 for February in a leap year.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Returns the hour (0 - 23)
	 */
	public int getHour() {
		ensureCalendar();
		// HOUR_OF_DAY, not the 12-hour HOUR field.
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * get minutes
	 */
	public int getMinute() {
		ensureCalendar();
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * get seconds
	 */
	public int getSecond() {
		ensureCalendar();
		return calendar.get(Calendar.SECOND);
	}

	/**
	 * get milliseconds
	 */
	public int getMillisecond(){
		ensureCalendar();
		// Only whole milliseconds; the finer digits are kept in fractionalTicks.
		return calendar.get(Calendar.MILLISECOND);
	}

	/**
	 * Returns the java date value for the date represented by this helper
	 */
	public Date getDate(){
		// Before the calendar is built this is the stored Date object itself, so changing it
		// changes this value; afterwards each call gets a new Date from the calendar.
		if (baseDate != null) return baseDate;
		return calendar.getTime();
	}

	/**
	 * Returns the utc offset of a time value in seconds
	 */
	public int getOffsetSeconds() {
		ensureCalendar();
		// The raw zone offset only, without daylight saving, so a +01:00 zone in summer still
		// gives 3600.
		return calendar.get(Calendar.ZONE_OFFSET) / 1000;
	}

	public int getKind() {
		// The tag set by setKind, 0 when it was never set.
		return kind;
	}

	/**
	 * Pads/cuts the fractional seconds to three digits and normalizes the trailing offset to +hhmm.
	 */
	private static String normalizeIso(String value) {
		// Null or empty text is returned untouched.
		if(StringUtils.isNullOrEmpty(value)) {
			return value;
		}
		
		value = value.trim();
		// Fraction step: the point must directly follow the seconds, with a colon three or four
		// characters back, so points elsewhere, as in a "dd.MM.yyyy HH:mm" text, are left alone.
		// SimpleDateFormat reads S as a count of milliseconds, so ".5" would mean 5 ms; the digits
		// are padded or cut to three, turning ".5" into ".500" and ".1234567" into ".123". The cut
		// digits stay in the raw text for applyFractionalSeconds.
		if(value.length() > 10 && !(StringUtils.isNumeric(value, true) && !StringUtils.isNumeric(value, false))) {
			int idx = value.lastIndexOf('.') + 1;
			if(idx > 3 && (value.charAt(idx - 4) == ':' || value.charAt(idx - 3) == ':')) {
				StringBuilder target = new StringBuilder();
				int start = idx;
				int len = 0;
				while(idx < value.length() && value.charAt(idx) >= '0' && value.charAt(idx) <= '9') {
					if(target.length() < 3) {
						target.append(value.charAt(idx));
					}
					idx++;
					len++;
				}
				int missing = 3 - target.length();
				for(int i=0;i<missing;i++) {
					target.append('0');
				}
				// Rewrites only when digits were cut or padding was needed; exactly three digits
				// leave the text as it is.
				if(len > target.length() || missing > 0) {
					value = value.substring(0, start) + target.toString() + ((len + start) < value.length() ? value.substring(start + len) : "");
				}
			}
		}

		// Offset step on the last six characters, turning short forms into +hhmm: "+2", "+02",
		// "+2:00" and "+02:00" all become "+0200", and a trailing Z becomes "+0000". The same
		// applies with '-'.
		if(value.length() > 10) {
			String offset = value.substring(value.length() - 6);
			int plusIndex = offset.lastIndexOf("+");
			int minusIndex = offset.lastIndexOf("-");
			int colonIndex = offset.lastIndexOf(":");
			if(plusIndex == 4 || minusIndex == 4) { 
				offset = offset.substring(0, 5) + "0" + offset.substring(5) + "00";
				value = value.substring(0, value.length() - 6) + offset;
			} else if (plusIndex == 3 || minusIndex == 3) {
				offset += "00";
				value = value.substring(0, value.length() - 6) + offset;
			} else if((plusIndex == 1 || minusIndex == 1) && colonIndex == 3) {
				offset = offset.substring(0, 2) + "0" + offset.substring(2, 3) + offset.substring(4);
				value = value.substring(0, value.length() - 6) + offset;
			} else if((plusIndex == 0 || minusIndex == 0) && colonIndex == 3) {
				// A "+hh:mm" directly after "GMT" keeps its colon, so the GMT-prefixed zone text
				// stays whole for the z pattern letter.
				if(!"GMT".equals(value.substring(value.length() - 9, value.length() - 6))) {
					offset = offset.substring(0, 3) + offset.substring(4);
					value = value.substring(0, value.length() - 6) + offset;
				}
			} else if(offset.charAt(offset.length() - 1) == 'Z') {
				offset = offset.substring(0, 5) + "+0000";
				value = value.substring(0, value.length() - 6) + offset;			
			}
		}
		
		return value;
	}

	/**
	 * Creates a DateValue from Unix epoch seconds
	 */
	public static DateValue fromUnixSeconds(long value, boolean offsetToLocal) {
		// Seconds times 1000.
		return DateValue.fromUnixMillis(value * 1000, offsetToLocal);
	}

	/**
	 * Creates a DateValue from Unix epoch milliseconds
	 */
	public static DateValue fromUnixMillis(long value, boolean offsetToLocal) {
		// The constructor fields are placeholders; the zone is set to GMT and the instant to
		// value, so the value counts from the Unix epoch in UTC. offsetToLocal only switches the
		// zone to the default, keeping the instant; otherwise toUtc returns a UTC-flagged, shifted
		// copy.
		DateValue result = new DateValue(1970, 1, 1, 0, 0, 0, 0);
		result.calendar.setTimeZone(UTC_ZONE);
		result.calendar.setTimeInMillis(value);
		if (offsetToLocal) {
			result.calendar.setTimeZone(TimeZone.getDefault());
		} else {
			result = result.toUtc();
		}
		return result;
	}

	/**
	 * Creates a DateValue from .NET ticks
	 */
	public static DateValue fromTicks(long value, boolean offsetToLocal) {
		// The ticks are read as UTC wall time, then the same choice as in fromUnixMillis follows:
		// the default zone keeps the instant, while the UTC path returns toUtc's flagged copy.
		DateValue result = new DateValue(value, false);
		result.calendar.setTimeZone(UTC_ZONE);
		if (offsetToLocal) {
			result.calendar.setTimeZone(TimeZone.getDefault());
		} else {
			result = result.toUtc();
		}
		return result;
	}

	/**
	 * Returns the epoch (seconds) for a date
	 */
	public long getUnixSeconds() {
		// Long division truncates toward zero, so -1500 ms gives -1 s.
		return this.getUnixMillis() / 1000;
	}

	/**
	 * Returns the epoch millisecond value for a date
	 */
	public long getUnixMillis() {
		ensureCalendar();
		// The calendar's instant in milliseconds since the Unix epoch.
		return calendar.getTimeInMillis();
	}

	/**
	 * Parses an OData/JSON date value in the form "Date(millis+hhmm)".
	 * If keepOffset is set, the local zone offset is not added.
	 */
	public static DateValue parseJsonDate(String input, boolean keepOffset) {
		DateValue result;
		try {
			// Milliseconds from the tick epoch at year 1 to the Unix epoch, the same constant
			// ticksToMillis uses.
			long epochOffsetMillis = 62135596800000L;
			long millis = 0;
			String dateText = input;
			int ix = input.indexOf("Date(");
			if (ix >= 0) {
				// Takes the text between "Date(" and the first ")"; a missing ")" throws and ends
				// in the fallback below.
				dateText = input.substring(ix + 5, input.indexOf(")"));
			}
			// The last '+' marks the offset, and without one the last '-'. A position of 0 is the
			// sign of the milliseconds rather than an offset, so "-1000" is read entirely as
			// milliseconds.
			int tzIndex = dateText.lastIndexOf("+");
			boolean hasPlusSign = false;
			if (tzIndex < 0) {
				tzIndex = dateText.lastIndexOf("-");
			} else {
				hasPlusSign = true;
			}
			if (tzIndex > 0) {
				millis = StringUtils.toLong(dateText.substring(0, tzIndex), 0L);
			} else {
				millis = StringUtils.toLong(dateText, 0L);
			}
			// The milliseconds are turned into ticks (millis plus the 0001-to-1970 span, times
			// 10000) and read as local wall time, which subtracts the local offset.
			result = new DateValue((millis + epochOffsetMillis) * 10000, false, true);
			// The zone offset is read before and after the hour shift so that a daylight change
			// crossed by the shift can be undone.
			int offBefore = result.calendar.getTimeZone().getOffset(result.calendar.getTime().getTime());
			// Only whole hours of the offset are applied: "+0530" gives 530 / 100 = 5 hours and
			// "-0200" gives -2, since with '-' the sign stays in the parsed text.
			if (tzIndex > 0)
				result.addHours(StringUtils.toInt(dateText.substring(hasPlusSign ? tzIndex + 1 : tzIndex)) / 100);
			int offAfter = result.calendar.getTimeZone().getOffset(result.calendar.getTime().getTime());
			if (offAfter != offBefore) {
				result.addMillis(offBefore - offAfter);
			}
			// Without keepOffset the local offset taken off when reading the ticks is added back,
			// so in the usual case the instant is the milliseconds plus the offset hours:
			// "Date(1000+0200)" gives 1000 ms plus two hours after the Unix epoch.
			if (!keepOffset) {
				result.addMillis(offAfter);
			}
		} catch (Exception ex) {
			// Any failure yields tick zero, the first instant of year 1, in the GMT zone.
			result = new DateValue(0L, false, false);
		}
		return result;
	}

	/**
	 * Parses with the JVM default locale on this thread's shared instance, then moves the wall
	 * time into the given zone with toTimeZone.
	 */
	public static DateValue parseInTimeZone(String value, String timezone) throws ProcessingException {
		return convertToZone(DateValue.getDefault().parse(value, false, true), timezone);
	}

	/**
	 * Reads the text as wall time in the given zone and returns that instant in the default zone:
	 * with the default at +02:00 and a +05:00 zone, parseInTimeZone moves the text by +3 hours, so
	 * shift is -3 hours and "12:00" becomes 09:00 local, the moment the +05:00 clock read 12:00.
	 */
	public static DateValue parseAdjusted(String value, String timezone) throws ProcessingException {
		DateValue inServerTzTime = DateValue.getDefault().parse(value, false, true);
		DateValue asTimezone = DateValue.parseInTimeZone(value, timezone);
		long shift = inServerTzTime.getUnixMillis() - asTimezone.getUnixMillis();	
		return DateValue.fromUnixMillis(inServerTzTime.getUnixMillis() + shift, true);
	}

	/**
	 * This function will set the time of the specified date value for the given timezone.
	 */
	public static DateValue convertToZone(DateValue input, String timezone) throws ProcessingException {
		// Names are resolved as in resolveTimeZone; unknown names throw.
		return input.toTimeZone(resolveTimeZone(timezone));
	}

	/**
	 * Resolves a Java or Windows time zone name to a time zone
	 */
	public static TimeZone resolveTimeZone(String timezone) throws ProcessingException {
		// TimeZone.getTimeZone returns GMT for ids it does not know, so a GMT result for any name
		// other than "GMT" (any case) or exactly "UTC" means the lookup failed, and the Windows
		// names are tried next: "W. Europe Standard Time" resolves to Europe/Berlin.
		TimeZone zone = TimeZone.getTimeZone(timezone);
		if ((!timezone.equalsIgnoreCase("GMT") && !timezone.equals("UTC")) && zone.getID().equals("GMT")) {
			//Couldn't match on the first try, so check the global map.
			String jzone = DateValue.resolveTimeZoneId(timezone);
			zone = TimeZone.getTimeZone(jzone);
			if (zone.getID().equals("GMT")) 
				throw new DateValueException("Unable to resolve the timezone \"" + timezone + "\" to one recognized by the system.");
		}
		return zone;
	}

	public static String resolveTimeZoneId(String timezone) throws ProcessingException {
		// Exact, case-sensitive lookups: a legacy name is renamed first, then the Windows name is
		// mapped to its Java id; anything else throws.
		if(legacyWindowsZones.containsKey(timezone))
			timezone = legacyWindowsZones.get(timezone);
		if(windowsToJavaZone.containsKey(timezone))
			return windowsToJavaZone.get(timezone);
		throw new DateValueException("Unable to resolve the timezone \"" + timezone + "\" to one recognized by the system.");	
	}
	
	static {
		// Static initializers run in source order, so this block must stay below the map field
		// declarations; placed above them, initZoneMaps would find the maps still null. UTC_ZONE
		// is initialized after this block, so nothing called from here may use it.
		initZoneMaps();
		threadCalendar = new ThreadLocal<Calendar>();
	}

	/**
	 * Standard date/time formats, created on first use.
	 */
	private static volatile DateFormat[] STANDARD_FORMATS = null;
	/**
	 * The GMT zone, with zero offset and no daylight saving, used wherever this class means UTC;
	 * it is compared with equals to detect calendars and formatters already set to UTC.
	 */
	private static TimeZone UTC_ZONE = TimeZone.getTimeZone("GMT");

	/**
	 * Cache of converted Windows patterns.
	 */
	private static Map javaPatternCache = new ConcurrentHashMap();
	
	/**
	 * Built once, on first need, in the default locale of that moment. Indices 0 to 15 hold
	 * date-time styles with the date style outer (SHORT, MEDIUM, LONG, FULL) and the time style
	 * inner in the same order, so index 13 is a FULL date with a MEDIUM time; 16 to 19 are
	 * date-only and 20 to 23 time-only styles. format uses indices 0, 1, 12, 13, 16, 19, 20 and
	 * 21.
	 */
	private static void initStandardFormats() {
		if(STANDARD_FORMATS == null) {
			synchronized ("") {
				if(STANDARD_FORMATS == null) {
					// Filled in a local array and published whole, so no thread sees an empty entry.
					DateFormat[] formats = new DateFormat[24];
					formats[0] = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
					formats[1] = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
					formats[2] = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
					formats[3] = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.FULL);
					formats[4] = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
					formats[5] = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
					formats[6] = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG);
					formats[7] = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.FULL);
					formats[8] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
					formats[9] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
					formats[10] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
					formats[11] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.FULL);
					formats[12] = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT);
					formats[13] = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM);
					formats[14] = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG);
					formats[15] = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);
					formats[16] = DateFormat.getDateInstance(DateFormat.SHORT);
					formats[17] = DateFormat.getDateInstance(DateFormat.MEDIUM);
					formats[18] = DateFormat.getDateInstance(DateFormat.LONG);
					formats[19] = DateFormat.getDateInstance(DateFormat.FULL);
					formats[20] = DateFormat.getTimeInstance(DateFormat.SHORT);
					formats[21] = DateFormat.getTimeInstance(DateFormat.MEDIUM);
					formats[22] = DateFormat.getTimeInstance(DateFormat.LONG);
					formats[23] = DateFormat.getTimeInstance(DateFormat.FULL);				
					STANDARD_FORMATS = formats;
				}
			}
		}
	}
	
	/**
	 * Converts standard windows date formats to java date formats.
	 * Only the text outside of single quotes is converted.
	 */
	private static String toJavaPattern(String pattern) {
		// Quote characters are copied, so literals such as 'T' pass through unchanged. Order
		// matters: Z becomes ZZZ before z becomes Z, or the new Z letters would be tripled, and
		// dddd is replaced before ddd. For example "HH:mm:ss.fff zzz" becomes "HH:mm:ss.SSS ZZZ"
		// and "hh:mm tt" becomes "hh:mm aa".
		if(StringUtils.isNullOrEmpty(pattern))
			return pattern;
		// Results are kept in a ConcurrentHashMap for the life of the JVM, so each distinct
		// pattern is converted only once.
		if (javaPatternCache.containsKey(pattern)) {
			return (String) javaPatternCache.get(pattern);
		}
		StringBuffer result = new StringBuffer();
		int offset = -1;
		int consumed = 0;
		boolean outside = true;
		do {
			// Each segment runs from one quote to the next; a quoted segment starts at its opening
			// quote, and the closing quote starts the following unquoted segment, so both quotes
			// are copied.
			offset = pattern.indexOf("'", offset + 1);
			int len = offset;
			if(outside) {
				if(len == -1) len = pattern.length();
				result.append(pattern.substring(consumed, len).
				replaceAll("f", "S").replaceAll("F", "S").
				replaceAll("Z", "ZZZ").replaceAll("z", "Z").
				replaceAll("dddd", "EEEE").replaceAll("ddd", "EEE").
				replaceAll("t", "a").replaceAll("g", "G"));
				outside = false;
			} else {
				result.append(pattern.substring(consumed, len));
				outside = true;
			}
			consumed = offset;
		} while (offset > -1);
		javaPatternCache.put(pattern, result.toString());
		return result.toString();
	}

	private static long ticksToMillis(long ticks) {
		// Ticks run 10,000 per millisecond from the start of year 1, so 621355968000000000 ticks
		// is the Unix epoch, 0 ms. The division drops sub-millisecond ticks, which callers keep
		// through setTicks.
		return (ticks / 10000) - 62135596800000L;
	}

	private static long millisToTicks(long millis, int ticks) {
		// Inverse of ticksToMillis with the sub-millisecond ticks added back, so a value split by
		// the tick constructors round-trips.
		return ((millis + 62135596800000L) * 10000) + ticks;
	}
	
	private static long fileTimeToMillis(long fileticks) {
		// File times also run 10,000 per millisecond, counted from the Windows file time epoch;
		// 116444736000000000 maps to 0 ms, the Unix epoch.
		return (fileticks / 10000 - 11644473600000L);
	}

	private static long millisToFileTime(long millis, int ticks) {
		// Inverse of fileTimeToMillis, adding the sub-millisecond ticks.
		return ((millis + 11644473600000L) * 10000) + ticks;
	}

	private void initCalendar() {
		// A 7-day minimum makes week 1 the first full week, which getWeekOfYear reports; the
		// setting is also one of the parameters Calendar.equals compares, so every calendar built
		// here gets it.
		calendar.setMinimalDaysInFirstWeek(7);
	}

	private void ensureCalendar() {
		if(calendar == null) { //It is not enough to initialize just calendar, also set the time.
			// The fields are placeholders overwritten by setTime; the calendar takes the default
			// zone.
			calendar = new GregorianCalendar(2000, Calendar.JANUARY, 1, 0, 0, 0);
			calendar.setTime(baseDate);
			initCalendar();
			// Clearing baseDate makes the calendar the only copy, so later add calls are seen by
			// getDate and format.
			baseDate = null;
		}
	}
}
