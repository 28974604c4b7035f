import java.util.Vector;

/**
 * System and user transforms are kept in separate lists. They share one idCache, so ids are unique
 * across both.
 */
public class TransformCache
{
    //cache of system transforms
    private static Vector sysCache = new Vector (10, 5);
    //cache of user defined transforms
    private static Vector cache = new Vector (10, 5);
    //IDCache containing transforms indexed by their IDs
    private static IDCache idCache = new IDCache();


    //initialize sysCache
    public static void init()
    {
        // Clears user transforms too, not only system ones.
        removeAll();
        //initialize arrays of names for ahs, hashes, and esps
        String[] ah = Utilities.ah();
        String[] hash = Utilities.hash();
        String[] esp = Utilities.esp_hash();
        // If any name list is empty, all caches stay empty.
        if (ah == null || ah.length < 1 || hash == null || hash.length < 1 || esp == null || esp.length < 1)
            return;
        //initialize transforms corresponding to ah and esp according to specified
        //default pairings between esps and hashes
        int[][] esp_hash_default = Utilities.esp_hashIndex();
        // hash[x] pairs with ah[x] by position, so hash needs at least as many entries as ah.
        for (int x = 0; x < ah.length; x++)
        {
            Transform tr = new Transform();
            tr.name = ah[x];
            tr.type = DOI.AH_TYPE;
            tr.ahIndex = Utilities.ahIndex(tr.name);
            tr.hmacIndex = Utilities.hashIndex(hash[x]);
            sysAdd(tr);
        }
        for (int y = 0; y < esp.length; y++)
        {
            Transform tr = new Transform();
            tr.name = esp[y];
            tr.type = DOI.ESP_TYPE;
            // Each row holds the ESP index first and the default HMAC index second. There must be
            // one row per ESP name.
            tr.espIndex = esp_hash_default[y][0];
            tr.hmacIndex = esp_hash_default[y][1];
            sysAdd(tr);
        }
    }


    //find transform index corresponding to the specified ID
    public static int find (int id, boolean sys)
    {
        Vector cache = new Vector();
        if (sys)
            cache = sysCache;
        else
            cache = TransformCache.cache;
        // Returns a position in the chosen list, not the id, or -1 when no transform has that id.
        for (int x = 0; x < cache.size(); x++)
        {
            if (((Transform)cache.elementAt(x)).id == id)
                return x;
        }
        return -1;
    }

    //find index of (system) transform corresponding to the specified transform name
    public static int find (String name)
    {
        // Searches system transforms only and returns the first exact, case-sensitive name match.
        for (int x = 0; x < sysCache.size(); x++)
        {
            if (((Transform)sysCache.elementAt(x)).name.equals(name))
                return x;
        }
        return -1;
    }

    //add system transform to sysCache
    private static void sysAdd (Transform transform)
    {
        // Unlike add, this does not mark the policy modified.
        transform.sys = true;
        sysCache.addElement(transform);
        // An id already set is kept; otherwise a new one is issued.
        if (transform.id == Transform.NO_ID)
            transform.id = idCache.newID();
        idCache.add(transform.id, transform);
    }

    //add (user defined) transform to cache
    public static void add (Transform transform)
    {
        // sys is forced to false whatever the caller set.
        transform.sys = false;
        cache.addElement(transform);
        //give transform new ID if it does not already have one
        if (transform.id == Transform.NO_ID)
            transform.id = idCache.newID();
        idCache.add(transform.id, transform);
        IPSecFileIO.policyModified = true;
    }

    //set transform in sysCache if isSys is true
    //or in cache if isSys is false
    //at specified index x
    public static void set (Transform transform, int x, boolean isSys)
    {
        // Replaces the entry at x in place; idCache entries are left as they are.
        transform.sys = isSys;
        if (isSys)
            sysCache.setElementAt(transform, x);
        else
            cache.setElementAt(transform, x);
        IPSecFileIO.policyModified = true;
    }

    //remove user defined transform at specified index from cache
    public static void remove (int index)
    {
        // The id is released before the entry leaves the list. The index must be valid.
        Transform transform = (Transform)cache.elementAt(index);
        idCache.remove(transform.id);
        cache.removeElementAt(index);
        IPSecFileIO.policyModified = true;
    }

    //remove all transforms from cache and sysCache
    public static void removeAll()
    {
        // Does not mark the policy modified.
        cache.removeAllElements();
        sysCache.removeAllElements();
        idCache.removeAll();
    }

    //get transform from sysCache if isSys is true
    //or get transform from cache if isSys is false
    //at specified index
    public static Transform get (int index, boolean isSys)
    {
        // An index of -1 or one past the end throws ArrayIndexOutOfBoundsException.
        if (isSys)
            return (Transform)sysCache.elementAt(index);
        else
            return (Transform)cache.elementAt(index);
    }

    //get number of transforms in sysCache if isSys is true
    //or get number of transforms in cache if isSys is false
    public static int size (boolean isSys)
    {
        if (isSys)
            return sysCache.size();
        else
            return cache.size();
    }
}
