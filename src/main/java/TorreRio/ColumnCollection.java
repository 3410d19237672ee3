package TorreRio;

import java.util.ArrayList;

/**
 * An ordered list of columns, arguments or column definitions.
 */
public class ColumnCollection<T> extends ArrayList<T> {
}
