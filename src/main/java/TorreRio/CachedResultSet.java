package TorreRio;

import java.util.ArrayList;
import java.util.List;

/**
 * A memory based ResultSet that caches the records it reads.
 * 
 *  */
class CachedResultSet extends QueryResultSet {
	private RowSource source;
	private List<RecordListener> listeners;
	/**
	 * bufferIndex is the buffer entry of the current page. It is incremented on every fetchNext,
	 * even when no more data arrives.
	 */
	private int bufferIndex;
	/**
	 * rowOffset is the number of rows in pages before the current one. inner holds only the
	 * current page, and this offset lets getRowIndex and moveCursor use global row numbers.
	 */
	private int rowOffset;
	private RowBuffer buffer;

	/**
	 * Constructor for CachedResultSet.
	 * 
	 * @param conf
	 *            the ConfiguredEntity (should be a Schema component, but not
	 *            necessarily).
	 * @param source
	 *            the data provider that further rows are read from.
	 * @param rs
	 *            representing the response from the data provider.
	 *            
	 */
	public CachedResultSet(ConfiguredEntity conf, RowSource source, PageResultSet rs) {
		super(conf, rs);

		this.source = source;
		bufferIndex = 0;
		rowOffset = 0;
		listeners = new ArrayList<RecordListener>();
	}

	/**
	 * Initializes the data buffer that will store rows of data from the
	 * ResultSet and that will provide forward and backward cursor movements
	 * thereby making it a scrollable cursor.  The size of the buffer (capacity)
	 * is given by <code>capacity</code>.
	 * 
	 * */
	public void initBuffer(int capacity) throws Exception {
		if (capacity > 0) {
			buffer = new RowBuffer(capacity);
			// Entry 0 is the page already loaded. With capacity 0 or less no buffer exists, and
			// first() always fails.
			buffer.addRow(((PageResultSet) inner).getCurrentRow());
		}
	}

	@Override
	public boolean next() throws Exception {
		if (inner.next()) {
			return true;
		}

		return fetchNext();
	}

	/**
	 * Implemented to move the cursor forward and backward.
	 * 
	 */
	@Override
	public boolean moveCursor(int rowIndex) throws Exception {
		if (rowIndex == -1) {
			if (buffer == null || buffer.size() <= 0) {
				// Without a buffer, moving before the first row is possible only while the first
				// page is still current.
				if (bufferIndex > 0) {
					return false;
				}
				// The cursor was not moved
				else {
					rowOffset = 0;
					return inner.moveCursor(-1);
				}
			}
			return first();
		} else if (rowIndex < rowOffset) {
			throw new ProcessingException("QueryResultSet", ErrorFactory.format(
					"Index out of range: The index must be between {0} and {1}.", rowOffset,
					(rowOffset + inner.getRowCount() - 1)));
		}
		int idx = rowIndex - rowOffset;
		return inner.moveCursor(idx);
	}

