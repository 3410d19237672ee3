/*
 * Names only; each constant is a key under which a SettingStore keeps a typed setting.
 */
package TorreRio;

/**
 * Keys of the typed settings held by a SettingStore.
 */
public enum ConfigKey {
	BinaryDataFormat,
	CheckNumericDateRanges,
	PreferNETDateFormat,
	PreferNETTimeFormat,
	PreferredDateFormats,
	PreferredTimeFormats,
	ReportsGMTTime,
	SourceLocalDatetimeStringFormat,
	UseGMTForDates,
	UseRSBTime,
	UseTimeZoneForTime
}
