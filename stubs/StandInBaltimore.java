/*
 * STAND-IN for the Baltimore side of the native proxy (requests 32
 * BaltimoreCert and 34 ConvertBCRL): imports the host certificate, its CA
 * certificate and the host key from a PKCS #12 file into .Bcerts, and fetches
 * the CA's CRL from the LDAP server named in cainfo.txt (JNDI).
 * Part of the JNIProxyStandIn; not packaged into the program's jar.
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class StandInBaltimore
{
    static final String BCERTS = "/var/adm/ipsec/.Bcerts";
    static final String CRL_ATTRIBUTE = "certificateRevocationList;binary";

    /* 32: 0 done, 1/2 unreadable file or wrong passphrase, 3 no host certificate, 4 no CA certificate, 5 no private key. */
    static int importPKCS12(String caIP, String path, char[] passphrase)
    {
        KeyStore p12;
        try (InputStream in = new FileInputStream(path)) {
            p12 = KeyStore.getInstance("PKCS12");
            p12.load(in, passphrase);
        } catch (IOException e) {
            return 1;
        } catch (Exception e) {
            return 2;
        }
        try {
            List<X509Certificate> certs = new ArrayList<>();
            PrivateKey key = null;
            X509Certificate keyCert = null;
            for (String alias : Collections.list(p12.aliases())) {
                if (p12.isKeyEntry(alias)) {
                    Key k = p12.getKey(alias, passphrase);
                    X509Certificate cert = (X509Certificate) p12.getCertificate(alias);
                    // the host's key, rather than a CA's own
                    if (k instanceof PrivateKey && (key == null || !cert.getIssuerX500Principal().equals(cert.getSubjectX500Principal()))) {
                        key = (PrivateKey) k;
                        keyCert = cert;
                    }
                    Certificate[] chain = p12.getCertificateChain(alias);
                    if (chain != null)
                        for (Certificate c : chain)
                            certs.add((X509Certificate) c);
                } else if (p12.getCertificate(alias) != null) {
                    certs.add((X509Certificate) p12.getCertificate(alias));
                }
            }
            // the host certificate is the key's, else one that another issued
            X509Certificate host = keyCert;
            for (X509Certificate c : certs)
                if (host == null && !c.getIssuerX500Principal().equals(c.getSubjectX500Principal()))
                    host = c;
            if (host == null)
                return 3;
            X509Certificate ca = null;
            for (X509Certificate c : certs)
                if (c != host && c.getSubjectX500Principal().equals(host.getIssuerX500Principal()))
                    ca = c;
            if (ca == null)
                return 4;
            if (key == null)
                return 5;
            StandInCA.put(BCERTS,
                          StandInCA.toCert(Cert.DEFAULT_NAME, host, key, InetAddress.getLocalHost().getHostAddress()),
                          StandInCA.toCert("0.0.0.0", ca, null, ""));
            return 0;
        } catch (Exception e) {
            System.err.println("StandInBaltimore: " + e);
            return 2;
        }
    }

    /* 34: the CRL from the LDAP server of cainfo.txt onto the CA certificate of .Bcerts. */
    static boolean convertCRL()
    {
        Hashtable<String, String> info = new Hashtable<>();
        try {
            for (String line : Files.readAllLines(Path.of("/var/adm/ipsec/cainfo.txt"))) {
                int colon = line.indexOf(':');
                if (colon > 0)
                    info.put(line.substring(0, colon + 1), line.substring(colon + 1).trim());
            }
            Hashtable<String, String> env = new Hashtable<>();
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
            env.put(Context.PROVIDER_URL, "ldap://" + info.get(CAInfo.BLDAPSERVER_TOKEN) + ":"
                    + info.getOrDefault(CAInfo.BLDAPPORT_TOKEN, "389"));
            env.put("java.naming.ldap.attributes.binary", CRL_ATTRIBUTE);
            SearchControls controls = new SearchControls();
            controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            controls.setReturningAttributes(new String[] {CRL_ATTRIBUTE});
            InitialDirContext ldap = new InitialDirContext(env);
            try {
                NamingEnumeration<SearchResult> found = ldap.search(info.get(CAInfo.BLDAPSEARCHBASE_TOKEN),
                                                                    info.get(CAInfo.BLDAPSEARCHFILTER_TOKEN), controls);
                while (found.hasMore()) {
                    Attribute crl = found.next().getAttributes().get(CRL_ATTRIBUTE);
                    if (crl != null) {
                        byte[] der = (byte[]) crl.get();
                        CertificateFactory.getInstance("X.509").generateCRL(new java.io.ByteArrayInputStream(der));
                        return StandInCA.setCRL(BCERTS, der);
                    }
                }
            } finally {
                ldap.close();
            }
        } catch (Exception e) {
            System.err.println("StandInBaltimore: " + e);
        }
        return false;
    }
}
