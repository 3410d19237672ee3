/*
 * Collects the parameters of a JSON Web Encryption header in text buffers and serializes them as a
 * JSON object. Setters fill the buffers, and subclasses add their own entries through
 * collectHeaders. toString gathers every non-empty value into a list of name, value and type
 * entries, which a HeaderWriter writes in order. A stored raw header bypasses all of this, and
 * reset empties every buffer so the object can be reused for another header.
 */
package TorreRio;

import java.util.Vector;

/**
 * A structure for reading and writing the various values in a JWE Header (JSON Web Encryption header).
 */
abstract class JweHeader extends HeaderBase {

    /**
     * Each parameter lives in its own buffer, and an empty buffer means the parameter is absent:
     * toString emits a field only when its buffer length is above zero.
     */
    private TextBuilder contentType;
    private TextBuilder critical;
    private TextBuilder jsonWebKey;
    private TextBuilder keySetUrl;
    private TextBuilder keyId;
    private TextBuilder type;
    private TextBuilder certChainData;
    private TextBuilder x5tThumbprint;
    private TextBuilder x5tS256Thumbprint;
    private TextBuilder certUrl;
    private TextBuilder initVector;
    private TextBuilder authTag;
    private TextBuilder rawHeader;
    /**
     * Extra name/value entries added by addParam, written after every standard parameter.
     */
    private Vector extraParams;

    private CertList spareChainA;
    private CertList spareChainB;
    /**
     * Certificates gathered one at a time by addCertChainEntry; writeCertChain can turn such a
     * list into a JSON array.
     */
    private CertList certChain;

    private Vector headerRefs;

    /**
     * Set back to null by reset along with the buffers.
     */
    protected HeaderEntry session;

    public JweHeader() {
        contentType = new TextBuilder();
        critical = new TextBuilder();
        jsonWebKey = new TextBuilder();
        keySetUrl = new TextBuilder();
        keyId = new TextBuilder();
        type = new TextBuilder();
        certChainData = new TextBuilder();
        x5tThumbprint = new TextBuilder();
        x5tS256Thumbprint = new TextBuilder();
        certUrl = new TextBuilder();
        initVector = new TextBuilder();
        authTag = new TextBuilder();
        rawHeader = new TextBuilder();
        extraParams = new Vector();
        spareChainA = new CertList();
        spareChainB = new CertList();
        certChain = new CertList();
        headerRefs = new Vector();
        session = null;
        // Every buffer and list must exist before clearFields runs, since it calls clear on each
        // of them.
        clearFields();
    }
    
    /**
     * Sets the key ID.
     */
    public void setKeyId(String keyId) {
        // Appends rather than replaces, so a second call without reset concatenates both IDs into
        // one kid value.
        this.keyId.append(keyId);
    }

    /**
     * Sets the certificate data written as the x5c header value.
     */
    public void addX5c(String certData) {
        // Appends to the text already held. The whole text is later written raw (type 1) as x5c,
        // so it must already be JSON text such as an array.
        certChainData.append(certData);
    }
    
    /**
     * The X.509 certificate thumbprint, base-64 encoded.
     */
    public void setX5tThumbprint(String x5tThumbprint) {
        writeBase64(x5tThumbprint, this.x5tThumbprint);
    }
    
    /**
     * The X.509 certificate thumbprint, S256 version, base-64 encoded.
     */
    public void setX5tS256Thumbprint(String x5tThumbprint) {
        writeBase64(x5tThumbprint, this.x5tS256Thumbprint);
    }
    
    // The other parameters; each setter replaces the value held. crit is a JSON array written
    // raw, the IV and tag hold one byte a character, and a raw header is Base64url text.
    public void setType(String type) {
        assign(this.type, type);
    }

    public void setContentType(String contentType) {
        assign(this.contentType, contentType);
    }

    public void setCritical(String critical) {
        assign(this.critical, critical);
    }

    public void setKeySetUrl(String keySetUrl) {
        assign(this.keySetUrl, keySetUrl);
    }

    public void setJsonWebKey(String jsonWebKey) {
        assign(this.jsonWebKey, jsonWebKey);
    }

    public void setCertUrl(String certUrl) {
        assign(this.certUrl, certUrl);
    }

    public void setInitVector(String initVector) {
        assign(this.initVector, initVector);
    }

    public void setAuthTag(String authTag) {
        assign(this.authTag, authTag);
    }

    public void setRawHeader(String rawHeader) {
        assign(this.rawHeader, rawHeader);
    }

    /**
     * Adds a parameter written after the standard ones, with value type 1 (raw) or 2 (string).
     */
    public void addParam(String name, String value, int valType) {
        addHeaderEntry(extraParams, name, value, valType);
    }

    /**
     * Clearing first is what makes these setters replace the held value, unlike setKeyId and
     * addX5c, which append.
     */
    private static void assign(TextBuilder buffer, String value) {
        buffer.clear();
        buffer.append(value);
    }

    /**
     * Gets the certificate chain list.
     */
    public CertList getCertChain() {
        return certChain;
    }
    
    /**
     * Utility method to add an entry to the certificate chain list.
     */
    public void addCertChainEntry(String certData) {
        certChain.add(certData);
    }
    
    /**
     * Clears the certificate chain entries.
     */
    public void clearCertChain() {
        certChain.clear();
    }
    
    /**
     * Adds a header reference with the given name.
     */
    public void addHeaderRef(String name) {
        HeaderEntry entry = new HeaderEntry(9, name, "", "*");
        headerRefs.add(entry);
    }

    public void reset() {
        clearFields();
    }

    /**
     * Subclasses add their own entries here, and those entries come first in the written header,
     * before typ, cty and the rest.
     */
    protected abstract void collectHeaders(Vector headerEntries);

