package TorreRio;

/**
 * A function argument whose value is known when the statement is built (a literal).
 */
public abstract class ArgumentNode extends Expression {
}
