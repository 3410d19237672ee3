/*
 * An immutable pair, fixed by the constructor.
 */
package TorreRio;

/**
 * A result column: its name and its java.sql.Types type.
 */
public class ColumnInfo {
	public final String name;
	public final int type;

	public ColumnInfo(String name, int type) {
		this.name = name;
		this.type = type;
	}
}
