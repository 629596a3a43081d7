/*
 * Runs each uninstall applet end to end and checks what it leaves behind. Each test writes a
 * registry text file in a temporary folder, and start points the "netscape.registry" property at
 * it and launches the applet through AppletViewer.main. Dialogs.answer then plays the user, and
 * finish waits for the applet's run thread before the registry file and captured output are
 * checked. The calls must come in the order writeRegistry (or setting registry), start, answers,
 * finish, because start reads registry and finish reads the applet field that start sets.
 * System.out is redirected to printed during a run and restored in finish and closeWindows.
 */
package com.fenbefen.uninstall.netscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbefen.uninstall.netscape.implementation.Dialogs;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Starts each applet through the stand-in browser in stubs/, on a registry file of its own. */
public class UninstallAppletsTest {

  /**
   * Every written registry begins with this text, and after a full uninstall it is the whole
   * expected file: every product, client and uninstall node is gone.
   */
  private static final String NAVIGATOR = "[Version Registry/Netscape]\nCurrent Navigator=4.7\n";
  private static final String VERSION = "Version Registry/Netscape/4.7/";
  private static final String UNINSTALL = "Private Arenas/Netscape/4.7/SoftwareUpdate/Uninstall/4.7/";
  private static final String JAVA_CLIENT = VERSION + "SEAGULL/P/Java Client";
  /**
   * The uninstall node name is the product path under Version Registry with '/' turned into '_',
   * e.g. "SEAGULL/P/Java Client" becomes "SEAGULL_P_Java Client".
   */
  private static final String JAVA_CLIENT_UNINSTALL = UNINSTALL + "SEAGULL_P_Java Client";
  private static final String QUESTION = "About to uninstall";
  /**
   * The test expects this relative ForwardPage to be forwarded as the absolute URI of next.html in
   * the current folder, which is the base AppletViewer hands the applet.
   */
  private static final String[] PARAMETERS = {"ProductName=P", "ForwardPage=next.html"};

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final PrintStream console = System.out;
  /**
   * Showing a document only prints a "showDocument <url>" line, so the tests look for that line
   * here.
   */
  private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  private File registry;
  private Class<?> applet;

  @After
  public void closeWindows() {
    System.setOut(console);
    // Disposing every window, the applet frame and any unanswered dialog alike, keeps a dialog
    // from one test from being found by title in the next.
    for (Window window : Window.getWindows()) {
      window.dispose();
    }
  }

  @Test
  public void uninstallJavaClient() throws Exception {
    assertUninstalled(UninstallJavaClient.class, JAVA_CLIENT, JAVA_CLIENT_UNINSTALL,
        "About to uninstall the following Java Clients:\nClient1\nClient2\nDo you wish to continue?");
  }

  @Test
  public void uninstallSecureJavaClient() throws Exception {
    assertUninstalled(UninstallSecureJavaClient.class, VERSION + "SEAGULL/P/Secure Java Client",
        UNINSTALL + "SEAGULL_P_Secure Java Client",
        "About to uninstall the following Java Clients:\nClient1\nClient2\nDo you wish to continue?");
  }

  @Test
  public void uninstallPrinterClientNamesTheFirstAndRemovesAll() throws Exception {
    // Two clients are registered and the question names only Client1, yet the registry must still
    // end as NAVIGATOR with both jars deleted.
    assertUninstalled(UninstallPrinterClient.class, VERSION + "SEAGULL/P/Printer Client",
        UNINSTALL + "SEAGULL_P_Printer Client",
        "About to uninstall the following Java Client:\nClient1\nDo you wish to continue?");
  }

  @Test
  public void uninstallOldJavaClient() throws Exception {
    assertUninstalled(UninstallOldJavaClient.class, VERSION + "java/download/seagull/P",
        UNINSTALL + "java_download_seagull_P",
        "About to uninstall the following Java Clients:\nClient1\nClient2\nDo you wish to continue?");
  }

