/*
 * Stand-in for the Netscape browser's client registry, which can't be had outside the browser.
 * The registry is a plain text file whose path is the system property "netscape.registry": a line
 * "[node path]" opens a node, and the "key=value" lines under it are its properties. Paths are
 * '/'-separated and "/" is the root. A node exists where its line stands or where a node below it
 * does.
 */
package netscape.softupdate;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Registry {

  private final Path file;

  /** The nodes whose line stands in the file, by path without leading '/', in file order. */
  private final Map<String, Map<String, String>> nodes = new LinkedHashMap<>();

  public Registry() throws RegistryException {
    String fileName = System.getProperty("netscape.registry");
    if (fileName == null) {
      throw new RegistryException("The system property netscape.registry is not set");
    }
    file = Paths.get(fileName);
    List<String> lines;
    try {
      lines = Files.readAllLines(file, StandardCharsets.UTF_8);
    } catch (IOException exception) {
      throw new RegistryException("Unable to read " + file + ": " + exception);
    }
    Map<String, String> properties = null;
    for (String line : lines) {
      int equals = line.indexOf('=');
      if (line.startsWith("[") && line.endsWith("]")) {
        properties = nodes.computeIfAbsent(normalize(line.substring(1, line.length() - 1)),
            path -> new LinkedHashMap<>());
      } else if (properties != null && equals > 0) {
        properties.put(line.substring(0, equals), line.substring(equals + 1));
      }
    }
  }

  /** A null base means the root. */
  public RegistryNode getNode(RegistryNode base, String path) throws RegistryException {
    String node = existingNode(base, path);
    return new RegistryNode(node, nodes.getOrDefault(node, Collections.emptyMap()));
  }

  /** The names of the node's direct sub-nodes, relative to it. */
  public Enumeration subtree(RegistryNode base, String path) throws RegistryException {
    return Collections.enumeration(subNodes(existingNode(base, path)));
  }

  /** Removes a node that has no sub-nodes, and writes the file back. */
  public void deleteNode(RegistryNode base, String path) throws RegistryException {
    String node = existingNode(base, path);
    if (!subNodes(node).isEmpty()) {
      throw new RegistryException("The node '" + node + "' still has sub-nodes");
    }
    nodes.remove(node);

    StringBuilder text = new StringBuilder();
    for (Map.Entry<String, Map<String, String>> entry : nodes.entrySet()) {
      text.append('[').append(entry.getKey()).append("]\n");
      for (Map.Entry<String, String> property : entry.getValue().entrySet()) {
        text.append(property.getKey()).append('=').append(property.getValue()).append('\n');
      }
    }
    try {
      Files.write(file, text.toString().getBytes(StandardCharsets.UTF_8));
    } catch (IOException exception) {
      throw new RegistryException("Unable to write " + file + ": " + exception);
    }
  }

  private String existingNode(RegistryNode base, String path) throws RegistryException {
    String node = normalize(path);
    if (base != null && !base.path.isEmpty()) {
      node = node.isEmpty() ? base.path : base.path + "/" + node;
    }
    if (!node.isEmpty() && !nodes.containsKey(node) && subNodes(node).isEmpty()) {
      throw new RegistryException("No node '" + node + "' in the registry");
    }
    return node;
  }

  private Set<String> subNodes(String node) {
    String prefix = node.isEmpty() ? "" : node + "/";
    Set<String> names = new LinkedHashSet<>();
    for (String path : nodes.keySet()) {
      if (path.startsWith(prefix) && path.length() > prefix.length()) {
        String rest = path.substring(prefix.length());
        names.add(rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest);
      }
    }
    return names;
  }

  private static String normalize(String path) {
    return path.replaceAll("^/+|/+$", "");
  }
}