    @Override
    public String toString() {
        TextBuilder result = new TextBuilder();

        // a raw header is returned as is, after decoding
        if (rawHeader.length() > 0) {
            // In this case every other stored parameter and every subclass entry is ignored.
            Base64Util.decodeText(rawHeader.value(), result);
            return result.value();
        }

        HeaderWriter writer;
        Vector entries = new Vector();

        collectHeaders(entries);

        // Standard parameters follow in a fixed order. crit and x5c use type 1 so their JSON text
        // is written unquoted, while the others are type 2 strings.
        if (type.length() > 0) {
            addHeaderEntry(entries, "typ", type.value(), 2);
        }
        if (contentType.length() > 0) {
            addHeaderEntry(entries, "cty", contentType.value(), 2);
        }
        if (critical.length() > 0) {
            addHeaderEntry(entries, "crit", critical.value(), 1);
        }
        if (keyId.length() > 0) {
            addHeaderEntry(entries, "kid", keyId.value(), 2);
        }
        if (keySetUrl.length() > 0) {
            addHeaderEntry(entries, "jku", keySetUrl.value(), 2);
        }
        if (jsonWebKey.length() > 0) {
            addHeaderEntry(entries, "jwk", jsonWebKey.value(), 2);
        }
        if (certUrl.length() > 0) {
            addHeaderEntry(entries, "x5u", certUrl.value(), 2);
        }
        if (x5tThumbprint.length() > 0) {
            addHeaderEntry(entries, "x5t", x5tThumbprint.value(), 2);
        }
        if (x5tS256Thumbprint.length() > 0) {
            addHeaderEntry(entries, "x5t#S256", x5tS256Thumbprint.value(), 2);
        }
        if (certChainData.length() > 0) {
            addHeaderEntry(entries, "x5c", certChainData.value(), 1);
        }
        if (initVector.length() > 0) {
            // The IV and tag buffers hold one byte per character, so toBytes gives the raw bytes,
            // which are Base64-encoded here before being written as strings.
            TextBuilder temp = new TextBuilder();
            Base64Util.encodeBytes(initVector.toBytes(), 0, initVector.length(), temp);
            addHeaderEntry(entries, "iv", temp.value(), 2);
        }
        if (authTag.length() > 0) {
            TextBuilder temp = new TextBuilder();
            Base64Util.encodeBytes(authTag.toBytes(), 0, authTag.length(), temp);
            addHeaderEntry(entries, "tag", temp.value(), 2);
        }

        // Extra parameters come last. A name that repeats a standard one produces a second field,
        // since nothing here checks for duplicates.
        for (int i = 0; i < extraParams.size(); i++) {
            HeaderField item = (HeaderField) extraParams.get(i);
            addHeaderEntry(entries, item.getName(), item.getValue(), item.getType());
        }

        // The writer receives this object twice, and the entries are written between writeStart
        // and writeEnd in list order.
        writer = new HeaderWriter(this, this);
        writer.writeStart();
        for (int i = 0; i < entries.size(); i++) {
            HeaderField item = (HeaderField) entries.get(i);
            writer.writeField(item.getName(), item.getValue(), item.getType());
        }

        writer.writeEnd();
        result.append(writer.result());

        return result.value();
    }

    /**
     * Adds entry to a list of raw header parameter entries.
     */
    public static void addHeaderEntry(Vector entryList, String name, String val, int valType) {
        HeaderField newEntry = new HeaderField();
        newEntry.setName(name);
        newEntry.setValue(val);
        newEntry.setType(valType);
        entryList.add(newEntry);
    }

    /**
     * Writes the certificates as a JSON array of strings, without the BEGIN/END lines and line breaks.
     */
    public static void writeCertChain(CertList certChain, TextBuilder result) {

        // An empty list writes nothing at all, not even an empty array.
        if (certChain.size() == 0) {
            return;
        }

        TextBuilder certData = new TextBuilder();

        result.appendChar('[');
        for (int i = 0; i < certChain.size(); i++) {
            if (i > 0) {
                result.appendChar(',');
            }

            result.appendChar('"');
            // certData is reused for each entry and is cleared first so earlier certificates don't
            // carry over. For example, "-----BEGIN CERTIFICATE-----\r\nMIIB\r\n-----END
            // CERTIFICATE-----" becomes "MIIB", and the array becomes ["MIIB"].
            certData.clear();
            certData.append(certChain.get(i));
            certData.replace("-----BEGIN CERTIFICATE-----", "");
            certData.replace("-----END CERTIFICATE-----", "");
            certData.replace("\r\n", "");
            certData.trim();
            result.appendJsonEscaped(certData.value());
            result.appendChar('"');
        }
        result.appendChar(']');
    }

    /**
     * Empties every buffer and list, including the spare chains, and drops the session. It is
     * called by both the constructor and reset.
     */
    private void clearFields() {
        contentType.clear();
        critical.clear();
        jsonWebKey.clear();
        keySetUrl.clear();
        keyId.clear();
        type.clear();
        certChainData.clear();
        x5tThumbprint.clear();
        x5tS256Thumbprint.clear();
        certUrl.clear();
        initVector.clear();
        authTag.clear();
        rawHeader.clear();
        extraParams.clear();
        certChain.clear();
        spareChainA.clear();
        spareChainB.clear();
        session = null;
    }

    private void writeBase64(String data, TextBuilder buffer) {
        TextBuilder temp = new TextBuilder();
        buffer.clear();
        Base64Util.encodeText(data, temp);
        Base64Util.encodeBytes(temp.toBytes(), 0, temp.length(), buffer);
    }
}
