/*
 * Parses the attribute list of a constructed element, with one child codec per attribute.
 */
package TorreRio;

import java.util.ArrayList;
import java.util.List;

/**
 * A constructed element whose content is a list of attributes, each read by a new one from
 * createAttribute.
 */
abstract class AttributeListBase extends AbstractBlockCodec {
	List<AttributeBase> attributes = new ArrayList<>();

	protected abstract AttributeBase createAttribute();

	@Override
	protected int consume(byte[] buffer, int offset) {
		int end = offset + parsedLength;
		if (end > buffer.length) {
			return offset;
		}
		while (offset < end) {
			AttributeBase attribute = createAttribute();
			offset = attribute.read(buffer, offset);
			// An attribute that does not finish stops the loop and is not added; reading then
			// continues from end through finishRead.
			if (!attribute.finished) {
				break;
			}
			attributes.add(attribute);
		}
		return finishRead(buffer, end);
	}
}
