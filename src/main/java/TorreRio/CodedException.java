package TorreRio;

/**
 * Internal exception class for capturing errors and associating protocol specific codes.
 */
public class CodedException extends RuntimeException {

  private int code;
  
  public CodedException(ProtocolException cause) {
    super(cause.getMessage(), cause);
    // The code is copied from the cause, so callers can read it without unwrapping.
    code = cause.getCode();
  }
  
  public int getCode() {
    return code;
  }
}
