/*
 * Checks small standalone helpers, each on its own: the Adler-32 checksum, compression method
 * names, a case-insensitive keyed list, the typed setting store, the per-product script registry
 * and CodedException.
 */
package TorreRio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class StandaloneTest {

	@Test
	void adler32OfWikipedia() {
		Adler32Checksum c = new Adler32Checksum();
		// An empty checksum is 1, the value before any bytes are added.
		assertEquals(1, c.getValue());
		byte[] data = "Wikipedia".getBytes(StandardCharsets.US_ASCII);
		c.update(data, 0, data.length);
		assertEquals(0x11E60398L, c.getValue());
		// toBytes gives the value big-endian, high byte first.
		assertArrayEquals(new byte[] { 0x11, (byte) 0xE6, 0x03, (byte) 0x98 }, c.toBytes());
	}

	@Test
	void adler32ReducesModuloLargestPrime() {
		Adler32Checksum c = new Adler32Checksum();
		byte[] data = new byte[5552];
		java.util.Arrays.fill(data, (byte) 0xFF);
		// A long run of 0xFF bytes pushes both running sums through their reductions, so matching
		// java.util.zip.Adler32 shows the modulo steps are right.
		c.update(data, 0, data.length);
		java.util.zip.Adler32 jdk = new java.util.zip.Adler32();
		jdk.update(data);
		assertEquals(jdk.getValue(), c.getValue());
	}

	@Test
	void compressionMethodNames() {
		assertEquals("Lzma", CompressionMethodNames.methodName(196865));
		assertEquals("Copy", CompressionMethodNames.methodName(0));
		// An unknown method code yields an empty name, not null.
		assertEquals("", CompressionMethodNames.methodName(42));
	}

	@Test
	void keyedUniqueListKeepsFirstPerKeyIgnoringCase() {
		KeyedUniqueList<String> list = new KeyedUniqueList<>();
		list.addIfAbsent("Id", "first");
		list.addIfAbsent("name", "second");
		// "ID" matches "Id" ignoring case, so only the first item for that key is kept.
		list.addIfAbsent("ID", "third");
		assertEquals(java.util.List.of("first", "second"), list.getItems());
	}

	@Test
	void settingStoreFirstValueWinsAndTypedGetters() {
		SettingStore s = new SettingStore().setValue(ConfigKey.UseRSBTime, true).setValue(ConfigKey.UseRSBTime, false)
				.setValue(ConfigKey.PreferredDateFormats, new String[] { "yyyy", "", "MM" })
				.setValue(ConfigKey.CheckNumericDateRanges, 7)
				.setValue(ConfigKey.BinaryDataFormat, null);
		// The first value set for a key wins, so the later false is ignored.
		assertTrue(s.getBoolean(ConfigKey.UseRSBTime));
		// getString joins the non-empty entries with commas, while getStringArray keeps all three,
		// the empty one included.
		assertEquals("yyyy,MM", s.getString(ConfigKey.PreferredDateFormats));
		assertEquals(3, s.getStringArray(ConfigKey.PreferredDateFormats).length);
		assertEquals(7, s.getInt(ConfigKey.CheckNumericDateRanges));
		// wrong type or missing falls back to the default
		assertEquals(-1, s.getInt(ConfigKey.UseRSBTime));
		assertEquals("dflt", s.getString(ConfigKey.UseRSBTime, "dflt"));
		assertEquals("", s.getString(ConfigKey.ReportsGMTTime));
		assertFalse(s.getBoolean(ConfigKey.ReportsGMTTime));
		assertEquals(0, s.getStringArray(ConfigKey.ReportsGMTTime).length);
		// a key set to null keeps null as its first value
		s.setValue(ConfigKey.BinaryDataFormat, "x");
		// A null set first still counts, so the later "x" is ignored and the defaulting getter
		// returns its default.
		assertNull(s.getObject(ConfigKey.BinaryDataFormat));
		assertEquals("fb", s.getObject(ConfigKey.BinaryDataFormat, "fb"));
	}

	@Test
	void rsbScriptRegistry() throws Exception {
		RsbScriptRegistry r = RsbScriptRegistry.forBusinessCentral();
		String script = r.getScript("sys_tables.rsd");
		assertNotNull(script);
		assertTrue(script.contains("title=\"sys_tables\""));
		// Script names match ignoring case, and listScriptNames gives them in upper case.
		assertTrue(r.hasScript("SYS_DATA.RSD"));
		assertFalse(r.hasScript(""));
		assertTrue(java.util.Arrays.asList(r.listScriptNames()).contains("SYS_TABLES.RSD"));
		assertTrue(RsbScriptRegistry.hasProduct("d365businesscentral"));
		RsbScriptRegistry none = RsbScriptRegistry.forProduct("Other");
		// An unknown product gives an empty registry instead of an error.
		assertEquals(0, none.listScriptNames().length);
		assertNull(none.getScript("sys_tables.rsd"));
	}

	@Test
	void codedExceptionCarriesProtocolCode() {
		CodedException e = new CodedException(new ProtocolException(222, "bad"));
		assertEquals(222, e.getCode());
		assertEquals("bad", e.getMessage());
		assertInstanceOf(ProtocolException.class, e.getCause());
	}
}
