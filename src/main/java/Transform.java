/*
 * Holds one transform: lifetimes in seconds and KB, a type, algorithm indices, an id, an optional
 * link to another transform and a system flag. Every constructor starts from the DEFAULT_
 * constants. toString writes the fields as "token value" lines between the begin and end tokens,
 * and the String constructor reads that block back. sys is not written, so a parsed transform has
 * sys false. trName builds the display name from the algorithm indices, following the andWith link
 * through TransformCache.
 */
import java.util.StringTokenizer;

public class Transform
{
    public String name;
    public long ltsec;
    public long ltkb;
    public int type;
    public int compIndex;
    public int ahIndex;
    public int espIndex;
    public int hmacIndex;
    /**
     * NO_ID means unassigned; TransformCache.add and sysAdd give such a transform a new id from
     * the ID cache.
     */
    public int id;
    /**
     * The id of a user-defined transform whose name trName prefixes to this one. NO_AND means no
     * link.
     */
    public int andWith;
    public int useCount;
    public boolean sys;
    public static final int INFINITE_LT = 0; //infinite lifetime (has no units)
    public static final int NO_ALGORITHM = 0; //no algorithms
    public static final int NO_ID = 0; //no id
    public static final int NO_AND = 0; //no and
    public static final int ANDED_TYPE = 2;
    public static final String BEGIN_TOKEN = "begin transform";
    public static final String LTSEC_TOKEN = "lt_secs:";
    public static final String LTKB_TOKEN = "lt_kb:";
    public static final String TYPE_TOKEN = "type:";
    public static final String COMP_TOKEN = "compIndex:";
    public static final String AH_TOKEN = "ahIndex:";
    public static final String ESP_TOKEN = "espIndex:";
    public static final String HMAC_TOKEN = "hmacIndex:";
    public static final String ID_TOKEN = "trID:";
    public static final String AND_TOKEN = "andWith:";
    public static final String USE_TOKEN = "useCount:";
    public static final String END_TOKEN = "end transform";
    public static final String DEFAULT_NAME = "";
    public static final int DEFAULT_LTSEC = 28800;
    public static final int DEFAULT_LTKB = 0;
    public static final int DEFAULT_TYPE = -1;
    public static final int DEFAULT_COMP = 0;
    public static final int DEFAULT_AH = 0;
    public static final int DEFAULT_ESP = 0;
    public static final int DEFAULT_HMAC = 0;
    public static final int DEFAULT_ID = 0;
    public static final int DEFAULT_AND = 0;
    public static final int DEFAULT_USE = 0;
    public static final boolean DEFAULT_SYS = false;


    public Transform ()
    {
        name = DEFAULT_NAME;
        ltsec = DEFAULT_LTSEC;
        ltkb = DEFAULT_LTKB;
        type = DEFAULT_TYPE;
        compIndex = DEFAULT_COMP;
        ahIndex = DEFAULT_AH;
        espIndex = DEFAULT_ESP;
        hmacIndex = DEFAULT_HMAC;
        id = DEFAULT_ID;
        andWith = DEFAULT_AND;
        useCount = DEFAULT_USE;
        sys = DEFAULT_SYS;
    }

    /**
     * The int lifetimes are widened to long; every other field takes its default.
     */
    public Transform (String name, int ltsec, int ltkb)
    {
        this.name = name;
        this.ltsec = ltsec;
        this.ltkb = ltkb;
        type = DEFAULT_TYPE;
        compIndex = DEFAULT_COMP;
        ahIndex = DEFAULT_AH;
        espIndex = DEFAULT_ESP;
        hmacIndex = DEFAULT_HMAC;
        id = DEFAULT_ID;
        andWith = DEFAULT_AND;
        useCount = DEFAULT_USE;
        sys = DEFAULT_SYS;
    }

