/**
 *
 *
 * <pre>
 * Response Format
 * --------------------------------------------------
 * | 1 |                  1                    | ? |
 * --------------------------------------------------
 * | ID|    success / failure code          |     |
 * |   |                                    |     |
 * --------------------------------------------------
 * </pre>
 */

public class JNIIsValidIPAddrResponse implements IJNIProxy
{

    public static final byte ID = (byte) 0x8;
    public static final int  Length = 2;

    private byte requestID = JNIIsValidIPAddrResponse.ID;
    /**
     * The success flag travels in the second byte; a freshly constructed response reports false.
     */
    private boolean results = false;

    public JNIIsValidIPAddrResponse()
    {
    }

    public byte requestID()
    {
        return requestID;
    }
    
	public boolean results() {
		return results;
	}

	private void setResults( boolean results) {
		this.results = results;
	}
	
    public byte[] toBytes()
    {
        byte[] baBlk = new byte[Length];
        
        baBlk[0] = requestID;
        // Encodes the flag as exactly 0x1 or 0x0, so the block is always two bytes: the ID, then
        // the flag.
        baBlk[1] = results ? (byte) 0x1 : (byte) 0x0;
        
        return baBlk;
    }

    public int length()
    {
        return Length;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append( "{ ");
        sb.append( new Byte(requestID).toString());
        sb.append( ",");
        sb.append( new Boolean(results).toString());
        sb.append( " }");

        return new String( sb);
    }

    public static Object fromBytes( byte[] byteBlk)
    {

        // Returns null for anything other than a two-byte block that starts with this response's
        // ID.
        if ( byteBlk.length != JNIIsValidIPAddrResponse.Length) return null;
        if ( byteBlk[0] != JNIIsValidIPAddrResponse.ID) return null;

        JNIIsValidIPAddrResponse resp = new JNIIsValidIPAddrResponse();
        
        // Any non-zero second byte counts as success, so the ID followed by 0x02 parses as true
        // and toBytes then re-encodes it as 0x01.
        resp.setResults( (byteBlk[1] != 0) ? true : false);
        return resp;
    }
}
