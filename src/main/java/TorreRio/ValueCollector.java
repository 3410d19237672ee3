package TorreRio;

import java.util.Vector;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Collects the values that the arguments of a JSON aggregate hold: the elements of a JSON array
 * (a JSON null as null), any other argument as itself.
 */
public class ValueCollector {

	public static Vector collect(String[] arguments) {
		Vector values = new Vector();
		for (String argument : arguments) {
			if (argument == null || !argument.trim().startsWith("[")) {
				values.add(argument);
				continue;
			}
			for (JsonElement element : JsonParser.parseString(argument).getAsJsonArray()) {
				values.add(element.isJsonNull() ? null
						: element.isJsonPrimitive() ? element.getAsString() : element.toString());
			}
		}
		return values;
	}
}