  @Test
  public void wrongParametersStopBeforeAnyRemoval() throws Exception {
    // Each call writes a fresh registry and expects it back unchanged, with no forward.
    assertWrongParameter("Applet Parameter 'ProductName' not specified.", "ForwardPage=next.html");
    assertWrongParameter("Applet Parameter 'ForwardPage' not specified.", "ProductName=P");
    // The "nosuch" scheme has no URL handler, so this value cannot be built into a URL.
    assertWrongParameter("Applet Parameter 'ForwardPage' is not a valid URL.", "ProductName=P",
        "ForwardPage=nosuch:page");
  }

  @Test
  public void missingRegistryOrProductNodeTellsWhich() throws Exception {
    // This file is never created, so reading the registry fails; that case is expected to end the
    // dialog text with " [1]".
    registry = new File(folder.getRoot(), "missing.reg");
    start(UninstallJavaClient.class, PARAMETERS);
    assertTrue(Dialogs.answer("No registry access", "OK").endsWith(" [1]"));

    // The registry is readable but holds "Other Client" instead of "Java Client" under SEAGULL/P,
    // which is expected to give " [2]".
    String before = writeRegistry(VERSION + "SEAGULL/P/Other Client", JAVA_CLIENT_UNINSTALL,
        jar("Client1.jar"));
    start(UninstallJavaClient.class, PARAMETERS);
    assertTrue(Dialogs.answer("No registry access", "OK").endsWith(" [2]"));
    assertStoppedWith(before);
  }

  @Test
  public void productWithoutClientsIsLeftAlone() throws Exception {
    // No client paths are passed, so the product node has no sub-nodes.
    String before = writeRegistry(JAVA_CLIENT, JAVA_CLIENT_UNINSTALL);
    start(UninstallJavaClient.class, PARAMETERS);
    Dialogs.answer("No Java Client found", "OK");
    assertStoppedWith(before);
  }

  @Test
  public void answeringNoToOneClientRemovesNothing() throws Exception {
    File jar = jar("Client1.jar");
    String before = writeRegistry(JAVA_CLIENT, JAVA_CLIENT_UNINSTALL, jar);
    start(UninstallJavaClient.class, PARAMETERS);
    assertEquals("About to uninstall the following Java Client:\nClient1\nDo you wish to continue?",
        Dialogs.answer(QUESTION, "No"));
    Dialogs.answer("Aborted by user", "OK");
    assertStoppedWith(before);
    assertTrue(jar.exists());
  }

  @Test
  public void clientWhoseJarStaysOrHasNoPathKeepsItsNodeAndStopsTheForward() throws Exception {
    // A non-empty folder named like a jar cannot be deleted as a plain file, so Client1 stays.
    // Client2 gets no Path and stays too. Only Client3, a real jar, is removed.
    File folderAtPath = folder.newFolder("Client1.jar");
    new File(folderAtPath, "inside").createNewFile();
    File jar = jar("Client3.jar");
    writeRegistry(JAVA_CLIENT, JAVA_CLIENT_UNINSTALL, folderAtPath, null, jar);
    start(UninstallJavaClient.class, PARAMETERS);
    Dialogs.answer(QUESTION, "Yes");
    Dialogs.answer("Uninstall unsuccessfull", "OK");
    String after = finish();
    assertTrue(after.contains("[" + JAVA_CLIENT + "/Client1]\n"));
    // Client2 has no Path line, so its block is just its header and Version=1.
    assertTrue(after.contains("[" + JAVA_CLIENT + "/Client2]\nVersion=1\n"));
    assertFalse(after.contains("[" + JAVA_CLIENT + "/Client3]\n"));
    assertTrue(after.contains("[" + JAVA_CLIENT_UNINSTALL + "]\n"));
    assertFalse(jar.exists());
    // While any client stays, the uninstall node stays and no forward happens.
    assertFalse(printed.toString().contains("showDocument"));
  }

