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

    public static int find(int arg) {
	for (int i = 0; i < cache.size(); i++) {
	    if (((Oakley)cache.elementAt(i)).id == arg) {
		return i;
	    }
	}
	return -1;
    }

    public static int find(String arg) {
	// Search
	for (int i = 0; i < cache.size(); i++) {
	    if (((Oakley)cache.elementAt(i)).name.equals(arg)) {
		return i;
	    }
	}
	return -1;
    }

    public static void add(Oakley arg) {
	cache.addElement(arg);
	if (arg.id == 0) {
	    arg.id = idCache.newID();
	}
	idCache.add(arg.id, arg);
	IPSecFileIO.policyModified = true;
    }

    public static void insert(Oakley arg, int where) {
	cache.insertElementAt(arg, where);
	idCache.add(arg.id, arg);
	IPSecFileIO.policyModified = true;
    }

    public static void set(Oakley arg, int i) {
	cache.setElementAt(arg, i);
	IPSecFileIO.policyModified = true;
    }

    public static void remove(int arg) {
	Oakley oDelete = (Oakley)cache.elementAt(arg);
	idCache.remove(oDelete.id);
	cache.removeElementAt(arg);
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
