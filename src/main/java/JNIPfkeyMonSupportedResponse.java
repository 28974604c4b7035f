/*
 * Builds and parses a fixed 5-byte response: a one-byte ID followed by a 32-bit status integer.
 * toBytes writes both big-endian through DataOutputStream. fromBytes checks the size and the ID,
 * reads the integer and stores it through the private setter, so parsing is the only way to get a
 * value other than the default 0.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *
 *
 * <pre>
 * Response Format
 * --------------------------------------------------
 * | 1 |                  4                     |  
 * --------------------------------------------------
 * | ID|    0 if not sup  1 if sup     |     
 * |   |                                    |     
 * --------------------------------------------------
 * </pre>
 */

public class JNIPfkeyMonSupportedResponse implements IJNIProxy
{

    public static final byte ID = (byte) 28;
    public static final int  Length = 5;

    private byte requestID = JNIPfkeyMonSupportedResponse.ID;
    /**
     * The format block reads 0 as not supported and 1 as supported, but the code stores whatever
     * integer arrives; a new response holds 0.
     */
    private int results = 0;

    public JNIPfkeyMonSupportedResponse()
    {
    }

    public byte requestID()
    {
        return requestID;
    }
    
	public int results() {
		return results;
	}

	private void setResults( int results) {
		this.results = results;
	}
	
    public byte[] toBytes()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream( Length);
        DataOutputStream dos = new DataOutputStream( baos);
        
        try {
            dos.writeByte( requestID);
            dos.writeInt( results);
        }
        catch( IOException ex) {
        }
        
        return baos.toByteArray();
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
        sb.append( new Integer(results).toString());
        sb.append( " }");

        return new String( sb);
    }

    public static Object fromBytes( byte[] byteBlk)
    {

        if ( byteBlk.length != JNIPfkeyMonSupportedResponse.Length) return null;
        if ( byteBlk[0] != JNIPfkeyMonSupportedResponse.ID) return null;

        JNIPfkeyMonSupportedResponse resp = new JNIPfkeyMonSupportedResponse();
        
		// Stays 0 if the read below does not complete.
		int stat = 0;

        ByteArrayInputStream bais = new ByteArrayInputStream( byteBlk);
        DataInputStream dis = new DataInputStream( bais);
        
        try {
        	dis.readByte();
        	// Reads big-endian: the bytes 00 00 00 01 after the ID give 1, and 00 00 01 00 give
        	// 256.
        	stat = dis.readInt();
        }
        catch( IOException ex) {
        }
        
        resp.setResults( stat);
        return resp;
    }
}
