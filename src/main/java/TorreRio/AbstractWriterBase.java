/*
 * Splits text into lines as it is written, counting the characters on the current line and the
 * lines so far. Subclasses change where lines end by overriding isLineEnd, isWordBreak, appendChar
 * or endLine.
 */
package TorreRio;

/**
 * Writes text character by character into a Chunk, ending a line where isLineEnd says (a newline)
 * or where isWordBreak says (a space); the character that ends a line is replaced by the line end.
 */
abstract class AbstractWriterBase {

	private final Chunk data = new Chunk();
	private int length;
	private int lineCount = 1;
	private TextSource source;
	private Window window;

	public void write(String text) {
		for (int i = 0; i < text.length(); i++) {
			append(text.charAt(i));
		}
	}

	protected void append(char ch) {
		if (isLineEnd(ch) || isWordBreak(ch)) {
			endLine(data, false);
			// A newline or a space is dropped once its line is ended; any other character that an
			// override reports as a break is still appended and starts the new line.
			if (ch == '\n' || ch == ' ') {
				return;
			}
		}
		appendChar(data, ch);
	}

	protected boolean isLineEnd(char ch) {
		return ch == '\n';
	}

	protected boolean isWordBreak(char ch) {
		return ch == ' ';
	}

	protected void appendChar(Chunk data, char ch) {
		data.text.append(ch);
		length++;
	}

	/**
	 * Ends the current line; withoutBreak closes it without writing a line break.
	 */
	protected void endLine(Chunk data, boolean withoutBreak) {
		if (!withoutBreak) {
			data.text.append('\n');
		}
		// The new line starts empty, so finish adds nothing after a trailing break. E.g. writing
		// "ab c" gives "ab\nc", with length 1 and two lines before finish.
		length = 0;
		lineCount++;
	}

	/**
	 * Closes the last line as it stands, without a line break.
	 */
	public void finish() throws ProtocolException {
		if (length > 0) {
			endLine(data, true);
		}
	}

	/**
	 * The number of characters on the current line.
	 */
	public int getLength() {
		return length;
	}

	/**
	 * The number of lines, the current one included.
	 */
	public int getLineCount() {
		return lineCount;
	}

	public String getText() {
		return data.text.toString();
	}

	public TextSource getSource() {
		return source;
	}

	public void setSource(TextSource source) {
		this.source = source;
	}

	public void setWindow(Window window) {
		this.window = window;
	}
}
