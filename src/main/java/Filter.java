/*
 * Holds one packet-filter rule as public fields and converts it between three forms: a keyed text
 * record read by the String constructor, the same record written back by toString, and a labelled
 * human-readable report from print. Each field starts at its DEFAULT_ value, so a record that
 * omits a key keeps that default. toString and print read referenced policies from
 * IPSecPolicyCache by the numbers held in path and ipsec. copy gives a separate Filter with the
 * same field values.
 */
import java.util.StringTokenizer;

public class Filter {
   /**
    * Fields are public and are read and written directly by FilterCache and other callers.
    */
   public String name = DEFAULT_NAME;
   public String polType = DEFAULT_POL_TYPE;
   public String ruleType = DEFAULT_RULE_TYPE;
   public String local = DEFAULT_LOCAL;
   public String localMask = DEFAULT_LOCAL_MASK;
   /**
    * Port 0 (ALL_PORTS) stands for every port; print shows it as *.
    */
   public int localPort = DEFAULT_LOCAL_PORT;
   public String remote = DEFAULT_REMOTE;
   public String remoteMask = DEFAULT_REMOTE_MASK;
   public int remotePort = DEFAULT_REMOTE_PORT;
   /**
    * exclusive, inbound and outbound hold whatever integer the record gives; print only tests them
    * against FALSE (0), so any other value counts as set.
    */
   public int exclusive = DEFAULT_EXCLUSIVE;
   public int protocol = DEFAULT_PROTOCOL;
   public int inbound = DEFAULT_IN;
   public int outbound = DEFAULT_OUT;
   /**
    * ipsec, oakley, path and pathOakley hold policy numbers, with NO_POLICY (0) meaning none;
    * ipsec and path are looked up through IPSecPolicyCache.
    */
   public int ipsec = DEFAULT_IPSEC;
   public int oakley = DEFAULT_OAKLEY;
   public int path = DEFAULT_PATH;
   public int pathOakley = DEFAULT_PATH_OAKLEY;

   public static final int ALL_PORTS = 0;
   public static final int FALSE = 0;
   public static final int TRUE = 1;
   public static final int NO_POLICY = 0;
   /**
    * WILDCARD as an address means any address; toString then derives the address family from other
    * fields, and print shows it as *.
    */
   public static final String WILDCARD = "0";

   /**
    * FilterCache matches these names to pick one of its lists; in a record the rule type is
    * written as polType_ruleType, for example ipsec_ordered.
    */
   public static String FORWARD_POL   = "forward"; // policy type names
   public static String IPSEC_POL     = "ipsec";
   public static String HASH_RULE     = "hash";
   public static String ORDERED_RULE  = "ordered";
   public static String DEFAULT_RULE  = "default";
   public static String V4_FILTER     = "v4";      // address families a rule applies to
   public static String V6_FILTER     = "v6";
   public static String V4_V6_FILTER  = "both";

   /**
    * Each record line starts with one of these keys followed by its value; BEGIN_TOKEN carries the
    * filter name and END_TOKEN closes the record.
    */
   public static final String BEGIN_TOKEN           = "begin filter";
   public static final String RULE_FOR              = "ruleFor:";
   public static final String RULE_TYPE_TOKEN       = "ruleType:";
   public static final String LOCAL_ADDR_TOKEN      = "localAddr:";
   public static final String LOCAL_MASK_TOKEN      = "localMask:";
   public static final String LOCAL_PORT_TOKEN      = "localPort:";
   public static final String REMOTE_ADDR_TOKEN     = "remoteAddr:";
   public static final String REMOTE_MASK_TOKEN     = "remoteMask:";
   public static final String REMOTE_PORT_TOKEN     = "remotePort:";
   public static final String EXCLUSIVE_TOKEN       = "exclusive:";
   public static final String IN_TOKEN              = "inbound:";
   public static final String OUT_TOKEN             = "outbound:";
   public static final String PROTOCOL_TOKEN        = "protocol:";
   public static final String IPSEC_TOKEN           = "ipsecPolicy:";
   public static final String OAKLEY_TOKEN          = "oakleyPolicy:";
   public static final String PATH_TOKEN            = "pathPolicy:";
   public static final String PATH_OAKLEY_TOKEN     = "pathOakley:";
   public static final String END_TOKEN             = "end filter";

