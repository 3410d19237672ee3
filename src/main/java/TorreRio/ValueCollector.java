/*
 * Flattens one level: a null argument is added as null, and one whose trimmed text starts with "["
 * is parsed as a JSON array and replaced by the text of its elements. So "x" and "[1,null,[2]]"
 * give x, 1, null, [2]; text that starts with "[" but is not a valid array makes JSONArray throw.
 */
package TorreRio;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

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
			for (Object element : new JSONArray(argument)) {
				values.add(JSONObject.NULL.equals(element) ? null : element.toString());
			}
		}
		return values;
	}
}
