/*
 * A plain mutable holder whose type decides how HeaderWriter writes the value: 1 verbatim,
 * anything else quoted and escaped. Fields stay null or 0 until they are set.
 */
package TorreRio;

/**
 * A header parameter: its name, its value and the value's type (1 written raw, 2 as a JSON string).
 */
class HeaderField {

	private String name;
	private String value;
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
