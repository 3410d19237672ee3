package TorreRio;

/**
 * Base of the SQL functions: the function's name, the SQL type of its result and the number of
 * arguments it takes. Subclasses evaluate a call with the context of the statement.
 */
public abstract class AbstractFunction {

	/** Coerces arguments to the type a function works in. */
	protected static final ValueConverter converter = new ValueConverter();

	private final String name;
	private final int type;
	private final int minArgs;
	private final int maxArgs;

	public AbstractFunction(String name, int type, int minArgs, int maxArgs) {
		this.name = name;
		this.type = type;
		this.minArgs = minArgs;
		this.maxArgs = maxArgs;
	}

	public abstract Object evaluate(EvalContext context, Object[] args) throws Exception;

	public String getName() {
		return name;
	}

	/** The java.sql.Types code of the result; -99 when it follows the arguments. */
	public int getType() {
		return type;
	}

	/** The SQL type each argument is taken in (-99 for any), or null when none is declared. */
	public int[] argumentCounts() {
		return null;
	}

	public boolean isExtended() {
		return false;
	}

	/** Throws when the call has fewer or more arguments than the function takes. */
	protected void checkArguments(Object[] args) throws ProcessingException {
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
