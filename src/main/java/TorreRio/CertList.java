package TorreRio;

import java.util.ArrayList;

/**
 * A certificate chain: the certificates' text, PEM or Base64, leaf first.
 */
class CertList extends ArrayList<String> {
}
