import java.io.File;

public class CRL {
    /**
     * Cron entry point that fetches the CRL. Every exit path calls Proxy.terminateProxy before
     * System.exit.
     */
    public static void main(String [] args ) {
        File f;
        int rc;

        /* Check whether the CA information file exists or not. If it doesn't
         * exist, terminate the application.
         */
        f = new File("/var/adm/ipsec/cainfo.txt");
        // With no CA info file there is nothing to do, so the program exits with status 0.
        if (!f.exists()) {
            Proxy.terminateProxy();
            System.exit(0);
        }

        /* Read from the CA information file, using the entrust
         * password file info.
         */
        IPSecFileIO.readCAInfo("/var/adm/ipsec/cainfo.txt",
          "/var/adm/ipsec/entrust.txt");

        /* Get the password for the cron run. */
        Password.password = Password.getPasswordForCron();
        // A missing password is a failure and exits with status 1.
        if (Password.password == null) {
            System.out.println("Cron:Get password failed ");
            Proxy.terminateProxy();
            System.exit(1);
        }


        ProxyInfo.init();
        IPSecFileIO.readProxyInfo("/var/adm/ipsec/proxyinfo.txt");

        if (!ProxyInfo.cronSetProxyInfo()) {
            System.out.println("Cron: Could not set proxy server information.");
            Proxy.terminateProxy();
            System.exit(0);
        }

        // The cert file is read, its permissions set, the private key extracted, and the file
        // rewritten with that key before any CA check.
        IPSecFileIO.readCertFile(ResourceString.certFilename);
        Sstore.setFilePermissions(ResourceString.certFilename);
        IPSecFileIO.extractPrivateKey();
        IPSecFileIO.writeCertFileWithPrivateKey(ResourceString.certFilename);


        /* Only VeriSign is handled here. Check caType, domain and caServer;
         * if they are not set up, terminate.
         */
        if (!CAInfo.caType.equals(CAInfo.VERISIGN)
                || (CAInfo.domain.equals(""))
                || (CAInfo.caServer.equals(""))) {
            System.out.println(
                "Cron:Request certificate before requesting CRL please");
            Proxy.terminateProxy();
            System.exit(0);
        }

        /* If tipem initialization reports failure, write back the
         * cert file and private key file.
         */
        if (CertGen.cryptoTipemInit(CAInfo.domain)) {
            IPSecFileIO.writeCertFile(ResourceString.certFilename);
            IPSecFileIO.writePrivateKey(ResourceString.privkeyFilename);
            Sstore.setFilePermissions(ResourceString.certFilename);
            Proxy.terminateProxy();
            System.exit(1);

        }
        /* Get the CRL from the CA. */
        rc = CertGen.cryptoGetCrl(CAInfo.caServer);

        try {
          // The backup is removed after the CRL request whatever its result. File.delete returns
          // false instead of throwing when the file is absent.
          File backupFile = new File("/var/adm/ipsec/certs.txt~");
          backupFile.delete();
        }
       catch(SecurityException e) {
         Proxy.terminateProxy();
         System.exit(1);
       }
        catch(NullPointerException e) {
         Proxy.terminateProxy();
         System.exit(1);
       }

        switch(rc) {

            /* The user has not requested a new certificate yet */
            case Cert.CRYPTO_PKI_QUERY_SUCC:
                IPSecFileIO.readCertFile(ResourceString.certFilename);
                IPSecFileIO.extractPrivateKey();
                Sstore.setFilePermissions(ResourceString.certFilename);
                Proxy.terminateProxy();
                System.exit(0);
                break;
            default:
                // Any other result writes the cert file back and exits with status 1.
                IPSecFileIO.writeCertFile(ResourceString.certFilename);
                Sstore.setFilePermissions(ResourceString.certFilename);
                Proxy.terminateProxy();
                System.exit(1);
        }
    }
}
