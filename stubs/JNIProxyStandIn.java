/*
 * STAND-IN for the native "JNI proxy" of HP-UX IPSec, which ipsec_mgr and
 * CRL.main reach over TCP on loopback port 30453 (or -DJNIALTPORT). The real
 * helper is not to be had; this small Java server does the same work from its
 * input on this machine. It is not packaged into the program's jar.
 *
 * One request per connection; the reply goes out in one write. It runs until
 * Terminate (29) or until it is stopped.
 *
 * Settings (system properties, environment):
 *   JNIALTPORT          port to listen on (default 30453)
 *   standin.dir         folder of its own files (default /var/lib/ipsec_standin):
 *                       the salted hash of the IPSec password and its CA
 *   standin.pending     "true": its CA holds each certificate request pending
 *   IPSEC_PASSWORD      (environment) the IPSec password; when unset, it is
 *                       asked for on the terminal. The first start sets it.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class JNIProxyStandIn
{
    private final ServerSocket server;
    private final String password;
    private final File dir;
    private final SecureRandom random = new SecureRandom();

    /* the HTTP proxy set by SetProxy (35) */
    String proxyAddress = "", proxyUser = "", proxyPassword = "";
    int proxyPort;

    /* the CA behind requests 19, 21, 23 and 25 */
    final StandInCA ca;

    public JNIProxyStandIn(int port, String password, File dir) throws IOException
    {
        this.password = password;
        this.dir = dir;
        dir.mkdirs();
        checkPassword();
        ca = new StandInCA(new File(dir, "ca"), Boolean.getBoolean("standin.pending"));
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int port()
    {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws IOException
    {
        String pw = System.getenv("IPSEC_PASSWORD");
        if (pw == null && System.console() != null)
            pw = new String(System.console().readPassword("IPSec password: "));
        if (pw == null) {
            System.err.println("JNIProxyStandIn: set IPSEC_PASSWORD or run it on a terminal");
            System.exit(2);
        }
        new JNIProxyStandIn(Integer.getInteger("JNIALTPORT", IJNIProxy.JNIProxyPort),
                            pw, new File(System.getProperty("standin.dir", "/var/lib/ipsec_standin"))).serve();
    }

    /* Accepts one request a connection until Terminate. */
    public void serve() throws IOException
    {
        boolean running = true;
        while (running && !server.isClosed()) {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte id = in.readByte();
                running = id != JNIProxyTerminateRequest.ID;
                byte[] reply = answer(id, in, s);
                if (reply != null) {
                    s.getOutputStream().write(reply);
                    s.getOutputStream().flush();
                }
            } catch (java.io.EOFException e) {
                // a connection that sent nothing, such as a check that it listens
            } catch (IOException | RuntimeException e) {
                if (!server.isClosed())
                    System.err.println("JNIProxyStandIn: " + e);
            }
        }
        server.close();
    }

    public void close() throws IOException
    {
        server.close();
    }

    private byte[] answer(byte id, DataInputStream in, Socket s) throws IOException
    {
        switch (id) {
        case 1:  // IsNotRoot
            return new byte[] {2, (byte) (peerUid(s) == 0 ? 0 : 1)};
        case 3:  // GetPassword
        case 31: // CronGetPassword
            return reply(4, field(password));
        case 5:  // VerifyPassword
            return new byte[] {6, (byte) (checkHash(string(in)) ? 1 : 0)};
        case 7:  // IsValidIPAddr
            return new byte[] {8, (byte) (validIPAddr(in.readLong(), in.readLong()) ? 1 : 0)};
        case 9:  // SStoreWrite
            return new byte[] {10, (byte) (sstoreWrite(in) ? 1 : 0)};
        case 11: // SStoreRead
            return sstoreRead(in.readInt(), string(in));
        case 13: // SStoreSetFilePerm
            return new byte[] {14, (byte) (setOwnerOnly(string(in)) ? 1 : 0)};
        case 19: // TipemInit
            return new byte[] {20, (byte) (ca.tipemInit(string(in)) ? 0 : 1)};
        case 21: // GetCRL
            return reply(22, intBytes(ca.getCRL(string(in))));
        case 23: // ReqCert
            in.readInt();
            int keySize = in.readInt();
            String caServer = string(in);
            string(in);
            return reply(24, intBytes(ca.reqCert(keySize, caServer, string(in))));
        case 25: // InquireCertReq
            in.readInt();
            in.readInt();
            String caServerField = string(in);
            string(in);
            return reply(26, intBytes(ca.inquire(caServerField)));
        case 27: // PfkeyMonSupported
            return reply(28, intBytes(supported(in.readInt(), in.readInt()) ? 1 : 0));
        case 29: // Terminate
            return new byte[] {30, 1};
        case 32: // BaltimoreCert
            String caIP = string(in);
            char[] passphrase = string(in).toCharArray();
            return new byte[] {33, (byte) StandInBaltimore.importPKCS12(caIP, string(in), passphrase)};
        case 34: // ConvertBCRL
            string(in);
            return new byte[] {35, (byte) (StandInBaltimore.convertCRL() ? 0 : 1)};
        case 35: // SetProxy
            in.readByte();
            proxyPort = in.readInt();
            proxyAddress = string(in);
            proxyUser = string(in);
            proxyPassword = string(in);
            return new byte[] {36, IJNIProxy.MAGIC, 1};
        default: // the Entrust requests are never sent by ipsec_mgr
            return null;
        }
    }

    // --- wire helpers ----------------------------------------------------

    /* A NUL-padded 256-byte field, up to its first NUL. */
    static String string(DataInputStream in) throws IOException
    {
        byte[] b = new byte[IJNIProxy.JNIMaxStringBufferLength];
        in.readFully(b);
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        return new String(b, 0, n);
    }

    static byte[] field(String s)
    {
        return Arrays.copyOf(s.getBytes(), IJNIProxy.JNIMaxStringBufferLength);
    }

    static byte[] intBytes(int i)
    {
        return ByteBuffer.allocate(4).putInt(i).array();
    }

    static byte[] reply(int id, byte[] body)
    {
        byte[] b = new byte[body.length + 1];
        b[0] = (byte) id;
        System.arraycopy(body, 0, b, 1, body.length);
        return b;
    }

    // --- 1: the owner of the connecting socket ---------------------------

    /* Finds the client's socket in /proc/net/tcp[6] by its two ports. */
    static int peerUid(Socket s) throws IOException
    {
        String local = String.format(":%04X ", s.getPort());
        String remote = String.format(":%04X ", s.getLocalPort());
        for (String table : new String[] {"/proc/net/tcp", "/proc/net/tcp6"}) {
            List<String> lines = Files.readAllLines(Path.of(table));
            for (String line : lines.subList(1, lines.size())) {
                String[] f = line.trim().split("\\s+");
                if ((f[1] + " ").endsWith(local) && (f[2] + " ").endsWith(remote))
                    return Integer.parseInt(f[7]);
            }
        }
        return -1;
    }

    // --- 3, 5: the IPSec password ----------------------------------------

    /* The first start keeps a salted hash of the password; later ones must match it. */
    private void checkPassword() throws IOException
    {
        File hashFile = new File(dir, "password.hash");
        if (!hashFile.exists()) {
            byte[] salt = new byte[16];
            random.nextBytes(salt);
            byte[] hash = pbkdf2(password, salt, 256);
            ByteBuffer b = ByteBuffer.allocate(salt.length + hash.length).put(salt).put(hash);
            Files.write(hashFile.toPath(), b.array());
            setOwnerOnly(hashFile.getPath());
        }
    }

    private boolean checkHash(String candidate) throws IOException
    {
        byte[] stored = Files.readAllBytes(new File(dir, "password.hash").toPath());
        byte[] salt = Arrays.copyOf(stored, 16);
        return MessageDigest.isEqual(pbkdf2(candidate, salt, 256),
                                     Arrays.copyOfRange(stored, 16, stored.length));
    }

    private static byte[] pbkdf2(String pw, byte[] salt, int bits)
    {
        try {
            PBEKeySpec spec = new PBEKeySpec(pw.toCharArray(), salt, 65536, bits);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- 9, 11, 13: the secure store -------------------------------------

    /* File: salt (16) | IV (12) | AES-GCM of the data, the type as associated data. */
    private Cipher cipher(int mode, byte[] salt, byte[] iv, int type) throws GeneralSecurityException
    {
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(pbkdf2(password, salt, 128), "AES"), new GCMParameterSpec(128, iv));
        c.updateAAD(intBytes(type));
        return c;
    }

    private boolean sstoreWrite(DataInputStream in) throws IOException
    {
        in.readByte();
        int length = in.readInt();
        int type = in.readInt();
        String name = string(in);
        byte[] data = new byte[length];
        in.readFully(data);
        byte[] salt = new byte[16], iv = new byte[12];
        random.nextBytes(salt);
        random.nextBytes(iv);
        try {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            file.write(salt);
            file.write(iv);
            file.write(cipher(Cipher.ENCRYPT_MODE, salt, iv, type).doFinal(data));
            Files.write(Path.of(name), file.toByteArray());
            return setOwnerOnly(name);
        } catch (GeneralSecurityException | IOException e) {
            return false;
        }
    }

    /* A failure answer has no magic and no length. */
    private byte[] sstoreRead(int type, String name)
    {
        try {
            byte[] file = Files.readAllBytes(Path.of(name));
            byte[] data = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(file, 16),
                                 Arrays.copyOfRange(file, 16, 28), type)
                .doFinal(file, 28, file.length - 28);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            d.writeByte(12);
            d.writeByte(IJNIProxy.MAGIC);
            d.writeInt(data.length);
            d.write(data);
            return b.toByteArray();
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            return new byte[] {12, 0};
        }
    }

    static boolean setOwnerOnly(String name)
    {
        try {
            Files.setPosixFilePermissions(Path.of(name), PosixFilePermissions.fromString("rw-------"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // --- 7: IPv4 address and mask ----------------------------------------

    /* Not unspecified, loopback, multicast or class E, nor a broadcast address. */
    static boolean validIPAddr(long addr, long mask)
    {
        addr &= 0xFFFFFFFFL;
        mask &= 0xFFFFFFFFL;
        long first = addr >> 24;
        if (addr == 0 || first == 127 || first >= 224)
            return false;
        // all host bits set is the subnet's broadcast address (/31 and /32 have none)
        return mask >= 0xFFFFFFFEL || (addr | mask) != 0xFFFFFFFFL;
    }

    // --- 27: algorithms --------------------------------------------------

    /* DOI ids by category (0 AH, 1 ESP, 2 HASH, 3 ENCR) as JCA names. */
    static boolean supported(int id, int category)
    {
        try {
            switch (category * 100 + id) {
            case 2:   Mac.getInstance("HmacMD5"); return true;
            case 3:   Mac.getInstance("HmacSHA1"); return true;
            case 102:
            case 301: Cipher.getInstance("DES/CBC/NoPadding"); return true;
            case 103:
            case 305: Cipher.getInstance("DESede/CBC/NoPadding"); return true;
            case 111: return true;  // ESP-NULL encrypts nothing
            case 112: Cipher.getInstance("AES/CBC/NoPadding"); return true;
            case 201: MessageDigest.getInstance("MD5"); return true;
            case 202: MessageDigest.getInstance("SHA-1"); return true;
            default:  return false;
            }
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
