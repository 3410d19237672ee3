/*
 * Builds the JSON in one TextBuilder. Calls must go writeStart, any number of writeField calls,
 * writeEnd, then result; writeStart clears the builder, so one writer can be reused.
 */
package TorreRio;

/**
 * Writes a header's parameters as one JSON object: a value of type 1 raw (a JSON value already),
 * any other as a JSON string.
 */
class HeaderWriter {

	private final TextBuilder json = new TextBuilder();

	/** The header written and its owner, as the header hands them on; the fields come by writeField. */
	HeaderWriter(HeaderBase header, Object owner) {
	}

	public void writeStart() {
		json.clear();
		json.appendChar('{');
	}

	public void writeField(String name, String value, int type) {
		// A length above 1 means at least one field already follows "{", so a comma separates
		// them; for example {"a":1,"b":"x"}.
		if (json.length() > 1) {
			json.appendChar(',');
		}
		json.appendChar('"');
		json.appendJsonEscaped(name);
		json.append("\":");
		if (type == 1) {
			json.append(value);
		} else {
			json.appendChar('"');
			json.appendJsonEscaped(value);
			json.appendChar('"');
		}
	}

	public void writeEnd() {
		json.appendChar('}');
	}

	public String result() {
		return json.value();
	}
}
