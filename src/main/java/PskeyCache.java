import java.util.Vector;

/**
 * File PskeyCache.java is a vector in which the preshared keys, each
 * with its unique IP address, are stored.
 */


public class PskeyCache {

    private static Vector cache;

    static
    {
        cache = new Vector(10,5);
    }

    public static void init() {
        cache.removeAllElements();
    }

    public static int find(String ipaddr) {

        for (int i=0;i<cache.size();i++) {
            if (((Pskey)(cache.elementAt(i))).ipaddr.equals(ipaddr)) {
                return i;
            }
        }

        return -1;
    }

    public static void add(Pskey newPskey) {

        cache.addElement(newPskey);

    }

    public static void set(Pskey newPskey, int position) {

        cache.setElementAt(newPskey, position);

    }

    public static void remove(int index) {

        cache.removeElementAt(index);
    }

    public static int size() {
        return cache.size();
    }

    public static Pskey get(int index) {

        return (Pskey)cache.elementAt(index);

    }

} // end PskeyCache
