// Stands in for the browser's applet host (the Java plug-in or appletviewer): it hands the applet
// its parameters through an AppletStub, calls init() and start() from main's thread, and shows it.
// Run: java -cp target/classes example/AppletHost.java white=Alice black=Bob moves=F3,D2,...

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import nl.elbevel.game.dvonn.DvonnApplet;

@SuppressWarnings("removal")
public class AppletHost {
    public static void main(String[] args) {
        Map<String, String> parameters = new HashMap<>();
        for (String arg : args) {
            int equals = arg.indexOf('=');
            parameters.put(arg.substring(0, equals), arg.substring(equals + 1));
        }

        DvonnApplet applet = new DvonnApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return parameters.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });

        JFrame frame = new JFrame("Dvonn replay");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(applet);
        applet.init();
        applet.start();
        frame.pack();
        frame.setVisible(true);
    }
}
