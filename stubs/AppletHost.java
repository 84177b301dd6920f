/*
 * Stand-in for the browser's Java plug-in, which is not part of this project: a Frame that holds
 * the real LoginApplet and is its AppletStub and AppletContext, as a login page would be.
 * Only what the applet calls does anything; showDocument prints the address the browser would open.
 *
 *   java -cp target/classes:target/test-classes AppletHost CODEBASE name=value...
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
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletHost extends Frame implements AppletStub, AppletContext {

	final URL codeBase;
	final Map<String, String> params = new HashMap<>();
	final LoginApplet applet = new LoginApplet();

	public AppletHost(String sCodeBase, String... nameValues) throws Exception {
		super("Login");
		codeBase = new URL(sCodeBase);
		for (String nameValue : nameValues) {
			int i = nameValue.indexOf('=');
			params.put(nameValue.substring(0, i), nameValue.substring(i + 1));
		}
		applet.setStub(this);
		add(applet);
		applet.init();
		applet.start();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		pack();
		setVisible(true);
	}

	public static void main(String[] args) throws Exception {
		String[] nameValues = new String[args.length - 1];
		System.arraycopy(args, 1, nameValues, 0, nameValues.length);
		new AppletHost(args[0], nameValues);
	}

	// AppletStub
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	// AppletContext
	public void showDocument(URL url) {
		System.out.println("showDocument: " + url);
	}
	public void showDocument(URL url, String target) { showDocument(url); }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
