import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class VeriSignTest extends ProxyFixture
{
    static final String CERTS = "/var/adm/ipsec/certs.txt";
    VeriSignTab tab;

    @BeforeEach
    void openVeriSignTab() throws Exception
    {
        Files.deleteIfExists(Path.of(CERTS));
        Files.deleteIfExists(Path.of("/var/adm/ipsec/cainfo.txt"));
        // Resetting tipemInit keeps a test from inheriting the CA initialisation state of an
        // earlier one.
        CAInfo.tipemInit = false;
        tab = find(openMainWindow(), VeriSignTab.class, null);
    }

    /* Fills in Request Certificate (or Check on Request) and waits for the answer. */
    Object request(String caServer, Object answer) throws Exception
    {
        // While CAInfo.pending is set, the Check on Request button is used, which asks at once
        // with no dialog; otherwise Request Certificate opens CertCreateDialog.
        click(tab, CAInfo.pending ? LabelString.certPendingButton : LabelString.certCreateButton);
        if (!CAInfo.pending) {
            await(() -> showing(CertCreateDialog.class) != null);
            CertCreateDialog dialog = showing(CertCreateDialog.class);
            SwingUtilities.invokeAndWait(() -> {
                // Fields by position: 0 IP address, 1 host, 2 domain, 4 CA server; field 3 keeps
                // its default.
                List<JTextComponent> f = fields(dialog);
                f.get(0).setText("127.0.0.1");
                f.get(1).setText("myhost");
                f.get(2).setText("example.com");
                f.get(4).setText(caServer);
                // setOKButtonState runs after the text is set so that OK is enabled before it is
                // clicked.
                dialog.setOKButtonState();
            });
            click(dialog, LabelString.okButton);
        }
        // Waiting for the answer and then for every dialog to close keeps the next click from
        // landing on a message box.
        await(() -> messages.contains(answer));
        await(() -> showing(javax.swing.JDialog.class) == null);
        return answer;
    }

    String privateKeyFile()
    {
        // The private key is kept in javabeans.txt and read through the secure store as type 1.
        return Sstore.readFile("/var/adm/ipsec/javabeans.txt", 1);
    }

    @Test
    void aGrantedRequestShowsTheHostAndCACertificates() throws Exception
    {
        request("localhost", MessageString.certGranted);
        assertEquals(2, tab.getCertTable().getRowCount());
        assertNotEquals(-1, CertCache.find("127.0.0.1"));
        assertNotEquals(-1, CertCache.find("0.0.0.0"));
        assertEquals(CertCache.find("127.0.0.1"), tab.getCertTable().getSelectedRow());
        String certs = Files.readString(Path.of(CERTS));
        assertTrue(certs.contains("ipaddr: 127.0.0.1"));
        assertFalse(certs.contains(Cert.PRIVATE_KEY_BER_TOKEN), "the key moves to javabeans.txt");
        // The key is kept as hex bytes, on a line that begins with rsaprivkey-ber: followed by two
        // hex digits and a space.
        assertTrue(privateKeyFile().matches("(?s).*rsaprivkey-ber: [0-9a-f]{2} .*"));
        assertTrue(Files.readString(Path.of("/var/adm/ipsec/cainfo.txt")).contains("caserver: localhost"));
    }

    @Test
    void aCAServerThatIsNotThisMachineFailsAndKeepsTheKey() throws Exception
    {
        request("localhost", MessageString.certGranted);
        String key = privateKeyFile();
        // as after a restart, the table holds the certificates without the key
        tab = find(openMainWindow(), VeriSignTab.class, null);
        messages.clear();
        request("ca.example.invalid", MessageString.certFail);
        // A failed request must leave the key in javabeans.txt unchanged.
        assertEquals(key, privateKeyFile());
    }

    @Test
    void aPendingRequestIsGrantedOnCheckOnRequest() throws Exception
    {
        JNIProxyStandIn pending;
        // The server reads standin.pending in its constructor, so the property is cleared right
        // after to keep later servers granting at once.
        System.setProperty("standin.pending", "true");
        try {
            pending = startStandIn(PASSWORD, STANDIN_DIR);
        } finally {
            System.clearProperty("standin.pending");
        }
        try {
            // The CA holds the first request, setting CAInfo.pending and adding no certificate, so
            // the second call takes the Check on Request path and gets the grant.
            request("localhost", MessageString.certPending);
            assertTrue(CAInfo.pending);
            assertEquals(-1, CertCache.find("127.0.0.1"));
            request("localhost", MessageString.certGranted);
            assertFalse(CAInfo.pending);
            assertNotEquals(-1, CertCache.find("127.0.0.1"));
            assertEquals(CertCache.find("127.0.0.1"), tab.getCertTable().getSelectedRow());
        } finally {
            pending.close();
            System.setProperty("JNIALTPORT", Integer.toString(standIn.port()));
        }
    }

    @Test
    void detailsShowTheSelectedCertificate() throws Exception
    {
        request("localhost", MessageString.certGranted);
        SwingUtilities.invokeAndWait(() -> tab.getCertTable().selectRow(CertCache.find("127.0.0.1")));
        click(tab, LabelString.detailButton);
        await(() -> showing(CertDetailsDialog.class) != null);
        List<JTextComponent> f = fields(showing(CertDetailsDialog.class));
        assertEquals("127.0.0.1", f.get(0).getText());
        // Field 1 shows the expiration converted from its hex form by hexStringToDate.
        assertEquals(Utilities.hexStringToDate(CertCache.get(CertCache.find("127.0.0.1")).expiration), f.get(1).getText());
        assertEquals("example.com - IPSec", f.get(2).getText());
        assertTrue(f.get(3).getText().startsWith("Stand-in VeriSign - "));
        // Field 5 is a hex dump whose lines start with an offset, 0000 for the first.
        assertTrue(f.get(5).getText().startsWith("0000     30 82 "), "certificate hex dump");
    }

    @Test
    void deleteRemovesTheSelectedCertificate() throws Exception
    {
        request("localhost", MessageString.certGranted);
        SwingUtilities.invokeAndWait(() -> tab.getCertTable().selectRow(CertCache.find("0.0.0.0")));
        click(tab, LabelString.deleteButton);
        await(() -> tab.getCertTable().getRowCount() == 1);
        assertFalse(Files.readString(Path.of(CERTS)).contains("begin certificate 0.0.0.0"));
        assertTrue(Files.readString(Path.of(CERTS)).contains("begin certificate 127.0.0.1"));
    }

    @Test
    void getCRLStoresTheCAsCRL() throws Exception
    {
        request("localhost", MessageString.certGranted);
        click(tab, LabelString.crlButton);
        await(() -> messages.contains(MessageString.certSuccess));
        // The CRL is stored as hex inside the CA's block, after its begin certificate line.
        assertTrue(Files.readString(Path.of(CERTS)).matches("(?s).*begin certificate 0\\.0\\.0\\.0\n.*CRL: 30 .*"));
    }

    @Test
    void refreshRereadsTheFile() throws Exception
    {
        request("localhost", MessageString.certGranted);
        String certs = Files.readString(Path.of(CERTS));
        // Cutting the file before the CA block changes only the file; the table keeps two rows
        // until Refresh rereads it.
        Files.writeString(Path.of(CERTS), certs.substring(0, certs.indexOf("begin certificate 0.0.0.0")));
        assertEquals(2, tab.getCertTable().getRowCount());
        click(tab, LabelString.refreshButton);
        await(() -> tab.getCertTable().getRowCount() == 1);
    }

    @Test
    void cronGetsTheCRLAndStopsTheProxy() throws Exception
    {
        request("localhost", MessageString.certGranted);
        // A second server with the same password and folder answers the cron run, so its shutdown
        // can be watched without stopping the shared one.
        JNIProxyStandIn cron = startStandIn(PASSWORD, STANDIN_DIR);
        try {
            Password.password = "";
            assertThrows(Exit.class, () -> CRL.main(new String[0]));
            assertEquals(0, exitStatus);
            assertTrue(Files.readString(Path.of(CERTS)).contains("CRL: 30 "));
            // On Terminate (29) the server's serve loop stops and closes its socket, so a refused
            // connection to the cron server's port shows that CRL.main sent it.
            await(() -> {
                try {
                    new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), cron.port()).close();
                    return false;
                } catch (java.io.IOException e) {
                    return true;
                }
            });
        } finally {
            // Password.password is emptied again and JNIALTPORT pointed back at the shared server
            // for later tests.
            Password.password = "";
            System.setProperty("JNIALTPORT", Integer.toString(standIn.port()));
        }
    }
}
