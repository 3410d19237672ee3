/*
 * A named table whose columns sit in an ordered, mutable list.
 */
package TorreRio;

import java.util.ArrayList;

public class TableDefinition {
	public String name;
	public ArrayList<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
}
