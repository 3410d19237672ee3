package TorreRio;

/**
 * Adds nothing; all behavior comes from AbstractBlockCodec.
 */
class PlainFsaAdapter extends AbstractBlockCodec {}
