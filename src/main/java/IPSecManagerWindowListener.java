import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JOptionPane;

class IPSecManagerWindowListener extends WindowAdapter {
    private final IPSecManager manager;
        
    IPSecManagerWindowListener(IPSecManager ipsecManager) {
        manager = ipsecManager;
    }
    /**
     * All three files are written before the lock file is removed and the program exits.
     */
    public void windowClosing(WindowEvent we) {
        // write the password file before exiting
        IPSecFileIO.writePskeyFile("/var/adm/ipsec/pskeys.txt");

		// write the CA conf file before exiting
		IPSecFileIO.writeCAInfo("/var/adm/ipsec/cainfo.txt", "/var/adm/ipsec/entrust.txt");

        // write the ipsec config file before exiting
        IPSecFileIO.writeBootupInfo("/etc/rc.config.d/ipsecconf");

        // delete the lock file
        File lockFile = new File("/var/adm/ipsec/.lock");
        try {
            // delete returns false without throwing when the file is missing. Only a
            // SecurityException is reported, and the exit still follows.
            lockFile.delete();
        } catch (SecurityException se) {
            JOptionPane.showMessageDialog(null, se, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
        }

        System.exit(0);
    }
}
