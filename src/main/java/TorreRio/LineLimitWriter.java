/*
 * Line-breaking writer that ends a line once its length reaches the source's maximum, or, until
 * the first line ends, at the window's column. Word breaks never apply. After the second character
 * it hands the text so far to the source and attaches it.
 */
package TorreRio;

public class LineLimitWriter extends AbstractWriterBase {

  private int limit;
  private int wrapColumn;
  private TextSource source;

  public LineLimitWriter(TextSource in) {
    source = in;
    limit = source.getMaxLength();
    wrapColumn = -1;
  }

  @Override
  public void setWindow(Window window) {
    super.setWindow(window);
    if (window != null) {
      wrapColumn = window.getColumn();
    }
  }

  @Override
  public void finish() throws ProtocolException {
    // Adds a newline so single-line text is terminated before the base class finishes.
    if ((getLineCount() == 1) && (getLength() > 0)) {
      append('\n');
    }
    super.finish();
  }

  @Override
  protected boolean isLineEnd(char ch) {
    if (wrapColumn > 0) {
      // With a window column of 40, a line ends when its length hits 40, whatever the character.
      return getLength() == wrapColumn;
    } else {
      return super.isLineEnd(ch);
    }
  }

  @Override
  protected boolean isWordBreak(char ch) {
    return false;
  }

  @Override
  protected void appendChar(Chunk data, char ch) {
    super.appendChar(data, ch);
    if (getLength() == limit) {
      endLine(data, false);
    }
  }

  @Override
  protected void endLine(Chunk data, boolean withoutBreak) {
    // Resetting here makes the window column apply to the first line only; later lines fall back
    // to the base rule.
    wrapColumn = -1;
    super.endLine(data, withoutBreak);
  }

  @Override
  protected void append(char ch) {
    super.append(ch);
    if ((source != null) && (getSource() == null)) {
      // Runs once: after exactly two characters, and only while no source is attached.
      if (getLength() == 2) {
        source.init(getText());
        setSource(source);
      }
    }
  }
}
