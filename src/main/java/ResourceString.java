/**
 * Names of the certificate and private key files of the chosen CA type
 * (CertTab switches them between VeriSign and Baltimore).
 */
public class ResourceString
{
    public static String certFilename = "/var/adm/ipsec/certs.txt";
    public static String privkeyFilename = "/var/adm/ipsec/javabeans.txt";
}
