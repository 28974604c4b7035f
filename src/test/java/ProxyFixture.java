/*
 * Gives GUI tests a running proxy, automatic answers to message boxes and helpers that find and
 * drive Swing components. Before a test class, startStandIn creates the IPSec directories, deletes
 * encrypted files left from another password, starts JNIProxyStandIn on a free port, installs a
 * SecurityManager that allows everything but exit, and starts a daemon thread that polls the
 * windows. Tests use find, fields, showing, click and await, which walk the live component tree
 * and poll conditions instead of blocking the event thread. After each test every showing window
 * is disposed; after the class the security manager, answering thread, proxy and lock file are
 * removed.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the JNI proxy stand-in for a test class, answers the program's
 * message boxes with their first button (recording each message), and turns
 * System.exit into an Exit exception.
 */
public abstract class ProxyFixture
{
    static final String PASSWORD = "ipsec-test";
    static final File STANDIN_DIR = new File("target/standin");

    static JNIProxyStandIn standIn;
    /**
     * Synchronized because the answering thread adds to it while test threads read it.
     */
    static final List<Object> messages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile so a test thread sees a status recorded on another thread.
     */
    static volatile Integer exitStatus;
    /**
     * Marks each pane once; weak keys let disposed panes be collected.
     */
    private static final Map<JOptionPane, Boolean> answered = Collections.synchronizedMap(new WeakHashMap<>());
    private static Thread answerer;

    /**
     * A SecurityException subclass, so checkExit can throw it to stop System.exit.
     */
    static class Exit extends SecurityException
    {
        Exit(int status) { super("exit " + status); }
    }

    @BeforeAll
    static void startStandIn() throws Exception
    {
        new File("/var/adm/ipsec").mkdirs();
        new File("/etc/rc.config.d").mkdirs();
        // encrypted files of another IPSec password can't be read
        for (String f : new String[] {"pskeys.txt", "javabeans.txt", "entrust.txt", ".Bsec", ".lock"})
            Files.deleteIfExists(new File("/var/adm/ipsec", f).toPath());
        standIn = startStandIn(PASSWORD, STANDIN_DIR);
        Password.password = "";
        messages.clear();
        // The empty checkPermission methods allow every other action, so only exit changes
        // behaviour.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {}
            public void checkPermission(Permission p, Object context) {}
            public void checkExit(int status) { exitStatus = status; throw new Exit(status); }
        });
        answerer = new Thread(ProxyFixture::answerMessages);
        answerer.setDaemon(true);
        answerer.start();
    }

    static JNIProxyStandIn startStandIn(String password, File dir) throws Exception
    {
        JNIProxyStandIn s = new JNIProxyStandIn(0, password, dir);
        // The program reads JNIALTPORT to find the proxy, so this points it at the new instance.
        System.setProperty("JNIALTPORT", Integer.toString(s.port()));
        // A daemon thread does not keep the JVM alive, and errors raised when the proxy is closed
        // are ignored.
        Thread t = new Thread(() -> { try { s.serve(); } catch (Exception e) { } });
        t.setDaemon(true);
        t.start();
        return s;
    }

    @org.junit.jupiter.api.BeforeEach
    void forgetMessages()
    {
        messages.clear();
    }

    @org.junit.jupiter.api.AfterEach
    void closeWindows() throws Exception
    {
        // Windows are disposed on the event thread, and this call waits until that is done.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing())
                    w.dispose();
        });
    }

    @AfterAll
    static void stopStandIn() throws Exception
    {
        // The security manager is removed first, so later exits behave normally.
        System.setSecurityManager(null);
        answerer.interrupt();
        standIn.close();
        Files.deleteIfExists(new File("/var/adm/ipsec/.lock").toPath());
    }

    private static void answerMessages()
    {
        while (!Thread.currentThread().isInterrupted()) {
            for (Window w : Window.getWindows()) {
                // Only showing dialogs are searched for an option pane.
                JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w, JOptionPane.class, null) : null;
                // put returns null only the first time a pane is seen, so a box still visible at
                // the next 50 ms poll is not recorded or clicked twice.
                if (pane != null && answered.put(pane, true) == null) {
                    messages.add(pane.getMessage());
                    // The first button is OK in a message box and Yes in a yes/no confirmation.
                    AbstractButton first = find(pane, AbstractButton.class, null);
                    SwingUtilities.invokeLater(first::doClick);
                }
            }
            // An interrupt during the sleep ends the loop.
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
    }

    /* The first component of a class (with that text, when given) in a container. */
    static <T extends Component> T find(Container c, Class<T> type, String text)
    {
        for (Component child : c.getComponents()) {
            // Text is compared only when given, and then the child is cast to AbstractButton; the
            // search is depth first, so a matching child wins before its own descendants.
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /* The text fields and areas of a container, in order. */
    static List<javax.swing.text.JTextComponent> fields(Container c)
    {
        List<javax.swing.text.JTextComponent> found = new ArrayList<>();
        // Depth-first in component order, which fixes the indexes tests use, such as field 2.
        for (Component child : c.getComponents()) {
            if (child instanceof javax.swing.text.JTextComponent)
                found.add((javax.swing.text.JTextComponent) child);
            else if (child instanceof Container)
                found.addAll(fields((Container) child));
        }
        return found;
    }

    static <T extends Window> T showing(Class<T> type)
    {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                return type.cast(w);
        return null;
    }

    static void await(BooleanSupplier condition)
    {
        // Polls every 50 ms for up to 60 seconds, then fails the test with "timed out".
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /* Clicks a button on the event thread and goes on while what it opens is shown. */
    static void click(Container c, String text)
    {
        AbstractButton b = find(c, AbstractButton.class, text);
        assertTrue(b != null, "no button " + text);
        // invokeLater keeps a modal dialog opened by the button from blocking the test thread, as
        // invokeAndWait would.
        SwingUtilities.invokeLater(b::doClick);
    }

    /* Opens the main window as IPSecManager.main does after the start checks. */
    static IPSecManager openMainWindow() throws Exception
    {
        // Resets the file names that switching CA tabs changes, so every test starts from the
        // VeriSign names.
        ResourceString.certFilename = "/var/adm/ipsec/certs.txt";
        ResourceString.privkeyFilename = "/var/adm/ipsec/javabeans.txt";
        IPSecManager.init();
        // When CAInfo.caType is still "notset", it is set to "unknown" and written to the CA info
        // file before the window opens.
        if (CAInfo.caType.equals("notset")) {
            CAInfo.caType = "unknown";
            IPSecFileIO.writeCAInfo("/var/adm/ipsec/cainfo.txt", "/var/adm/ipsec/entrust.txt");
        }
        SwingUtilities.invokeAndWait(() -> new IPSecManager().setVisible(true));
        return IPSecManager.frame;
    }
}
