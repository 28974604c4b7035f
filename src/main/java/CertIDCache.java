/*
 * Keeps one program-wide, ordered list of CertID entries in a static Vector, searched by address
 * or identity value and changed by index. Add, insert, set and remove each set
 * IPSecFileIO.policyModified; removeAll and init do not.
 */
import java.net.InetAddress;
import java.util.Vector;

/**
 * File CertIDCache.java is a vector in which ordered pairs of unique IP
 * addresses and corresponding CertIDs are stored.
 */


public class CertIDCache {

    private static Vector cache;

    static
    {
        // Starts with room for 10 entries and grows by 5 at a time.
        cache = new Vector(10,5);
    }

    public static void init() {
        removeAll();
    }


    /**
     * Returns the index of the first entry with an equal address, or -1; every stored entry must
     * have a non-null address.
     */
    public static int find(InetAddress ipAddr) {

        for (int i=0;i<cache.size();i++) {
            if (((CertID)(cache.elementAt(i))).getIpAddr().equals(ipAddr)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same linear search, comparing identity value strings instead.
     */
    public static int find(String idValue) {

        for (int i=0;i<cache.size();i++) {
            if (((CertID)(cache.elementAt(i))).getIdValue().equals(idValue)) {
                return i;
            }
        }

        return -1;
    }
    
    public static void add(CertID newCertID) {

        cache.addElement(newCertID);
        IPSecFileIO.policyModified = true;

    }

    public static void insert(CertID newCertID, int position) {

        cache.insertElementAt(newCertID, position);
        IPSecFileIO.policyModified = true;

    }

    public static void set(CertID newCertID, int position) {

        cache.setElementAt(newCertID, position);
        IPSecFileIO.policyModified = true;

    }

    public static void remove(int index) {
        
        cache.removeElementAt(index);
	IPSecFileIO.policyModified = true;
    }

    public static void removeAll() {

        cache.removeAllElements();

    }

    public static int size() {
        return cache.size();
    }

    /**
     * An index outside 0 to size()-1 makes Vector throw ArrayIndexOutOfBoundsException.
     */
    public static CertID get(int index) {

        return (CertID)cache.elementAt(index);

    }

} // end CertIDCache
