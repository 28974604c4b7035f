/*
 * Validates and converts the text a user types for IPsec policy settings (ports, protocols,
 * lifetimes, IPv4 and IPv6 addresses and masks, transform lists), maps algorithm names to numeric
 * identifiers through the parallel tables in DOI, and sizes Swing widgets from font metrics.
 * Numeric checks go through inRange or ltinRange, and address checks through isValidIPAddr and
 * isValidIPv6Addr. IPv6 comparisons go through v6AddrToValue, which expands the text into numeric
 * groups. The supported AH, ESP, hash and encryption lists are queried from Pfkeymon once and kept
 * in shared static arrays until initAlgs clears them; a failed query shows an error dialog and
 * ends the process. The sizing methods set preferred sizes, so xSetSize, ySetSize and
 * alignComponents need the children sized beforehand.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Utilities {

  public static final long MAX_IPADDR_BYTE       = 0xFF;
  public static final long MIN_IPADDR_BYTE       = 0;
  public static final String IPADDR_DOT = ".";
  public static final String IPADDR_WILDCARD = "*";
  public static final String IPV6LOOPBACKADDR = "0:0:0:0:0:0:0:1";
  public static final String IPV6UNSPECIFICADDR = "0:0:0:0:0:0:0:0";
  public static final long MIN_PROTOCOL          = 0x00;
  public static final long MAX_PROTOCOL          = 0xFF;
  /**
   * 5 * 1024 = 5120, the smallest nonzero kilobyte lifetime.
   */
  public static final long MIN_LTKB              = 5*1024;
  public static final long MIN_LTSEC_IPSEC       = 300;
  public static final long MIN_LTSEC_OAKLEY      = 600;
  public static final String INFINITE_LT = "0";
  /**
   * Twenty 365-day years in seconds, 630,720,000, which still fits in int arithmetic before
   * widening to long.
   */
  public static final long MAX_LIFETIME          = 20*365*24*60*60;
  public static final long MIN_QM                = 0x01;
  public static final long MAX_QM                = 0xFF;
  public static final long MIN_GROUP             = 0x01;
  public static final long MAX_GROUP             = 0x02;
  public static final long MIN_PORT              = 0x0001;
  public static final long MAX_PORT              = 0xFFFF;
  public static final String PORT_WILDCARD = "*";
  public static final long MIN_NAME = 1;
  public static final long MAX_NAME = 64;
  /**
   * 128 + 380 = 508, the inclusive lower bound checked by isValidCertSize.
   */
  public static final long MIN_CERT = 128 + 380;
  public static final long MAX_CERT = 1024;
  public static final String HEXNUMBER = "0123456789abcdef";
  public static final String EMPTYSTRING = "";
  
  /**
   * Caches filled lazily by ah(), esp(), encr() and hash(); null means "not yet queried", and
   * initAlgs resets them to null.
   */
  public static String[] ah = null;
  public static String[] esp = null;
  public static String[] encr = null;
  public static String[] hash = null;
  
  /**
   * Pixel allowances added by the setSize family on top of measured text sizes.
   */
  public static final int CHECK_SIZE = 20;
  public static final int PULLDOWN_SIZE = 25;
  public static final int WIDGET_BORDER = 10;
  public static final int TEXTFIELD_BORDER = 5;
  /**
   * Looks only for the ASCII space character, so tabs or other whitespace return false.
   */
  public static boolean hasSpaces (String str_in) {
    for (int i = 0; i < str_in.length (); i++) {
      if (str_in.charAt (i) == ' ') {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Trims, then parses as a long, so " 42 " is numeric while "1.5" and "" are not.
   */
  public static boolean isNum (String str_in) {
    try {
      new Long (str_in.trim ());
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }
 
  /**
   * Trims and parses as a long; a parse failure or a value below min gives false, and max is
   * enforced only when hasMax is true.
   */
  private static boolean inRange (String str_in, long min, long max, boolean hasMax) {
    Long value;
    try {
      value = new Long (str_in.trim ());
    } catch (NumberFormatException e) { return false; }
    if (value < min) { return false; }
    // global upper bound, applied even when hasMax is false
    if (value.longValue () > (Long.MAX_VALUE/Math.pow (2, 31)) - 1) { return false; }
    if (value > max && hasMax) { return false; }
    return true;
  }

  /**
   * Both bounds are inclusive and there is no global cap, unlike inRange; "299" against 300..max
   * is false, "300" is true.
   */
  private static boolean ltinRange (String str_in, long min, long max) {
    Long value;
    try { value = new Long (str_in.trim	 ()); } 
    catch (NumberFormatException e) { return false; }
    if (value >= min && value <= max) { return true; }
    return false;
  }
  
 public static boolean isValidCertSize (String certSize) {
   return inRange (certSize, MIN_CERT, MAX_CERT, true);
 }
 
 public static boolean isValidProtocol (String protocol) {
   return inRange (protocol, MIN_PROTOCOL, MAX_PROTOCOL, true);
 } 
 
 /**
  * The exact string "0" means an infinite lifetime and skips the range check; " 0" is not matched
  * and then fails the minimum. IPsec lifetimes need at least 300 seconds, Oakley lifetimes at
  * least 600.
  */
 public static boolean isValidLifetimeSec (String lifetimeSec, boolean isIPSec) {
   if (lifetimeSec.equals ("0")) { return true; }
   if (isIPSec) { return ltinRange (lifetimeSec, MIN_LTSEC_IPSEC, MAX_LIFETIME); }
   else { return ltinRange (lifetimeSec, MIN_LTSEC_OAKLEY, MAX_LIFETIME); }
 }
 
 /**
  * Apart from "0", only the minimum of 5120 and inRange's global cap apply, so "5000" fails and
  * "100000" passes.
  */
 public static boolean isValidLifetimeKB (String lifetimeKB) {
   if (lifetimeKB.equals ("0")) { return true; }
   return inRange (lifetimeKB, MIN_LTKB, 0, false);
 }

 /**
  * "*" stands for any port; otherwise 1..65535 inclusive.
  */
 public static boolean isValidPort (String numStr_in) {
   if (numStr_in.equals (PORT_WILDCARD)) { return true; }
   return inRange (numStr_in, MIN_PORT, MAX_PORT, true);
 }
 
 public static boolean isValidQM (String qmpfstring) {
   return inRange (qmpfstring, MIN_QM, MAX_QM, true);
 }
 
 public static boolean isValidGroup (String groupString) {
   return inRange (groupString, MIN_GROUP, MAX_GROUP, true);
 }
 
 /**
  * Validates the length, not the characters: the length is turned into text so inRange can check
  * 1..64, and "" gives 0 and fails.
  */
 public static boolean isValidName (String name) {
   return inRange (new Integer (name.length ()).toString (), MIN_NAME, MAX_NAME, true);
 }
 
 public static String bitLengthToMaskString (String validBits, String addr) {
   Integer noOfBit = new Integer (0);
   
   if (isValidIPAddr (addr)) {
     try {
       noOfBit= new Integer (validBits);
     }
     catch (NumberFormatException e) {
       return EMPTYSTRING;
     }
     int noOfValidBit = noOfBit.intValue ();
     if (noOfValidBit > 32 ||
         noOfValidBit < 0) {
       return EMPTYSTRING;
     }
     else {
       return noOfValidBitToMaskString (noOfValidBit);
     }
   }
   else {
     return validBits;
   }
 }
  
  public static String noOfValidBitToMaskString (int noOfValidBit) {
    if (noOfValidBit == 0) { return "0.0.0.0"; }
    int bitIndex;
    String retStr = EMPTYSTRING;
    int noOfBitInByte = 0;
    int value = 0;
    boolean firstByte = false;
    for (bitIndex = 0; bitIndex < 32; bitIndex++) {
      int bit;
      if (bitIndex < noOfValidBit) {
        bit = 1;
      }
      else {
        bit = 0;
      }
      // A full octet is flushed only when the next bit arrives, so the fourth octet is still
      // pending after the loop.
      if (noOfBitInByte < 8) {
        value = value * 2 + bit;
        noOfBitInByte ++;
      }
      else {
        if (firstByte) {
          retStr += ".";
        }
        else {
          firstByte = true;
        }
        retStr += String.valueOf (value);
        value = bit;
        noOfBitInByte = 1;
      }
    }
    // Appends the fourth octet left over from the loop.
    if (firstByte) {
      retStr += ".";
    }
    retStr += String.valueOf (value);
    return retStr;
  }
  
  public static Integer maskStringToBitLength (String maskString) {
    StringTokenizer st = new StringTokenizer (maskString, ".");
    String binStr = EMPTYSTRING;
    while (st.hasMoreTokens ()) {
      try {
        String ip = Integer.toBinaryString (new Integer ((st.nextToken ()).trim ()));
        while (ip.length () < 8) {
          ip = "0" + ip;
        }
        binStr += ip;
      }
      catch (NumberFormatException e) {
        return new Integer (-1);
      }
    }
    int noOfLsb1 = binStr.lastIndexOf ('1') + 1;
    int firstIndexOf0 = binStr.indexOf ('0');
    if (firstIndexOf0 >= 0 &&
        noOfLsb1 > firstIndexOf0) {
      noOfLsb1 = -1;
    }
    return new Integer (noOfLsb1);
  }
  
  public static long addrToLong (String addr) {
    StringTokenizer st = new StringTokenizer (addr, ".");
    String binStr = EMPTYSTRING;
    while (st.hasMoreTokens ()) {
      String ip = Integer.toBinaryString (new Integer ((st.nextToken ()).trim ()));
      while (ip.length () < 8) {
        ip = "0" + ip;
      }
      binStr += ip;
    }
    return Long.valueOf (binStr, 2).longValue ();
  }
  
  /**
   * Only the first address is validated; the second is compared by value as given.
   */
  public static boolean iPv6AddrEqual (String addr1, String addr2) {
    if (isValidIPv6Addr (addr1)) {
      return iPv6AddrValuesEqual (addr1, addr2);
    }
    else {
      return false;
    }
  }
  
  /**
   * Compares expanded numeric groups, so case and leading zeros do not matter: "fe80::1" equals
   * "FE80:0:0:0:0:0:0:1". A form with a dotted tail expands to 10 entries and never equals an
   * 8-entry form.
   */
  public static boolean iPv6AddrValuesEqual (String addr1, String addr2) {
    int[] arrayAddr1 = v6AddrToValue (addr1);
    int[] arrayAddr2 = v6AddrToValue (addr2);
    if (arrayAddr1.length != arrayAddr2.length) {
      return false;
    }
    else {
      for (int i=0; i < arrayAddr2.length; i++) {
        if (arrayAddr1[i] != arrayAddr2[i]) 
          return false;
      }
    }
    return true;
  }  
  
  /**
   * A first group of 0xFF00 or more marks multicast, e.g. "ff02::1".
   */
  public static boolean isIPv6MulticastAddr (String v6addr) {
    int[] arrayAddr = v6AddrToValue (v6addr);
    if (arrayAddr[0] >= 0xFF00) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Value comparison, so "::1" matches the fully written loopback constant.
   */
  public static boolean isIPv6LoopBackAddr (String v6addr) {
    return iPv6AddrValuesEqual (v6addr, IPV6LOOPBACKADDR);
  }
  
  public static boolean isIPv6UnspecificAddr (String v6addr) {
    return iPv6AddrValuesEqual (v6addr, IPV6UNSPECIFICADDR);
  }
  
  // Splits the address into the groups before and after "::" and fills the gap with zeros;
  // an embedded dotted IPv4 part yields two extra entries.
  public static int[] v6AddrToValue (String addr) {
    String hexNumber = HEXNUMBER;
    // Lowercasing lets indexOf in HEXNUMBER turn hex digits into values 0..15. The two 10-slot
    // arrays collect the groups seen before and after "::".
    char[] ary = addr.toLowerCase ().toCharArray ();
    int[] previous = new int [10];
    int[] after = new int [10];
    int a = 0;
    int layer = 0;
    int j = 0;
    int k =0;
    boolean beforeDoubleColon = true;
    boolean hasDot = false;
    // Trace for "fe80::1": the first ':' closes "fe80" into previous, the second ':' only switches
    // to after, and the trailing "1" goes to after at the end, so a=1 and j=1.
    for (int i=0; i<ary.length; i++) {
     if (ary[i] == ':') {
       if (i == 0) {
         layer = i+1;
         continue;
       }
       if (ary[i-1] != ':') {
         int sum = 0;
         for (int m = layer; m<i; m++) {
           // Accumulates the hex group between layer and the colon.
           sum = sum*16 + hexNumber.indexOf(ary[m]);
         }
         if (beforeDoubleColon) {
           previous [a++] = sum;
         }
         else {
           after [j++] = sum;
         }
         layer = i+1;
       }
       else {
         layer = i+1;
         beforeDoubleColon = false;
         continue;
       }
     }
     else if (ary[i] == '.') {
       hasDot = true;
       int sum =0;
       for (int m = layer; m < i; m++) {
         // Dotted parts are read in base 10; HEXNUMBER's index of '0'..'9' equals the digit value.
         sum = sum * 10 + hexNumber.indexOf(ary[m]);
       }
       if (beforeDoubleColon) {
         previous[a++] = sum;
       }
       else {
         after[j++] = sum;
       }
       layer = i+1;
     }
   }
   // The last group has no closing delimiter and is handled here, in decimal when a dot was seen.
   if (layer < ary.length) {
     int sum = 0;
     for (int m = layer; m < ary.length; m++) {
       if (hasDot) {
         sum = sum * 10;
       }
       else {
         sum = sum * 16;
       }
       sum += hexNumber.indexOf(ary[m]);
     }
     if (beforeDoubleColon) {
       previous[a++] = sum;
     }
     else {
       after[j++] = sum;
     }
   }
   int max = 8;
   Integer insert = new Integer (0);
   Vector v6Vector = new Vector ();
   for (int i=0; i<a; i++) {
     v6Vector.addElement (new Integer (previous[i]));
   }
   if (hasDot) max += 2;
   // Inserts zeros for the "::" gap up to 8 entries, or 10 with a dotted tail. "fe80::1" gets 6
   // zeros: [65152,0,0,0,0,0,0,1].
   for (int i = (a+j); i < (max); i++) {
     v6Vector.addElement (insert);
   }
   for (int i=0; i<j; i++) {
     v6Vector.addElement (new Integer (after[i]));
   }
   int[] result = new int [v6Vector.size ()];
   for (int i=0; i<v6Vector.size (); i++) {
        result[i] = ((Integer) v6Vector.elementAt(i)).intValue();
   }
   return result;
 }

  public static boolean isValidIPv6Addr (String addr, String prefixLength) {
    if (addr.equals ("*") && prefixLength.equals ("0.0.0.0")) {
      return true;
    }
    else if (isValidIPv6Addr (addr)) {
      try {
        int noOfBit = new Integer (prefixLength);
        if (noOfBit > 128 || noOfBit < 1) {
          return false;
        }
        return true;
      } catch (NumberFormatException e) { return false; }
    }
    else {
      return false;
    }
  }
  
 /**
  * Checks syntax by scanning characters, counts colon-separated segments (1..8) and allows at most
  * one "::". It then rejects multicast, loopback and unspecified addresses.
  */
 public static boolean isValidIPv6Addr (String addr) {
  int length = 0;
  char[] ary = addr.toCharArray ();
   // Text that passes as dotted IPv4 is never treated as IPv6.
   if (isValidIPAddr (addr)) {
     return false;
   }
   if (addr.length () < 3) {
     return false;
   }
   // A trailing or leading colon is allowed only as part of "::".
   if (ary[ary.length-1] == ':' &&
       ary[ary.length-2] != ':') {
     return false;
   }
   int index = 0;
   if (ary[index] == ':') {
     index++;
     if (ary[index] != ':') return false;
   }
   int segment = 0;
   int doublecolon = 0;
   int numberInit = 0;
   int beginIndex = -1;
   boolean addressExist = false;
   // Each group may hold at most 4 characters from 0-9, A-F or a-f. addressExist becomes true once
   // any finished group has a nonzero digit.
   for (int i=0; i<ary.length; i++) {
     if (ary[i] == ':') {
       if (i != 0 && ary[i-1] != ':') {
         segment ++;
         if (!addressExist) {
           for (int j = beginIndex + 1; j <i; j++) {
             if (ary[j] != '0') {
               addressExist = true;
               break;
             }
           }
         }
       }
       numberInit = 0;
       if (i > 0 && ary[i-1] == ':') {
         if (doublecolon > 0) {
           return false;
         }
         else {
           doublecolon ++;
         }
       }
       beginIndex = i;
     }
     else if (ary[i] == '.') {
       if (segment == 0 && !(ary[0] == ':' && ary[1] == ':')) {
         return false;
       }
       if (segment <= 6 && !addressExist) { 
         if (!isValidIPAddr (new String (ary, beginIndex + 1, ary.length - (beginIndex + 1)))) {
           return false;
         }
        break;
       }
       else {
         return false;
       }
     }
     else {
       if (ary[i] > 'f') {
          return false;
       }
       else if (ary[i] > 'F' && ary[i] < 'a') {
         return false;
       }
       else if (ary[i] < 'A' && ary[i] > '9') {
         return false;
       }
       else if (ary[i] < '0') {
          return false;
       }
       numberInit ++;
       if (numberInit > 4) {
         return false;
       }
     }
   }
   // The final group has no trailing colon and is counted here, including a dotted tail after the
   // break.
   if (ary[ary.length -1] != ':') {
     segment ++;
   }
   if (segment > 8 || segment < 1) {
     return false;
   }
   // These checks expand the text with v6AddrToValue, so they run only after the syntax checks
   // have passed.
   if (isIPv6MulticastAddr (addr)) {
     return false;
   }
   if (isIPv6LoopBackAddr (addr)) {
     return false;
   }
   if (isIPv6UnspecificAddr (addr)) {
     return false;
   }
   return true;
  }
  
  /**
   * Rejects the broadcast and all-zero addresses outright, then requires exactly four parts, each
   * a number from 0 to 255.
   */
  public static boolean isValidIPAddr (String addr) {
    if (addr.equals ("255.255.255.255") ||
        addr.equals ("0.0.0.0")) {
      return false;
    }
    int ipValue;
    StringTokenizer st = new StringTokenizer (addr, IPADDR_DOT);
    // StringTokenizer skips empty parts, so "1..2.3.4" still yields four tokens; the dot count
    // below catches it.
    if (st.countTokens () != 4) {
      return false;
    }
    for (int i=0; i<4; i++) {
      String str = st.nextToken ();
      try { ipValue = (new Integer ((str.trim ()))).intValue (); }
      catch (NumberFormatException e) {
        return false;
      }
      if (ipValue > MAX_IPADDR_BYTE || ipValue < MIN_IPADDR_BYTE) {
        return false;
      }
    } 
    // trim above would accept " 1", so spaces are rejected here, and exactly 3 dots must appear.
    char [] ca = addr.toCharArray ();
    int dotCount = 0;
    for (int i=0; i<ca.length; i++) {
      if (ca[i] == ' ') return false;
      if (ca[i] == '.') dotCount ++;
    }
    if (dotCount != 3) return false;
    return true;
  }
  
  public static boolean isValidIPAddr (String addr, String mask) {
    if (!(isValidIPAddr (addr) || addr.equals (IPADDR_WILDCARD))) {
      return false;
    }
    if (!(isValidIPAddr (mask) || 
          mask.equals ("0.0.0.0") || 
          mask.equals ("255.255.255.255"))) {
      return false;
    }
    // The "*" wildcard address is valid only with the all-zero mask.
    if (addr.equals (IPADDR_WILDCARD)) {
      return mask.equals ("0.0.0.0");
    }
    long addrValue = addrToLong (addr);    
    long maskValue = addrToLong (mask);
    return 	IPAddrCheck.isValidIPAddr (addrValue, maskValue);  
  }
  
  /**
   * True for a four-part dotted address with "*" as any part, e.g. "10.*.0.1"; any other part
   * count gives false.
   */
  public static boolean ipaddrWildcardError (String ipaddr) {
    StringTokenizer st = new StringTokenizer (ipaddr, IPADDR_DOT);
    
    if (st.countTokens () != 4) {
      return false;
    }
    for (int i=0; i<4; i++) {
      String str = st.nextToken ();
      if (str.equals (IPADDR_WILDCARD)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Exactly one newline-delimited token is required, so "" and multi-line keys fail; a trailing
   * newline alone still leaves one token.
   */
  public static boolean isValidKey (String key) {
    StringTokenizer st = new StringTokenizer (key, "\n");
    if (st.countTokens () != 1) {
      return false;
    }
  return true;
  }
  
  /**
   * Puts each entry into one of three groups: an AH name, an entry of esp_hash(), or text with "&"
   * joining two or more parts. Mixing groups fails. AH allows at most 2 entries, the esp_hash
   * group at most IPSecPolicy.MAX_TR_LIST, and an "&" entry must stand alone. Entries matching
   * none of these set no flag.
   */
  public static boolean isValidTrList (Vector list) {
    boolean hasAh = false;
    boolean hasEsp = false;
    boolean hasEspHash = false;
    for (int i=0; i<list.size(); i++) {
      // ah() and esp_hash() may query Pfkeymon on first use and end the process if that query
      // fails.
      if (Utilities.find ((String) list.elementAt (i), ah ()) > -1) {
        hasAh = true;
      }
      else if (Utilities.find ((String) list.elementAt (i), esp_hash ()) > -1) {
        hasEsp = true;
      }
      else if (new StringTokenizer ((String) list.elementAt (i), "&").countTokens () > 1) {
        hasEspHash = true;
      }
    }
    if ((hasAh && hasEsp) || 
        (hasAh && hasEspHash)|| 
        (hasEsp && hasEspHash)) {
      return false;
    }
    if (hasAh && list.size () > 2) {
      return false;
    }
    if (hasEsp && list.size () > IPSecPolicy.MAX_TR_LIST) {
      return false;
    }
    if (hasEspHash && list.size () > 1) {
      return false;
    }
    return true;
  } 
  
  /**
   * Linear search returning the first matching index, or -1 when the list is null or lacks the
   * key.
   */
  public static int find (String key, String list[]) {
    if (list == null) {
      return -1;
    }
    for (int i=0; i<list.length; i++) {
      if (list[i].equals (key)) {
        return i;
      }
    }
    return -1;
  }

  public static int find (int key, int list[]) {
    if (list == null) {
      return -1;
    }
    for (int i=0; i<list.length; i++) {
      if (list[i] == key) {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Matches rows whose first column equals key1 and second equals key2, e.g. against the rows
   * built by esp_hashIndex.
   */
  public static int find (int key1, int key2, int list[][]) {
    if (list == null) {
      return -1;
    }
    for (int i=0; i < list.length; i++) {
      if (list [i][0] == key1 && list [i][1] == key2) {
        return i;
      }
    }
    return -1;
  }
    
  /**
   * Reinitialises the four policy caches, transforms first and filters last.
   */
  public static void initPolicyCache () {
    TransformCache.init ();
    OakleyCache.init ();
    IPSecPolicyCache.init ();
    FilterCache.init ();
  }
  
  /**
   * Drops spaces, tabs and newlines and parses the rest as hex, e.g. "3b 9a ca 00" gives
   * 1000000000. It returns only the first line of Expiration's text.
   */
  public static String hexStringToDate (String str) {
    StringTokenizer st = new StringTokenizer (str.toLowerCase (), " \n\t");
    String hexStr = "";
    while (st.hasMoreTokens ()) {
      hexStr += st.nextToken ();
    }
    String expString;
    try {
      // Non-hex text, empty input and values above Long.MAX_VALUE all throw here and give "".
      expString = Expiration.getExpiration(Long.valueOf (hexStr, 16).longValue ());
    }
    catch (NumberFormatException e) {
      return "";
    }
    StringTokenizer st2 = new StringTokenizer (expString, "\n");
    return st2.nextToken ();
  }
  
  /**
   * After this, the next ah(), esp(), encr() or hash() call queries Pfkeymon again.
   */
  public static void initAlgs () {
    Utilities.ah = null;
    Utilities.esp = null;
    Utilities.encr = null;
    Utilities.hash = null;
  }
  
  /**
   * Keeps the names whose DOI.AH_INDEX id Pfkeymon reports as supported (1); other results except
   * -1 are skipped. The cached array itself is returned, so all callers share it.
   */
  public static String[] ah () {
    if (Utilities.ah != null) {
      return Utilities.ah;
    }
    Vector ahVector = new Vector (5, 2);
    int supported;
    for (int i=0; i< DOI.AH_INDEX.length; i++) {
      if ((supported = Pfkeymon.supported (DOI.AH_INDEX[i], DOI.AH_TYPE)) == 1) {
        ahVector.addElement (DOI.AH_VALUES [i]);
      }
      else if (supported == -1) {
        JOptionPane.showMessageDialog (null, MessageString.pfkeyError, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
        System.exit (-1);
        return null;
      }
    }
    Utilities.ah = new String[ahVector.size ()];
    ahVector.copyInto (Utilities.ah);
    return Utilities.ah;
  }
  
  /**
   * Maps a name to its numeric id through the parallel DOI arrays, searching the full table rather
   * than only the supported list; unknown names give -1.
   */
  public static int ahIndex (String val) {
    int index = find (val, DOI.AH_VALUES);
    if (index > -1) return DOI.AH_INDEX [index];
    return -1;
  }
  
  /**
   * The reverse lookup; an unknown id gives "".
   */
  public static String ahValue (int index) {
    int i = find (index, DOI.AH_INDEX);
    if (i > -1) return DOI.AH_VALUES [i];
    return "";
  }
  
  /**
   * Same caching and failure handling as ah(), over the ESP tables.
   */
  public static String[] esp () {
    if (Utilities.esp != null) {
      return Utilities.esp;
    }
    Vector espVector = new Vector (5, 2);
    int supported;
    for (int i=0; i< DOI.ESP_INDEX.length; i++) {
      if ((supported = Pfkeymon.supported (DOI.ESP_INDEX[i], DOI.ESP_TYPE)) == 1) {
        espVector.addElement (DOI.ESP_VALUES [i]);
      }
      else if (supported == -1) {
        JOptionPane.showMessageDialog (null, MessageString.pfkeyError, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
        System.exit (-1);
        return null;
      }
    }
    Utilities.esp = new String[espVector.size ()];
    espVector.copyInto (Utilities.esp);
    return Utilities.esp;
  }
  
  public static int espIndex (String val) {
    int index = find (val, DOI.ESP_VALUES);
    if (index > -1) return DOI.ESP_INDEX [index];
    return -1;
  }
  
  public static String espValue (int index) {
    int i = find (index, DOI.ESP_INDEX);
    if (i > -1) return DOI.ESP_VALUES [i];
    return "";
  }
  
  /**
   * Same caching and failure handling as ah(), over the hash tables.
   */
  public static String[] hash () {
    if (Utilities.hash != null) {
      return Utilities.hash;
    }
    Vector hashVector = new Vector (5, 2);
    int supported;
    for (int i=0; i< DOI.HASH_INDEX.length; i++) {
      if ((supported = Pfkeymon.supported (DOI.HASH_INDEX[i], DOI.HASH_TYPE)) == 1) {
        hashVector.addElement (DOI.HASH_VALUES [i]);
      }
      else if (supported == -1) {
        JOptionPane.showMessageDialog (null, MessageString.pfkeyError, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
        System.exit (-1);
        return null;
      }
    }
    Utilities.hash = new String[hashVector.size ()];
    hashVector.copyInto (Utilities.hash);
    return Utilities.hash;
  }
  
  public static int hashIndex (String val) {
    int index = find (val, DOI.HASH_VALUES);
    if (index > -1) return DOI.HASH_INDEX [index];
    return -1;
  }
  
  public static String hashValue (int index) {
    int i = find (index, DOI.HASH_INDEX);
    if (i > -1) return DOI.HASH_VALUES [i];
    return "";
  }
  
  /**
   * Same caching and failure handling as ah(), over the encryption tables.
   */
  public static String[] encr () {
    if (Utilities.encr != null) {
      return Utilities.encr;
    }
    Vector encrVector = new Vector (5, 2);
    int supported;
    for (int i=0; i< DOI.ENCR_INDEX.length; i++) {
      if ((supported = Pfkeymon.supported (DOI.ENCR_INDEX[i], DOI.ENCR_TYPE)) == 1) {
        encrVector.addElement (DOI.ENCR_VALUES [i]);
      }
      else if (supported == -1) {
        JOptionPane.showMessageDialog (null, MessageString.pfkeyError, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
        System.exit (-1);
        return null;
      }
    }
    Utilities.encr = new String[encrVector.size ()];
    encrVector.copyInto (Utilities.encr);
    return Utilities.encr;
  }
  
  public static int encrIndex (String val) {
    int index = find (val, DOI.ENCR_VALUES);
    if (index > -1) return DOI.ENCR_INDEX [index];    
    return -1;
  }
  
  public static String encrValue (int index) {
    int i = find (index, DOI.ENCR_INDEX);
    if (i > -1) return DOI.ENCR_VALUES [i];
    return "";
  }
  
  /**
   * Authentication, group and protocol lists come straight from DOI with no Pfkeymon filtering.
   */
  public static String[] auth () {
    return DOI.AUTH_VALUES;
  }
  
  public static int authIndex (String val) {
    int index = find (val, DOI.AUTH_VALUES);
    if (index > -1) return DOI.AUTH_INDEX [index];    
    return -1;
  }
  
  public static String authValue (int index) {
    int i = find (index, DOI.AUTH_INDEX);
    if (i > -1) return DOI.AUTH_VALUES [i];
    return "";
  }
  
  public static String[] group () {
    return DOI.GROUP_VALUES;    
  }
  
  public static int groupIndex (String val) {
    int index = find (val, DOI.GROUP_VALUES);
    if (index > -1) return DOI.GROUP_INDEX [index];    
    return -1;
  }
  
  public static String groupValue (int index) {
    int i = find (index, DOI.GROUP_INDEX);
    if (i > -1) return DOI.GROUP_VALUES [i];
    return "";
  }  
  
  public static String[] protocol () {
    return DOI.PROTOCOL_VALUES;
  }
  
  public static int protocolIndex (String val) {
    int index = find (val, DOI.PROTOCOL_VALUES);
    if (index > -1) return DOI.PROTOCOL_INDEX [index];
    return -1;
  }
  
  public static String protocolValue (int index) {
    int i = find (index, DOI.PROTOCOL_INDEX);
    if (i > -1) return DOI.PROTOCOL_VALUES [i];
    return "";
  }

  // Every ESP algorithm alone and combined with each hash, plus the null cipher combined with each hash
  public static String[] esp_hash () {
    String[] esp = esp ();
    String[] hash = hash ();
    if (esp == null || hash == null) {
      return null;
    }
    // Each ESP entry takes one slot plus one per hash, and the final pass adds only hash pairs.
    // With 2 ESP and 2 hash names that is 3 * 3 - 1 = 8 entries.
    String[] esp_hash = new String[(esp.length + 1) * (hash.length + 1) - 1];
    int index = 0;
    for (int i = 0; i < (esp.length + 1); i++) {
      if (i < esp.length) {
        esp_hash[index] = esp[i];  
        index ++;
      }
      // On the final pass (i == esp.length) every hash is paired with espValue (11) instead of a
      // supported ESP name.
      for (int j = 0; j < hash.length; j++) {
        if (i < esp.length) {
          esp_hash[index] = esp[i] + "-" + hash[j];
        }
        else {
          esp_hash[index] = espValue (11) + "-" + hash[j];
        }
        index ++;
      }
    }
    return esp_hash;
  }
  
  /**
   * Builds [esp id, hash id] rows in the same order as esp_hash(), so row i describes string i; a
   * hash id of 0 marks ESP without a hash.
   */
  public static int[][] esp_hashIndex () {
    String[] esp = esp ();
    String[] hash = hash ();
    if (esp == null || hash == null) {
      return null;
    }
    int[][] esp_hash = new int[(esp.length + 1) * (hash.length + 1) - 1][2];
    int index = 0;
    for (int i = 0; i < (esp.length + 1); i++) {
      if (i < esp.length) {
        esp_hash[index][0] = Utilities.espIndex (esp[i]);
        esp_hash[index][1] = 0;
        index ++; 
      }
      for (int j = 0; j < hash.length; j++) {
        if (i < esp.length) {
          esp_hash[index][0] = Utilities.espIndex (esp[i]);
        }
        else {
          esp_hash[index][0] = Utilities.espIndex ("ESP-NULL");  
        }
        esp_hash[index][1] = Utilities.hashIndex (hash[j]);
        index ++;
      }
    }
    return esp_hash;    
  }

  /**
   * Gives every component the widest preferred width among them while each keeps its own height;
   * widths 40, 65 and 50 all become 65.
   */
  public static void alignComponents (JComponent[] components) {
    int maxWidth = 0;
    // Adding to this temporary panel takes each component out of any earlier parent, so call this
    // before placing them in their real container.
    JPanel panel = new JPanel (new FlowLayout (FlowLayout.LEFT, 0, 0));

    for (int i = 0; i < components.length; i++) {
      panel.add (components[i]);
    }
    for (int i = 0; i < components.length; i++) {
      if (panel.getComponent (i).getPreferredSize ().width > maxWidth) {    
        maxWidth = panel.getComponent (i).getPreferredSize ().width;
      }
    }
    for (int i = 0; i < components.length; i++) {
      components[i].setPreferredSize 
          (new Dimension (maxWidth, panel.getComponent (i).getPreferredSize ().height));
    }
  }
  
  /**
   * Width is the text width plus WIDGET_BORDER; height is one font line (leading + ascent +
   * descent).
   */
  public static void setSize (JLabel label) {
    FontMetrics fm = label.getFontMetrics (label.getFont ());
    int width = fm.stringWidth (label. getText ()) + WIDGET_BORDER; 
    int height = fm.getLeading () + fm.getMaxAscent () + fm.getMaxDescent ();
    label.setPreferredSize (new Dimension (width, height));
  }

  public static void setSize (JCheckBox button) {
    
  }
  
  /**
   * Width assumes every column is as wide as the font's widest character, e.g. 20 columns at 8
   * pixels give 160.
   */
  public static void setSize (JTextField field) {
    FontMetrics fm = field.getFontMetrics (field.getFont ());
    int width = field.getColumns () * fm.getMaxAdvance ();
    int height = fm.getLeading () + fm.getMaxAscent () + fm.getMaxDescent () + TEXTFIELD_BORDER;
    field.setPreferredSize (new Dimension (width, height));
  }

  /**
   * Like the text field, with the padded line height multiplied by the row count.
   */
  public static void setSize (JTextArea area) {
    FontMetrics fm = area.getFontMetrics (area.getFont ());
    int width = area.getColumns () * fm.getMaxAdvance ();
    int height = 
        (fm.getLeading () + fm.getMaxAscent () + fm.getMaxDescent () + TEXTFIELD_BORDER) * area.getRows ();
    area.setPreferredSize (new Dimension (width, height));
  }
  
  public static void setSize (JButton button) {
    
  }
  
  /**
   * Every item must be a String because of the cast. The widest item plus room for the arrow and
   * border sets the width.
   */
  public static void setSize (JComboBox combo) {
    FontMetrics fm = combo.getFontMetrics (combo.getFont ());
    int maxWidth = 0;
    for (int i = 0; i < combo.getItemCount (); i++) {
      if (fm.stringWidth ((String) combo.getItemAt (i)) > maxWidth) {
        maxWidth = fm.stringWidth ((String) combo.getItemAt (i));
      }
    }
    int width = maxWidth + PULLDOWN_SIZE + WIDGET_BORDER;
    int height = fm.getLeading () + fm.getMaxAscent () + fm.getMaxDescent () + WIDGET_BORDER;
    combo.setPreferredSize (new Dimension (width, height));
  }
  
  /**
   * Pads the preferred size of the pane's first child by WIDGET_BORDER each way, so that child
   * needs its size first.
   */
  public static void setSize (JScrollPane pane) {
    
    int width = pane.getComponent (0).getPreferredSize ().width + WIDGET_BORDER;
    int height = 
      pane.getComponent (0).getPreferredSize ().height + WIDGET_BORDER;
    
    pane.setPreferredSize (new Dimension (width, height));
  }
  
  
  /**
   * Lays out a row: widths plus xInset each are summed and the tallest child sets the height.
   * Widths 100 and 50 with xInset 5 give 105 + 55 + 5 = 165; height 30 with yInset 4 gives 38.
   */
  public static void xSetSize (JPanel panel, int xInset, int yInset) {
    int width = 0;
    int height = 0;

    FontMetrics fm = panel.getFontMetrics (panel.getFont ());
    for (int i=0; i< panel.getComponentCount (); i++) {
      width += panel.getComponent (i).getPreferredSize ().width + xInset;
    }
    
    height += maxHeight (panel);    
    // A border adds one widest-character width and two font heights for the border and its title.
    if (panel.getBorder () != null) {
      width = width + fm.getMaxAdvance ();
      height += fm.getHeight () * 2;
    }
    
    panel.setPreferredSize (new Dimension (width + xInset, height + 2 * yInset));
  }

  /**
   * The column counterpart of xSetSize: heights plus yInset are summed and the widest child sets
   * the width.
   */
  public static void ySetSize (JPanel panel, int xInset, int yInset) {
    int width = 0;
    int height = 0;

    FontMetrics fm = panel.getFontMetrics (panel.getFont ());
    for (int i=0; i< panel.getComponentCount (); i++) {
      height += panel.getComponent (i).getPreferredSize ().height + yInset;
    }
    
    width += maxWidth (panel);    
    if (panel.getBorder () != null) {
      width += fm.getMaxAdvance ();
      height += fm.getHeight () * 2;
    }
    
    panel.setPreferredSize (new Dimension (width + 2 * xInset, height + yInset));
  }

  /**
   * Keeps the panel's current actual width, which is 0 before layout, and sets the height to one
   * text line plus two WIDGET_BORDERs.
   */
  public static void buttonPanelSetSize (JPanel panel) {
    FontMetrics fm = panel.getFontMetrics (panel.getFont ());
    int height = 
      fm.getLeading () + fm.getMaxAscent () + fm.getMaxDescent () + WIDGET_BORDER + WIDGET_BORDER;
    panel.setPreferredSize (new Dimension (panel.getWidth (), height));
  } 
  
  /**
   * Widest preferred width among the children, 0 for an empty panel.
   */
  public static int maxWidth (JPanel panel) {
    int maxWidth = 0;
    for (int i=0; i<panel.getComponentCount (); i++) {
      if (panel.getComponent (i).getPreferredSize ().width > maxWidth) {
        maxWidth = panel.getComponent (i).getPreferredSize ().width;
      }
    }
    return maxWidth;
  }
  
  /**
   * Tallest preferred height among the children, 0 for an empty panel.
   */
  public static int maxHeight (JPanel panel) {
    int maxHeight = 0;
    for (int i=0; i<panel.getComponentCount (); i++) {
      if (panel.getComponent (i).getPreferredSize ().height > maxHeight) {
        maxHeight = panel.getComponent (i).getPreferredSize ().height;
      }
    }
    return maxHeight; 
  }
}
