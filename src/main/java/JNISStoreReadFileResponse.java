/*
 * Builds and parses a variable-length response: an ID byte, a magic byte that must be 10, a 32-bit
 * big-endian data length and then the data bytes. fromBytes fills the private length and data
 * fields. toBytes writes them back with the length field as stored, not recomputed from the data.
 * length() is the 6-byte header plus the data actually held, and data() decodes those bytes with
 * the platform default charset.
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
 * -----------------------------------------------------------------
 * |    1      |       1        |         4      | Data Len     |
 * -----------------------------------------------------------------
 * |  0x0c     | 0x0a           | Data Len     |                  |
 * |           |                |                                   |
 * -----------------------------------------------------------------
 * </pre>
 */

public class JNISStoreReadFileResponse implements IJNIProxy
{

    public static final byte ID = (byte) 0xc;
    /**
     * Header size: 1 ID byte + 1 magic byte + 4 length bytes.
     */
    public static final int  headerLength = 6;

    private byte 		requestID = JNISStoreReadFileResponse.ID;
    private byte 		magic = 10;
    private int  		length = 0;
    private byte[] 		data = null;

    public JNISStoreReadFileResponse()
    {
    }

    public byte requestID()
    {
        return requestID;
    }
    
	public String data() {
		return new String ( data);
	}

	private void setData( byte[] pData) {
		data = new byte[pData.length];
		System.arraycopy( pData, 0, data, 0, pData.length);
	}
	
	private void setLength( int len) {
		length = len;
	}
	
    public byte[] toBytes()
    {
        // This is only an initial capacity; ByteArrayOutputStream grows to fit larger data.
        ByteArrayOutputStream baos = new ByteArrayOutputStream( 2048);
        DataOutputStream dos = new DataOutputStream( baos);
        
        try {
        	dos.writeByte( requestID);
        	dos.writeByte( magic);
        	dos.writeInt( length);        	
        	dos.write( data, 0, data.length);
        }
        catch( IOException ex) {
        }
        
        return baos.toByteArray();
    }

    public int length()
    {
        return headerLength + data.length;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append( "{ ");
        sb.append( new Byte(requestID).toString());
        sb.append( ",");
        sb.append( new Byte(magic).toString());
        sb.append( ",");
        sb.append( new Integer(length).toString());
        sb.append( ",");
        sb.append( new String(data));
        sb.append( " }");

        return new String( sb);
    }

    public static Object fromBytes( byte[] byteBlk)
    {

        // Only the ID and the magic byte are checked; no total length is fixed, because the data
        // part varies.
        if ( byteBlk[0] != JNISStoreReadFileResponse.ID) return null;
    	if ( byteBlk[1] != (byte) 10) return null;

    	JNISStoreReadFileResponse resp = new JNISStoreReadFileResponse();
        int pLen = 0;
        byte[] passBuffer = null;
        
    	ByteArrayInputStream bais = new ByteArrayInputStream( byteBlk);
        DataInputStream dis = new DataInputStream( bais);
        
        try {
        	dis.readByte();
        	dis.readByte();
        	pLen = dis.readInt();
 
        	if ( pLen > 0) {
            	// Takes no more than what remains in the block: a declared length of 100 with 40
            	// bytes following gives a 40-byte data array, while the stored length stays 100.
            	passBuffer = new byte[Math.min( pLen, dis.available())];
            	dis.read( passBuffer, 0, passBuffer.length);
        	}
        	else {
        		// A zero or negative declared length becomes a single zero byte with length 1, so
        		// data() then returns a one-character string holding NUL.
        		passBuffer = new byte[1];
        		passBuffer[0] = 0;
        		pLen = 1;
        	}
        }
        catch( IOException ex) {
        }

        resp.setLength( pLen);
        resp.setData( passBuffer);
        return resp;
    }
}
