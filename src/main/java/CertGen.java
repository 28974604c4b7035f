/*
 * Static calls that each send one fixed-length request to a proxy on the loopback address and
 * return the decoded result. All four methods follow the same path: resolve the loopback host,
 * pick the port, connect, write the request bytes, read a buffer of the response's fixed length,
 * and parse it with fromBytes. They then close the connection and return results() from the parsed
 * response. Any exception is shown in an error dialog, and the method returns false or 0, the same
 * value used when parsing yields null. Each call opens and closes its own socket, so no state is
 * shared between calls.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

public class CertGen
{
    /**
     * Asks the proxy to run the init step for the given domain and returns the proxy's boolean
     * result. Returns false on any connection, write or read error, or when the response cannot be
     * parsed.
     */
    public static boolean cryptoTipemInit(String domain)
    {
        JNICertGenCryptoTipemInitRequest        request = new JNICertGenCryptoTipemInitRequest(domain);
        // The receive buffer is sized to the response's fixed length, which is the number of bytes
        // requested in the read below.
        byte[]                                  recvBytes = new byte[JNICertGenCryptoTipemInitResponse.Length];
        BufferedInputStream                     instream = null;
        BufferedOutputStream                    outstream = null;
        Socket                                  sock = null;
        InetAddress                             inetAddr;
        JNICertGenCryptoTipemInitResponse       response = null;
        boolean                                 ret;

        // Get the loopback address.
        try
        {
            // getByName(null) returns the loopback address, so the proxy must be listening on this
            // machine.
            inetAddr = InetAddress.getByName(null);
        }
        catch (UnknownHostException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Integer.getInteger reads a JVM system property, not an environment variable. If
        // JNIALTPORT is absent or not a valid integer, IJNIProxy.JNIProxyPort is used, e.g.
        // -DJNIALTPORT=9000 redirects every call to port 9000.
        Integer alternatePort = Integer.getInteger("JNIALTPORT",IJNIProxy.JNIProxyPort);

        // Create socket
        try
        {
            sock = new Socket(inetAddr,alternatePort.intValue());
            instream = new BufferedInputStream(sock.getInputStream());
            outstream = new BufferedOutputStream(sock.getOutputStream());
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            try
            {
                // Each of the three steps above can fail, so each object is null-checked before
                // closing; a failed connect leaves all three null.
                if (sock != null) sock.close();
                if (instream != null) instream.close();
                if (outstream != null) outstream.close();
            }
            catch (IOException f)
            {
                // Ignore exceptions from socket close
            }
            return false;
        }

        // Send request
        try
        {
            // Exactly the request's fixed Length bytes are written, and flush pushes them out of
            // the buffered stream before the read.
            outstream.write(request.toBytes(),0,JNICertGenCryptoTipemInitRequest.Length);
            outstream.flush();
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            try
            {
                sock.close();
                instream.close();
                outstream.close();
            }
            catch (IOException f)
            {
                // Ignore exceptions from close
            }
            return false;
        }

        // Receive the response
        try
        {
            // A single read of up to Length bytes is made; the returned count is not checked, so
            // any bytes not filled stay zero in recvBytes.
            instream.read(recvBytes,0,JNICertGenCryptoTipemInitResponse.Length);
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            try
            {
                sock.close();
                instream.close();
                outstream.close();
            }
            catch (IOException f)
            {
                // Ignore exceptions from close
            }
            return false;
        }

        // fromBytes returns a general type that is cast here; a null result is handled below as a
        // failure.
        response = (JNICertGenCryptoTipemInitResponse)JNICertGenCryptoTipemInitResponse.fromBytes(recvBytes);

        try
        {
            // The socket is closed first, which also closes its streams; close errors are ignored
            // because the response is already parsed.
            sock.close();
            instream.close();
            outstream.close();
        }
        catch (IOException e)
        {
            // Ignore exceptions from close
        }

        if (response != null)
        {
            ret = response.results();
        }
        else
        {
            ret = false;
        }

        return ret;
    }

    /**
     * Sends a certificate request for subject to caServer with a challenge and the two algorithm
     * codes, and returns the proxy's integer result. Returns 0 on any local failure, so a caller
     * cannot tell that apart from a result of 0.
     */
    public static int cryptoReqCert(String caServer, String challenge, String subject, int eAlg, int dAlg)
    {
        // The request constructor takes the algorithm codes first, then server, challenge and
        // subject, an order that differs from this method's parameters.
        JNICertGenCryptoReqCertRequest       request = new JNICertGenCryptoReqCertRequest(eAlg,dAlg,caServer,challenge,subject);
        byte[]                               recvBytes = new byte[JNICertGenCryptoReqCertResponse.Length];
        BufferedInputStream                  instream = null;
        BufferedOutputStream                 outstream = null;
        Socket                               sock = null;
        InetAddress                          inetAddr;
        JNICertGenCryptoReqCertResponse      response = null;
        int                                  ret;

        // Get the loopback address.
        try
        {
            inetAddr = InetAddress.getByName(null);
        }
        catch (UnknownHostException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        // Same port choice as the other calls: the JNIALTPORT system property, else the default
        // proxy port.
        Integer alternatePort = Integer.getInteger("JNIALTPORT",IJNIProxy.JNIProxyPort);

        // Create socket
        try
        {
            sock = new Socket(inetAddr,alternatePort.intValue());
            instream = new BufferedInputStream(sock.getInputStream());
            outstream = new BufferedOutputStream(sock.getOutputStream());
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            try
            {
                // Connect or stream setup failed; whatever was created is closed and 0 is
                // returned.
                if (sock != null) sock.close();
                if (instream != null) instream.close();
                if (outstream != null) outstream.close();
            }
            catch (IOException f)
            {
                // Ignore exceptions from socket close
            }
            return 0;
        }

        // Send request
        try
        {
            outstream.write(request.toBytes(),0,JNICertGenCryptoReqCertRequest.Length);
            outstream.flush();
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            try
            {
                sock.close();
                instream.close();
                outstream.close();
            }
            catch (IOException f)
            {
                // Ignore exceptions from close
            }
            return 0;
        }

        // Receive the response
        try
        {
            // The reply is read into a buffer sized for this request's response type, not shared
            // with the other calls.
            instream.read(recvBytes,0,JNICertGenCryptoReqCertResponse.Length);
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            try
            {
                sock.close();
                instream.close();
                outstream.close();
            }
            catch (IOException f)
            {
                // Ignore exceptions from close
            }
            return 0;
        }

        response = (JNICertGenCryptoReqCertResponse)JNICertGenCryptoReqCertResponse.fromBytes(recvBytes);

        try
        {
            sock.close();
            instream.close();
            outstream.close();
        }
        catch (IOException e)
        {
            // Ignore exceptions from close
        }

        // The integer comes straight from the parsed response; a null parse gives 0.
        if (response != null)
        {
            ret = response.results();
        }
        else
        {
            ret = 0;
        }

        return ret;
    }

    /**
     * Asks the proxy about the state of an earlier certificate request for subject at caServer,
     * using the given algorithm codes, and returns its integer result or 0 on failure.
     */
    public static int cryptoInquireCertReq(String caServer, String subject, int eAlg, int dAlg)
    {
        // Argument order here is algorithm codes, then server, then subject.
        JNICertGenCryptoInquireCertReqRequest       request = new JNICertGenCryptoInquireCertReqRequest(eAlg,dAlg,caServer,subject);
        byte[]                                      recvBytes = new byte[JNICertGenCryptoInquireCertReqResponse.Length];
        BufferedInputStream                         instream = null;
        BufferedOutputStream                        outstream = null;
        Socket                                      sock = null;
        InetAddress                                 inetAddr;
        JNICertGenCryptoInquireCertReqResponse      response = null;
        int                                         ret;

        // Get the loopback address.
        try
        {
            inetAddr = InetAddress.getByName(null);
        }
        catch (UnknownHostException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        Integer alternatePort = Integer.getInteger("JNIALTPORT",IJNIProxy.JNIProxyPort);

        // Create socket
        try
        {
            // One short-lived connection per call: opened here and closed on every exit path
            // below.
            sock = new Socket(inetAddr,alternatePort.intValue());
            instream = new BufferedInputStream(sock.getInputStream());
            outstream = new BufferedOutputStream(sock.getOutputStream());
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            try
            {
                if (sock != null) sock.close();
                if (instream != null) instream.close();
                if (outstream != null) outstream.close();
            }
            catch (IOException f)
            {
                // Ignore exceptions from socket close
            }
            return 0;
        }

        // Send request
        try
        {
            outstream.write(request.toBytes(),0,JNICertGenCryptoInquireCertReqRequest.Length);
            outstream.flush();
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            try
            {
                sock.close();
                instream.close();
                outstream.close();
            }
            catch (IOException f)
            {
                // Ignore exceptions from close
            }
            return 0;
        }

        // Receive the response
        try
        {
            // Reads one fixed-length inquiry response; an IOException shows the error and returns
            // 0 after closing.
            instream.read(recvBytes,0,JNICertGenCryptoInquireCertReqResponse.Length);
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            try
            {
                sock.close();
                instream.close();
                outstream.close();
            }
            catch (IOException f)
            {
                // Ignore exceptions from close
            }
            return 0;
        }

        response = (JNICertGenCryptoInquireCertReqResponse)JNICertGenCryptoInquireCertReqResponse.fromBytes(recvBytes);

        try
        {
            sock.close();
            instream.close();
            outstream.close();
        }
        catch (IOException e)
        {
            // Ignore exceptions from close
        }

        if (response != null)
        {
            // The meaning of the returned integer is set by the proxy's response type; this code
            // only passes it on.
            ret = response.results();
        }
        else
        {
            ret = 0;
        }

        return ret;
    }

    /**
     * Asks the proxy to fetch the certificate revocation list from caServer and returns its
     * integer result, or 0 on any failure.
     */
    public static int cryptoGetCrl(String caServer)
    {
        // This request carries only the CA server name.
        JNICertGenCryptoGetCRLRequest       request = new JNICertGenCryptoGetCRLRequest(caServer);
        byte[]                              recvBytes = new byte[JNICertGenCryptoGetCRLResponse.Length];
        BufferedInputStream                 instream = null;
        BufferedOutputStream                outstream = null;
        Socket                              sock = null;
        InetAddress                         inetAddr;
        JNICertGenCryptoGetCRLResponse      response = null;
        int                                 ret;

        // Get the loopback address.
        try
        {
            inetAddr = InetAddress.getByName(null);
        }
        catch (UnknownHostException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        Integer alternatePort = Integer.getInteger("JNIALTPORT",IJNIProxy.JNIProxyPort);

        // Create socket
        try
        {
            // The loopback address and chosen port are the same for all four calls, so all of them
            // reach the same proxy.
            sock = new Socket(inetAddr,alternatePort.intValue());
            instream = new BufferedInputStream(sock.getInputStream());
            outstream = new BufferedOutputStream(sock.getOutputStream());
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            try
            {
                if (sock != null) sock.close();
                if (instream != null) instream.close();
                if (outstream != null) outstream.close();
            }
            catch (IOException f)
            {
                // Ignore exceptions from socket close
            }
            return 0;
        }

        // Send request
        try
        {
            // Writes the CRL request at its fixed length, then flushes so the proxy gets the whole
            // request before the blocking read.
            outstream.write(request.toBytes(),0,JNICertGenCryptoGetCRLRequest.Length);
            outstream.flush();
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            try
            {
                sock.close();
                instream.close();
                outstream.close();
            }
            catch (IOException f)
            {
                // Ignore exceptions from close
            }
            return 0;
        }

        // Receive the response
        try
        {
            // Blocks until the proxy sends data or the connection closes; no read timeout is set
            // on the socket.
            instream.read(recvBytes,0,JNICertGenCryptoGetCRLResponse.Length);
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            try
            {
                sock.close();
                instream.close();
                outstream.close();
            }
            catch (IOException f)
            {
                // Ignore exceptions from close
            }
            return 0;
        }

        response = (JNICertGenCryptoGetCRLResponse)JNICertGenCryptoGetCRLResponse.fromBytes(recvBytes);

        try
        {
            // Close errors are ignored because the response bytes have already been parsed.
            sock.close();
            instream.close();
            outstream.close();
        }
        catch (IOException e)
        {
            // Ignore exceptions from close
        }

        // A null parse and every caught exception give 0; otherwise the proxy's result is
        // returned.
        if (response != null)
        {
            ret = response.results();
        }
        else
        {
            ret = 0;
        }

        return ret;
    }
}
