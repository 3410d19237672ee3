package TorreRio;

/**
 * Adds nothing; all behavior comes from AbstractFsaBase.
 */
class PlainFsaAdapter extends AbstractFsaBase {}
