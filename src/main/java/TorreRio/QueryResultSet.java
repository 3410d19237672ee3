/*
 * Forms a chain of wrappers. A subclass overrides the calls it changes and lets the rest fall
 * through to inner, so each call travels down the chain until some layer answers it. Only
 * isWritable and close do more than pass the call on.
 */
package TorreRio;

/**
 * The rows of a query as the engine reads them: a cursor over zero-based row indexes. The base
 * passes each call on to the result set it wraps.
 */
public abstract class QueryResultSet {
	protected final ConfiguredEntity logger;
	/**
	 * The wrapped result set that every call goes to; it is not final, so a subclass can swap it.
	 */
	protected QueryResultSet inner;
	/**
	 * Set by close and left for subclasses to consult.
	 */
	protected boolean closed;

	protected QueryResultSet(ConfiguredEntity logger, QueryResultSet inner) {
		this.logger = logger;
		this.inner = inner;
	}

	public boolean next() throws Exception {
		return inner.next();
	}

	/** Moves to the zero-based row; -1 is before the first row. */
	public boolean moveCursor(int rowIndex) throws Exception {
		return inner.moveCursor(rowIndex);
	}

	public boolean first() throws Exception {
		return inner.first();
	}

	public boolean setCursor(int index) throws Exception {
		return inner.setCursor(index);
	}

	public boolean fetchNextPage() throws Exception {
		return inner.fetchNextPage();
	}

	public ColumnInfo[] getColumns() throws Exception {
		return inner.getColumns();
	}

	/** The value of the current row's column, by zero-based column index. */
	public Object getValue(int column) throws Exception {
		return inner.getValue(column);
	}

	public int getRowIndex() throws Exception {
		return inner.getRowIndex();
	}

	public int getRowCount() throws Exception {
		return inner.getRowCount();
	}

	public int getRecordCount() throws Exception {
		return inner.getRecordCount();
	}

	public int getCursorType() {
		return inner.getCursorType();
	}

	public void setCacheCapacity(int capacity) throws Exception {
		inner.setCacheCapacity(capacity);
	}

	public int getCacheCapacity() throws Exception {
		return inner.getCacheCapacity();
	}

	/**
	 * Answered here and never passed down, so a chain is read-only unless some subclass overrides
	 * this.
	 */
	public boolean isWritable() {
		return false;
	}

	public void addRecordListener(RecordListener l) {
		inner.addRecordListener(l);
	}

	public void close() throws Exception {
		// Marks this layer closed before closing the one below, and skips that call when nothing
		// is wrapped.
		closed = true;
		if (inner != null) {
			inner.close();
		}
	}
}