   public static final String DEFAULT_NAME         = "";
   public static final String DEFAULT_POL_TYPE     = IPSEC_POL;
   public static final String DEFAULT_RULE_TYPE    = ORDERED_RULE;
   public static final String DEFAULT_LOCAL        = WILDCARD;
   public static final String DEFAULT_LOCAL_MASK   = "0.0.0.0";
   public static final int DEFAULT_LOCAL_PORT      = ALL_PORTS;
   public static final String DEFAULT_REMOTE       = WILDCARD;
   public static final String DEFAULT_REMOTE_MASK  = "0.0.0.0";
   public static final int DEFAULT_REMOTE_PORT     = ALL_PORTS;
   public static final int DEFAULT_EXCLUSIVE       = FALSE;
   /**
    * Computed when the class is initialized, from the protocol index Utilities gives for the all
    * label, rather than from a literal.
    */
   public static final int DEFAULT_PROTOCOL        = Utilities.protocolIndex (LabelString.all);
   public static final int DEFAULT_IN              = TRUE;
   public static final int DEFAULT_OUT             = TRUE;
   public static final int DEFAULT_IPSEC           = NO_POLICY;
   public static final int DEFAULT_OAKLEY          = NO_POLICY;
   public static final int DEFAULT_PATH            = NO_POLICY;
   public static final int DEFAULT_PATH_OAKLEY     = NO_POLICY;

   /**
    * Leaves every field at its default; copy starts from this.
    */
   public Filter() { }

   /**
    * Parses a record in the toString format, one key per line. Lines are trimmed, and each line is
    * tested against every key with no else, so keys may come in any order and a later line
    * overrides an earlier one. Lines matching no key, such as the ruleFor: line, are ignored.
    */
   public Filter (String input) {

      StringTokenizer st = new StringTokenizer (input, "\n");

      do {
         // Running out of lines ends parsing even without END_TOKEN; fields not seen keep their
         // defaults.
         if (!st.hasMoreTokens())
            return;

         String line = st.nextToken().trim();

         // For the line begin filter web the name becomes web; a bare begin filter gives the empty
         // name.
         if (line.startsWith (BEGIN_TOKEN))
            name = line.substring (BEGIN_TOKEN.length()).trim();

         if (line.startsWith (RULE_TYPE_TOKEN)) {
            String rule = line.substring (RULE_TYPE_TOKEN.length()).trim();
            // ipsec_ordered splits into polType ipsec and ruleType ordered; a value with no
            // underscore leaves both at their defaults, and tokens after the second are dropped.
            StringTokenizer st2 = new StringTokenizer (rule, "_");

            if (st2.countTokens() > 1) {
               polType = st2.nextToken();
               ruleType = st2.nextToken();
            }
         }

         if (line.startsWith (LOCAL_ADDR_TOKEN))
            local = line.substring (LOCAL_ADDR_TOKEN.length()).trim();

         if (line.startsWith (LOCAL_MASK_TOKEN))
            localMask = line.substring (LOCAL_MASK_TOKEN.length()).trim();

         // Numeric values go through new Integer, which throws NumberFormatException for text that
         // is not a plain integer, ending construction.
         if (line.startsWith (LOCAL_PORT_TOKEN))
            localPort = new Integer (line.substring (LOCAL_PORT_TOKEN.length()).trim()).intValue();

         if (line.startsWith (REMOTE_ADDR_TOKEN))
            remote = line.substring (REMOTE_ADDR_TOKEN.length()).trim();

         if (line.startsWith (REMOTE_MASK_TOKEN))
            remoteMask = line.substring (REMOTE_MASK_TOKEN.length()).trim();

         if (line.startsWith (REMOTE_PORT_TOKEN))
            remotePort = new Integer (line.substring (REMOTE_PORT_TOKEN.length()).trim()).intValue();

         if (line.startsWith (EXCLUSIVE_TOKEN))
            exclusive = new Integer (line.substring (EXCLUSIVE_TOKEN.length()).trim()).intValue();

         if (line.startsWith (IN_TOKEN))
            inbound = new Integer (line.substring (IN_TOKEN.length()).trim()).intValue();

         if (line.startsWith (OUT_TOKEN))
            outbound = new Integer (line.substring (OUT_TOKEN.length()).trim()).intValue();

         if (line.startsWith (PROTOCOL_TOKEN))
            protocol = new Integer (line.substring (PROTOCOL_TOKEN.length()).trim()).intValue();

         if (line.startsWith (IPSEC_TOKEN))
            ipsec = new Integer (line.substring (IPSEC_TOKEN.length()).trim()).intValue();

         // stored oakley references are not read back
         if (line.startsWith (OAKLEY_TOKEN))
            oakley = NO_POLICY;

         // Only the path policy number is read back; the pathOakley line below is treated like the
         // oakley line.
         if (line.startsWith (PATH_TOKEN))
            path = new Integer (line.substring (PATH_TOKEN.length()).trim()).intValue();

         if (line.startsWith (PATH_OAKLEY_TOKEN))
            pathOakley = NO_POLICY;

         // equals rather than startsWith, so only an exact end filter line (after trimming) stops
         // the loop; anything after it in input stays unread.
         if (line.equals (END_TOKEN))
            break;

      }  while (true);
   }

