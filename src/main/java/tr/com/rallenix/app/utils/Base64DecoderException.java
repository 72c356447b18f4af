package tr.com.rallenix.app.utils;

/**
 * Exception class for decoding data in the Base64 format.
 */
public class Base64DecoderException extends Exception {

  /**
   * Thrown without a detail message.
   */
  public Base64DecoderException() {
  }

  /**
   * s describes why decoding failed.
   */
  public Base64DecoderException(final String s) {
    super(s);
  }

}
