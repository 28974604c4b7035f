/*
 * STAND-IN for the VeriSign CA server that the native proxy reached for
 * ipsec_mgr (requests 19 TipemInit, 21 GetCRL, 23 ReqCert, 25 InquireCertReq).
 * A small working CA on BouncyCastle: it keeps its key and certificate in a
 * folder of its own, signs the host's certificate requests and issues its CRL.
 * It answers only for a CA server name that resolves to this machine.
 * Part of the JNIProxyStandIn; not packaged into the program's jar.
 */
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

public class StandInCA
{
    static final String CERTS = "/var/adm/ipsec/certs.txt";
    static final long YEAR = 365L * 24 * 3600 * 1000;
    static final BouncyCastleProvider BC = new BouncyCastleProvider();

    private final File dir;
    private final boolean holdPending;
    private String ipaddr = "", domain = "";
    private PKCS10CertificationRequest pending;
    private KeyPair pendingKeys;
    private PrivateKey caKey;
    private X509Certificate caCert;

    public StandInCA(File dir, boolean holdPending)
    {
        this.dir = dir;
        this.holdPending = holdPending;
    }

    /* 19: "domain", or "ip domain" from the Request Certificate dialog. */
    public boolean tipemInit(String arg)
    {
        String[] f = arg.trim().split("\\s+");
        if (f.length == 2) {
            ipaddr = f[0];
            domain = f[1];
        } else {
            domain = f[0];
        }
        return !domain.equals("");
    }

