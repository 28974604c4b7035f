/*
 * Holds the program's user-facing text as public static String fields, first filled with built-in
 * English defaults by the static initializer when the class loads. getMessageStrings can then
 * replace some of them from a newline-separated text of key/value lines. It passes each matching
 * line through processString, which strips the key, an optional '=' and surrounding quotes and
 * turns backslash-n escapes into line breaks. Callers read the fields directly, so an override has
 * to be applied before a text is read. A key absent from the input, or one that getMessageStrings
 * has no branch for, keeps its default.
 */
import java.util.StringTokenizer;

public class MessageString {
    /**
     * Each field starts with the default assigned in the static block below; getMessageStrings
     * overwrites it only when the input has a line whose key equals the field name followed by a
     * space.
     */
    public static String invalidNameTooLong;
    public static String invalidNameReserved;
    public static String invalidProtocol;
    public static String invalidIPAddress;
    public static String invalidLocalAddr;
    public static String invalidRemoteAddr;
    public static String invalidTunnelAddr;
    public static String invalidIPAddrRemoteEqualsTunnel;
    public static String invalidIPAddrLocalEqualsTunnel;
    public static String invalidIPAddr;
    public static String invalidPort;
    public static String invalidHash;
    public static String noICMP;
    public static String noICMPv6;
    public static String noSupportICMPv6;
    public static String noIGMPv6;
    public static String noSupportMMinV6;
    public static String noSupportTunnelMMinV6;
    public static String keyLenBiggerThan128Chars;
    public static String noSupportCertificateForV6;
    public static String invalidLtsecIPSec;
    public static String invalidLtsecOakley;
    public static String invalidLtKB;
    public static String invalidQM;
    public static String invalidKey;
    public static String invalidCertSize;
    public static String invalidTrList;
    public static String invalidRefNum;
    public static String invalidUserName;
    public static String invalidPasswordDifferent;
    public static String fileNotFound;
    public static String dirNotFound;
    public static String useCountNonzero;
    public static String cannotDeleteReserved;
    public static String pfkeyError;
    public static String sstoreWriteError;
    public static String sstoreReadError;
    public static String invalidPrefixLength;
    public static String invalidIP;
    public static String invalidIPAddressPrefixLengthCombo;    
    public static String delConfirm;
    public static String itemExistsConfirm;
    public static String fileExistsConfirm;
    public static String fileNotSavedConfirm;
    public static String lockFile;
    public static String welcome;
    public static String wait;
    public static String requestWait;
    public static String dupRemoteAddr;
    public static String dupTunnelEndpt;
    public static String certificateSupportOnly;
    public static String certRejected;
    public static String certGranted;
    public static String certPending;
    public static String certSuccess;
    public static String certFail;
    public static String certError;
    public static String entSuccess;
    public static String entBadPassword;
    public static String entWrongPassword;
    public static String entBadRefNum;
    public static String entBadAuthCode;
    public static String entIniNotFound;
    public static String epfFileExists;
    public static String entError;
    public static String serverInfoNotSet;
    public static String convertCRLFails;

    /**
     * These certID and proxyInfo texts are overridable like the fields above; their defaults are
     * short single lines without a closing line break.
     */
    public static String certIDUnknownHost;
    public static String certIDInvalidIPAddress;
    public static String certIDInvalidDomainName;
    public static String certIDInvalidUserFQDN;
    public static String certIDInvalidDistinguishedName;
    public static String certIDDupEntriesNotAllowed;
    public static String proxyInfoInvalidPortNumber;
    public static String proxyInfoInvalidDomainName;

    /**
     * getMessageStrings has no branch for this field, so only the static block, or a direct
     * assignment to the public field, ever sets it.
     */
    public static String versionInvalid;


