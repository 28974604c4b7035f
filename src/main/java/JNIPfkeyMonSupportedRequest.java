/*
 * Builds and parses a fixed 9-byte request that carries an algorithm type and an algorithm id as
 * two 32-bit integers after a one-byte request ID. toBytes writes the ID, the type and the id in
 * that order through DataOutputStream, so each int is big-endian. fromBytes reads them back in the
 * same order once the block's size and first byte match. Values enter only through the
 * two-argument constructor or through fromBytes, since the setters are private.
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
 * Request Format
 * ---------------------------------------------------------
 * |      1      |   4   |    4    |
 * ---------------------------------------------------------
 * | Request ID  |       |         |
 * |             |       |         |
 * ---------------------------------------------------------
 * </pre>
 */

public class JNIPfkeyMonSupportedRequest implements IJNIProxy
{

    public static final byte ID = (byte) 27;

    /**
     * One ID byte plus two 4-byte ints gives 1 + 4 + 4 = 9.
     */
    public static final int  Length = 9;

    private byte         requestID = JNIPfkeyMonSupportedRequest.ID;

    private int		algorithmType;
    
    private int		algorithmId;
    
    public JNIPfkeyMonSupportedRequest()
    {        
        algorithmType = 0;
        algorithmId = 0;
    }

    public JNIPfkeyMonSupportedRequest( int algType, int algId)
    {
        algorithmType = algType;
        algorithmId = algId;
    }

    public byte requestID()
    {
        return requestID;
    }

    /**
     * Returns the stored int widened to long, so the value still stays within int range.
     */
    public long algorithmType()
    {
        return algorithmType;
    }

    public long algorithmId()
    {
        return algorithmId;
    }

    private void setAlgorithmType(int addr)
    {
        algorithmType = addr;
    }

    private void setAlgorithmId(int mask)
    {
        algorithmId = mask;
    }

    public byte[] toBytes()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream( Length);
        DataOutputStream dos = new DataOutputStream( baos);
        
        try {
            // The write order must match fromBytes (ID, type, id); swapping the two int writes
            // would swap the fields on the reading side.
            dos.writeByte( requestID);
            dos.writeInt( algorithmType);
            dos.writeInt( algorithmId);
        }
        catch( IOException ex) {
        }

        return baos.toByteArray();
    }
    
    public int length() {
        return Length;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append( "{ ");
        sb.append( new Byte(requestID).toString());
        sb.append( ",");
        sb.append( new Integer(algorithmType).toString());
        sb.append( ",");
        sb.append( new Integer(algorithmId).toString());
        sb.append( " }");

        return new String( sb);
    }

    public static Object fromBytes( byte[] byteBlk)
    {

        if ( byteBlk.length != JNIPfkeyMonSupportedRequest.Length) return null;
        if ( byteBlk[0] != JNIPfkeyMonSupportedRequest.ID) return null;

        JNIPfkeyMonSupportedRequest req = new JNIPfkeyMonSupportedRequest();
        ByteArrayInputStream bais = new ByteArrayInputStream( byteBlk);
        DataInputStream dis = new DataInputStream( bais);


        try {

        	// Discards the ID byte validated above before reading the two ints.
        	dis.readByte();
            req.setAlgorithmType( dis.readInt());
            req.setAlgorithmId( dis.readInt());
        }
        catch( IOException ex) {
        }

        return req;
    }
}
