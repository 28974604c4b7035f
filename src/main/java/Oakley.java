/*
 * Keeps the fields of one entry, each preset to a default, and converts it to and from a block of
 * "key: value" lines framed by "begin oakley <name>" and "end oakley". The String constructor
 * reads such a block, toString writes one, and copy duplicates an entry field by field. Before
 * writing, toString calls determineRuleFor, which recomputes ruleFor from the remote address, so a
 * ruleFor value read from text is replaced on output.
 */
import java.util.StringTokenizer;

// Oakley (IKE) policy entry with its policy file text form.

 
public class Oakley {
    /**
     * A field whose key is missing from the parsed text keeps the default given here.
     */
    public String name    = DEFAULT_NAME;
    public String remote     = DEFAULT_ADDR;
    public String remoteMask = DEFAULT_MASK;
    public String ruleFor    = DEFAULT_RULEFOR; 
    public long   ltsec      = DEFAULT_LTSEC;
    public int    group      = DEFAULT_GROUP;
    public long   maxQM      = DEFAULT_MAXQM;
    public int    hashIndex  = DEFAULT_HASH;
    public int    encrIndex  = DEFAULT_ENCR;
    public int    authIndex  = DEFAULT_AUTH;
    public int    id         = DEFAULT_ID;
    public int    useCount   = DEFAULT_USE;

    public static final int NO_ALGORITHM        = 0;
    public static final int NO_ID               = 0;
    /**
     * These three values are not final, so reassigning them would change what determineRuleFor
     * stores and toString writes.
     */
    public static String V4_RULE         ="v4";
    public static String V6_RULE         ="v6";
    public static String V4_V6_RULE         ="both";
    public static final String WILDCARD             = "*";
    
    // Constants for substrings to parse in Oakley policy file;
    public static final String BEGIN_TOKEN          = "begin oakley";
    /**
     * Every key ends in a colon, so no key is a prefix of another and each line sets at most one
     * field in the parser.
     */
    public static final String ADDR_TOKEN           = "remoteAddress:";
    public static final String MASK_TOKEN           = "remoteMask:";
    public static final String RULE_TOKEN           = "ruleFor:";
    public static final String LTSEC_TOKEN          = "lt_secs:";
    public static final String GROUP_TOKEN          = "group:";
    public static final String MAXQM_TOKEN          = "maxQM:";
    public static final String HASH_TOKEN           = "hashIndex:";
    public static final String ENCR_TOKEN           = "encrIndex:";
    public static final String AUTH_TOKEN           = "authIndex:";
    public static final String ID_TOKEN             = "polID:";
    public static final String USE_TOKEN            = "useCount:";
    public static final String END_TOKEN            = "end oakley";

    // Default values;
    public static final String DEFAULT_NAME         = "";
    public static final String DEFAULT_ADDR         = WILDCARD;
    public static final String DEFAULT_MASK         = "0.0.0.0";
    public static final String DEFAULT_RULEFOR      = V4_RULE;
    public static final int    DEFAULT_LTSEC        = 28800;
    public static final int    DEFAULT_GROUP        = 1;
    public static final int    DEFAULT_MAXQM        = 100;
    public static final int    DEFAULT_HASH         = 1;
    public static final int    DEFAULT_ENCR         = 1;
    public static final int    DEFAULT_AUTH         = 1;
    public static final int    DEFAULT_ID           = 0;
    public static final int    DEFAULT_USE          = 0;


