/*
 * Lists the kinds of change a handler sends; INSERT is the only one.
 */
package TorreRio;

/**
 * The kinds of change a handler sends to the service.
 */
public enum OperationType {
	INSERT
}
