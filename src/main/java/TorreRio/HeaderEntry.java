/*
 * Fills the inherited type, name and value through setters, and adds a scope text fixed at
 * construction.
 */
package TorreRio;

/**
 * A header parameter with a fourth text, such as a header reference (type 9, "*").
 */
class HeaderEntry extends HeaderField {

	private final String scope;

	HeaderEntry(int type, String name, String value, String scope) {
		setType(type);
		setName(name);
		setValue(value);
		this.scope = scope;
	}
}
