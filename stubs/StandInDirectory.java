/*
 * STAND-IN for the Baltimore CA's LDAP directory, from which the proxy fetches
 * the CA's CRL (request 34). An in-memory directory (UnboundID LDAP SDK) on
 * loopback that publishes one CRL file under a base DN, in the entry
 * cn=CRL,<base DN> (attribute certificateRevocationList;binary).
 *
 *   java ... StandInDirectory <port> <base DN> <CRL file (DER)>
 */
import java.nio.file.Files;
import java.nio.file.Path;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;

public class StandInDirectory
{
    public static InMemoryDirectoryServer start(int port, String baseDN, byte[] crl) throws LDAPException
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(baseDN);
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", java.net.InetAddress.getLoopbackAddress(), port, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.add(new Entry(baseDN, new Attribute("objectClass", "top", "organization")));
        server.add(new Entry("cn=CRL," + baseDN, new Attribute("objectClass", "top", "cRLDistributionPoint"),
                             new Attribute("cn", "CRL"), new Attribute(StandInBaltimore.CRL_ATTRIBUTE, crl)));
        server.startListening();
        return server;
    }

    public static void main(String[] args) throws Exception
    {
        start(Integer.parseInt(args[0]), args[1], Files.readAllBytes(Path.of(args[2])));
        System.out.println("StandInDirectory: listening on 127.0.0.1:" + args[0]);
    }
}