    // Constructors;
    public Oakley() {} 

    
    /**
     * Reads one entry from newline-separated text, trimming each line so indentation does not
     * matter. Any line starting with a key sets its field, whether or not a begin line came first,
     * and a later duplicate wins. For example, "lt_secs: 3600" sets ltsec to 3600.
     */
    public Oakley(String s) {
        StringTokenizer st = new StringTokenizer(s, "\n");
        
        while (st.hasMoreTokens()) {
            String line = st.nextToken().trim();
            
            if (line.startsWith(BEGIN_TOKEN))
                name = line.substring(BEGIN_TOKEN.length()).trim();
            
            if (line.startsWith(ADDR_TOKEN))
                remote = line.substring(ADDR_TOKEN.length()).trim();

            if (line.startsWith(MASK_TOKEN))
                remoteMask = line.substring(MASK_TOKEN.length()).trim();

            
            if (line.startsWith(RULE_TOKEN))
                ruleFor = line.substring(RULE_TOKEN.length()).trim();

            
            // A value that is not a valid number throws NumberFormatException out of the
            // constructor.
            if (line.startsWith(LTSEC_TOKEN))
                ltsec = new Long(line.substring(LTSEC_TOKEN.length()).trim()).longValue();

            if (line.startsWith(GROUP_TOKEN))
                group = new Integer(line.substring(GROUP_TOKEN.length()).trim()).intValue();

            if (line.startsWith(MAXQM_TOKEN))
                maxQM = new Long(line.substring(MAXQM_TOKEN.length()).trim()).longValue();

            if (line.startsWith(HASH_TOKEN))
                hashIndex = new Integer(line.substring(HASH_TOKEN.length()).trim()).intValue();

            if (line.startsWith(ENCR_TOKEN))
                encrIndex = new Integer(line.substring(ENCR_TOKEN.length()).trim()).intValue();

            if (line.startsWith(AUTH_TOKEN))
                authIndex = new Integer(line.substring(AUTH_TOKEN.length()).trim()).intValue();

            if (line.startsWith(ID_TOKEN))
                id = new Integer(line.substring(ID_TOKEN.length()).trim()).intValue();

            if (line.startsWith(USE_TOKEN))
                useCount = new Integer(line.substring(USE_TOKEN.length()).trim()).intValue();

            // Parsing stops at the first end line, so only the first entry in a longer text is
            // read; the match is exact after trimming, so extra text on that line does not stop
            // it.
            if (line.equals(END_TOKEN))
                break;
        }
   }

    /**
     * String fields share references with the source, which is enough since String objects cannot
     * change; the numeric fields are copied by value.
     */
    public Oakley copy() {
        Oakley o = new Oakley();

        o.name = this.name;
        o.remote = this.remote;
        o.remoteMask = this.remoteMask;
        o.ruleFor = this.ruleFor;
        o.ltsec = this.ltsec;
        o.group = this.group;
        o.maxQM = this.maxQM;
        o.hashIndex = this.hashIndex;
        o.encrIndex = this.encrIndex;
        o.authIndex = this.authIndex;
        o.id = this.id;
        o.useCount = this.useCount;

        return o;
    }
     
    /**
     * The wildcard maps to both families; otherwise the result is v6 when
     * Utilities.isValidIPv6Addr accepts remote, and v4 for anything else, including text that is
     * no valid address.
     */
    public void determineRuleFor()
    {
        if(remote.equals(WILDCARD))
            ruleFor = V4_V6_RULE;
        else
        {
            if(Utilities.isValidIPv6Addr(remote))
                ruleFor = V6_RULE;
            else
                ruleFor = V4_RULE;
        }
        return;
    }    
    
    public String toString() {
        // This call changes ruleFor on the object itself, so printing an entry also updates its
        // stored ruleFor.
        determineRuleFor();
        // The keys are written in a different order from the field list, which the parser accepts
        // because it matches keys on each line rather than by position. The trailing blank line
        // separates consecutive entries.
        String s = new StringBuffer().append(BEGIN_TOKEN).append(" ")
              .append(name).append("\n")
              .append(RULE_TOKEN).append(" ")
              .append(ruleFor).append("\n")
              .append(ADDR_TOKEN).append(" ")
              .append(remote).append("\n")
              .append(MASK_TOKEN).append(" ")
              .append(remoteMask).append("\n")
              .append(LTSEC_TOKEN).append(" ")
              .append(ltsec).append("\n")
              .append(GROUP_TOKEN).append(" ")
              .append(group).append("\n")
              .append(MAXQM_TOKEN).append(" ")
              .append(maxQM).append("\n")
              .append(HASH_TOKEN).append(" ")
              .append(hashIndex).append("\n")
              .append(ENCR_TOKEN).append(" ")
              .append(encrIndex).append("\n")
              .append(AUTH_TOKEN).append(" ")
              .append(authIndex).append("\n")
              .append(ID_TOKEN).append(" ")
              .append(id).append("\n")
              .append(USE_TOKEN).append(" ")
              .append(useCount).append("\n")
              .append(END_TOKEN)
              .append("\n\n").toString();
        return s;
    }
}
