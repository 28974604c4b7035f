/*
 * Client-side helpers that send two profile operations, creating an EPF and changing its password,
 * to a proxy process on the local machine. Each public method packs its arguments into a
 * fixed-length request object and opens a new TCP socket to the loopback address. It then writes
 * the request bytes, reads a fixed-length reply, turns that reply into a response object and
 * returns its results() value. Any failure along the way is shown to the user in a modal error
 * dialog and reported as ERROR. No connection or other state is kept between calls.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

public class Entrust
{
    public static final int FALSE = 0;
    public static final int TRUE = 1;

    /**
     * Status codes. ERROR is what both methods here return for a local failure; every other return
     * value is whatever the parsed reply's results() yields.
     */
    public static final int SUCCESS = 0;
    public static final int BAD_PASSWORD = -1086;
    public static final int WRONG_PASSWORD = -160;
    public static final int BAD_REF_NUM = -1686;
    public static final int BAD_AUTH_CODE = -1690;
    public static final int INI_NOT_FOUND = -1093;
    public static final int NO_ENTRUST_SHLIB = -1000;
    public static final int ERROR = -1;

    /**
     * Sends a create-EPF request built from the six arguments and returns the reply's status. It
     * returns ERROR if name lookup, connecting, writing or reading fails, or if the reply cannot
     * be parsed. The call blocks until a reply arrives or the user dismisses an error dialog.
     */
    public static int createEPF(int overwrite,
                                String password,
                                String confirmPassword,
                                String referenceNumber,
                                String authorizationCode,
                                int switchRefAuth)
    {
        JNIEntrustCreateEPFRequest   request  = null;
        JNIEntrustCreateEPFResponse   response  = null;

        // Sized to exactly one reply, so no bytes past JNIEntrustCreateEPFResponse.Length are
        // taken from the socket.
        byte[]                  responseBuffer = new byte[JNIEntrustCreateEPFResponse.Length];

        Socket                  socket          = null;
        BufferedInputStream     fromServer      = null;
        BufferedOutputStream    toServer        = null;

        request = new JNIEntrustCreateEPFRequest(
                                                overwrite,
                                                switchRefAuth,
                                                password,
                                                confirmPassword,
                                                referenceNumber,
                                                authorizationCode);

        //
        //  connect to the local server; the port can be overridden
        //  with the JNIALTPORT system property
        //

        InetAddress iAddress = null;
        
        try
        {
            // A null host name makes InetAddress return the loopback address, so the proxy must
            // run on this machine.
            iAddress = InetAddress.getByName(null);
        }
        catch(UnknownHostException uHE)
        {
            // With a null parent the dialog is modal and centred on screen, so this thread waits
            // until the user closes it before ERROR is returned.
            JOptionPane.showMessageDialog(
                                        null,
                                        uHE,
                                        LabelString.errorMsgTitle,
                                        JOptionPane.ERROR_MESSAGE);
            return ERROR;
        }

        // Integer.getInteger reads the JNIALTPORT system property and falls back to
        // IJNIProxy.JNIProxyPort when the property is absent or not a valid integer. For example,
        // starting the JVM with -DJNIALTPORT=5000 makes the socket connect to port 5000.
        Integer serverPort = Integer.getInteger("JNIALTPORT", IJNIProxy.JNIProxyPort);
        
        try
            {
            socket     = new Socket( iAddress, serverPort.intValue() );
            fromServer = new BufferedInputStream(socket.getInputStream());
            toServer   = new BufferedOutputStream(
                                                socket.getOutputStream());
        }
        catch(IOException ioE)
        {
            JOptionPane.showMessageDialog(
                                        null,
                                        ioE,
                                        LabelString.errorMsgTitle,
                                        JOptionPane.ERROR_MESSAGE);
            // Any of the three may still be null here, depending on whether the Socket constructor
            // or one of the getStream calls threw, hence the null checks. Close errors are ignored
            // because ERROR is returned either way.
            try
            {
                if(socket != null)
                    socket.close();
                if(fromServer != null)
                    fromServer.close();
                if(toServer != null)
                    toServer.close();
            }
            catch(IOException closeE)
            {
            }
            return ERROR;
        }

        //
        //  send the request
        //

        try
        {
            // Exactly Length bytes of the serialized request are sent, so toBytes() must return an
            // array at least that long.
            toServer.write(
                request.toBytes(),
                0,
                JNIEntrustCreateEPFRequest.Length);

            // BufferedOutputStream holds bytes until its buffer fills. Without this flush the
            // request could stay in memory while the read below waits for a reply.
            toServer.flush();
        }
        catch(IOException writeE)
        {
            JOptionPane.showMessageDialog(
                                        null,
                                        writeE,
                                        LabelString.errorMsgTitle,
                                        JOptionPane.ERROR_MESSAGE);
            try
            {
                // Connection setup succeeded to reach this point, so all three objects are
                // non-null and need no checks.
                socket.close();
                fromServer.close();
                toServer.close();
            }
            catch(IOException closeE)
            {
            }
            return ERROR;
        }

        //
        //  read the response
        //

        try
        {
            // Blocks until the proxy sends data or closes the connection; whatever lands in
            // responseBuffer is then handed to fromBytes.
            fromServer.read(
                responseBuffer,
                0,
                JNIEntrustCreateEPFResponse.Length);
        }
        catch(IOException readE)
        {
            JOptionPane.showMessageDialog(
                                        null,
                                        readE,
                                        LabelString.errorMsgTitle,
                                        JOptionPane.ERROR_MESSAGE);
            try
            {
                socket.close();
                fromServer.close();
                toServer.close();
            }
            catch(IOException closeE)
            {
            }
            return ERROR;
        }

        // fromBytes returns a more general type, hence the cast; a null result turns into ERROR
        // below.
        response = (JNIEntrustCreateEPFResponse)
            JNIEntrustCreateEPFResponse.fromBytes(responseBuffer);

        try
        {
            // The connection is closed before the result is examined, so each call uses and
            // releases its own socket.
            socket.close();
            fromServer.close();
            toServer.close();
        }
        catch(IOException closeE)
        {
        }

        if(response != null)
        {
            return response.results();
        }

        return ERROR;
    }

    /**
     * Runs the same exchange as createEPF for a password change. The old, new and verified
     * passwords plus newInitFile travel in one request, and the reply's results() value is
     * returned, or ERROR on any local failure.
     */
    public static int changePassword(String oldPassword,
                                     String newPassword,
                                     String verifiedPassword,
                                     String newInitFile)
    {
        JNIEntrustChangePasswordRequest   request  = null;
        JNIEntrustChangePasswordResponse   response  = null;
        byte[]                          responseBuffer = new byte[JNIEntrustChangePasswordResponse.Length];

        Socket                  socket          = null;
        BufferedInputStream     fromServer      = null;
        BufferedOutputStream    toServer        = null;

        request = new JNIEntrustChangePasswordRequest(
                                                oldPassword,
                                                newPassword,
                                                verifiedPassword,
                                                newInitFile);

        //
        //  connect to the local server; the port can be overridden
        //  with the JNIALTPORT system property
        //

        InetAddress iAddress = null;

        try
        {
            iAddress = InetAddress.getByName(null);
        }
        catch(UnknownHostException uHE)
        {
            JOptionPane.showMessageDialog(
                                        null,
                                        uHE,
                                        LabelString.errorMsgTitle,
                                        JOptionPane.ERROR_MESSAGE);
            return ERROR;
        }

        // Same port rule as createEPF: JNIALTPORT overrides IJNIProxy.JNIProxyPort when it is set
        // to a valid integer.
        Integer serverPort = Integer.getInteger("JNIALTPORT", IJNIProxy.JNIProxyPort);
 
        try
            {
            socket     = new Socket( iAddress, serverPort.intValue() );
            fromServer = new BufferedInputStream(socket.getInputStream());
            toServer   = new BufferedOutputStream(
                                                socket.getOutputStream());
        }
        catch(IOException ioE)
        {
            JOptionPane.showMessageDialog(
                                        null,
                                        ioE,
                                        LabelString.errorMsgTitle,
                                        JOptionPane.ERROR_MESSAGE);
            // As in createEPF, any of the three may be null depending on which step threw.
            try
            {
                if(socket != null)
                    socket.close();
                if(fromServer != null)
                    fromServer.close();
                if(toServer != null)
                    toServer.close();
            }
            catch(IOException closeE)
            {
            }
            return ERROR;
        }

        //
        //  send the request
        //

        try
        {
            toServer.write(
                request.toBytes(),
                0,
                JNIEntrustChangePasswordRequest.Length);

            // Flushed so the buffered request actually leaves before the blocking read below.
            toServer.flush();
        }
        catch(IOException writeE)
        {
            JOptionPane.showMessageDialog(
                                        null,
                                        writeE,
                                        LabelString.errorMsgTitle,
                                        JOptionPane.ERROR_MESSAGE);
            try
            {
                socket.close();
                fromServer.close();
                toServer.close();
            }
            catch(IOException closeE)
            {
            }
            return ERROR;
        }

        //
        //  read the response
        //

        try
        {
            // Reads at most one reply's worth of bytes into responseBuffer before it is parsed.
            fromServer.read(
                responseBuffer,
                0,
                JNIEntrustChangePasswordResponse.Length);
        }
        catch(IOException readE)
        {
            JOptionPane.showMessageDialog(
                                        null,
                                        readE,
                                        LabelString.errorMsgTitle,
                                        JOptionPane.ERROR_MESSAGE);
            try
            {
                socket.close();
                fromServer.close();
                toServer.close();
            }
            catch(IOException closeE)
            {
            }
            return ERROR;
        }

        // A null from fromBytes falls through to the ERROR return below.
        response =
        (JNIEntrustChangePasswordResponse) JNIEntrustChangePasswordResponse.fromBytes(responseBuffer);

        try
        {
            socket.close();
            fromServer.close();
            toServer.close();
        }
        catch(IOException closeE)
        {
        }

        if(response != null)
        {
            return response.results();
        }

        return ERROR;
    }
}
