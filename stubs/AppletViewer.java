// Stand-in for the browser's applet host (JDK 17 has no applet viewer). It is not the game's code:
// a Frame holding the applet, an AppletStub (document and code base, parameters) and an
// AppletContext (images through the Toolkit, sounds through Applet.newAudioClip, status printed).
// Usage: java -cp target/classes stubs/AppletViewer.java [class] [base URL] [name=value ...]
// The class defaults to Game, the base to the web/ folder; width and height (default 600 x 400)
// are taken from the parameters, as from the applet tag.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext {
	private final URL base;
	private final Map<String, String> params;
	private Applet applet;

	public AppletViewer(URL base, Map<String, String> params) {
		this.base = base;
		this.params = params;
	}

	public static void main(String[] args) throws Exception {
		String cls = "Game";
		URL base = new File("web").toURI().toURL();
		Map<String, String> params = new HashMap<>();
		for (String a : args) {
			if (a.contains("=")) {
				params.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
			} else if (a.contains(":")) {
				base = new URL(a);
			} else {
				cls = a;
			}
		}
		Applet applet = (Applet) Class.forName(cls).getDeclaredConstructor().newInstance();
		Frame frame = new AppletViewer(base, params).mount(applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				System.exit(0);
			}
		});
		applet.init();
		applet.start();
		applet.requestFocus();
	}

	/** Shows the applet in a frame at its size, with this host as its stub; init() is left to the caller. */
	public Frame mount(Applet applet) {
		this.applet = applet;
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(intParam("width", 600), intParam("height", 400)));
		Frame frame = new Frame(applet.getClass().getName());
		frame.add(applet);
		// as on a page, a click on the applet gives it the keyboard focus
		applet.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				applet.requestFocus();
			}
		});
		frame.pack();
		frame.setVisible(true);
		return frame;
	}

	private int intParam(String name, int init) {
		return params.containsKey(name) ? Integer.parseInt(params.get(name)) : init;
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	// AppletContext
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void showStatus(String status) { System.out.println("status: " + status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
