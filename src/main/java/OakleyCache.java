/*
 * Keeps Oakley entries in one static, ordered list shared by all callers, and registers entries by
 * id in an IDCache. Lookups are linear scans that return the first matching index or -1. Each
 * method that changes the list, except removeAll, marks the policy as modified.
 */
import java.util.Vector;

public class OakleyCache {

    // Static fields
    private static Vector cache;
    private static IDCache idCache;

    static {
	cache = new Vector(10,5);
	idCache = new IDCache();
    }

    public static void init() {
	removeAll();
    }

    public static int find(int id) {
	for (int i = 0; i < cache.size(); i++) {
	    if (((Oakley)cache.elementAt(i)).id == id) {
		return i;
	    }
	}
	return -1;
    }

    public static int find(String name) {
	// Search
	for (int i = 0; i < cache.size(); i++) {
	    if (((Oakley)cache.elementAt(i)).name.equals(name)) {
		return i;
	    }
	}
	return -1;
    }

    public static void add(Oakley oakley) {
	cache.addElement(oakley);
	// Entries without an id get a fresh one from the IDCache before being registered under it.
	if (oakley.id == Oakley.NO_ID) {
	    oakley.id = idCache.newID();
	}
	idCache.add(oakley.id, oakley);
	IPSecFileIO.policyModified = true;
    }

    public static void insert(Oakley oakley, int where) {
	cache.insertElementAt(oakley, where);
	idCache.add(oakley.id, oakley);
	IPSecFileIO.policyModified = true;
    }

    public static void set(Oakley oakley, int i) {
	cache.setElementAt(oakley, i);
	IPSecFileIO.policyModified = true;
    }

    public static void remove(int i) {
	// Read before removal so its id can be released from the IDCache.
	Oakley oDelete = (Oakley)cache.elementAt(i);
	idCache.remove(oDelete.id);
	cache.removeElementAt(i);
	IPSecFileIO.policyModified = true;
    }

    public static void removeAll() {
	cache.removeAllElements();
	idCache.removeAll();
    }

    public static int size() {
	return cache.size();
    }

    public static Oakley get(int i) {
	return((Oakley)cache.elementAt(i));
    }
}