    /**
     * Extracts the value part of one "key value" line. It drops the first token.length()
     * characters, trims, removes one leading '=', then one leading and one trailing double quote,
     * and finally rewrites backslash escapes. For example, with token welcome and the line welcome
     * = "Hi\nthere" (a literal backslash and n), the steps give = "Hi\nthere", then "Hi\nthere",
     * then Hi\nthere, and the result is Hi, a line break, there. The message must start with
     * token, as getMessageStrings ensures through startsWith; a message shorter than the token
     * makes substring throw StringIndexOutOfBoundsException.
     */
    public static String processString(String token, String message) {
        String s = message.substring(token.length()).trim(); 

        // Only one '=' is removed and it must follow the key with nothing but whitespace between,
        // so "welcome = x" and "welcome x" both yield x, while "welcome == x" keeps "= x".
        if (s.startsWith("=")) s = s.substring(1).trim();
        // Each quote is stripped on its own, so a value with only an opening or only a closing
        // quote loses just that one, and quotes inside the value stay as typed.
        if (s.startsWith("\""))  s = s.substring(1);
        if (s.endsWith("\"")) s = s.substring(0, s.length()-1);

        // Turn "\n" escapes into line breaks
        String result = "";
        // Returning the delimiters as tokens lets the loop see each backslash as a token of its
        // own: Hi\nthere splits into "Hi", "\" and "nthere", and consecutive backslashes each come
        // back separately.
        StringTokenizer st = new StringTokenizer(s, "\\", true);
        while (st.hasMoreTokens()) {
            String part = st.nextToken();
            // A token that is not a backslash, or a backslash that ends the string, is copied
            // unchanged. Otherwise the following token is read: if it starts with n, that n
            // becomes a line break and the rest is kept, so "nthere" gives a newline plus "there".
            // Any other following token, including a second backslash, is kept with its backslash
            // in front, so \t stays as typed, and \\n stays as three characters instead of
            // becoming a line break.
            if (!part.equals("\\") || !st.hasMoreTokens())
                result += part;
            else if ((part = st.nextToken()).startsWith("n")) 
                result += "\n" + part.substring(1);
            else
                result += "\\" + part;
        }

        // The final trim also removes line breaks made by a leading or trailing escape, so Done\n
        // returns just Done; an overridden text therefore never ends in a newline, unlike several
        // of the defaults.
        s = result.trim();
        return s;
    }

    /**
     * Matches only when the key is followed by a space, which keeps keys that are prefixes of
     * other keys apart: a line starting "invalidIPAddrRemoteEqualsTunnel" does not match
     * "invalidIPAddr". It also means a key followed directly by '=' or a tab, or a key alone on a
     * trimmed line, is not recognized.
     */
    public static boolean startsWith(String message, String prefix) {
        return (message.startsWith(prefix + " "));
    }

