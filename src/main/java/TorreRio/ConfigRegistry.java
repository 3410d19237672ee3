/*
 * One shared store, created when the class loads; the field is never reassigned.
 */
package TorreRio;

/**
 * The process-wide settings that a TypeConverter reads when it is made.
 */
public class ConfigRegistry {

	public static final SettingStore instance = new SettingStore();
}
