package TorreRio;

/**
 * An expression that is true or false: a WHERE or ON condition.
 */
public abstract class Condition extends Expression {
}
