/*
 * Builds and parses a fixed 17-byte request that carries an address and a netmask as two 64-bit
 * values after a one-byte request ID. toBytes writes the ID, the address and the netmask in that
 * order with DataOutputStream, so each long is big-endian. fromBytes first rejects any block whose
 * size or first byte does not match, then reads the values back in the same order. The setters are
 * private, so values come only from a constructor or from fromBytes.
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
 * |      1      |   8   |    8    |
 * ---------------------------------------------------------
 * | Request ID  |       |         |
 * |             |       |         |
 * ---------------------------------------------------------
 * </pre>
 */

public class JNIIsValidIPAddrRequest implements IJNIProxy
{

    public static final byte ID = (byte) 0x7;

    /**
     * One ID byte plus two 8-byte longs gives 1 + 8 + 8 = 17, which matches what toBytes emits and
     * what fromBytes demands.
     */
    public static final int  Length = 17;

    private byte         requestID = JNIIsValidIPAddrRequest.ID;

    private long		address;
    
    private long		netmask;
    
    public JNIIsValidIPAddrRequest()
    {        
        address = 0L;
        netmask = 0L;
    }

    public JNIIsValidIPAddrRequest( long addr, long netm)
    {
        address = addr;
        netmask = netm;
    }

    public byte requestID()
    {
        return requestID;
    }

    public long address()
    {
        return address;
    }

    public long netmask()
    {
        return netmask;
    }

    private void setAddress(long addr)
    {
        address = addr;
    }

    private void setNetmask(long mask)
    {
        netmask = mask;
    }

    public byte[] toBytes()
    {
        // ByteArrayOutputStream only grows in memory and does not throw on write, so the empty
        // catch below exists only to satisfy the checked IOException that DataOutputStream
        // declares.
        ByteArrayOutputStream baos = new ByteArrayOutputStream( Length);
        DataOutputStream dos = new DataOutputStream( baos);
        
        try {
            dos.writeByte( requestID);
            dos.writeLong( address);
            dos.writeLong( netmask);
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
        sb.append( new Long(address).toString());
        sb.append( ",");
        sb.append( new Long(netmask).toString());
        sb.append( " }");

        return new String( sb);
    }

    public static Object fromBytes( byte[] byteBlk)
    {

        // Both checks run before any read, so a block of the wrong size, or one carrying another
        // message's ID, yields null rather than a partly filled request.
        if ( byteBlk.length != JNIIsValidIPAddrRequest.Length) return null;
        if ( byteBlk[0] != JNIIsValidIPAddrRequest.ID) return null;

        JNIIsValidIPAddrRequest req = new JNIIsValidIPAddrRequest();
        ByteArrayInputStream bais = new ByteArrayInputStream( byteBlk);
        DataInputStream dis = new DataInputStream( bais);


        try {

        	// Skips the ID byte already checked above so that the next read starts at the address.
        	dis.readByte();
            req.setAddress( dis.readLong());
            req.setNetmask( dis.readLong());
        }
        catch( IOException ex) {
        }

        return req;
    }
}
