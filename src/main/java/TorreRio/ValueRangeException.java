/*
 * A SQLDataException carrying SQLState 22008 with the given message.
 */
package TorreRio;

import java.sql.SQLDataException;

/**
 * A value outside the range the target type accepts.
 */
class ValueRangeException extends SQLDataException {

	ValueRangeException(String message) {
		super(message, "22008");
	}
}
