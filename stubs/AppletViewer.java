/*
 * Stand-in for the Netscape browser's applet hosting, which can't be had here. It starts one applet
 * the way a page would:
 *   java -Dnetscape.registry=FILE -cp target/classes AppletViewer CLASS NAME=VALUE ...
 * The NAME=VALUE pairs are the page's applet parameters; the code base and document base are the
 * current folder. showDocument prints "showDocument <url>" instead of moving a browser.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletViewer implements AppletStub, AppletContext {

  private final Map<String, String> parameters = new HashMap<>();
  private final URL base;

  private AppletViewer(String[] pairs) throws MalformedURLException {
    for (String pair : pairs) {
      int equals = pair.indexOf('=');
      parameters.put(pair.substring(0, equals), pair.substring(equals + 1));
    }
    base = Paths.get("").toAbsolutePath().toUri().toURL();
  }

  public static void main(String[] args) throws Exception {
    Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    applet.setStub(new AppletViewer(Arrays.copyOfRange(args, 1, args.length)));

    Frame frame = new Frame(args[0]);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent event) {
        System.exit(0);
      }
    });
    frame.add(applet);
    frame.setSize(400, 300);
    frame.setVisible(true);

    applet.init();
    applet.start();
  }

  public String getParameter(String name) {
    return parameters.get(name);
  }

  public URL getCodeBase() {
    return base;
  }

  public URL getDocumentBase() {
    return base;
  }

  public AppletContext getAppletContext() {
    return this;
  }

  public boolean isActive() {
    return true;
  }

  public void appletResize(int width, int height) {
  }

  public void showDocument(URL url) {
    System.out.println("showDocument " + url);
  }

  public void showDocument(URL url, String target) {
    showDocument(url);
  }

  public void showStatus(String status) {
  }

  public AudioClip getAudioClip(URL url) {
    return null;
  }

  public Image getImage(URL url) {
    return null;
  }

  public Applet getApplet(String name) {
    return null;
  }

  public Enumeration<Applet> getApplets() {
    return Collections.emptyEnumeration();
  }

  public void setStream(String key, InputStream stream) {
  }

  public InputStream getStream(String key) {
    return null;
  }

  public Iterator<String> getStreamKeys() {
    return Collections.emptyIterator();
  }
}
