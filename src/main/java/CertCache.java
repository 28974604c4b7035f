/*
 * Keeps certificates in one static Vector shared by all callers, looked up by position or by name.
 * Each method is a single Vector call, so an index found by find stays valid only until another
 * call adds or removes entries.
 */
import java.util.Vector;

/* This class represents the certificate cache.
/*
 */

public class CertCache
{
    public static void init()
    {
        removeAll();
    }

    /**
     * Linear scan returning the first entry whose name matches, or -1 if none does.
     */
    public static int find(String name)
    {
        Cert cert;

        for(int i = 0; i < certCache.size(); i++)
        {
            cert = (Cert)certCache.elementAt(i);
            if(cert.name.equals(name))
                return i;
        }
        return -1;
    }

    public static void add(Cert cert)
    {
        certCache.addElement(cert);
    }
    
    public static void insert(Cert cert, int index)
    {
	certCache.insertElementAt(cert, index);
    }
    
    public static void set(Cert cert, int index)
    {
        certCache.setElementAt(cert, index);
    }
    
    /**
     * Removing shifts all later entries down by one, which changes the indexes find returned
     * before.
     */
    public static void remove(int index)
    {
	certCache.removeElementAt(index);
    }

    public static void removeAll()
    {
        certCache.removeAllElements();
    }

    public static Cert get(int index)
    {
        return (Cert)(certCache.elementAt(index));
    }
    
    public static int size()
    {
	return certCache.size();
    }

    /**
     * Starts with room for 10 entries and grows by 5 when full.
     */
    public static Vector certCache = new Vector(10, 5);
}