	/**
	 * Registers a listener that is notified before each row is read from the
	 * data provider.
	 * 
	 * @param l
	 *            the RecordListener being tracked.
	 */
	@Override
	public void addRecordListener(RecordListener l) {
		if (l == null) {
			return;
		}

		// Duplicates, as judged by equals, are ignored.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	/**
	 * Override to close the data provider from where the result set was read.
	 * 
	 */
	@Override
	public void close() throws Exception {
		if (this.closed) {
			return;
		}

		if (buffer != null) {
			buffer.clear();
		}

		listeners.clear();
		bufferIndex = 0;
		rowOffset = 0;

		if (source != null) {
			// A failing source close is logged, not thrown, so super.close still runs.
			try {
				this.source.close();
			} catch (Exception e) {
				logger.log(1, Messages.bundle.getString("Warning"), StringUtils.errorMessage(e));
			}
		}

		super.close();
	}

	@Override
	public int getCursorType() {
		return inner.getCursorType();
	}

	/**
	 * Implemented to provide the columns of the wrapped ResultSet.
	 * 
	 */
	@Override
	public ColumnInfo[] getColumns() throws Exception {
		return inner.getColumns();
	}

	/**
	 * Implemented to provide the index of the current row.
	 * 
	 */
	@Override
	public int getRowIndex() throws Exception {
		return rowOffset + ((PageResultSet) inner).getRowIndex();
	}

	/**
	 * Implemented to move the cursor to the index specified.
	 * 
	 * @param index
	 *            the zero-based index for the row to make current.
	 * @return <code>true</code> if the index is in range, <code>false</code>
	 *         otherwise.
	 */
	@Override
	public boolean setCursor(int index) throws Exception {
		// The bound is the current page's row count.
		if (index < -1 || index >= getRecordCount()) {
			return false;
		}
		inner.moveCursor(index);

		return true;
	}

	/**
	 * Implemented to provide the total count of all records in the result set
	 * or result page.
	 * 
	 */
	@Override
	public int getRecordCount() throws Exception {
		return ((PageResultSet) inner).getRowCount();
	}

	/**
	 * Implemented to change the capacity of the cache.
	 * 
	 */
	@Override
	public void setCacheCapacity(int capacity) throws Exception {
		if (buffer != null) {
			buffer.setCapacity(capacity);
		}
	}

	/**
	 * Implemented to provide the capacity of the cache.
	 * 
	 */
	@Override
	public int getCacheCapacity() throws Exception {
		if (buffer != null) {
			return buffer.getCapacity();
		}
		return 0;
	}

	/**
	 * Implemented to move the cursor to the first row.
	 * 
	 */
	@Override
	public boolean first() throws Exception {
		// Fails once the buffer has advanced past entry 0, that is, once more entries were added
		// than the capacity allows.
		if (buffer != null && buffer.getPosition() == 0) {
			Object row = buffer.getRow(0);
			((PageResultSet) inner).setCurrentRow(row);
			bufferIndex = 0;
			rowOffset = 0;
			return true;
		}

		return false;
	}

	/**
	 * Implemented to fetch the next page of data.
	 * 
	 * @return <code>true</code> if the call succeeded, <code>false</code>
	 *         otherwise.
	 */
	@Override
	public boolean fetchNextPage() throws Exception {
		return fetchNext();
	}

	/**
	 * Override to allow write operations.
	 * 
	 */
	@Override
	public boolean isWritable() {
		return true;
	}

	public RowSource getSource() {
		return source;
	}

	/**
	 * Gets the next row. If a row is not available locally and there are more records,
	 * then it will go to the data provider and get the next block of data.
	 * 
	 */
	private boolean fetchNext() throws Exception {
		bufferIndex++;
		PageResultSet rs = (PageResultSet) inner;

		// First, try to get the next row from our buffer
		if (buffer != null) {
			if (bufferIndex >= buffer.size()) {
				Object o = fetchFromSource();
				if (o == null) {
					return false;
				}
				// rowOffset is raised by the previous page's row count before the new page is
				// loaded. A page with no rows makes next fail, so the call recurses to the
				// following page.
				rowOffset += rs.getRowCount();
				rs.loadRow(o);
				if (!rs.next()) {
					return fetchNext();
				} else {
					buffer.addRow(rs.getCurrentRow());
					return true;
				}
			} else {
				// Replays a buffered entry instead of fetching from the source.
				Object o = buffer.getRow(bufferIndex);
				rowOffset += rs.getRowCount();
				rs.setCurrentRow(o);
				return inner.next();
			}
		} else {
			Object o = fetchFromSource();
			if (o == null) {
				return false;
			}
			rowOffset += rs.getRowCount();
			rs.loadRow(o);
			if (!rs.next()) {
				return fetchNext();
			}
			return true;
		}
	}

	/**
	 * Fetches the next row from the table/source. Throws an exception if the
	 * attempt results in an error.
	 * 
	 */
	private Object fetchFromSource() throws Exception {
		Object rowToReturn = null;

		if (this.source == null) {
			return rowToReturn;
		}

		// Get next row from the source
		try {
			// Listeners run before each fetch, and only when the source reports more data. A null
			// result means the source is exhausted. Errors are logged and rethrown as
			// ProcessingException.
			if (this.source.hasNext()) {
				// Notify listeners
				for (int i = 0; i < listeners.size(); i++) {
					listeners.get(i).onFetch(this);
				}
				
				if(this.source instanceof StreamingRowSource) {
					rowToReturn = ((StreamingRowSource) this.source).fetchRow();
				} else {
					rowToReturn = this.source.next();
				}
			}
		} catch (Exception e) {
			if (logger != null) {
				logger.log(0, Messages.fetchError, e);
			}

			throw new ProcessingException("", StringUtils.errorMessage(e), e);
		}

		return rowToReturn;
	}

	class RowBuffer {
		private List<Object> rows;
		private int capacity;
		private int position;

		/**
		 * Creates a buffer with the given capacity. Change value with {@link #setCapacity(int)}.
		 * 
		 */
		public RowBuffer(int capacity) {
			this.capacity = capacity;
			rows = new ArrayList<Object>();
			position = 0;
		}

		public int getPosition() {
			return this.position;
		}

		public void setCapacity(int capacity) {
			this.capacity = capacity;
			this.advance();
		}

		public int getCapacity() {
			return this.capacity;
		}

		public void addRow(Object rowValues) {
			rows.add(rowValues);
			this.advance();
		}

		public Object getRow(int i) {
			return rows.get(i);
		}

		public int size() {
			return rows.size();
		}

		/**
		 * position counts the oldest entries beyond capacity: capacity 3 with 5 entries gives 2.
		 * Entries are never removed, and position never moves back even if capacity grows. A
		 * capacity of 0 or less stops it moving.
		 */
		private void advance() {
			if (capacity <= 0) {
				return;
			}

			for (int i = position; i < (this.size() - capacity); i++) {
				position = i + 1;
			}
		}

		public void clear() {
			rows = new ArrayList<Object>();
			position = 0;
		}


	}
}
