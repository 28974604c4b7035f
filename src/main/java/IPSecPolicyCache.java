/*
 * Keeps the program's ordered list of IPSecPolicy objects in static state shared by all callers.
 * The id of each added or inserted policy is registered in an IDCache. Every mutating call except
 * removeAll sets IPSecFileIO.policyModified.
 */
import java.util.Vector;

public class IPSecPolicyCache {
    private static Vector cache = new Vector(10, 5);
	private static IDCache idCache = new IDCache();
    
    public static void init() {
        removeAll();
    }
    
    /**
     * Linear search that returns the index of the first policy with this id, or -1 if there is
     * none.
     */
    public static int find(int id) {
        for (int i = 0; i < cache.size(); i++) {
            if (((IPSecPolicy)cache.elementAt(i)).id == id) {
                return(i);
            }
        }
        return(-1);
    }
    
    public static int find(String name) {
        for (int i = 0; i < cache.size(); i++) {
            if (((IPSecPolicy)cache.elementAt(i)).name.equals(name)) {
                return(i);
            }
        }
        return(-1);
    }
    
    /**
     * A policy carrying NO_ID gets a fresh ID from idCache before it is registered. insert does
     * not do this, so it expects p.id to be set already.
     */
    public static void add(IPSecPolicy p) {
        cache.addElement(p);
		if (p.id == IPSecPolicy.NO_ID) {
        	p.id = idCache.newID();
		}
		idCache.add(p.id, p);
        IPSecFileIO.policyModified = true;
    }

    public static void insert(IPSecPolicy p, int pos) {
        cache.insertElementAt(p, pos);
		idCache.add(p.id, p);
        IPSecFileIO.policyModified = true;
    }

    public static void set(IPSecPolicy p, int pos) {
        cache.setElementAt(p, pos);
        IPSecFileIO.policyModified = true;
    }

    public static void remove(int pos) {
		IPSecPolicy p = ((IPSecPolicy)cache.elementAt(pos));
		idCache.remove(p.id);
        cache.removeElementAt(pos);
        IPSecFileIO.policyModified = true;
    }

    /**
     * Leaves policyModified unchanged, so clearing through init does not flag a change.
     */
    public static void removeAll() {
        cache.removeAllElements();
		idCache.removeAll();
    }
    
    public static int size() {
        return(cache.size());
    }
    
    public static IPSecPolicy get(int pos) {
        return((IPSecPolicy)cache.elementAt(pos));
    }
}
