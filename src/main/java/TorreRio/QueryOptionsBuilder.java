/*
 * Gathers option values through chained put calls, where a repeated key keeps the last value.
 * build returns a copy, so later puts leave earlier results unchanged.
 */
package TorreRio;

import java.util.EnumMap;
import java.util.Map;

/**
 * Collects query options.
 */
final class QueryOptionsBuilder {

	private final Map<OptionKey, Object> options = new EnumMap<>(OptionKey.class);

	QueryOptionsBuilder put(OptionKey key, Object value) {
		options.put(key, value);
		return this;
	}

	Map<OptionKey, Object> build() {
		return new EnumMap<>(options);
	}
}