   /**
    * Copies each field in turn; the String fields share the same immutable objects, so assigning a
    * field of the copy never changes this Filter.
    */
   public Filter copy() {
      Filter newFilter = new Filter();

      newFilter.name = name;
      newFilter.polType = polType;
      newFilter.ruleType = ruleType;
      newFilter.local = local;
      newFilter.localMask = localMask;
      newFilter.localPort = localPort;
      newFilter.remote = remote;
      newFilter.remoteMask = remoteMask;
      newFilter.remotePort = remotePort;
      newFilter.exclusive = exclusive;
      newFilter.protocol = protocol;
      newFilter.inbound = inbound;
      newFilter.outbound = outbound;
      newFilter.ipsec = ipsec;
      newFilter.oakley = oakley;
      newFilter.path = path;
      newFilter.pathOakley = pathOakley;

      return newFilter;
   }

   /**
    * Writes the record in the key order and format the String constructor reads, adds a ruleFor:
    * line the constructor skips, and ends with a blank line so records can be joined one after
    * another.
    */
   public String toString() {
      String ruleFor = null;

      // ruleFor comes from whichever address is concrete, local before remote; with both WILDCARD
      // it comes from the tunnel endpoint of the path policy, or is both when there is no path.
      // Example: local 0, remote 0, path 0 gives both; local 0 with a remote that
      // Utilities.isValidIPv6Addr accepts gives v6.
      if (local.equals (WILDCARD) && remote.equals (WILDCARD)) {
         if (path == NO_POLICY)
            ruleFor = V4_V6_FILTER;
         else if (Utilities.isValidIPv6Addr (IPSecPolicyCache.get (IPSecPolicyCache.find (path)).tunnelEndpt))
            ruleFor = V6_FILTER;
         else
            ruleFor = V4_FILTER;
      } else if (local.equals (WILDCARD)) {
         if (Utilities.isValidIPv6Addr (remote))
            ruleFor = V6_FILTER;
         else
            ruleFor = V4_FILTER;
      } else {
         // A concrete local address decides alone; remote is not checked in this branch.
         if (Utilities.isValidIPv6Addr (local))
            ruleFor = V6_FILTER;
         else
            ruleFor = V4_FILTER;
      }

      // Each value follows a single space, which the constructor trims away again, so the round
      // trip keeps the text; polType and ruleType are joined by _ for the ruleType: line.
      return BEGIN_TOKEN + " " + name + "\n" +
             RULE_FOR + " " + ruleFor + "\n" +
             RULE_TYPE_TOKEN + " " + polType + "_" + ruleType + "\n" +
             LOCAL_ADDR_TOKEN + " " + local + "\n" +
             LOCAL_MASK_TOKEN + " " + localMask + "\n" +
             LOCAL_PORT_TOKEN + " " + localPort + "\n" +
             REMOTE_ADDR_TOKEN + " " + remote + "\n" +
             REMOTE_MASK_TOKEN + " " + remoteMask + "\n" +
             REMOTE_PORT_TOKEN + " " + remotePort + "\n" +
             EXCLUSIVE_TOKEN + " " + exclusive + "\n" +
             IN_TOKEN + " " + inbound + "\n" +
             OUT_TOKEN + " " + outbound + "\n" +
             PROTOCOL_TOKEN + " " + protocol + "\n" +
             IPSEC_TOKEN + " " + ipsec + "\n" +
             OAKLEY_TOKEN + " " + oakley + "\n" +
             PATH_TOKEN + " " + path + "\n" +
             PATH_OAKLEY_TOKEN + " " + pathOakley + "\n" +
             END_TOKEN + "\n\n";
   }

