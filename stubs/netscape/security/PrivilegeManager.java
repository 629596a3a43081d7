/*
 * Stand-in for the Netscape browser's privilege manager, which can't be had outside the browser.
 * The browser's grant prompt is not rebuilt: every privilege is granted.
 */
package netscape.security;

public class PrivilegeManager {

  public static void enablePrivilege(String target) {
  }
}
