package TorreRio;

/**
 * The state of one rewrite of a statement, handed from the rules to the rewriters they run.
 */
public class RewriteContext {
}
