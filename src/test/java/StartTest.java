/*
 * Drives IPSecManager and its helpers end to end against the JNIProxyStandIn server from
 * ProxyFixture, covering start-up, the lock file, exit, the encrypted pre-shared key file, proxy
 * settings and help. Tests that start a second server with startStandIn restore JNIALTPORT to the
 * shared standIn's port in a finally block, because later tests would otherwise reach a closed
 * server.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class StartTest extends ProxyFixture
{
    @Test
    void startShowsTheCertificatesTabAndExitWritesTheFiles() throws Exception
    {
        // main runs on its own thread and is joined for at most 60 seconds, so a start that blocks
        // cannot hang the test; the window may still not be showing after the join, hence the
        // await.
        Thread main = new Thread(() -> IPSecManager.main(new String[0]));
        main.start();
        main.join(60000);
        IPSecManager frame = IPSecManager.frame;
        await(frame::isShowing);
        assertTrue(messages.contains(MessageString.certificateSupportOnly));
        // Start-up fills Password.password from the GetPassword answer, which returns the password
        // the server was started with.
        assertEquals(PASSWORD, Password.password);
        assertTrue(new File("/var/adm/ipsec/.lock").exists());
        assertEquals(1, IPSecManager.tabs.getTabCount());
        assertEquals(LabelString.certTab, IPSecManager.tabs.getTitleAt(0));

        // Deleting these first makes the later existence checks prove that exit wrote the files,
        // rather than finding old copies.
        Files.deleteIfExists(Path.of("/var/adm/ipsec/pskeys.txt"));
        Files.deleteIfExists(Path.of("/etc/rc.config.d/ipsecconf"));
        // invokeAndWait wraps anything the click handler throws on the event thread in
        // InvocationTargetException, so the Exit from the exit path is read back as its cause.
        InvocationTargetException exit = assertThrows(InvocationTargetException.class,
            () -> SwingUtilities.invokeAndWait(() -> find(frame, javax.swing.JButton.class, LabelString.exitButton).doClick()));
        assertTrue(exit.getCause() instanceof Exit);
        assertEquals(0, exitStatus);
        assertFalse(new File("/var/adm/ipsec/.lock").exists());
        for (String f : new String[] {"/var/adm/ipsec/pskeys.txt", "/var/adm/ipsec/cainfo.txt",
                                      "/var/adm/ipsec/entrust.txt", "/etc/rc.config.d/ipsecconf"})
            assertTrue(new File(f).exists(), f);
        frame.dispose();
    }

    @Test
    void aWrongPasswordStopsTheStart() throws Exception
    {
        // the stand-in keeps the hash of the first password it was given
        Password.password = "";
        // Same folder, other password: GetPassword answers this wrong value while VerifyPassword
        // checks against the hash already stored in STANDIN_DIR, so verification fails.
        JNIProxyStandIn wrong = startStandIn("not-" + PASSWORD, STANDIN_DIR);
        try {
            assertThrows(Exit.class, () -> IPSecManager.main(new String[0]));
            // A failed password check ends with status 1, unlike the lock-file case below, and
            // leaves no lock file.
            assertEquals(1, exitStatus);
            assertFalse(new File("/var/adm/ipsec/.lock").exists());
        } finally {
            wrong.close();
            System.setProperty("JNIALTPORT", Integer.toString(standIn.port()));
        }
    }

    @Test
    void aLockFileStopsTheStart() throws Exception
    {
        // An existing lock file, even an empty one, stops main with status 0 and the lockFile
        // message; the finally removes it so later starts are not blocked.
        Files.writeString(Path.of("/var/adm/ipsec/.lock"), "");
        try {
            assertThrows(Exit.class, () -> IPSecManager.main(new String[0]));
            assertEquals(0, exitStatus);
            assertTrue(messages.contains(MessageString.lockFile));
        } finally {
            Files.deleteIfExists(Path.of("/var/adm/ipsec/.lock"));
        }
    }

    @Test
    void preSharedKeysGoThroughTheSecureStore() throws Exception
    {
        PskeyCache.init();
        PskeyCache.add(new Pskey("10.1.1.1", "first key"));
        PskeyCache.add(new Pskey("10.2.2.2", "second key"));
        IPSecFileIO.writePskeyFile("/var/adm/ipsec/pskeys.txt");
        // ISO-8859-1 maps every byte to a character, so the encrypted bytes decode without error
        // and the plain key text can be shown absent.
        assertFalse(Files.readString(Path.of("/var/adm/ipsec/pskeys.txt"), java.nio.charset.StandardCharsets.ISO_8859_1).contains("first key"));

        PskeyCache.init();
        IPSecFileIO.readPskeyFile("/var/adm/ipsec/pskeys.txt");
        assertEquals(2, PskeyCache.size());
        assertEquals("second key", PskeyCache.get(PskeyCache.find("10.2.2.2")).key);
        assertEquals(-1, PskeyCache.find("10.3.3.3"));

        // another IPSec password can't read it
        JNIProxyStandIn other = startStandIn("other", new File("target/standin-other"));
        try {
            // The server derives the AES-GCM key from its own password and the file's salt, so
            // under another password the tag check fails, the read answer carries no data and
            // readFile gives null.
            assertNull(Sstore.readFile("/var/adm/ipsec/pskeys.txt", 4));
        } finally {
            other.close();
            System.setProperty("JNIALTPORT", Integer.toString(standIn.port()));
        }
    }

    @Test
    void proxyInformationIsSavedAndSent() throws Exception
    {
        IPSecManager frame = openMainWindow();
        // invokeLater leaves the test thread free while the menu click opens the dialog, which is
        // then polled for.
        SwingUtilities.invokeLater(frame.proxyMenuItem::doClick);
        await(() -> showing(ProxyInfoDialog.class) != null);
        ProxyInfoDialog dialog = showing(ProxyInfoDialog.class);

        // 80a is not a number, so OK must report proxyInfoInvalidPortNumber and keep the dialog
        // open.
        SwingUtilities.invokeAndWait(() -> { dialog.serverText.setText("proxy.example.com"); dialog.portText.setText("80a"); });
        SwingUtilities.invokeAndWait(dialog.okButton::doClick);
        await(() -> messages.contains(MessageString.proxyInfoInvalidPortNumber));
        assertTrue(dialog.isShowing());

        SwingUtilities.invokeAndWait(() -> dialog.portText.setText("8080"));
        SwingUtilities.invokeAndWait(dialog.okButton::doClick);
        await(() -> !dialog.isShowing());
        // A valid port closes the dialog, writes proxyinfo.txt and sends SetProxy, whose address
        // and port the server records.
        assertTrue(Files.readString(Path.of("/var/adm/ipsec/proxyinfo.txt")).contains("proxyserver: proxy.example.com\nport: 8080\n"));
        assertEquals("proxy.example.com", standIn.proxyAddress);
        assertEquals(8080, standIn.proxyPort);
        frame.dispose();
    }

    @Test
    void helpShowsThePageOfTheChosenCA() throws Exception
    {
        new File("/var/adm/ipsec_gui/help").mkdirs();
        for (File page : new File("src/main/help").listFiles())
            Files.copy(page.toPath(), Path.of("/var/adm/ipsec_gui/help", page.getName()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        IPSecManager frame = openMainWindow();
        // caType baltimore selects the Baltimore page, cert_main_balt_all.html, as checked below.
        CAInfo.caType = "baltimore";
        click(frame, LabelString.helpButton);
        await(() -> showing(HelpDialog.class) != null);
        // Waits for both a page and its text, as the text can arrive after the page is set.
        await(() -> HelpDialog.html.getPage() != null && HelpDialog.html.getText().contains("Import Cert"));
        assertTrue(HelpDialog.html.getPage().toString().endsWith("/cert_main_balt_all.html"));
        assertTrue(messages.isEmpty(), messages.toString());
    }
}
