/* File Pskey.java holds a preshared key and the IP address it is used with.
 */

public class Pskey {

    public final static String BEGIN_TOKEN = "begin";
    public final static String KEY_TOKEN = "key:";
    public final static String END_TOKEN = "end";

    public String ipaddr;
        // IP address of the remote host

    public String key;
        // preshared key shared with that host

    public Pskey() {
        ipaddr = "";
        key = "";
    }

    public Pskey(String ipaddr, String key) {
        this.ipaddr = ipaddr;
        this.key = key;
    }

    public Pskey copy() {
        return new Pskey(ipaddr, key);
    }

    public String toString() {
        return BEGIN_TOKEN + " " + ipaddr + "\n" +
               KEY_TOKEN + " " + key + "\n" +
               END_TOKEN + "\n";
    }

} // end Pskey