    /**
     * Applies overrides one line at a time. The tokenizer collapses consecutive newlines, so blank
     * lines never reach the checks, and a line matching no key is ignored. The checks are
     * independent ifs, but every key needs a following space and no key contains one, so a line
     * can match at most one branch. When a key appears on several lines, the last one wins. Fields
     * with no branch here keep their defaults: invalidIPAddress, the noICMP and noSupport texts,
     * keyLenBiggerThan128Chars, invalidPrefixLength, invalidIP, invalidIPAddressPrefixLengthCombo,
     * certificateSupportOnly, serverInfoNotSet, convertCRLFails and versionInvalid.
     */
    public static void getMessageStrings(String messages) {
        StringTokenizer st = new StringTokenizer(messages, "\n");
        while (st.hasMoreTokens()) {
            // Trimming here is what lets an indented line, or one ending in a carriage return from
            // CRLF input, still match its key through startsWith.
            String message = st.nextToken().trim();

            // The order of these checks does not affect the result, since at most one of them can
            // match a given line.
            if (startsWith(message,"certIDUnknownHost")) 
                certIDUnknownHost = processString("certIDUnknownHost", message);
            if (startsWith(message,"certIDInvalidIPAddress")) 
                certIDInvalidIPAddress = processString("certIDInvalidIPAddress", message);
            if (startsWith(message,"certIDInvalidDomainName")) 
                certIDInvalidDomainName = processString("certIDInvalidDomainName", message);
            if (startsWith(message,"certIDInvalidUserFQDN")) 
                certIDInvalidUserFQDN = processString("certIDInvalidUserFQDN", message);
            if (startsWith(message,"certIDInvalidDistinguishedName")) 
                certIDInvalidDistinguishedName = processString("certIDInvalidDistinguishedName", message);
            if (startsWith(message,"certIDDupEntriesNotAllowed")) 
                certIDDupEntriesNotAllowed = processString("certIDDupEntriesNotAllowed", message);

            if (startsWith(message,"invalidNameTooLong")) 
                invalidNameTooLong = processString("invalidNameTooLong", message);
            if (startsWith(message,"invalidNameReserved")) 
                invalidNameReserved = processString("invalidNameReserved", message);
            if (startsWith(message,"invalidProtocol")) 
                invalidProtocol = processString("invalidProtocol", message);
            if (startsWith(message,"invalidLocalAddr")) 
                invalidLocalAddr = processString("invalidLocalAddr", message);
            if (startsWith(message,"invalidRemoteAddr")) 
                invalidRemoteAddr = processString("invalidRemoteAddr", message);
            if (startsWith(message,"invalidTunnelAddr")) 
                invalidTunnelAddr = processString("invalidTunnelAddr", message);
            if (startsWith(message,"invalidIPAddrRemoteEqualsTunnel")) 
                invalidIPAddrRemoteEqualsTunnel = processString("invalidIPAddrRemoteEqualsTunnel", message);
            if (startsWith(message,"invalidIPAddrLocalEqualsTunnel")) 
                invalidIPAddrLocalEqualsTunnel = processString("invalidIPAddrLocalEqualsTunnel", message);
            // The two longer invalidIPAddr keys checked just above never reach this branch as
            // well, because startsWith needs a space right after "invalidIPAddr".
            if (startsWith(message,"invalidIPAddr")) 
                invalidIPAddr = processString("invalidIPAddr", message);
            if (startsWith(message,"invalidPort")) 
                invalidPort = processString("invalidPort", message);
            if (startsWith(message,"invalidHash")) 
                invalidHash = processString("invalidHash", message);
            if (startsWith(message,"invalidLtsecIPSec")) 
                invalidLtsecIPSec = processString("invalidLtsecIPSec", message);
            if (startsWith(message,"invalidLtsecOakley")) 
                invalidLtsecOakley = processString("invalidLtsecOakley", message);
            if (startsWith(message,"invalidLtKB")) 
                invalidLtKB = processString("invalidLtKB", message);
            if (startsWith(message,"invalidQM")) 
                invalidQM = processString("invalidQM", message);
            if (startsWith(message,"invalidKey")) 
                invalidKey = processString("invalidKey", message);
            if (startsWith(message,"invalidCertSize")) 
                invalidCertSize = processString("invalidCertSize", message);
            if (startsWith(message,"invalidTrList")) 
                invalidTrList = processString("invalidTrList", message);
            if (startsWith(message,"invalidRefNum")) 
                invalidRefNum = processString("invalidRefNum", message);
            if (startsWith(message,"invalidUserName")) 
                invalidUserName = processString("invalidUserName", message);
            if (startsWith(message,"invalidPasswordDifferent")) 
                invalidPasswordDifferent = processString("invalidPasswordDifferent", message);
            if (startsWith(message,"fileNotFound")) 
                fileNotFound = processString("fileNotFound", message);
            if (startsWith(message,"dirNotFound")) 
                dirNotFound = processString("dirNotFound", message);
            if (startsWith(message,"useCountNonzero")) 
                useCountNonzero = processString("useCountNonzero", message);
            if (startsWith(message,"cannotDeleteReserved")) 
                cannotDeleteReserved = processString("cannotDeleteReserved", message);
            if (startsWith(message,"pfkeyError")) 
                pfkeyError = processString("pfkeyError", message);
            if (startsWith(message,"sstoreWriteError")) 
                sstoreWriteError = processString("sstoreWriteError", message);
            if (startsWith(message,"sstoreReadError")) 
                sstoreReadError = processString("sstoreReadError", message);
            if (startsWith(message,"delConfirm")) 
                delConfirm = processString("delConfirm", message);
            if (startsWith(message,"itemExistsConfirm")) 
                itemExistsConfirm = processString("itemExistsConfirm", message);
            if (startsWith(message,"fileExistsConfirm")) 
                fileExistsConfirm = processString("fileExistsConfirm", message);
            if (startsWith(message,"fileNotSavedConfirm")) 
                fileNotSavedConfirm = processString("fileNotSavedConfirm", message);
            if (startsWith(message,"lockFile")) 
                lockFile = processString("lockFile", message);
            if (startsWith(message,"welcome")) 
                welcome = processString("welcome", message);
            // The required space also applies here, so a line whose first word merely begins with
            // "wait" is not taken as this message.
            if (startsWith(message,"wait")) 
                wait = processString("wait", message);
            if (startsWith(message,"requestWait")) 
                requestWait = processString("requestWait", message);
            if (startsWith(message,"dupRemoteAddr")) 
                dupRemoteAddr = processString("dupRemoteAddr", message);
            if (startsWith(message,"dupTunnelEndpt")) 
                dupTunnelEndpt = processString("dupTunnelEndpt", message);
            if (startsWith(message,"certRejected")) 
                certRejected = processString("certRejected", message);
            if (startsWith(message,"certGranted")) 
                certGranted = processString("certGranted", message);
            if (startsWith(message,"certPending")) 
                certPending = processString("certPending", message);
            if (startsWith(message,"certSuccess")) 
                certSuccess = processString("certSuccess", message);
            if (startsWith(message,"certFail")) 
                certFail = processString("certFail", message);
            if (startsWith(message,"certError")) 
                certError = processString("certError", message);
            if (startsWith(message,"entSuccess")) 
                entSuccess = processString("entSuccess", message);
            if (startsWith(message,"entBadPassword")) 
                entBadPassword = processString("entBadPassword", message);
            if (startsWith(message,"entWrongPassword")) 
                entWrongPassword = processString("entWrongPassword", message);
            if (startsWith(message,"entBadRefNum")) 
                entBadRefNum = processString("entBadRefNum", message);
            if (startsWith(message,"entBadAuthCode")) 
                entBadAuthCode = processString("entBadAuthCode", message);
            if (startsWith(message,"entIniNotFound")) 
                entIniNotFound = processString("entIniNotFound", message);
            if (startsWith(message,"epfFileExists")) 
                epfFileExists = processString("epfFileExists", message);
            if (startsWith(message,"entError")) 
                entError = processString("entError", message);
            // The proxyInfo keys close the list; a new overridable field needs both a declaration
            // with a default and a branch of the same form here, or input lines for it are
            // silently ignored.
            if (startsWith(message,"proxyInfoInvalidDomainName")) 
                proxyInfoInvalidDomainName = processString("proxyInfoInvalidDomainName", message);
            if (startsWith(message,"proxyInfoInvalidPortNumber")) 
                proxyInfoInvalidPortNumber = processString("proxyInfoInvalidPortNumber", message);
        }
    }