   /**
    * Builds the display form: defaults that mean any or none are swapped for labels, and the IPSec
    * and path policies are printed from their IPSecPolicyCache entries. Locals such as oakley and
    * localPort shadow the fields, which is why the field values are read through this.
    */
   public String print() {
      // The oakley sections always show the none label, whatever the oakley and pathOakley fields
      // hold.
      String oakley = " " + LabelString.none;
      String pathOakley = " " + LabelString.none;
      String ipsecList = IPSecPolicyCache.get (IPSecPolicyCache.find (ipsec)).printTrList();
      String pathList = null;
      String tunnelRefine = null;

      // Without a path policy, the path list and the tunnel endpoint line both fall back to none
      // labels instead of a cache lookup.
      if (path == NO_POLICY) {
         pathList = LabelString.none;
         tunnelRefine = LabelString.ipsecPolicyTunnelEndptToken + " " + LabelString.none;
      } else {
         pathList = IPSecPolicyCache.get (IPSecPolicyCache.find (path)).printTrList();
         tunnelRefine = IPSecPolicyCache.get (IPSecPolicyCache.find (path)).printTunnelEndpt();
      }

      String localAddr = local;
      if (localAddr.equals (WILDCARD))
         localAddr = "*";

      String localPort = new Integer (this.localPort).toString();
      // Port 0 becomes *, while a port such as 500 prints as 500.
      if (localPort.equals ("" + ALL_PORTS))
         localPort = "*";

      String remoteAddr = remote;
      if (remoteAddr.equals (WILDCARD))
         remoteAddr = "*";

      String remotePort = new Integer (this.remotePort).toString();
      if (remotePort.equals ("" + ALL_PORTS))
         remotePort = "*";

      String localMask = this.localMask;
      if (localMask.equals (DEFAULT_LOCAL_MASK))
         localMask = LabelString.none;

      String remoteMask = this.remoteMask;
      if (remoteMask.equals (DEFAULT_REMOTE_MASK))
         remoteMask = LabelString.none;

      // shared is the inverse of exclusive: exclusive 0 prints the true label.
      String shared = "";
      if (exclusive == FALSE)
         shared = LabelString.trueLabel;
      else
         shared = LabelString.falseLabel;

      // Both flags set gives bidirectional. The outbound test runs last, so when both are 0 the
      // inbound label is shown.
      String direction = LabelString.bidirectional;
      if (inbound == FALSE)
         direction = LabelString.outbound;
      if (outbound == FALSE)
         direction = LabelString.inbound;

      String protocolLabel = "";

      // Linear search of the parallel DOI arrays; if several indexes match, the label of the last
      // one is kept.
      for (int i = 0; i < DOI.PROTOCOL_INDEX.length; i++) {
         if (DOI.PROTOCOL_INDEX[i] == protocol)
            protocolLabel = DOI.PROTOCOL_VALUES[i];
      }

      // A number absent from the DOI table prints as the other label followed by the number in
      // parentheses, for example (99).
      if (protocolLabel.equals (""))
         protocolLabel = LabelString.other + " (" + new Integer (protocol).toString() + ")";

      // Labels come from LabelString; the policy lists are appended directly after their labels
      // with no added space, unlike the single-value lines.
      return LabelString.separator + "\n\n" +
             LabelString.filterBeginToken + " " + name + "\n" +
             LabelString.filterRuleTypeToken + " " + polType + " " + ruleType + "\n" +
             LabelString.filterLocalAddrToken + " " + localAddr + "\n" +
             LabelString.filterLocalMaskToken + " " + localMask + "\n" +
             LabelString.filterLocalPortToken + " " + localPort + "\n" +
             LabelString.filterRemoteAddrToken + " " + remoteAddr + "\n" +
             LabelString.filterRemoteMaskToken + " " + remoteMask + "\n" +
             LabelString.filterRemotePortToken + " " + remotePort + "\n" +
             LabelString.filterSharedToken + " " + shared + "\n" +
             LabelString.filterDirectionToken + " " + direction + "\n" +
             LabelString.filterProtocolToken + " " + protocolLabel + "\n\n" +
             LabelString.filterIPSecToken + ipsecList + "\n\n" +
             LabelString.oakleyBeginToken + oakley + "\n\n" +
             tunnelRefine + "\n" +
             LabelString.filterPathToken + " " + pathList + "\n" +
             LabelString.tunnelOakleyBeginToken + pathOakley + "\n\n";
   }
}
