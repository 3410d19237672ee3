/*
 * A mutable record filled field by field; a new column is nullable, not a key and not unique until
 * set.
 */
package TorreRio;

/**
 * A column of a table's definition: its name, SQL type (java.sql.Types) with size and scale, and
 * constraints. identity and defaultValue are SQL text; empty means none.
 */
public class ColumnDefinition {

	public String name;
	public int dataType;
	public int size;
	public int scale;
	public boolean nullable = true;
	public boolean primaryKey;
	public boolean unique;
	public String identity;
	public String defaultValue;
}
