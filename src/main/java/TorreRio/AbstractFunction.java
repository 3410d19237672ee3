/*
 * Holds a SQL function's name and its allowed argument count, and gives subclasses a shared value
 * converter and an argument-count check to call before evaluate works on args.
 */
package TorreRio;

/**
 * Base of the SQL functions: the function's name and the number of arguments it takes (the SQL
 * type of its result, which subclasses pass, is read by nothing here). Subclasses evaluate a call
 * with the context of the statement.
 */
public abstract class AbstractFunction {

	/** Coerces arguments to the type a function works in. */
	protected static final ValueConverter converter = new ValueConverter();

	private final String name;
	private final int minArgs;
	private final int maxArgs;

	public AbstractFunction(String name, int type, int minArgs, int maxArgs) {
		this.name = name;
		this.minArgs = minArgs;
		this.maxArgs = maxArgs;
	}

	public abstract Object evaluate(EvalContext context, Object[] args) throws Exception;

	public String getName() {
		return name;
	}

	/** The SQL type each argument is taken in (-99 for any), or null when none is declared. */
	public int[] argumentTypes() {
		return null;
	}

	public boolean isExtended() {
		return false;
	}

	/** Throws when the call has fewer or more arguments than the function takes. */
	protected void checkArguments(Object[] args) throws ProcessingException {
		// A null argument array counts as no arguments, so a function with minArgs 0 accepts it.
		// E.g. minArgs 1 and maxArgs 2 with three arguments throws, reporting 1, 2 and 3.
		int count = args == null ? 0 : args.length;
		if (count < minArgs || count > maxArgs) {
			throw ErrorFactory.create("Function", "The function [{0}] takes {1} to {2} arguments, not {3}.", name,
					minArgs, maxArgs, count);
		}
	}

	protected boolean isNull(Object value) {
		return value == null;
	}
}
