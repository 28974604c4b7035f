/**
 * Constant tables mapping IPsec algorithm, authentication, group and
 * protocol names to their numeric codes
 */
public class DOI
{
    //value type codes
    public static final int AH_TYPE            = 0;
    public static final int ESP_TYPE            = 1;
    public static final int HASH_TYPE         = 2;
    public static final int ENCR_TYPE           = 3;

    // names and their matching codes ...
    public static final String[] AH_VALUES       = {"AH-MD5" , "AH-SHA1"};
    /**
     * Parallel to AH_VALUES, so a name's code sits at the same position; for example, "AH-SHA1" at
     * position 1 maps to 3. The entries are codes, not positions.
     */
    public static final int[]    AH_INDEX        = {      2  ,       3};

    public static final String[] ESP_VALUES      = {"ESP-DES" ,"ESP-3DES" , "ESP-NULL","ESP-AES128"};
    /**
     * Both ESP arrays hold four entries in matching order; for example, "ESP-NULL" pairs with 11.
     */
    public static final int[]    ESP_INDEX       = {     2    ,    3    ,      11   ,     12};
    

    public static final String[] HASH_VALUES      = {"HMAC-MD5" , "HMAC-SHA1"};
    public static final int[]    HASH_INDEX       = {        1  ,        2};

    public static final String[] ENCR_VALUES      = {"DES-CBC" , "3DES-CBC"};
    public static final int[]    ENCR_INDEX       = {      1  ,       5};
        
    public static final String[] AUTH_VALUES      = {"preshared key" , "RSA signature"};
    public static final int[]    AUTH_INDEX       = {      1  ,       3};
    
    public static final String[] GROUP_VALUES      = {"1" , "2"};
    /**
     * The group names are the strings "1" and "2", paired with the ints 1 and 2.
     */
    public static final int[]    GROUP_INDEX       = {      1  ,       2};
           
    public static final String[] PROTOCOL_VALUES      = 
    {
        LabelString.all,
        "TCP",
        "UDP",                
        "ICMP",
        "IGMP",
        "ICMPv6",
    };
    
    /**
     * Pairs by position with PROTOCOL_VALUES. The codes for TCP, UDP, ICMP, IGMP and ICMPv6 are
     * their IP protocol numbers, and the LabelString.all entry maps to 0.
     */
    public static final int[]  PROTOCOL_INDEX =
    {
        0,
        6,
        17,
        1,
        2,
        58,
    };
    
}
