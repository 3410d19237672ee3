/*
 * Implements SQL RIGHT, which returns the last count characters of its text argument, or null if
 * either argument is null.
 */
package TorreRio;

import java.sql.Types;

public class RightFunction extends AbstractFunction {

	public RightFunction() {
		super("RIGHT", Types.VARCHAR, 2, 2);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] data) throws Exception {
		checkArguments(data);
		if ((isNull(data[0])) || (isNull(data[1]))) {
			return null;
		}
		String text = RightFunction.converter.asString(data[0], null);
		int count = RightFunction.converter.asInt(data[1], 0);

		if (count < 0) {
			throw ErrorFactory.create("Function", ErrorFactory.format("You must provide a positive number for the characters to count."),
					new Object[0]);
		}
		// A count longer than the text returns the whole text: "abc" with 5 gives max(0, -2) = 0,
		// so "abc". A count of 0 returns "".
		return text.substring(Math.max(0, text.length() - count), text.length());
	}
}
