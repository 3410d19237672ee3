/*
 * Encodes a list of ExtensionAttribute items under tag 48; createAttribute makes each new item an
 * ExtensionAttribute.
 */
package TorreRio;

class AttributeList extends AttributeListBase
{
	public AttributeList()
	{
		tag = 48;
	}

	@Override
	public void write(DataWriter writer) throws ProtocolException
	{
		// Items are written to a scratch writer so one tag wraps them all.
		DataWriter tempWriter = new DataWriter();
		for (int i = 0; i < attributes.size(); ++i)
		{
			if (attributes.get(i) instanceof ExtensionAttribute)
				attributes.get(i).write(tempWriter);
			else
				throw new ProtocolException(222, "Type validation error in Extensions.");
		}
		tempWriter.wrapWithTag(tag);
		writer.write(tempWriter.toByteArray());
	}

	@Override
	protected AttributeBase createAttribute()
	{
		return new ExtensionAttribute();
	}

}
