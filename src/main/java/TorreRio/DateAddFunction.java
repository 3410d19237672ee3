/*
 * Implements a DATEADD function whose arguments are a date unit name, a count and a date, and
 * whose result is that date moved by the count of units. A static table maps unit names and their
 * short aliases to integer codes. evaluate looks up the code and calls the matching add method on
 * a copy of the date. A null count or date yields null, while a null, unknown or unsupported unit
 * raises an error.
 */
package TorreRio;

import java.sql.Types;
import java.util.Hashtable;

public class DateAddFunction extends AbstractFunction {

    /**
     * Declared type per argument position; only the date argument at index 2 is fixed to
     * TIMESTAMP.
     */
    private final static int[] argumentTypes = {-99, -99, Types.TIMESTAMP};

    // date part names and their aliases, mapped to the unit handled in evaluate
    private final static Hashtable datePartCodes = new Hashtable();

    static {
        datePartCodes.put("year", 0);
        datePartCodes.put("yy", 0);
        datePartCodes.put("yyyy", 0);

        datePartCodes.put("quarter", 1);
        datePartCodes.put("qq", 1);
        datePartCodes.put("q", 1);

        datePartCodes.put("month", 2);
        datePartCodes.put("mm", 2);
        datePartCodes.put("m", 2);

        // Codes 3, 4 and 6 are distinct keys, yet evaluate handles all three the same way, by
        // adding whole days.
        datePartCodes.put("dayofyear", 3);
        datePartCodes.put("dy", 3);
        datePartCodes.put("y", 3);

        datePartCodes.put("day", 4);
        datePartCodes.put("dd", 4);
        datePartCodes.put("d", 4);

        datePartCodes.put("week", 5);
        datePartCodes.put("wk", 5);
        datePartCodes.put("ww", 5);

        datePartCodes.put("weekday", 6);
        datePartCodes.put("dw", 6);

        datePartCodes.put("hour", 7);
        datePartCodes.put("hh", 7);

        datePartCodes.put("minute", 8);
        datePartCodes.put("mi", 8);
        datePartCodes.put("n", 8);

        datePartCodes.put("second", 9);
        datePartCodes.put("ss", 9);
        datePartCodes.put("s", 9);

        datePartCodes.put("millisecond", 10);
        datePartCodes.put("ms", 10);

        datePartCodes.put("microsecond", 11);
        datePartCodes.put("mcs", 11);

        datePartCodes.put("nanosecond", 12);
        datePartCodes.put("ns", 12);
    }

    public DateAddFunction() {
        super("DATEADD", Types.TIMESTAMP, 3, 3);
    }

    @Override
    public int[] argumentTypes() {
        return argumentTypes;
    }

    @Override
    public Object evaluate(EvalContext evalContext, Object[] arguments) throws Exception {
        checkArguments(arguments);

        // Null count or date returns null before the unit is validated, so an invalid unit paired
        // with a null date gives null instead of an error.
        if(isNull(arguments[1]) || isNull(arguments[2])) {
            return null;
        }

        long offset = converter.asLong(arguments[1], 0);
        DateValue date;
        // A DateValue argument is rebuilt from its ticks because the add calls below change the
        // date in place, and this leaves the caller's value untouched.
        if(arguments[2] instanceof DateValue) {
            date = new DateValue(((DateValue)arguments[2]).toTicks());
        }
        else {
            date = converter.asDate(arguments[2], null);
        }

        if(isNull(arguments[0])) {
            throw ErrorFactory.create("Function", ErrorFactory.format("The first parameter of function [{0}] is invalid, please make sure the first parameter is quoted."), new Object[]{getName()});
        }

        // Lower-casing makes unit names case-insensitive, so YYYY finds code 0; a name not in the
        // table keeps -1 and falls to the default error.
        String datePartName = converter.asString(arguments[0], "").toLowerCase();
        int datePartCode = -1;

        if(datePartCodes.containsKey(datePartName)) {
            datePartCode = (Integer)datePartCodes.get(datePartName);
        }

        // Units up to minutes truncate the long offset to int before adding, while seconds and
        // milliseconds take the full long.
        switch (datePartCode) {
            case 0:
                date.addYears((int)offset);
                break;
            case 1:
                // A quarter is three months, so an offset of 2 adds 6 months; weeks likewise
                // become offset times 7 days, so 3 weeks add 21 days.
                date.addMonths((int)offset * 3);
                break;
            case 2:
                date.addMonths((int)offset);
                break;
            case 3:
                date.addDays((int)offset);
                break;
            case 4:
                date.addDays((int)offset);
                break;
            case 5:
                date.addDays((int)offset * 7);
                break;
            case 6:
                date.addDays((int)offset);
                break;
            case 7:
                date.addHours((int)offset);
                break;
            case 8:
                date.addMinutes((int)offset);
                break;
            case 9:
                date.addLargeSeconds(offset);
                break;
            case 10:
                date.addMilliseconds(offset);
                break;
            // Microsecond and nanosecond names are recognised by the table but always end in an
            // error here.
            case 11:
                throw ErrorFactory.create("Function", ErrorFactory.format("Microsecond is not yet supported."), new Object[0]);
            case 12:
                throw ErrorFactory.create("Function", ErrorFactory.format("Nanosecond is not yet supported."), new Object[0]);
            default:
                throw ErrorFactory.create("Function", ErrorFactory.format("Invalid date part string [{0}],", new Object[]{datePartName}), new Object[0]);
        }

        return date;
    }
}
