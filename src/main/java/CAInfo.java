/*
 * Keeps certificate authority settings in static fields shared by the whole program. init resets
 * them to defaults. getCAInfo reads newline-separated "key: value" lines into them, and toStr
 * writes them back in the same form. Parsing trims each value, so the space toStr puts after each
 * key disappears when read back. Fields whose lines are missing keep their current values, so init
 * is usually called before parsing.
 */
import java.util.StringTokenizer;

public class CAInfo {
    /**
     * Set from the begin line; NOTSET after init or when that line names entrust.
     */
    public static String caType;
    public static String domain;
    public static String caServer;
    public static boolean tipemInit;
    /**
     * true only when the pending line's value is exactly "true".
     */
    public static boolean pending;
    public static String initFile;
    public static String epfFile;
    public static String password;

    /* URL for the Certificate Server (Baltimore) */
    public static String Bcaserver;

    /* Directory Information (LDAP) */
    public static String Bldapserver;
    public static String Bldapport;
    public static String Bldapsearchbase;
    public static String Bldapsearchfilter;


    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String VERISIGN = "verisign";
    public static final String ENTRUST = "entrust";
    public static final String BALTIMORE = "baltimore";
    public static final String UNKNOWN = "unknown";
    /**
     * Marks the CA type as not chosen; also used when parsing stops at an entrust begin line.
     */
    public static final String NOTSET = "notset"; // used internally


    /**
     * Lines are matched by prefix on the trimmed text, so each key must start the line.
     */
    public static final String BEGIN_TOKEN = "begin";
    public static final String PENDING_TOKEN = "pending:";
    public static final String DOMAIN_TOKEN = "domain:";
    public static final String CASERVER_TOKEN = "caserver:";
    public static final String INITFILE_TOKEN = "initfile:";
    public static final String EPF_TOKEN = "epf:";
    public static final String END_TOKEN = "end";

    /* Baltimore related CA info */
    public static final String BCASERVER_TOKEN="Bcaserver:"; //CA server URL
    public static final String BLDAPSERVER_TOKEN="Bldapserver:";
    public static final String BLDAPPORT_TOKEN="Bldapport:";
    public static final String BLDAPSEARCHBASE_TOKEN="Bldapsearchbase:";
    public static final String BLDAPSEARCHFILTER_TOKEN="Bldapsearchfilter:";
    
    

    public static void init() {
        tipemInit = false;
        pending = false;
        caType = NOTSET;
        domain = "";
        caServer = "";
        initFile = "";
        epfFile = "";
        password = "";
        Bcaserver="";
        Bldapserver="";
        // The default LDAP port, used when no Bldapport line is parsed.
        Bldapport="389";
        Bldapsearchbase="";
        Bldapsearchfilter="";
    }

    /**
     * Parses the CA information text into the static fields.
     **/
    public static void getCAInfo(String cainfo) {
        String token;
        String tmp;
        // StringTokenizer skips empty lines, and trim removes any trailing carriage return.
        StringTokenizer caInfoTok = new StringTokenizer(cainfo, "\n");

        // default to VeriSign
        caType = VERISIGN;

        while (caInfoTok.hasMoreTokens()) {
            token = caInfoTok.nextToken().trim();

            // Get CA type. Could be Verisign, or Entrust, not specify CA
            // type define as Verisign

            if (token.startsWith(BEGIN_TOKEN)) {
                // For example, "begin baltimore" gives "baltimore", while a bare "begin" or "begin
                // unknown" becomes verisign.
                caType = token.substring(BEGIN_TOKEN.length()).trim();
                if (caType.equals("")) {
                    caType = VERISIGN;
                }
                if (caType.equals(UNKNOWN)) {
                    caType = VERISIGN;
                }
                if (caType.equals(ENTRUST)) {
                    // An entrust CA stops the parse; the lines after it are ignored and their
                    // fields keep their earlier values.
                    caType = NOTSET;
                    return;
                }
            }

            if (token.startsWith(PENDING_TOKEN)) {
                tmp = token.substring(PENDING_TOKEN.length()).trim();
                // The comparison is case-sensitive, so "pending: True" gives false.
                if (tmp.equals(TRUE)) {
                    pending = true;
                } else {
                    pending = false;
                }
            }

            if (token.startsWith(DOMAIN_TOKEN)) {
                domain = token.substring(DOMAIN_TOKEN.length()).trim();
            }

            if (token.startsWith(CASERVER_TOKEN)) {
                caServer = token.substring(CASERVER_TOKEN.length()).trim();
            }

            if (token.startsWith(INITFILE_TOKEN)) {
                initFile = token.substring(INITFILE_TOKEN.length()).trim();
            }

            if (token.startsWith(EPF_TOKEN)) {
                epfFile = token.substring(EPF_TOKEN.length()).trim();
            }

	    if (token.startsWith(BCASERVER_TOKEN)) {
                Bcaserver = token.substring(BCASERVER_TOKEN.length()).trim();
            }

	    if (token.startsWith(BLDAPSERVER_TOKEN)) {
                Bldapserver = token.substring(BLDAPSERVER_TOKEN.length()).trim();
            }
	    if (token.startsWith(BLDAPPORT_TOKEN)) {
                Bldapport = token.substring(BLDAPPORT_TOKEN.length()).trim();
            }
	    if (token.startsWith(BLDAPSEARCHBASE_TOKEN)) {
                Bldapsearchbase = token.substring(BLDAPSEARCHBASE_TOKEN.length()).trim();
            }
	    if (token.startsWith(BLDAPSEARCHFILTER_TOKEN)) {
                Bldapsearchfilter = token.substring(BLDAPSEARCHFILTER_TOKEN.length()).trim();
            }	
	
            // Lines after the end line are ignored.
            if (token.startsWith(END_TOKEN)) {
                break;
            }
        }
    }

    /**
     * return the ENTRUST password.
     **/
    public static String entrustPassword() {
        return password;
    }

    /**
     * Serializes the CA information for writing to file.
     **/
    public static String toStr() {
        // Produces one line per field, for example "begin verisign" and "pending: false", ending
        // with "end"; password and tipemInit are not written.
        String ret;
        String pds;
        if (pending) {
            pds = TRUE;
        } else {
            pds = FALSE;
        }

        ret = new StringBuffer()
            .append(BEGIN_TOKEN).append(" ").append(caType).append("\n")
                .append(INITFILE_TOKEN).append(" ").append(initFile)
                    .append("\n")
            .append(EPF_TOKEN).append(" ").append(epfFile).append("\n")
            .append(PENDING_TOKEN).append(" ").append(pds).append("\n")
            .append(DOMAIN_TOKEN).append(" ").append(domain).append("\n")
            .append(CASERVER_TOKEN).append(" ").append(caServer).append("\n")
            .append(BCASERVER_TOKEN).append(" ").append(Bcaserver).append("\n")
            .append(BLDAPSERVER_TOKEN).append(" ").append(Bldapserver).append("\n")
            .append(BLDAPPORT_TOKEN).append(" ").append(Bldapport).append("\n")
            .append(BLDAPSEARCHBASE_TOKEN).append(" ").append(Bldapsearchbase).append("\n")
            .append(BLDAPSEARCHFILTER_TOKEN).append(" ").append(Bldapsearchfilter).append("\n")

            .append(END_TOKEN).append("\n")
            .toString();

        return ret;
    }
}
