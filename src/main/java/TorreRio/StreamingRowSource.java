/*
 * Pages through an entity set on demand. url holds the address of the next page, and each fetch
 * replaces it with the next link that the one reused EntityQuery saw, so the source ends on a page
 * without a link.
 */
package TorreRio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads an entity set from the service one page at a time: the first page from the table's URL,
 * each further one from the page's @odata.nextLink.
 */
public class StreamingRowSource implements RowSource {
	private final ConnectionContext context;
	private final ConnectionParameters parameters;
	private final EntityQuery query = new EntityQuery();
	private String url;

	public StreamingRowSource(ConnectionContext context, ConnectionParameters parameters, String url) {
		this.context = context;
		this.parameters = parameters;
		this.url = url;
	}

	@Override
	public boolean hasNext() {
		return url != null;
	}

	@Override
	public Object next() throws Exception {
		return fetchRow();
	}

	/** Sends the request for the next page; gives its rows. */
	public List<Map<String, Object>> fetchRow() throws ProcessingException {
		EntityRecord[] records = query.fetchPage(context, parameters, url);
		// Read right after fetchPage so that it belongs to this page; a null link makes hasNext
		// false.
		url = query.getNextLink();
		List<Map<String, Object>> page = new ArrayList<>();
		for (EntityRecord record : records) {
			// Only each record's values map is kept, in the page's order.
			page.add(record.values);
		}
		return page;
	}

	@Override
	public void close() {
		// Only clears the URL, so hasNext turns false.
		url = null;
	}
}
