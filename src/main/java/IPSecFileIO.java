/*
 * Loads and saves the IPSec GUI's stored state: CA info, proxy settings, the certificate cache,
 * the local private key, bootup settings, label and message strings, preshared keys and the policy
 * file. Each piece of state moves between text files and static caches. Plain files go through the
 * two-argument readFile and writeFile, which copy characters with FileReader and FileWriter.
 * Protected part files go through the overloads that take an int type, which delegate to Sstore.
 * Most readers reset their cache first, then split the text on newlines and hand each block that
 * closes with an "end" line to the matching parser. The shared policyModified flag decides whether
 * writePolicyFile writes anything.
 */
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class IPSecFileIO
{

  /**
   * Header that writePolicyFile puts first in the policy file; readPolicyFile matches it as a line
   * prefix and refuses any section seen before it.
   */
  private static final String VERSION = "version: 01.00.00";
  /**
   * Only cleared in this class, after each policy read or write. In non-print mode writePolicyFile
   * does nothing unless this is true, so code that edits the policy caches has to set it.
   */
  public static boolean policyModified = false;

  public IPSecFileIO() {
  }


  // CA File I/O ****************************************************************

  public static void readCAInfo(String caFilename, String caPdFilename) {

    String str;
    String fileStr, partFileStr;
    StringTokenizer tokens;
    StringBuffer cert;

    // Resetting first means a missing or unreadable cert file leaves CAInfo at its initial values.
    CAInfo.init();

    // read cert file
    fileStr = readFile(caFilename);
    if (fileStr != null) {
      tokens = new StringTokenizer(fileStr, "\n");
      cert = new StringBuffer();
      // StringTokenizer treats runs of newlines as one delimiter, so blank lines are dropped from
      // the rebuilt text. Only the lines up to the first one starting with "end" are parsed, and
      // anything after it is ignored.
      while (tokens.hasMoreTokens()) {
        str = tokens.nextToken();
        cert.append(str+"\n");
        if(str.startsWith("end")) {
          CAInfo.getCAInfo(cert.toString());
          break;
        }
      }
    }

    // read password file
    // if password file doesn't exist, create a new one
    if(!(new File(caPdFilename)).exists()) {
      // With no password file yet, one is created in Sstore (type 1) from CAInfo.entrustPassword()
      // instead of being read.
      writeFile(CAInfo.entrustPassword(), caPdFilename, 1);
    }
    else {
      partFileStr = readFile(caPdFilename, 1);
      // A failed Sstore read returns null, which leaves CAInfo.password unchanged.
      if (partFileStr != null) {
        CAInfo.password = partFileStr;
      }
    }
  }

  public static void writeCAInfo(String caFilename, String caPdFilename) {

    boolean newFile = false;

    // Existence is tested before writing because writeFile creates the file; permissions are set
    // only on a file this call created.
    if(!(new File(caFilename)).exists()) newFile = true;

    writeFile(CAInfo.toStr(), caFilename);

    if(newFile) {
      Sstore.setFilePermissions(caFilename);
    }

    // The password part file is rewritten on every save, whether or not the cert file was new.
    writeFile(CAInfo.entrustPassword(), caPdFilename, 1);
  }


  // Proxy File I/O *************************************************************

  public static void readProxyInfo(String filename) {

    String str;
    String fileStr;
    StringTokenizer tokens;
    StringBuffer proxy;

    // process proxy info
    ProxyInfo.init();
    fileStr = readFile(filename);
    if (fileStr != null) {
      tokens = new StringTokenizer(fileStr, "\n");
      proxy = new StringBuffer();
      // Same single-block parse as readCAInfo: lines accumulate until the first one starting with
      // "end", and later lines are ignored.
      while (tokens.hasMoreTokens()) {
        str = tokens.nextToken();
        proxy.append(str+"\n");
        if(str.startsWith("end")) {
          ProxyInfo.getProxyInfo(proxy.toString());
          break;
        }
      }
    }
  }

  public static void writeProxyInfo(String filename) {

    boolean newFile = false;

    // Checked before writeFile creates the file, so permissions are applied only to a new file.
    if(!(new File(filename)).exists()) newFile = true;

    writeFile(ProxyInfo.toStr(), filename);

    if(newFile) {
      Sstore.setFilePermissions(filename);
    }
  }


  // Cert cache File I/O ********************************************************

  public static void readCertFile(String certFilename) {

    String str;
    String fileStr;
    StringTokenizer tokens;
    StringBuffer cert;

    CertCache.init();
    fileStr = readFile(certFilename);
    if (fileStr != null) {
      tokens = new StringTokenizer(fileStr, "\n");
      cert = new StringBuffer();
      // A file may hold several certificates. Each block closed by an "end certificate" line
      // becomes one Cert, and the buffer is reset. Trailing lines without that marker are
      // discarded.
      while (tokens.hasMoreTokens()) {
        str = tokens.nextToken();
        cert.append(str+"\n");
        if(str.startsWith("end certificate")) {
          CertCache.add(new Cert(cert.toString()));
          cert = new StringBuffer();
        }
      }
    }
  }

  public static void writeCertFile(String certFilename) {

    boolean newFile = false;

    if(!(new File(certFilename)).exists()) newFile = true;

    StringBuffer certStr = new StringBuffer();
    for(int ii = 0; ii < CertCache.size(); ii++) {
      // Passes false where writeCertFileWithPrivateKey passes true; that flag is the only
      // difference in what the two methods serialize.
      certStr.append(CertCache.get(ii).toString(false));
    }

    writeFile(certStr.toString(), certFilename);

    if(newFile) {
      Sstore.setFilePermissions(certFilename);
    }
  }

  public static void writeCertFileWithPrivateKey(String certFilename) {

    // Unlike writeCertFile, this never sets file permissions, even on a new file.
    StringBuffer certStr = new StringBuffer();
    for(int ii = 0; ii < CertCache.size(); ii++) {
      certStr.append(CertCache.get(ii).toString(true));
    }

    writeFile(certStr.toString(), certFilename);
  }


  // Private key File I/O *******************************************************

  public static void readPrivateKey(String privkeyFilename) {

    int loc;
    String str;
    String fileStr;
    StringTokenizer tokens;
    StringBuffer key;
    Cert cert;

    loc = CertCache.find("127.0.0.1");
    if(loc == -1) {
      return;
    }

    // process private key
    fileStr = readFile(privkeyFilename, 1);
    // Works on a copy and stores it back with set, so the cache entry changes only when a key is
    // actually parsed.
    cert = CertCache.get(loc).copy();
    // A key is loaded only if both key fields are empty, so a key already present in the cache is
    // never overwritten by the file.
    if(cert.privateKey.equals("") && cert.privateKeyBer.equals("")) {
      if (fileStr != null) {
        tokens = new StringTokenizer(fileStr, "\n");
        key = new StringBuffer();
        while (tokens.hasMoreTokens()) {
          str = tokens.nextToken();
          key.append(str+"\n");
        }
        cert.getPrivateKey(key.toString());
        CertCache.set(cert, loc);
      }
    }
  }

  public static void writePrivateKey(String privkeyFilename) {

    int loc;

    loc = CertCache.find("127.0.0.1");
    if(loc == -1) {
      // With no local certificate the part file is still written, as an empty string, so a stale
      // key does not remain.
      writeFile("", privkeyFilename, 1);
      return;
    }

    writeFile(CertCache.get(loc).copy().outputPrivateKey(), privkeyFilename, 1);
  }


  // Extract private key from cert **********************************************

  public static void extractPrivateKey() {

    // read private key from privkeyFilename
    IPSecFileIO.readPrivateKey(ResourceString.privkeyFilename);

    // write public cert to certFilename
    IPSecFileIO.writeCertFile(ResourceString.certFilename);

    // write private key to privkeyFilename
    IPSecFileIO.writePrivateKey(ResourceString.privkeyFilename);
  }


  // Bootup File I/O ************************************************************

  public static void readBootupInfo(String filename) {

    String str;
    String fileStr;
    StringTokenizer tokens;
    StringBuffer bootup;

    // process bootup info from file
    BootupInfo.init();
    fileStr = readFile(filename);
    if (fileStr != null) {
      tokens = new StringTokenizer(fileStr, "\n");
      bootup = new StringBuffer();
      // The whole file, minus blank lines, is joined and parsed in one call rather than block by
      // block.
      while (tokens.hasMoreTokens()) {
        str = tokens.nextToken();
        bootup.append(str+"\n");
      }
      BootupInfo.getBootupInfo(bootup.toString());
    }
  }

  public static void writeBootupInfo(String filename) {

    boolean policySet = false;
    boolean auditLevelSet = false;
    boolean auditDirSet = false;
    StringTokenizer tokens;
    String str;
    String fileStr = null;
    StringBuffer bootupInfo = new StringBuffer();
    File file = new File(filename);

    // The existing file is read so that lines this class does not manage are kept in place on
    // rewrite.
    if (file.exists()) {
      fileStr = readFile(filename);
    }

    if (fileStr != null) {
      tokens = new StringTokenizer(fileStr, "\n");
      while (tokens.hasMoreTokens()) {
        str = tokens.nextToken();
        // A line starting with one of the three tokens is swapped for the current value. For
        // example, a file holding "foo" and a policy line becomes "foo", the new policy line, then
        // the audit level and audit dir appended at the end.
        if(str.startsWith(BootupInfo.POLICYFILE_TOKEN)) {
          str = BootupInfo.policyFilenameToStr();
          policySet = true;
        }
        if(str.startsWith(BootupInfo.AUDITLEVEL_TOKEN)) {
          str = BootupInfo.auditLevelToStr();
          auditLevelSet = true;
        }
        if(str.startsWith(BootupInfo.AUDITDIR_TOKEN)) {
          str = BootupInfo.auditDirToStr();
          auditDirSet = true;
        }
        bootupInfo.append(str+"\n");
      }
    }

    // Settings not found in the old file, or all three when there is no old file, are appended in
    // this fixed order.
    if(!policySet) bootupInfo.append(BootupInfo.policyFilenameToStr()+"\n");
    if(!auditLevelSet) bootupInfo.append(BootupInfo.auditLevelToStr()+"\n");
    if(!auditDirSet) bootupInfo.append(BootupInfo.auditDirToStr()+"\n");

    writeFile(bootupInfo.toString(), filename);
  }


  // Resource File I/O **********************************************************

  public static void readLabelStringFile() {
    String fileStr;

    // Fixed absolute path. A missing file makes readFile return null without a dialog, so the
    // current label strings stay as they are.
    fileStr = readFile("/var/adm/ipsec_gui/lib/labelString.properties");
    if (fileStr != null) {
      LabelString.getLabelStrings(fileStr);
    }
  }

  public static void readMessageStringFile() {
    String fileStr;

    fileStr = readFile("/var/adm/ipsec_gui/lib/messageString.properties");
    if (fileStr != null) {
      MessageString.getMessageStrings(fileStr);
    }
  }


  // keys file I/O **************************************************************

  public static void readPskeyFile(String filename) {

    Pskey psk;
    String str;
    String fileStr;
    StringTokenizer tokens;

    PskeyCache.init();
    // Read through Sstore as type 4; a missing file shows a dialog and leaves the cache empty.
    fileStr = readFile(filename, 4);
    if (fileStr != null) {
      tokens = new StringTokenizer(fileStr, "\n");
      // One Pskey is reused across blocks and copied at each "end", so a block without a key: line
      // carries over the previous block's key.
      psk = new Pskey();
      PskeyCache.init();
      while (tokens.hasMoreTokens()) {
        str = tokens.nextToken().trim();
        // Lines are trimmed first, so indented markers still match. The address is whatever
        // follows "begin" on the same line.
        if(str.startsWith("begin")) {
          psk.ipaddr = str.substring("begin".length()).trim();
        }
        if(str.startsWith("key:")) {
          psk.key = str.substring("key:".length()).trim();
        }
        if(str.equals("end")) {
          PskeyCache.add(psk.copy());
        }
      }
    }
  }

  public static void writePskeyFile(String filename) {

    StringBuffer pskeyStr = new StringBuffer();
    for(int ii = 0; ii < PskeyCache.size(); ii++) {
      pskeyStr.append(PskeyCache.get(ii).toString());
    }

    // Each entry's toString output is concatenated and stored through Sstore as type 4, the same
    // type readPskeyFile reads.
    writeFile(pskeyStr.toString(), filename, 4);
  }


  // policy file I/O ************************************************************

  private static String writeTransformData() {

    StringBuffer str = new StringBuffer();

    // Both transform lists are written, all entries of the true list before those of the false
    // list.
    for(int ii = 0; ii < TransformCache.size(true); ii++) {
      str.append(TransformCache.get(ii, true).toString());
    }

    for(int ii = 0; ii < TransformCache.size(false); ii++) {
      str.append(TransformCache.get(ii, false).toString());
    }

    return str.toString();
  }

  private static String writeOakleyData() {

    StringBuffer str = new StringBuffer();

    for(int ii = 0; ii < OakleyCache.size(); ii++) {
      str.append(OakleyCache.get(ii).toString());
    }

    return str.toString();
  }

  private static String writeIPSecPolicyData() {

    StringBuffer str = new StringBuffer();

    for(int ii = 0; ii < IPSecPolicyCache.size(); ii++) {
      str.append(IPSecPolicyCache.get(ii).toString());
    }

    return str.toString();
  }

  private static String writeIPSecCertIdData() {

    StringBuffer str = new StringBuffer();

    for(int ii = 0; ii < CertIDCache.size(); ii++) {
      str.append(CertIDCache.get(ii).toString());
    }

    return str.toString();
  }

  private static String writeIPSecBypassData() {
    return BypassListCache.ToString();
  }

  private static String writeFilterData(boolean print) {

    StringBuffer str = new StringBuffer();

    // forward policy ordered rules
    for(int ii = 0; ii < FilterCache.size(Filter.FORWARD_POL, Filter.ORDERED_RULE); ii++) {
      if(print) {
        str.append(FilterCache.get(ii, Filter.FORWARD_POL, Filter.ORDERED_RULE).print());
      }
      else {
        str.append(FilterCache.get(ii, Filter.FORWARD_POL, Filter.ORDERED_RULE).toString());
      }
    }

    // ipsec policy ordered rules
    for(int ii = 0; ii < FilterCache.size(Filter.IPSEC_POL, Filter.ORDERED_RULE); ii++) {
      if(print) {
        str.append(FilterCache.get(ii, Filter.IPSEC_POL, Filter.ORDERED_RULE).print());
      }
      else {
        str.append(FilterCache.get(ii, Filter.IPSEC_POL, Filter.ORDERED_RULE).toString());
      }
    }

    return str.toString();
  }

  public static boolean readPolicyFile(String filename) {

    boolean versionFound = false;
    // Stays -1 until the first "begin" line, so lines before any section fall into the default
    // case and are ignored.
    int type = -1;
    int loc;
    String str;
    String fileStr;
    StringTokenizer tokens;
    StringBuffer transform = new StringBuffer();
    StringBuffer oakley = new StringBuffer();
    StringBuffer ipsec = new StringBuffer();
    StringBuffer filter = new StringBuffer();
    StringBuffer certid = new StringBuffer();
    StringBuffer bypass = new StringBuffer();
    IPSecPolicy ipsecPolicy;

    // process policy
    Utilities.initPolicyCache();

    fileStr = readFile(filename);
    if (fileStr != null) {
      tokens = new StringTokenizer(fileStr, "\n");

      // A section's type persists after its end line, so any lines between sections are appended
      // to the buffer of the section last opened.
      while (tokens.hasMoreTokens()) {
        str = tokens.nextToken();
        if(str.startsWith(VERSION)) {versionFound = true;continue;}
        if(str.startsWith("begin transform")) type = 0;
        if(str.startsWith("begin oakley")) type = 1;
        if(str.startsWith("begin ipsec")) type = 2;
        if(str.startsWith("begin filter")) type = 3;
        if(str.startsWith("begin certid")) type = 4;
        if(str.startsWith("begin bypass")) type = 5;
        switch(type) {

          case 0: // transform
            // A section seen before the version line aborts the read with false. The caches have
            // already been reset by initPolicyCache, and policyModified is not cleared.
            if(!versionFound) return false;

            transform.append(str+"\n");
            if(str.startsWith("end transform")) {
              Transform t = new Transform(transform.toString());
              // A transform whose name is already cached replaces that entry instead of being
              // added twice.
              if((loc = TransformCache.find(t.name)) != -1) {
                TransformCache.set(t, loc, true);
              }
              else {
                TransformCache.add(t);
              }
              transform = new StringBuffer();
            }
            break;

          case 1: // oakley
            if(!versionFound) return false;

            oakley.append(str+"\n");
            if(str.startsWith("end oakley")) {
              OakleyCache.add(new Oakley(oakley.toString()));
              oakley = new StringBuffer();
            }
            break;

          case 2: // ipsec
            if(!versionFound) return false;

            ipsec.append(str+"\n");
            if(str.startsWith("end ipsec")) {
              ipsecPolicy = new IPSecPolicy(ipsec.toString());
              // The default IPSec policy is recognised by the name
              // defaultName_IPSEC_POL_DEFAULT_RULE_IPSEC; it overwrites the entry found under that
              // name instead of being appended.
              if(ipsecPolicy.name.equals(LabelString.defaultName+"_"+Filter.IPSEC_POL+"_"+Filter.DEFAULT_RULE+"_"+
                                         "IPSEC")) {
                loc = IPSecPolicyCache.find(ipsecPolicy.name);
                IPSecPolicyCache.set(ipsecPolicy, loc);
              }
              else {
                IPSecPolicyCache.add(ipsecPolicy);
              }
              ipsec = new StringBuffer();
            }
            break;

          case 3: // rule
            if(!versionFound) return false;

            filter.append(str+"\n");
            if(str.startsWith("end filter")) {
              Filter f = new Filter(filter.toString());
              // The filter named defaultName gets the default IPSec policy's id and replaces the
              // default-rule slot. Every other filter is added under its own policy and rule type.
              if(f.name.equals(LabelString.defaultName)) {
                f.ipsec = (IPSecPolicyCache.get(IPSecPolicyCache.find(LabelString.defaultName+"_"+Filter.IPSEC_POL+"_"+Filter.DEFAULT_RULE+"_"+
                                                                      "IPSEC"))).id;
                loc = FilterCache.find(LabelString.defaultName, Filter.IPSEC_POL, Filter.DEFAULT_RULE);
                FilterCache.set(f, loc, f.polType, f.ruleType);
              }
              else {
                FilterCache.add(f, f.polType, f.ruleType);
              }
              filter = new StringBuffer();
            }
            break;

          case 4: // certid
            if(!versionFound) return false;

            CertID c = null;
            certid.append(str+"\n");
            if(str.startsWith("end certid")) {
              try {
                  // An unresolvable host shows an error dialog, drops only that certid block and
                  // lets parsing continue; the buffer is reset either way.
                  c = new CertID(certid.toString());
              } catch (UnknownHostException e) {
                  JOptionPane.showMessageDialog(null, e,
                                               LabelString.errorMsgTitle,
                                               JOptionPane.ERROR_MESSAGE);
              }
                if (c != null)
                    CertIDCache.add(c);

                certid = new StringBuffer();
            }
            break;

          case 5: // bypass
            if(!versionFound) return false;

            bypass.append(str+"\n");
            if(str.startsWith("end bypass")) {
              // Each bypass block re-initialises the whole bypass cache, so only the last block in
              // the file takes effect.
              BypassListCache.init(bypass.toString());
              bypass = new StringBuffer();
            }
            break;

          default:
            break;
        }
      }

      // link the default filter rule to the default ipsec policy
      loc = FilterCache.find(LabelString.defaultName, Filter.IPSEC_POL, Filter.DEFAULT_RULE);
      Filter defaultFilter = FilterCache.get(loc, Filter.IPSEC_POL, Filter.DEFAULT_RULE);
      defaultFilter.ipsec = (IPSecPolicyCache.get(IPSecPolicyCache.find(LabelString.defaultName+"_"+Filter.IPSEC_POL+"_"+Filter.DEFAULT_RULE+"_"+
                                                                        "IPSEC"))).id;
      FilterCache.set(defaultFilter, loc, Filter.IPSEC_POL, Filter.DEFAULT_RULE);
    }
    // Also cleared when the file is missing, leaving the caches as initPolicyCache set them.
    policyModified = false;

    return true;
  }

  public static void writePolicyFile(String filename, boolean print) {

    boolean newFile = false;

    // Tested before the early return and before writeFile creates the file, so permissions are set
    // only on a file this call creates.
    if(!(new File(filename)).exists()) newFile = true;

    StringBuffer policyStr = new StringBuffer();

    // Normal saves happen only when the policy is marked modified; print output is always written.
    if(!policyModified && !print) return;

    // In print mode only the filter rules are written, with no version header. readPolicyFile
    // therefore returns false at the first filter line of such a file.
    if(!print) policyStr.append(VERSION+"\n\n");
    if(!print) policyStr.append(writeTransformData());
    if(!print) policyStr.append(writeOakleyData());
    if(!print) policyStr.append(writeIPSecPolicyData());
    if(!print) policyStr.append(writeIPSecCertIdData());
    if(!print) policyStr.append(writeIPSecBypassData());
    policyStr.append(writeFilterData(print));

    writeFile(policyStr.toString(), filename);

    if(newFile) {
      Sstore.setFilePermissions(filename);
    }
    policyModified = false;
  }


  // generic File I/O ***********************************************************

  public static String readFile(String filename) {

    StringWriter returnStr = new StringWriter();

    try {

      File file = new File(filename);
      // A missing file yields null with no dialog; callers treat that as "nothing stored".
      if(!file.exists()) return null;

      FileReader fileIn = new FileReader(file);

      try {
        int ch;
        // Copies one char at a time; close runs in finally even if a read fails.
        while((ch = fileIn.read()) != -1) {
          returnStr.write(ch);
        }
      } finally {
        fileIn.close();
      }
      returnStr.close();
    }
    catch(IOException e) {
      // I/O errors are shown in a dialog and reported to callers only as null.
      JOptionPane.showMessageDialog(null, e,
                                   LabelString.errorMsgTitle,
                                   JOptionPane.ERROR_MESSAGE);
      return null;
    }

    return returnStr.toString();
  }

  public static String readFile(String partFilename, int type) {

    File file = new File(partFilename);
    // Unlike the plain overload, a missing part file shows a file-not-found dialog before
    // returning null.
    if(!file.exists()) {
      JOptionPane.showMessageDialog(null, MessageString.fileNotFound,
                                         LabelString.errorMsgTitle,
                                         JOptionPane.ERROR_MESSAGE);
      return null;
    }

    // Sstore does the actual read for the given type; a null result shows a read-error dialog and
    // is passed on to the caller.
    String fileStr = Sstore.readFile(partFilename, type);
    if (fileStr == null) {
      JOptionPane.showMessageDialog(null, MessageString.sstoreReadError,
                                          LabelString.errorMsgTitle,
                                          JOptionPane.ERROR_MESSAGE);
    }

    return fileStr;
  }

  public static void writeFile(String fileStr, String filename) {

    StringReader fileIn = new StringReader(fileStr);

    try {

      File file = new File(filename);
      // FileWriter creates the file or truncates an existing one before the copy.
      FileWriter fileOut = new FileWriter(file);

      try {
        int ch;
        while((ch = fileIn.read()) != -1) {
          fileOut.write(ch);
        }
      } finally {
        fileOut.close();
      }
      fileIn.close();
    }
    catch(IOException e) {
      // Failures are shown in a dialog but not thrown, so callers cannot tell whether the write
      // succeeded.
      JOptionPane.showMessageDialog(null, e,
                                   LabelString.errorMsgTitle,
                                   JOptionPane.ERROR_MESSAGE);
    }
  }

  public static void writeFile(String fileStr, String partFilename, int type) {

    // write to Sstore
    if (Sstore.writeFile(partFilename, fileStr, type)) {
      JOptionPane.showMessageDialog(null, MessageString.sstoreWriteError,
                                          LabelString.errorMsgTitle,
                                          JOptionPane.ERROR_MESSAGE);
    }
  }
}