  private void assertUninstalled(Class<?> applet, String product, String uninstall, String question)
      throws Exception {
    File jar1 = jar("Client1.jar");
    File jar2 = jar("Client2.jar");
    writeRegistry(product, uninstall, jar1, jar2);
    start(applet, PARAMETERS);
    // The returned question is the dialog's non-blank label lines joined by '\n'.
    assertEquals(question, Dialogs.answer(QUESTION, "Yes"));
    Dialogs.answer("Uninstall successfull", "OK");
    assertEquals(NAVIGATOR, finish());
    assertFalse(jar1.exists() || jar2.exists());
    assertTrue(printed.toString().contains(
        "showDocument " + new File("next.html").getAbsoluteFile().toURI() + "\n"));
  }

  private void assertWrongParameter(String message, String... parameters) throws Exception {
    String before = writeRegistry(JAVA_CLIENT, JAVA_CLIENT_UNINSTALL, jar("Client1.jar"));
    start(UninstallJavaClient.class, parameters);
    assertEquals(message + "\nUnable to continue.", Dialogs.answer("Wrong Applet parameter", "OK"));
    assertStoppedWith(before);
  }

  private void assertStoppedWith(String before) throws Exception {
    assertEquals(before, finish());
    assertFalse(printed.toString().contains("showDocument"));
  }

  private File jar(String name) throws Exception {
    File jar = new File(folder.getRoot(), name);
    // Writes a one-byte file so the path exists as a regular file.
    Files.write(jar.toPath(), new byte[] {1});
    return jar;
  }

  /**
   * A registry of product P: the product node with a client node for each path (with no Path where
   * it is null), and the uninstall node.
   */
  private String writeRegistry(String product, String uninstall, File... clientPaths) throws Exception {
    // Clients are numbered from 1 in argument order. For example, (JAVA_CLIENT,
    // JAVA_CLIENT_UNINSTALL, jar, null) yields NAVIGATOR, the product node with Version=1, Client1
    // with Path and Version, Client2 with only Version, then the uninstall node with
    // PackageName=P.
    StringBuilder text = new StringBuilder(NAVIGATOR).append('[').append(product).append("]\nVersion=1\n");
    for (int client = 1; client <= clientPaths.length; client++) {
      File path = clientPaths[client - 1];
      text.append('[').append(product).append("/Client").append(client).append("]\n")
          .append(path == null ? "" : "Path=" + path.getPath() + "\n").append("Version=1\n");
    }
    text.append('[').append(uninstall).append("]\nPackageName=P\n");
    // newFile makes a new unique file on each call, so the three runs in
    // wrongParametersStopBeforeAnyRemoval don't share a registry.
    registry = folder.newFile();
    Files.write(registry.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    // The returned text equals the file's content and serves as "before" for the unchanged-file
    // checks.
    return text.toString();
  }

  /** As the README's start does, with the output of the stand-in browser kept. */
  private void start(Class<?> applet, String... parameters) throws Exception {
    this.applet = applet;
    System.setProperty("netscape.registry", registry.getPath());
    // Autoflush makes each println reach the buffer at once.
    System.setOut(new PrintStream(printed, true));
    String[] arguments = new String[parameters.length + 1];
    arguments[0] = applet.getName();
    System.arraycopy(parameters, 0, arguments, 1, parameters.length);
    // AppletViewer is in the unnamed package, which a named package cannot import, so it is loaded
    // by name. main returns after init and start, so the answers are given while the applet runs
    // on other threads.
    Class.forName("AppletViewer").getMethod("main", String[].class).invoke(null, (Object) arguments);
  }

  /** Waits for the applet's run to end, and returns the registry file then. */
  private String finish() throws Exception {
    // This finds a thread with a run frame in the applet's class; it is null if that run has
    // already ended. A join that times out after 10 s does not fail the test.
    Thread worker = Dialogs.threadIn(applet.getName(), "run");
    if (worker != null) {
      worker.join(10000);
    }
    // Output is restored before the file is read, so nothing later is captured.
    System.setOut(console);
    return new String(Files.readAllBytes(registry.toPath()), StandardCharsets.UTF_8);
  }
}
