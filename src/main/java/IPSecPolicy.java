/*
 * Holds one IPSec policy as public fields and converts it to and from a line-oriented text block
 * that opens with "begin ipsec <name>", closes with "end ipsec", and has one "token value" line
 * per field in between. The string constructor parses such a block, toString writes one back in
 * the same layout, and copy makes an independent duplicate. The transforms array always has
 * MAX_TR_LIST slots: real entries fill it from slot 0, and the first END_TR_LIST marks the end.
 * printTrList renders that list for display, fetching each entry's details from TransformCache.
 */
import java.util.StringTokenizer;

public class IPSecPolicy {
    public String name;
    public int tunnel;
    public String tunnelEndpt;
    public int[]    transforms;
    public int id;
    public int useCount;
    
    public static final int MAX_TR_LIST = 8;
    /**
     * END_TR_LIST fills unused slots, while DROP_TR and CLEAR_TR are given special meaning only in
     * slot 0, by toString and printTrList.
     */
    public static final int END_TR_LIST = -3;
    public static final int NO_ACTION_TR = -2;
    public static final int DROP_TR = -1;
    public static final int CLEAR_TR = 0;
    public static final int FALSE = 0;
    public static final int TRUE = 1;
	public static final int NO_ID = 0;
    
    public static final String BEGIN_TOKEN = "begin ipsec";
    public static final String TUNNEL_TOKEN = "tunnel:";
    public static final String TUNNEL_ENDPT_TOKEN = "tunnel_endpt:";
    public static final String TRANSFORMS_TOKEN = "transforms:";
    public static final String ID_TOKEN = "polID:";
    public static final String USE_TOKEN = "useCount:";
    public static final String END_TOKEN = "end ipsec";
    
    public static final String DEFAULT_NAME = "";
    public static final int DEFAULT_TUNNEL = FALSE;
    public static final String DEFAULT_ENDPT = "0";
    public static final int DEFAULT_TRANSFORM = DROP_TR;
	public static final int DEFAULT_ID = NO_ID;
	public static final int DEFAULT_USE = 1;
        
    public IPSecPolicy() {
        name = IPSecPolicy.DEFAULT_NAME;
        tunnel = IPSecPolicy.DEFAULT_TUNNEL;
        tunnelEndpt = IPSecPolicy.DEFAULT_ENDPT;
        // The default list is a single DROP_TR followed by end markers, so printTrList shows the
        // discard label for a new policy.
        transforms = new int[MAX_TR_LIST];
        transforms[0] = IPSecPolicy.DEFAULT_TRANSFORM;
        for (int i = 1; i < MAX_TR_LIST; i++) {
            transforms[i] = IPSecPolicy.END_TR_LIST;
        }
		id = IPSecPolicy.DEFAULT_ID;
		useCount = IPSecPolicy.DEFAULT_USE;
    }
    
    /**
     * Starts from the same defaults as the no-arg constructor, so any token missing from s keeps
     * its default. Lines are split on newline and trimmed, and unrecognised lines are ignored.
     * Reading stops at the first "end ipsec" line, so any text after it is not parsed. Numeric
     * values go through new Integer, which throws NumberFormatException on non-numeric text.
     */
    public IPSecPolicy(String s) {
        name = IPSecPolicy.DEFAULT_NAME;
        tunnel = IPSecPolicy.DEFAULT_TUNNEL;
        tunnelEndpt = IPSecPolicy.DEFAULT_ENDPT;
        transforms = new int[MAX_TR_LIST];
        transforms[0] = IPSecPolicy.DEFAULT_TRANSFORM;
        for (int i = 1; i < MAX_TR_LIST; i++) {
            transforms[i] = IPSecPolicy.END_TR_LIST;
        }
		id = IPSecPolicy.DEFAULT_ID;
		useCount = IPSecPolicy.DEFAULT_USE;
        StringTokenizer st = new StringTokenizer(s, "\n");
        int i;
        while (st.hasMoreTokens()) {
            String line = st.nextToken().trim();
            if (line.startsWith(IPSecPolicy.BEGIN_TOKEN)) {
                name = line.substring(IPSecPolicy.BEGIN_TOKEN.length()).trim();
            }
            if (line.startsWith(IPSecPolicy.TUNNEL_TOKEN)) {
                tunnel = new Integer(line.substring(IPSecPolicy.TUNNEL_TOKEN.length()).trim()).intValue();
            }
            if (line.startsWith(IPSecPolicy.TUNNEL_ENDPT_TOKEN)) {
                tunnelEndpt = line.substring(IPSecPolicy.TUNNEL_ENDPT_TOKEN.length()).trim();
            }
            if (line.startsWith(IPSecPolicy.TRANSFORMS_TOKEN)) {
                // line is replaced by the remainder here, so the later prefix checks in this pass
                // see only the number list.
                line = line.substring(IPSecPolicy.TRANSFORMS_TOKEN.length()).trim();
                StringTokenizer trTokens = new StringTokenizer(line, ",");
                // Clears every slot first, so a list shorter than the defaults leaves no stale
                // entries. Example: "transforms: 3, 5" gives {3, 5, -3, -3, -3, -3, -3, -3}.
                for (i = 0; i < MAX_TR_LIST; i++) {
                    transforms[i] = IPSecPolicy.END_TR_LIST;
                }
                i = 0;
                while (trTokens.hasMoreTokens()) {
                    Integer I = new Integer(trTokens.nextToken().trim());
                    transforms[i] = I.intValue();
                    i++;
                }
            }
            if (line.startsWith(IPSecPolicy.ID_TOKEN)) {
                id = new Integer(line.substring(IPSecPolicy.ID_TOKEN.length()).trim()).intValue();
            }
            if (line.startsWith(IPSecPolicy.USE_TOKEN)) {
                useCount = new Integer(line.substring(IPSecPolicy.USE_TOKEN.length()).trim()).intValue();
            }
            // Uses equals rather than startsWith because the trimmed end line has nothing after
            // the token.
            if (line.equals(IPSecPolicy.END_TOKEN)) {
                break;
            }
        }        
    }
    
