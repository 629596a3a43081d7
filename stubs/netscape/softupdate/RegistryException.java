/*
 * Stand-in for the Netscape browser's registry exception, which can't be had outside the browser.
 */
package netscape.softupdate;

public class RegistryException extends Exception {

  public RegistryException(String message) {
    super(message);
  }
}
