/*
 * Four ways to join implicit FROM lists: cross, natural, comma or inner.
 */
package TorreRio;

/**
 * How the tables of FROM a, b, c are joined when they are rewritten.
 */
public enum JoinMode {
	ImplicitCrossJoin, ImplicitNaturalJoin, ImplicitCommaJoin, ImplicitInnerJoin
}