	/**
	 * The copy gets its own transforms array, so edits to one policy's list do not show in the
	 * other. The String fields are shared references, and Strings cannot change.
	 */
	public IPSecPolicy copy() {
		IPSecPolicy policy = new IPSecPolicy();
		policy.name = this.name;
		policy.tunnel = this.tunnel;
		policy.tunnelEndpt = this.tunnelEndpt;
		policy.transforms = new int[IPSecPolicy.MAX_TR_LIST];
		for (int i = 0; i < IPSecPolicy.MAX_TR_LIST; i++) {
		    policy.transforms[i] = this.transforms[i];
		}
		policy.id = this.id;
		policy.useCount = this.useCount;
		return (policy);
	}
        
    /**
     * Writes the same layout the string constructor reads and leaves a blank line after each
     * block. Transforms are joined by commas up to the first END_TR_LIST. An empty list (slot 0
     * holding END_TR_LIST) is written as DROP_TR. Example: {3, 5, -3, ...} gives "transforms:
     * 3,5".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(IPSecPolicy.BEGIN_TOKEN+" "+name+"\n"
            +IPSecPolicy.TUNNEL_TOKEN+" "+tunnel+"\n"
            +IPSecPolicy.TUNNEL_ENDPT_TOKEN+" "+tunnelEndpt+"\n"
            +TRANSFORMS_TOKEN+" ");
        for (int i = 0; i < MAX_TR_LIST; i++) {
            if ((i == 0) && (transforms[i] == IPSecPolicy.END_TR_LIST)) {
                sb.append(IPSecPolicy.DROP_TR);
                break;
            }
            if (transforms[i] == IPSecPolicy.END_TR_LIST) {
                break;
            }
            sb.append(transforms[i]);
            // Guards the look-ahead at i+1 so the last slot never reads past the array end.
            if (i < (MAX_TR_LIST-1)) {
                if (transforms[i+1] != IPSecPolicy.END_TR_LIST) {
                    sb.append(",");
                }
            }
        }
        sb.append("\n"
            +ID_TOKEN+" "+id+"\n"
            +USE_TOKEN+" "+useCount+"\n"
            +END_TOKEN+"\n\n");
        return(sb.toString());
    }
    
    public String printTunnelEndpt() {
        return(LabelString.ipsecPolicyTunnelEndptToken+" "+tunnelEndpt);
    }
    
    /**
     * If slot 0 holds END_TR_LIST or DROP_TR, only the discard label is printed; if it holds
     * CLEAR_TR, only the pass label. Otherwise each entry up to the first END_TR_LIST becomes a
     * tab-indented line with the transform name and its two lifetimes.
     */
    public String printTrList() {
        StringBuffer sb = new StringBuffer();
        int i;
        Transform tr;
        
        for (i = 0; i < MAX_TR_LIST; i++) {
            if (i == 0) {
                if ((transforms[i] == END_TR_LIST) ||
                    (transforms[i] == DROP_TR)) {
					sb.append(" "+LabelString.discard);
                    break;
                }
                if (transforms[i] == CLEAR_TR) {
					sb.append(" "+LabelString.pass);
                    break;
                }
            }
            if (transforms[i] == END_TR_LIST) {
                break;
            }
            // Looks the ID up with the flag true first, and falls back to false when that lookup
            // returns -1.
            if (TransformCache.find(transforms[i], true) != -1) {
                tr = TransformCache.get(TransformCache.find(transforms[i], true), true);
            } else {
                tr = TransformCache.get(TransformCache.find(transforms[i], false), false);
            }
            sb.append("\n\t"+tr.trName()+" [");
            sb.append(LabelString.transformLtsecToken+" ");
			// A lifetime of 0 is shown as the none label instead of the number.
			if (tr.ltsec == 0) {
				sb.append(LabelString.none);
			} else {
				sb.append(tr.ltsec);
			}
            sb.append(", "+LabelString.transformLtkbToken+" ");
			if (tr.ltkb == 0) {
				sb.append(LabelString.none);
			} else {
				sb.append(tr.ltkb);
            }
            sb.append("]");
        }
        return(sb.toString());
    }
}
