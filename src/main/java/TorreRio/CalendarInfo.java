package TorreRio;

/**
 * The calendar that a TypeConverter is set to. The converter keeps it and reads nothing of it.
 */
public class CalendarInfo {
}
