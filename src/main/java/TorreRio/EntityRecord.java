/*
 * Passes the entity's property map unchanged to SettingsStore's constructor.
 */
package TorreRio;

import java.util.Map;

/**
 * An entity that the service returned, its properties by name.
 */
public class EntityRecord extends SettingsStore {

	public EntityRecord(Map<String, ?> values) {
		super(values);
	}
}
