/*
 * Tests the Baltimore tab end to end against the proxy started by ProxyFixture and an in-memory
 * LDAP directory. Once per class, makeCAFiles generates an RSA CA, a host certificate signed by
 * it, a PKCS #12 file holding the host key with both certificates, and an empty CRL published in
 * the directory. Before each test the Baltimore, certificate and CA info files are deleted, the
 * main window is opened and the second CA tab selected. importCert fills and submits the import
 * dialog and then waits for the recorded message box text; the tests check the table rows, the
 * files on disk, the CRL fetch, the failure messages and switching between CA tabs.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

public class BaltimoreTest extends ProxyFixture
{
    /**
     * The fixed path that BaltimoreTab.TableRefresh reads.
     */
    static final String BCERTS = "/var/adm/ipsec/.Bcerts";
    static final File P12 = new File("target/host.p12");
    /**
     * The message text that a refused PKCS #12 file or passphrase produces.
     */
    static final String BAD_PASSPHRASE = "Bad certificate file or Wrong password";
    /**
     * The encoded CRL is kept so a test can look for its hex form in the certificate file.
     */
    static byte[] crl;
    static InMemoryDirectoryServer directory;
    JTabbedPane caTabs;
    BaltimoreTab tab;

    /* A CA, a host certificate it signed and the host key in a PKCS #12 file; the CA's CRL in a directory. */
    @BeforeAll
    static void makeCAFiles() throws Exception
    {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair caKeys = g.generateKeyPair(), hostKeys = g.generateKeyPair();
        X500Name caName = new X500Name("CN=Test CA,OU=Baltimore Test,O=Test Org");
        long now = System.currentTimeMillis();
        // Both certificates are valid from now for one day (86400000 ms); the CA signs itself with
        // serial 1 and signs the host with serial 2.
        X509Certificate ca = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
            caName, BigInteger.ONE, new Date(now), new Date(now + 86400000L), caName, caKeys.getPublic())
            .build(StandInCA.signer(caKeys.getPrivate())));
        X509Certificate host = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
            caName, BigInteger.TWO, new Date(now), new Date(now + 86400000L),
            new X500Name("CN=myhost.example.com,OU=IPSec,O=example.com"), hostKeys.getPublic())
            .build(StandInCA.signer(caKeys.getPrivate())));
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        p12.load(null, null);
        // The chain lists host then CA, so an import yields the two table rows the tests expect.
        p12.setKeyEntry("host", hostKeys.getPrivate(), "p12pass".toCharArray(), new Certificate[] {host, ca});
        try (FileOutputStream out = new FileOutputStream(P12)) {
            p12.store(out, "p12pass".toCharArray());
        }
        // A CRL with no revoked entries, issued now and signed with the CA key.
        crl = new X509v2CRLBuilder(caName, new Date()).build(StandInCA.signer(caKeys.getPrivate())).getEncoded();
        // Port 0 lets the system pick a free port, which importCert reads back with getListenPort.
        directory = StandInDirectory.start(0, "o=testca", crl);
    }

    @AfterAll
    static void stopDirectory()
    {
        // The true argument also closes any connections still open.
        directory.shutDown(true);
    }

    @BeforeEach
    void openBaltimoreTab() throws Exception
    {
        // Each test starts with no imported certificates, key file, certificate file or CA
        // settings from an earlier test.
        for (String f : new String[] {BCERTS, "/var/adm/ipsec/.Bsec", "/var/adm/ipsec/certs.txt", "/var/adm/ipsec/cainfo.txt"})
            Files.deleteIfExists(Path.of(f));
        IPSecManager frame = openMainWindow();
        caTabs = find(IPSecManager.certTab, JTabbedPane.class, null);
        // Index 1 is the Baltimore tab; selecting it on the event thread sets the CA type that
        // eachCATabShowsItsOwnCertificates checks.
        SwingUtilities.invokeAndWait(() -> caTabs.setSelectedIndex(1));
        tab = find(frame, BaltimoreTab.class, null);
    }

    /**
     * An empty ldapServer leaves the directory settings unset, and answer is the message expected
     * once OK is pressed.
     */
    void importCert(String passphrase, String ldapServer, Object answer) throws Exception
    {
        click(tab, LabelString.certImportCertButton);
        await(() -> showing(ImportBaltimoreDialog.class) != null);
        ImportBaltimoreDialog dialog = showing(ImportBaltimoreDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            dialog.CertFileNameText.setText(P12.getAbsolutePath());
            dialog.CertFilePasswordText.setText(passphrase);
            dialog.LDAPServerNameIPAddressText.setText(ldapServer);
            dialog.LDAPServerPortText.setText(Integer.toString(directory.getListenPort()));
            dialog.SearchBase.setText("o=testca");
            dialog.SearchFilter.setText("(cn=CRL)");
            // setText fires no key events, so the file-name field's first key listener is called
            // by hand with a null event to run what typing would.
            dialog.CertFileNameText.getKeyListeners()[0].keyReleased(null);
        });
        // click returns at once, so the result is awaited through the recorded messages.
        click(dialog, "OK");
        // Messages are recorded by ProxyFixture's answering thread, which also clicks each box
        // away.
        await(() -> messages.contains(answer));
        // then the tab reads what was imported
        await(() -> !dialog.isShowing() || answer.equals(BAD_PASSPHRASE));
        // A wrong passphrase leaves the dialog open, so the wait before this does not depend on it
        // closing; this empty task then lets the event thread finish the work queued before it,
        // such as the table update.
        SwingUtilities.invokeAndWait(() -> {});
    }

    @Test
    void importShowsBothCertificatesAndMovesTheKey() throws Exception
    {
        importCert("p12pass", "", "Success in importing certificate and private key!");
        // Two rows: the host certificate and the CA certificate.
        assertEquals(2, tab.getCertTable().getRowCount());
        assertFalse(messages.contains(MessageString.fileNotFound), "no .Bsec yet is no error ");
        String certs = Files.readString(Path.of(BCERTS));
        assertTrue(certs.contains("begin certificate 127.0.0.1") && certs.contains("begin certificate 0.0.0.0"));
        assertTrue(certs.contains("SubjectName-COMMONNAME: myhost.example.com"));
        // The key must be moved out of the certificate file.
        assertFalse(certs.contains(Cert.PRIVATE_KEY_BER_TOKEN));
        // The key is read back through Sstore as type 1; its BER text starts with 30, the DER
        // SEQUENCE tag.
        assertTrue(Sstore.readFile("/var/adm/ipsec/.Bsec", 1).matches("(?s).*rsaprivkey-ber: 30 .*"));
    }

    @Test
    void aWrongPassphraseIsRefused() throws Exception
    {
        importCert("wrong", "", BAD_PASSPHRASE);
        // A refused import writes no certificate file and keeps the dialog showing.
        assertFalse(new File(BCERTS).exists());
        assertTrue(showing(ImportBaltimoreDialog.class) != null);
    }

    @Test
    void getCRLFetchesTheCAsCRLFromTheDirectory() throws Exception
    {
        // Giving an LDAP server makes the import save the directory settings to cainfo.txt.
        importCert("p12pass", "localhost", "Success in importing certificate and private key!");
        assertTrue(Files.readString(Path.of("/var/adm/ipsec/cainfo.txt")).contains("Bldapsearchbase: o=testca"));
        click(tab, LabelString.crlButton);
        await(() -> messages.contains(MessageString.certSuccess));
        // The fetched CRL is stored in the certificate file as a hex line.
        assertTrue(Files.readString(Path.of(BCERTS)).contains("CRL: " + StandInCA.hex(crl) + "\n"));
    }

    @Test
    void aFailedCRLConversionIsReportedWhenItsReplyComesInTwoParts() throws Exception
    {
        // Setting CAInfo directly passes getCrl's empty-field check without an import.
        CAInfo.Bldapserver = "localhost";
        CAInfo.Bldapsearchbase = "o=testca";
        CAInfo.Bldapsearchfilter = "(cn=CRL)";
        // The port chosen for this socket is put into JNIALTPORT, so getCrl connects here instead
        // of the main proxy.
        try (ServerSocket proxy = new ServerSocket(0)) {
            System.setProperty("JNIALTPORT", Integer.toString(proxy.getLocalPort()));
            Thread t = new Thread(() -> {
                try (Socket s = proxy.accept()) {
                    // Consumes the tab's request before answering.
                    s.getInputStream().readNBytes(257);
                    // The port is switched back as soon as a connection has been accepted, so
                    // later connections reach the main proxy.
                    System.setProperty("JNIALTPORT", Integer.toString(standIn.port()));
                    // The ID byte is sent alone, then the result byte 1 after 300 ms, so the tab
                    // must wait for the second byte and then report a failed conversion.
                    s.getOutputStream().write(JNIConvertBCRLResponse.ID);
                    s.getOutputStream().flush();
                    Thread.sleep(300);
                    s.getOutputStream().write(1);
                } catch (Exception e) { }
            });
            t.start();
            click(tab, LabelString.crlButton);
            await(() -> messages.contains(MessageString.convertCRLFails) || messages.contains(MessageString.certSuccess));
            assertTrue(messages.contains(MessageString.convertCRLFails), messages.toString());
        } finally {
            // Restores the main proxy port even when an assertion fails.
            System.setProperty("JNIALTPORT", Integer.toString(standIn.port()));
        }
    }

    @Test
    void getCRLWithoutTheDirectorySettingsSaysSo() throws Exception
    {
        // With freshly deleted files no directory settings exist, so Get CRL must warn instead of
        // connecting.
        click(tab, LabelString.crlButton);
        await(() -> messages.contains(MessageString.serverInfoNotSet));
    }

    @Test
    void detailsDeleteAndRefreshWorkOnThisTab() throws Exception
    {
        importCert("p12pass", "", "Success in importing certificate and private key!");
        SwingUtilities.invokeAndWait(() -> tab.getCertTable().selectRow(CertCache.find("0.0.0.0")));
        click(tab, LabelString.detailButton);
        await(() -> showing(CertDetailsDialog.class) != null);
        // The third text field of the details dialog holds the organisation and unit, joined by "
        // - ".
        assertEquals("Test Org - Baltimore Test", fields(showing(CertDetailsDialog.class)).get(2).getText());
        click(showing(CertDetailsDialog.class), LabelString.okButton);
        await(() -> showing(CertDetailsDialog.class) == null);

        // The delete confirmation is answered with its first button, Yes, by the fixture.
        click(tab, LabelString.deleteButton);
        await(() -> tab.getCertTable().getRowCount() == 1);
        assertFalse(Files.readString(Path.of(BCERTS)).contains("begin certificate 0.0.0.0"));

        // An empty certificate file must leave an empty table after refresh.
        Files.writeString(Path.of(BCERTS), "");
        click(tab, LabelString.refreshButton);
        await(() -> tab.getCertTable().getRowCount() == 0);
    }

    @Test
    void eachCATabShowsItsOwnCertificates() throws Exception
    {
        importCert("p12pass", "", "Success in importing certificate and private key!");
        await(() -> tab.getCertTable().getRowCount() == 2);
        // Switching to the first tab sets the VeriSign type and certificate file; no VeriSign file
        // exists, so the cache is empty.
        SwingUtilities.invokeAndWait(() -> caTabs.setSelectedIndex(0));
        assertEquals("verisign", CAInfo.caType);
        assertEquals("/var/adm/ipsec/certs.txt", ResourceString.certFilename);
        assertEquals(0, CertCache.size());
        SwingUtilities.invokeAndWait(() -> caTabs.setSelectedIndex(1));
        assertEquals("baltimore", CAInfo.caType);
        // Coming back restores the Baltimore key file name and both rows.
        assertEquals("/var/adm/ipsec/.Bsec", ResourceString.privkeyFilename);
        assertEquals(2, tab.getCertTable().getRowCount());
    }
}
