import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static list of bypass addresses as strings, in file order; duplicates are allowed.
 */
public class BypassListCache {

    public static final String BEGIN_TOKEN = "begin bypass";
    public static final String IPADDR_TOKEN = "addr: ";
    public static final String END_TOKEN = "end bypass";

    // vector of addresses
    private static Vector cache = new Vector(10,5);    // (capacity, expansion)

    // ToString() is used to convert the cache to a string for writing to file
    public static String ToString() {

        // An empty list writes nothing, not even the markers. Two entries give "begin bypass",
        // "addr: a", "addr: b", "end bypass" and a blank line.
        if (size() > 0) {
            String s = new String(BEGIN_TOKEN) + "\n";
            for (int i=0; i < cache.size(); i++) {
                s += IPADDR_TOKEN + (cache.elementAt(i)) + "\n";
            }
            s += END_TOKEN + "\n" + "\n";
            return s;
        } else
            return (new String(""));
    }

    public static void init() {
        removeAll();
    }

    // init takes a string and parses bypass-related fields into the cache
    public static void init(String configInfo) {
        String token;
        StringTokenizer finder;

        // Loading and clearing do not set policyModified; only the edit methods below do.
        removeAll();
        if ((configInfo == null) || (configInfo.length() == 0)) return;

        finder = new StringTokenizer(configInfo, "\n");
        while (finder.hasMoreTokens()) {
            token = finder.nextToken();
            if (token.startsWith(IPADDR_TOKEN)) {
                token = (token.substring((token.indexOf(':') + 1))).trim();
                cache.addElement(token);
            }
        }
    }

    /**
     * Exact, case-sensitive match; returns the first index or -1.
     */
    public static int find(String g) {

        for (int i=0; i < cache.size(); i++) {
            if (((String)(cache.elementAt(i))).equals(g)) return i;
        }
        return -1;
    }

    public static void add(String g) {
        cache.addElement(g);
        IPSecFileIO.policyModified = true;       // mark the policy as changed
    }

    public static void insert(String g, int index) {
        cache.insertElementAt(g, index);
        IPSecFileIO.policyModified = true;       // mark the policy as changed
    }

    public static void set(String g, int index) {
        cache.setElementAt(g, index);
        IPSecFileIO.policyModified = true;       // mark the policy as changed
    }

    public static void remove(int index) {
        cache.removeElementAt(index);
        IPSecFileIO.policyModified = true;       // mark the policy as changed
    }

    public static void removeAll() {
        cache.removeAllElements();
    }

    public static int size() {
        return cache.size();
    }

    public static String get(int index) {
        return (String)(cache.elementAt(index));
    }
}
