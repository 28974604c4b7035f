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

public class JNISStoreSetFilePermResponse implements IJNIProxy
{

    public static final byte ID = (byte) 0xe;
    public static final int  Length = 2;

    private byte requestID = JNISStoreSetFilePermResponse.ID;
    /**
     * The success flag carried in the second byte; it is false until parsed otherwise.
     */
    private boolean results = false;

    public JNISStoreSetFilePermResponse()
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
        // Writes only 0x1 or 0x0, so the block is always the ID followed by one flag byte.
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

        // Returns null unless the block is exactly two bytes and starts with this response's ID.
        if ( byteBlk.length != JNISStoreSetFilePermResponse.Length) return null;
        if ( byteBlk[0] != JNISStoreSetFilePermResponse.ID) return null;

        JNISStoreSetFilePermResponse resp = new JNISStoreSetFilePermResponse();
        
        // Any non-zero flag byte parses as true, so 0x05 becomes true and toBytes re-encodes it as
        // 0x01.
        resp.setResults( (byteBlk[1] != 0) ? true : false);
        return resp;
    }
}
