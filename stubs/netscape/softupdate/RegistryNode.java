/*
 * Stand-in for a node of the Netscape browser's client registry, which can't be had outside the
 * browser. Every property is a string.
 */
package netscape.softupdate;

import java.util.Map;

public class RegistryNode {

  /** The property type that NetscapeRegistry reads as a String. */
  private static final int TYPE_STRING = 17;

  final String path;
  private final Map<String, String> properties;

  RegistryNode(String path, Map<String, String> properties) {
    this.path = path;
    this.properties = properties;
  }

  public int getPropertyType(String key) throws RegistryException {
    if (!properties.containsKey(key)) {
      throw new RegistryException("No property '" + key + "' in node '" + path + "'");
    }
    return TYPE_STRING;
  }

  public Object getProperty(String key) {
    return properties.get(key);
  }
}
