/*
 * Marks its node with tag 48, the DER tag of a SEQUENCE.
 */
package TorreRio;

/**
 * An X.509 Extension, one SEQUENCE element of an AttributeList; its content is kept whole in data.
 */
class ExtensionAttribute extends AttributeBase {

	public ExtensionAttribute() {
		tag = 48;
	}
}
