package TorreRio;

import java.io.ByteArrayOutputStream;

/**
 * An X.509 Extension: SEQUENCE { extnID OBJECT IDENTIFIER, critical BOOLEAN DEFAULT FALSE,
 * extnValue OCTET STRING }. The identifier is kept in dotted form.
 */
class ExtensionAttribute extends AttributeBase {
	String oid;
	boolean critical;
	byte[] value = new byte[0];

	public ExtensionAttribute() {
		tag = 48;
	}

	@Override
	public void write(DataWriter writer) throws ProtocolException {
		DataWriter content = new DataWriter();
		PlainFsaAdapter id = new PlainFsaAdapter();
		id.tag = 6;
		id.data = encodeOid(oid);
		id.write(content);
		// DEFAULT FALSE: the flag is written only when set.
		if (critical) {
			PlainFsaAdapter flag = new PlainFsaAdapter();
			flag.tag = 1;
			flag.data = new byte[] { (byte) 0xFF };
			flag.write(content);
		}
		BlockAssembler extnValue = new BlockAssembler();
		extnValue.data = value;
		extnValue.write(content);
		content.wrapWithTag(tag);
		writer.write(content.toByteArray());
	}

	@Override
	protected int consume(byte[] buffer, int offset) {
		int end = offset + parsedLength;
		if (end > buffer.length) {
			return offset;
		}
		PlainFsaAdapter id = new PlainFsaAdapter();
		offset = id.read(buffer, offset);
		oid = decodeOid(id.data);
		if (buffer[offset] == 1) {
			PlainFsaAdapter flag = new PlainFsaAdapter();
			offset = flag.read(buffer, offset);
			critical = flag.data[0] != 0;
		}
		BlockAssembler extnValue = new BlockAssembler();
		extnValue.read(buffer, offset);
		value = extnValue.data;
		return finishRead(buffer, end);
	}

	/**
	 * Each arc in base 128, high groups flagged 0x80; the first two arcs share one as 40 * a + b.
	 */
	static byte[] encodeOid(String oid) {
		String[] arcs = oid.split("\\.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 1; i < arcs.length; i++) {
			long arc = Long.parseLong(arcs[i]) + (i == 1 ? 40 * Long.parseLong(arcs[0]) : 0);
			for (int shift = (63 - Long.numberOfLeadingZeros(arc)) / 7 * 7; shift > 0; shift -= 7) {
				out.write((int) (arc >>> shift) & 0x7F | 0x80);
			}
			out.write((int) arc & 0x7F);
		}
		return out.toByteArray();
	}

	static String decodeOid(byte[] bytes) {
		StringBuilder oid = new StringBuilder();
		long arc = 0;
		for (byte b : bytes) {
			arc = (arc << 7) | (b & 0x7F);
			if (b >= 0) {
				if (oid.length() == 0) {
					long first = Math.min(arc / 40, 2);
					oid.append(first).append('.').append(arc - 40 * first);
				} else {
					oid.append('.').append(arc);
				}
				arc = 0;
			}
		}
		return oid.toString();
	}
}