    public Transform (String polFileTrString)
    {
        //set all fields to defaults
        name = DEFAULT_NAME;
        ltsec = DEFAULT_LTSEC;
        ltkb = DEFAULT_LTKB;
        type = DEFAULT_TYPE;
        compIndex = DEFAULT_COMP;
        ahIndex = DEFAULT_AH;
        espIndex = DEFAULT_ESP;
        hmacIndex = DEFAULT_HMAC;
        id = DEFAULT_ID;
        andWith = DEFAULT_AND;
        useCount = DEFAULT_USE;
        sys = DEFAULT_SYS;
        //parse and set non-default fields
        StringTokenizer st = new StringTokenizer(polFileTrString, "\n");
        while (st.hasMoreTokens())
        {
            String token = st.nextToken().trim();
            // For a block written with an empty name, the trimmed line is just the token, so name
            // parses back as "".
            if (token.startsWith(BEGIN_TOKEN))
                name = token.substring(BEGIN_TOKEN.length()).trim();
            if (token.startsWith(LTSEC_TOKEN))
                ltsec = new Integer(token.substring(LTSEC_TOKEN.length()).trim()).intValue();
            if (token.startsWith(LTKB_TOKEN))
                ltkb = new Integer(token.substring(LTKB_TOKEN.length()).trim()).intValue();
            if (token.startsWith(TYPE_TOKEN))
                type = new Integer(token.substring(TYPE_TOKEN.length()).trim()).intValue();
            if (token.startsWith(COMP_TOKEN))
                compIndex = new Integer(token.substring(COMP_TOKEN.length()).trim()).intValue();
            if (token.startsWith(AH_TOKEN))
                ahIndex = new Integer(token.substring(AH_TOKEN.length()).trim()).intValue();
            if (token.startsWith(ESP_TOKEN))
                espIndex = new Integer(token.substring(ESP_TOKEN.length()).trim()).intValue();
            if (token.startsWith(HMAC_TOKEN))
                hmacIndex = new Integer(token.substring(HMAC_TOKEN.length()).trim()).intValue();
            if (token.startsWith(ID_TOKEN))
                id = new Integer(token.substring(ID_TOKEN.length()).trim()).intValue();
            if (token.startsWith(AND_TOKEN))
                andWith = new Integer(token.substring(AND_TOKEN.length()).trim()).intValue();
            if (token.startsWith(USE_TOKEN))
                useCount = new Integer(token.substring(USE_TOKEN.length()).trim()).intValue();
            if (token.equals(END_TOKEN))
                break;
        }
    }

    /**
     * Every field is a primitive or a String, so the copy shares nothing that can be changed
     * through the original.
     */
    public Transform copy ()
    {
        Transform tr = new Transform();
        tr.name = this.name;
        tr.ltsec = this.ltsec;
        tr.ltkb = this.ltkb;
        tr.type = this.type;
        tr.compIndex = this.compIndex;
        tr.ahIndex = this.ahIndex;
        tr.espIndex = this.espIndex;
        tr.hmacIndex = this.hmacIndex;
        tr.id = this.id;
        tr.andWith = this.andWith;
        tr.useCount = this.useCount;
        tr.sys = this.sys;
        return tr;
    }

    public String toString()
    {
        // Each value follows its token after one space; for example, an id of 7 is written as
        // "trID: 7". A blank line ends the block so blocks can be concatenated.
        String result = BEGIN_TOKEN + " " + name + "\n" +
            LTSEC_TOKEN + " " + ltsec + "\n" +
            LTKB_TOKEN + " " + ltkb + "\n" +
            TYPE_TOKEN + " " + type + "\n" +
            COMP_TOKEN + " " + compIndex + "\n" +
            AH_TOKEN + " " + ahIndex + "\n" +
            ESP_TOKEN + " " + espIndex + "\n" +
            HMAC_TOKEN + " " + hmacIndex + "\n" +
            ID_TOKEN + " " + id + "\n" +
            AND_TOKEN + " " + andWith + "\n" +
            USE_TOKEN + " " + useCount + "\n" +
             END_TOKEN + "\n\n";
        return result;
    }

    /**
     * A combined transform gives "<ah> <and label> <esp>", plus "-<hash>" when hmacIndex is set.
     * Otherwise the name is built from this transform's own type.
     */
    public String trName()
    {
        String[] ah = DOI.AH_VALUES;
        String[] esp = DOI.ESP_VALUES;
        //case: ANDED_TYPE
        if (type == ANDED_TYPE)
        {
            //andName in format: ahName and espName[-hmacName]
            String andName = ah[Utilities.find(Utilities.ahValue(ahIndex), DOI.AH_VALUES)] + " " + LabelString.and +
                " " + esp[Utilities.find(Utilities.espValue(espIndex), DOI.ESP_VALUES)];
            if (hmacIndex != NO_ALGORITHM)
                andName = andName + "-" + Utilities.hashValue(hmacIndex);
            return andName;
        }
        //case: AH type or ESP type
        String tempName;
        // AH names ignore hmacIndex. Any other type, including the default -1, is named as ESP
        // with an optional "-<hash>" suffix; for example, espValue "E" with a hash "H" gives
        // "E-H".
        if (type == DOI.AH_TYPE)
            tempName = Utilities.ahValue(ahIndex);
        else
        {
            tempName = Utilities.espValue(espIndex);
            if (hmacIndex != NO_ALGORITHM)
                tempName = tempName + "-" + Utilities.hashValue(hmacIndex);
        }
        // The linked user transform's own trName, itself possibly linked, is placed before this
        // name, joined by the and label.
        if (andWith != NO_AND)
        {
            //convert to text format: andWithName + " and " + tempName
            return TransformCache.get(TransformCache.find(andWith, false), false).trName() + " " + LabelString.and +
                " " + tempName;
        }
        return tempName;
    }
}
