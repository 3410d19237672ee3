package TorreRio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HexFormat;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class CryptoTest {

	static byte[] hex(String s) {
		return HexFormat.of().parseHex(s);
	}

	// Whole blocks go to processBytes, leaving doFinal at least one block.
	static byte[] run(CipherTransform t, byte[] data) throws Exception {
		byte[] head = new byte[data.length];
		int split = Math.max(0, (data.length - 16) / 16 * 16);
		int n = t.processBytes(data, 0, split, head, 0);
		byte[] tail = t.doFinal(data, split, data.length - split);
		byte[] out = Arrays.copyOf(head, n + tail.length);
		System.arraycopy(tail, 0, out, n, tail.length);
		return out;
	}

	static byte[] jdk(String transformation, String algorithm, byte[] key, java.security.spec.AlgorithmParameterSpec spec,
			byte[] data) throws Exception {
		Cipher c = Cipher.getInstance(transformation);
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm), spec);
		return c.doFinal(data);
	}

	static final byte[] TEXT = "Forty-one bytes of text for the ciphers!!".getBytes();

	@Test
	void cipherSpecIsBlowfishCbc() throws Exception {
		CipherSpec spec = new CipherSpec();
		spec.generateKey();
		spec.generateIv();
		assertEquals(16, spec.key.length);
		assertEquals(8, spec.iv.length);
		byte[] sealed = run(spec.createEncryptor(spec.key, spec.iv), TEXT);
		assertArrayEquals(jdk("Blowfish/CBC/PKCS5Padding", "Blowfish", spec.key, new IvParameterSpec(spec.iv), TEXT), sealed);
		assertArrayEquals(TEXT, run(spec.createDecryptor(spec.key, spec.iv), sealed));
	}

	@Test
	void cipherSpecRefusesIllegalSizes() throws Exception {
		CipherSpec spec = new CipherSpec();
		spec.setKey(new byte[14]);
		spec.setKey(new byte[56]);
		assertThrows(CryptoException.class, () -> spec.setKey(new byte[13]));
		assertThrows(CryptoException.class, () -> spec.setKey(new byte[57]));
		assertThrows(CryptoException.class, () -> spec.setIv(new byte[16]));
		assertThrows(CryptoException.class, () -> new CipherSpec().setKey(new byte[4]));
		FeatureFlags.allowShortKeys = true;
		try {
			new CipherSpec().setKey(new byte[4]);
		} finally {
			FeatureFlags.allowShortKeys = false;
		}
	}

	static CipherInitializer init(String algorithm, byte[] key, byte[] iv, boolean encrypt, String parameters)
			throws CryptoException {
		CipherInitializer c = new CipherInitializer();
		c.initialize(algorithm, key, iv, encrypt, 0, 0, parameters);
		return c;
	}

	@Test
	void cipherInitializerAlgorithms() throws Exception {
		byte[] key = hex("000102030405060708090a0b0c0d0e0f");
		byte[] iv = hex("f0f1f2f3f4f5f6f7f8f9fafbfcfdfeff");
		byte[] nonce = Arrays.copyOf(iv, 12);
		assertArrayEquals(jdk("AES/CBC/PKCS5Padding", "AES", key, new IvParameterSpec(iv), TEXT),
				run(init("AES", key, iv, true, "").transform, TEXT));
		assertArrayEquals(jdk("AES/GCM/NoPadding", "AES", key, new GCMParameterSpec(128, nonce), TEXT),
				run(init("aes-gcm", key, nonce, true, "").transform, TEXT));
		assertArrayEquals(jdk("DESede/CBC/PKCS5Padding", "DESede", Arrays.copyOf(iv, 24), new IvParameterSpec(key, 0, 8), TEXT),
				run(init("3des", Arrays.copyOf(iv, 24), Arrays.copyOf(key, 8), true, "").transform, TEXT));
		String[][] cases = { { "tripledes", "8" }, { "aesgcm", "12" }, { "aes-ccm", "12" } };
		for (String[] c : cases) {
			byte[] v = Arrays.copyOf(iv, Integer.parseInt(c[1]));
			byte[] sealed = run(init(c[0], key, v, true, "").transform, TEXT);
			assertArrayEquals(TEXT, run(init(c[0], key, v, false, "").transform, sealed), c[0]);
		}
		CryptoException e = assertThrows(CryptoException.class, () -> init("des", key, iv, true, ""));
		assertTrue(e.getMessage().contains("\"des\" not supported"));
		assertThrows(CryptoException.class, () -> init("aes", new byte[10], iv, true, ""));
		assertThrows(CryptoException.class, () -> init("aes", key, new byte[8], true, ""));
		// Without an IV the encryptor chooses one; a decryptor can't.
		assertEquals(16, init("aes", key, new byte[0], true, "").transform.getIvSize());
		assertThrows(CryptoException.class, () -> init("aes", key, new byte[0], false, ""));
	}

	@Test
	void cipherInitializerParameters() throws Exception {
		byte[] key = new byte[16];
		CipherInitializer c = init("aes", key, new byte[16], true, " blocksize = 128,FeedbackSize=8,Unknown=3,junk,a=b=c");
		assertEquals(128, c.cipher.blockSize);
		assertEquals(8, c.cipher.feedbackSize);
		assertThrows(CryptoException.class, () -> init("aes", key, new byte[16], true, "BlockSize=64"));
		CipherInitializer sized = new CipherInitializer();
		assertThrows(CryptoException.class, () -> sized.initialize("3des", key, new byte[8], true, 128, 0, ""));
		assertThrows(CryptoException.class, () -> sized.initialize("aes", key, new byte[16], true, 0, 100, ""));
		sized.initialize("aes", key, new byte[16], true, 128, 128, "");
	}

	@Test
	void aesCoreMatchesJdkAes() throws Exception {
		for (int length : new int[] { 16, 32 }) {
			byte[] key = Arrays.copyOf(TEXT, length);
			int[] enc = new int[64];
			int[] dec = new int[64];
			int rounds = AesCore.expandKey(key, 0, length, enc, dec);
			byte[] block = Arrays.copyOfRange(TEXT, 7, 23);
			byte[] expected = jdk("AES/ECB/NoPadding", "AES", key, null, block);
			AesCore.encryptBlock(block, enc, rounds);
			assertArrayEquals(expected, block);
			AesCore.decryptBlock(block, dec, rounds);
			assertArrayEquals(Arrays.copyOfRange(TEXT, 7, 23), block);
		}
	}

	static byte[] xts(String key, long unit, byte[] data, boolean encrypting) throws Exception {
		AesCounterCipher c = new AesCounterCipher(hex(key), encrypting);
		c.setCounter(unit);
		return run(c, data);
	}

	// IEEE 1619 XTS-AES vectors 2 (two whole blocks) and 17 (a partial last block).
	@Test
	void aesCounterCipherMatchesXtsVectors() throws Exception {
		String[][] vectors = {
				{ "11111111111111111111111111111111" + "22222222222222222222222222222222", "3333333333", "44".repeat(32),
						"c454185e6a16936e39334038acef838bfb186fff7480adc4289382ecd6d394f0" },
				{ "fffefdfcfbfaf9f8f7f6f5f4f3f2f1f0" + "bfbebdbcbbbab9b8b7b6b5b4b3b2b1b0", "123456789a",
						"000102030405060708090a0b0c0d0e0f101112", "e5df1351c0544ba1350b3363cd8ef4beedbf9d" } };
		for (String[] v : vectors) {
			long unit = Long.parseLong(v[1], 16);
			assertArrayEquals(hex(v[3]), xts(v[0], unit, hex(v[2]), true));
			assertArrayEquals(hex(v[2]), xts(v[0], unit, hex(v[3]), false));
		}
	}

	@Test
	void aesCounterCipherUnitsAndShortInput() throws Exception {
		String key = "fffefdfcfbfaf9f8f7f6f5f4f3f2f1f0".repeat(2) + "bfbebdbcbbbab9b8b7b6b5b4b3b2b1b0".repeat(2);
		byte[] data = Arrays.copyOf(TEXT, 64);
		AesCounterCipher c = new AesCounterCipher(hex(key), true);
		c.setCounter(5);
		c.setRekeyInterval(32);
		byte[] both = run(c, data);
		byte[] first = xts(key, 5, Arrays.copyOf(data, 32), true);
		byte[] second = xts(key, 6, Arrays.copyOfRange(data, 32, 64), true);
		assertArrayEquals(first, Arrays.copyOf(both, 32));
		assertArrayEquals(second, Arrays.copyOfRange(both, 32, 64));
		AesCounterCipher d = new AesCounterCipher(hex(key), false);
		assertThrows(CryptoException.class, () -> d.doFinal(data, 0, 15));
		assertThrows(CryptoException.class, () -> d.doFinal(data, 0, 1));
		assertEquals(0, d.doFinal(data, 0, 0).length);
		assertEquals(16, d.processBytes(data, 0, 20, new byte[16], 0));
	}

	static class TestHeader extends JweHeader {
		@Override
		protected void collectHeaders(Vector headerEntries) {
			addHeaderEntry(headerEntries, "alg", "dir", 2);
		}
	}

	@Test
	void jweHeaderWritesEveryField() {
		TestHeader h = new TestHeader();
		h.setType("JWT");
		h.setContentType("text/\"x\"");
		h.setCritical("[\"exp\"]");
		h.setKeyId("k1");
		h.setKeySetUrl("https://keys");
		h.setJsonWebKey("{}");
		h.setCertUrl("https://cert");
		h.setX5tThumbprint("abc");
		h.setX5tS256Thumbprint("def");
		h.addX5c("[\"MIIB\"]");
		h.setInitVector("\u0000\u0001\u00ff");
		h.setAuthTag("tag!");
		h.addParam("zip", "DEF", 2);
		h.addParam("n", "1", 1);
		assertEquals("{\"alg\":\"dir\",\"typ\":\"JWT\",\"cty\":\"text/\\\"x\\\"\",\"crit\":[\"exp\"],\"kid\":\"k1\","
				+ "\"jku\":\"https://keys\",\"jwk\":\"{}\",\"x5u\":\"https://cert\",\"x5t\":\"WVdKag\",\"x5t#S256\":\"WkdWbQ\","
				+ "\"x5c\":[\"MIIB\"],\"iv\":\"AAH_\",\"tag\":\"dGFnIQ\",\"zip\":\"DEF\",\"n\":1}", h.toString());
	}

	@Test
	void jweHeaderSettersResetAndRawHeader() {
		TestHeader h = new TestHeader();
		h.setKeyId("a");
		h.setKeyId("b");
		h.setX5tThumbprint("x");
		h.setX5tThumbprint("abc");
		assertEquals("{\"alg\":\"dir\",\"kid\":\"ab\",\"x5t\":\"WVdKag\"}", h.toString());
		h.reset();
		assertEquals("{\"alg\":\"dir\"}", h.toString());
		h.setRawHeader("eyJhbGciOiJub25lIn0");
		assertEquals("{\"alg\":\"none\"}", h.toString());
	}

	@Test
	void writeCertChainStripsPem() {
		CertList chain = new CertList();
		TextBuilder out = new TextBuilder();
		JweHeader.writeCertChain(chain, out);
		assertEquals("", out.value());
		chain.add("-----BEGIN CERTIFICATE-----\r\nMIIB\r\nAAA=\r\n-----END CERTIFICATE-----\r\n");
		chain.add(" MIIC ");
		JweHeader.writeCertChain(chain, out);
		assertEquals("[\"MIIBAAA=\",\"MIIC\"]", out.value());
	}
}
