/*
 * Names the one rule kind, UniqueAlias, that a RewriteRule can take instead of a JoinMode.
 */
package TorreRio;

/**
 * The rewrite rules that are not join rules.
 */
enum RuleType {
	UniqueAlias
}