    static { // set strings to default values

        // Runs once when the class is initialized, which happens before getMessageStrings can
        // execute, so parsed values always overwrite these defaults and never the reverse. The
        // "\n" sequences in these literals are real line breaks, the same form processString
        // produces from a backslash-n escape in the input.
        invalidNameTooLong =
            "Name too long. Must be less than 64 characters.";
        invalidNameReserved =
            "Invalid name. This name is reserved.";
        invalidProtocol =
            "Invalid protocol value. Please enter a\n" +
            "number between 0 and 255 inclusive.";
            
        // Adjacent literals are joined with no added characters, so each piece must carry its own
        // trailing space or line break; here one piece begins with a space because the previous
        // one ends in a line break.
        invalidIPAddress =
            "Invalid Local/Remote IP address.  Both Local and \n" +
            "Remote IP addresses specified must be in either\n"+
            " IPv4 or IPv6.  You may not enter a combination of IPv4 \n"+
            "and IPv6 addresses.  Use a single asterisk ( * )\n"+
            "to indicate any IP address.\n" +
            "The address cannot be a multicast, broadcast, anycast,\n"+
            "unspecified or loopback addresses.\n"+
            "See the online help for further information\n"+
            "about using the IPv4 and IPv6 address formats.\n";


        // This default and the next one end with a line break, which processString would trim from
        // an override, so the same key can yield text with or without a closing newline depending
        // on its source.
        invalidLocalAddr =
            "Invalid local IP address. Please enter a complete\n" +
            "IP address in dotted decimal notation or a single\n" +
            "asterisk ( * ) to indicate any IP address. The address\n" +
            "cannot be a broadcast or multicast IP address.\n" +
            "Use the mask field to specify a network or subnet\n" +
            "address range.\n\n" +
            "Refer to the online help for more information\n" +
            "on specifying subnet addresses.\n";

        invalidRemoteAddr =
            "Invalid remote IP address. Please enter a complete\n" +
            "IP address in dotted decimal notation or a single\n" +
            "asterisk ( * ) to indicate any IP address. The address\n" +
            "cannot be a broadcast or multicast IP address.\n" +
            "Use the mask field to specify a network or subnet\n" +
            "address range.\n\n" +
            "Refer to the online help for more information\n" +
            "on specifying subnet addresses.\n";

        invalidTunnelAddr = 
             "Invalid tunnel endpoint IP address. The tunnel endpoint address\n"+
             "must be in the same format (IPv4 or IPv6) as the specified\n"+
             "Local and Remote addresses.  See  the online help for furthe\n"+
             "information about using the IPv4 and\n"+
             "IPv6 address formats.\n";
             
        // A single-line default like this has no line break at all; an override may add some with
        // backslash-n escapes in the value.
        invalidIPAddrRemoteEqualsTunnel = 
             "The remote address can not be equal to the tunnel endpoint address with IPSEC transform.";             

        invalidIPAddrLocalEqualsTunnel = 
             "The local address can not be equal to the tunnel endpoint address.";

        invalidIPAddr = 
             "Invalid IP address presentation format.  The address\n" +
             "cannot be a multicast, broadcast, anycast,\n "+
             "unspecified or loopback IP addresss.\n" +
             "See the online help for further information about using the IPv4 and IPv6\naddress formats.\n";

        invalidPort =
             "Invalid port number. Please enter a number\n" +
             "between 1 and 65535, inclusive or * for wildcard.";

        invalidHash = "Invalid hashed policy.";

        noICMP = "ICMP is valid in IPv4 domain only.";
        noICMPv6 = "ICMPv6 is valid in IPv6 domain only.";
        noSupportICMPv6 = 
             "This rule is only applied to\n" +
             "ICMPv6 message type of\n" +
             "echo nrequest and echo reply.\n";
        noIGMPv6 = "IGMP protocol is not supported in IPv6 domain.\n";
        noSupportMMinV6 = 
             "Invalid ISAKMP policy.  ISAKMP policies\n" +
             "using RSA signature is not supported in IPv6.\n";
        noSupportTunnelMMinV6 =
             "Invalid tunnel ISAKMP policy.  ISAKMP\n policie"+
             "s using RSA signature is not\n"+
             "supported in IPv6.\n";
        noSupportCertificateForV6 = 
        	"Certificate authentication is not allowed\n for IPv6 policy.\n";
        keyLenBiggerThan128Chars = "Key data > 128 characters.\n";
        // The two lifetime texts differ only in the lower bound they name, 300 here and 600 in the
        // next.
        invalidLtsecIPSec = 
             "Invalid lifetime (secs). Please enter a number between\n" +
             "300 and 630720000(20 years) inclusive, or 0 for default 8 hours.";
        invalidLtsecOakley = 
             "Invalid lifetime (secs). Please enter a number between\n" +
             "600 and 630720000(20 years) inclusive, or 0 for default 8 hours.";
        invalidLtKB = 
             "Invalid lifetime (KB). Please enter a number greater between\n" +
             "5120 and 4294967295 inclusive, or 0 for no lifetime.";
        invalidQM =
             "Invalid max QM. Please enter a number between\n" +
             "1 and 255 inclusive.";
        invalidKey =
             "Invalid key data. Please refer to the\n" +
             "help screen for more information";
        invalidCertSize =
             "Invalid certificate size. Must be between 508 and 1024 inclusive.";
        // The escaped quotes inside these literals end up as plain quote characters in the text;
        // an override can carry such quotes too, as long as they are inside the value, since
        // processString strips only one quote at each end.
        invalidTrList = 
             "Invalid transform list. A valid list must be one of the following:\n\n" +
             "1. A list with the action \"pass\" or \"discard.\"\n" +
             "2. A list of up to 2 AH transforms.\n" +
             "3. A list of up to 8 ESP transforms.\n" +
             "4. A list of one AH&ESP (ESP nested inside of AH) transform.\n\n" +
             "Please refer to the online help for more information.";
        invalidRefNum = "Invalid reference number.";
        invalidUserName = "Invalid user name.";
        invalidPasswordDifferent = 
             "The passwords you entered are inconsistent.\n" +
             "Please re-enter the passwords.";
        fileNotFound = "File not found.";
        dirNotFound = "Directory not found.";
        useCountNonzero = "Can't delete this item.  It is being used by a policy.";
        cannotDeleteReserved = "Cannot delete this reserved object.";
        pfkeyError = "PFKEYv2 error getting supported algorithms.";
        sstoreWriteError = "Error occurred while writing to encrypted file.";
        sstoreReadError = "Error occurred while reading from encrypted file.";
        invalidPrefixLength = "Invalid prefix length.";
        invalidIP = "Invalid IP address.";
        invalidIPAddressPrefixLengthCombo = "Illegal address/prefix length combination";        
               
        

        delConfirm =
              "Are you sure you want to delete this item?";
        itemExistsConfirm =
              "This item already exists. Do you want to replace it?";
        fileExistsConfirm =
              "Overwrite existing file?";
        fileNotSavedConfirm =
              "Save changes to policy file?";
        // A blank line inside a message comes from a doubled "\n"; an override gets the same
        // result with two backslash-n escapes in a row, which processString turns into two line
        // breaks.
        lockFile =
             "The IPSec Manager has detected a lock file.\n" +
             "This may indicate that another user is running the ipsec_mgr command.\n\n" +
             "To continue, click OK, make sure that you are not running another\n" +
             "IPSec Manager, delete the /var/adm/ipsec/.lock file\n" +
             "and restart the IPSec Manager.";
        welcome =
             "Welcome to the IPSec Manager.";
        wait =
             "Please wait a moment...";
        requestWait =
             "This may take a moment. Press OK to continue.";
        dupRemoteAddr =
             "Changing the ISAKMP policy will affect all IPSec policies that refer\n"+
             "to the same remote IP address or subnet. Do you really want to do this?";
        dupTunnelEndpt =
             "Changing the tunnel ISAKMP policy will affect all IPSec policies that refer\n"+
             "to the same tunnel Endpoint IP address. Do you really want to do this?";
        // The pieces here alternate between ending in a space and ending in a line break, so
        // removing either character would run two words together.
        certificateSupportOnly =
             "Use ipsec_mgr to configure security certificates "+
             "if you are using RSA signatures for IKE authentication.\n" +
             "Use ipsec_config to configure IPSec policies and all other IPSec "+
             "configuration data.";
        certRejected = "Your certificate request has been rejected.";
        certGranted  = "Your certificate request has been granted.";
        certPending  = "Your certificate request is pending.";
        certSuccess  = "Your request was successful.";
        certFail     = "Your request failed.";
        certError    = "An error occurred during your request.";

        entSuccess = "Your request was successfully completed.";
        entBadPassword = "The password you entered does not meet the minimum\n"+  
                         "requirements for a valid password. Please refer to\n"+
                         "the online help for more information.";
        entWrongPassword = "Incorrect Entrust password entered.";
        entBadRefNum = "Incorrect reference number entered. Please\n"+    
                       "re-enter the reference number or consult with\n"+  
                       "your Entrust administrator for assistance.";
        entBadAuthCode = "Incorrect authoriztion code entered. Please\n"+    
                       "re-enter the authorization code or consult with\n"+  
                       "your Entrust administrator for assistance.";
        entIniNotFound = "Initialization file not found. Please consult\n"+
                        "with your Entrust administrator for assistance.";
        epfFileExists = "Overwrite existing Entrust profile?";
        entError = "An error occurred during your request.";
        serverInfoNotSet = "The CA and LDAP server info are not set.";
        convertCRLFails = "Convert CRL format fails.";

        // This default ends with a space after the colon, but an override cannot keep one because
        // processString trims its result.
        certIDUnknownHost = "Unknown host: ";
        certIDInvalidIPAddress = "Invalid IP address.";
        certIDInvalidDomainName = "Invalid fully-qualified domain name.";
        certIDInvalidUserFQDN = "Invalid User-fully-qualified domain name.";
        certIDInvalidDistinguishedName =
             "Invalid distinguished name.";
        certIDDupEntriesNotAllowed =
             "Duplicate entries are not allowed.";

        proxyInfoInvalidPortNumber =
             "Invalid port number.";
        proxyInfoInvalidDomainName =
             "Invalid domain name or IP address.";

        // Like every default here, this value holds only until getMessageStrings or another
        // assignment replaces it; this field has no override key.
        versionInvalid = 
             "Invalid policy file version. This file must be "+
             "migrated to the current version with ipsec_migrate(1m).";
    }
}
