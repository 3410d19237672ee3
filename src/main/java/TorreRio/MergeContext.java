package TorreRio;

/**
 * The state of a merge of XML fragments, handed to ExtendedNodeList.compareWith.
 */
interface MergeContext {
}