    /* 23: a key pair of the asked size and a request for the subject in the domain. */
    public int reqCert(int keySize, String caServer, String subject)
    {
        if (!reachable(caServer))
            return Cert.CRYPTO_PKI_QUERY_FAIL;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA", BC);
            g.initialize(keySize);
            KeyPair keys = g.generateKeyPair();
            X500Name name = new X500Name("CN=" + subject + "." + domain + ",OU=IPSec,O=" + domain);
            pending = new JcaPKCS10CertificationRequestBuilder(name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(BC).build(keys.getPrivate()));
            pendingKeys = keys;
            if (holdPending)
                return Cert.CRYPTO_PKI_PENDING;
            return grant();
        } catch (Exception e) {
            System.err.println("StandInCA: " + e);
            return Cert.CRYPTO_PKI_REJECTION;
        }
    }

    /* 25: a pending request is granted now; with none the answer is a rejection. */
    public int inquire(String caServer)
    {
        if (pending == null)
            return Cert.CRYPTO_PKI_REJECTION;
        try {
            return grant();
        } catch (Exception e) {
            System.err.println("StandInCA: " + e);
            return Cert.CRYPTO_PKI_REJECTION;
        }
    }

    /* 21: the CA's CRL on the CA certificate's CRL: line of certs.txt. */
    public int getCRL(String caServer)
    {
        if (!reachable(caServer))
            return Cert.CRYPTO_PKI_QUERY_FAIL;
        try {
            loadCA();
            X509v2CRLBuilder crl = new X509v2CRLBuilder(X500Name.getInstance(caCert.getSubjectX500Principal().getEncoded()), new Date());
            crl.setNextUpdate(new Date(System.currentTimeMillis() + YEAR / 12));
            byte[] der = crl.build(signer(caKey)).getEncoded();
            return setCRL(CERTS, der) ? Cert.CRYPTO_PKI_QUERY_SUCC : Cert.CRYPTO_PKI_QUERY_FAIL;
        } catch (Exception e) {
            System.err.println("StandInCA: " + e);
            return Cert.CRYPTO_PKI_QUERY_FAIL;
        }
    }

    private int grant() throws Exception
    {
        loadCA();
        if (!pending.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(BC).build(pending.getSubjectPublicKeyInfo())))
            return Cert.CRYPTO_PKI_REJECTION;
        PublicKey key = pendingKeys.getPublic();
        long now = System.currentTimeMillis();
        X509Certificate host = new JcaX509CertificateConverter().getCertificate(
            new JcaX509v3CertificateBuilder(caCert, new BigInteger(64, new SecureRandom()),
                new Date(now), new Date(now + YEAR), new X500Principal(pending.getSubject().getEncoded()), key)
                .build(signer(caKey)));
        put(CERTS, toCert(Cert.DEFAULT_NAME, host, pendingKeys.getPrivate(), ipaddr), toCert("0.0.0.0", caCert, null, ""));
        pending = null;
        return Cert.CRYPTO_PKI_GRANTED;
    }

    /* The CA's key and certificate, made on first use. */
    private void loadCA() throws Exception
    {
        if (caCert != null)
            return;
        File keyFile = new File(dir, "ca.key"), certFile = new File(dir, "ca.crt");
        if (!certFile.exists()) {
            dir.mkdirs();
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            KeyPair keys = g.generateKeyPair();
            X500Name name = new X500Name("CN=Stand-in CA,OU=Secure Server Certification Authority,O=Stand-in VeriSign");
            long now = System.currentTimeMillis();
            X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(now), new Date(now + 10 * YEAR), name, keys.getPublic())
                    .build(signer(keys.getPrivate())));
            Files.write(keyFile.toPath(), keys.getPrivate().getEncoded());
            JNIProxyStandIn.setOwnerOnly(keyFile.getPath());
            Files.write(certFile.toPath(), cert.getEncoded());
        }
        caKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(keyFile.toPath())));
        caCert = (X509Certificate) CertificateFactory.getInstance("X.509")
            .generateCertificate(Files.newInputStream(certFile.toPath()));
    }

    static ContentSigner signer(PrivateKey key) throws Exception
    {
        return new JcaContentSignerBuilder("SHA256withRSA").build(key);
    }

    /* A name that resolves to this machine. */
    static boolean reachable(String server)
    {
        try {
            for (InetAddress a : InetAddress.getAllByName(server))
                if (a.isLoopbackAddress() || NetworkInterface.getByInetAddress(a) != null)
                    return true;
        } catch (IOException e) {
        }
        return false;
    }

    // --- the certs.txt format (Cert.toString) ------------------------------

    /* Space-separated hex bytes, as HexDump reads them. */
    static String hex(byte[] b)
    {
        StringBuilder s = new StringBuilder();
        for (byte x : b)
            s.append(s.length() == 0 ? "" : " ").append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    private static String rdn(X500Name name, org.bouncycastle.asn1.ASN1ObjectIdentifier type)
    {
        RDN[] r = name.getRDNs(type);
        return r.length == 0 ? "" : IETFUtils.valueToString(r[0].getFirst().getValue());
    }

    static Cert toCert(String name, X509Certificate x, PrivateKey key, String ipaddr) throws Exception
    {
        X500Name subject = X500Name.getInstance(x.getSubjectX500Principal().getEncoded());
        X500Name issuer = X500Name.getInstance(x.getIssuerX500Principal().getEncoded());
        SubjectPublicKeyInfo spki = SubjectPublicKeyInfo.getInstance(x.getPublicKey().getEncoded());
        Cert c = new Cert();
        c.name = name;
        c.expiration = Long.toHexString(x.getNotAfter().getTime() / 1000);
        c.subjectCommon = rdn(subject, BCStyle.CN);
        c.subjectOrg = rdn(subject, BCStyle.O);
        c.subjectOrgUnit = rdn(subject, BCStyle.OU);
        c.issuer = rdn(issuer, BCStyle.O);
        c.issuerUnit = rdn(issuer, BCStyle.OU);
        c.serialNo = hex(x.getSerialNumber().toByteArray());
        c.certData = hex(x.getEncoded());
        c.publicKeyBer = hex(spki.getEncoded());
        c.publicKey = hex(spki.parsePublicKey().getEncoded());
        if (key != null) {
            c.privateKeyBer = hex(key.getEncoded());
            c.privateKey = hex(PrivateKeyInfo.getInstance(key.getEncoded()).parsePrivateKey().toASN1Primitive().getEncoded());
        }
        c.ipaddr = ipaddr;
        return c;
    }

    static List<Cert> read(String file) throws IOException
    {
        List<Cert> certs = new ArrayList<>();
        if (new File(file).exists())
            for (String block : Files.readString(Path.of(file)).split("(?<=" + Cert.END_TOKEN + ")"))
                if (block.contains(Cert.BEGIN_TOKEN))
                    certs.add(new Cert(block));
        return certs;
    }

    static void write(String file, List<Cert> certs) throws IOException
    {
        StringBuilder s = new StringBuilder();
        for (Cert c : certs)
            s.append(c.toString(!c.privateKey.equals("") || !c.privateKeyBer.equals("")));
        Files.writeString(Path.of(file), s);
        JNIProxyStandIn.setOwnerOnly(file);
    }

    /* Puts the certificates in the file in place of those of the same names, keeping the others. */
    static void put(String file, Cert... added) throws IOException
    {
        List<Cert> certs = read(file);
        for (Cert a : added) {
            certs.removeIf(c -> c.name.equals(a.name));
            certs.add(a);
        }
        write(file, certs);
    }

    /* Stores a CRL on the CA certificate (0.0.0.0) of the file. */
    static boolean setCRL(String file, byte[] crl) throws IOException
    {
        List<Cert> certs = read(file);
        for (Cert c : certs)
            if (c.name.equals("0.0.0.0")) {
                c.crl = hex(crl);
                write(file, certs);
                return true;
            }
        return false;
    }
}
