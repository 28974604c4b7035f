import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

public class CertGen
{
    public static boolean cryptoTipemInit(String tableName)
    {
        JNICertGenCryptoTipemInitRequest        request = new JNICertGenCryptoTipemInitRequest(tableName);
        byte[]                                  recvBytes = new byte[2];
        BufferedInputStream                     instream = null;
        BufferedOutputStream                    outstream = null;
        Socket                                  sock = null;
        InetAddress                             inetAddr;
        JNICertGenCryptoTipemInitResponse       response = null;
        boolean                                 ret;

        // Get the loopback address.
        try
        {
            inetAddr = InetAddress.getByName(null);
        }
        catch (UnknownHostException e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
            return false;
        }

        Integer alternatePort = Integer.getInteger("JNIALTPORT",30453);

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
            outstream.write(request.toBytes(),0,257);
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
            instream.read(recvBytes,0,2);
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

        response = (JNICertGenCryptoTipemInitResponse)JNICertGenCryptoTipemInitResponse.fromBytes(recvBytes);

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
            ret = response.results();
        }
        else
        {
            ret = false;
        }

        return ret;
    }

    public static int cryptoReqCert(String keyStore, String pwd, String dn, int returnCode, int reason)
    {
        JNICertGenCryptoReqCertRequest       request = new JNICertGenCryptoReqCertRequest(returnCode,reason,keyStore,pwd,dn);
        byte[]                               recvBytes = new byte[5];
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

        Integer alternatePort = Integer.getInteger("JNIALTPORT",30453);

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
            outstream.write(request.toBytes(),0,777);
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
            instream.read(recvBytes,0,5);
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

    public static int cryptoInquireCertReq(String keyStore, String pwd, int returnCode, int reason)
    {
        JNICertGenCryptoInquireCertReqRequest       request = new JNICertGenCryptoInquireCertReqRequest(returnCode,reason,keyStore,pwd);
        byte[]                                      recvBytes = new byte[5];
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

        Integer alternatePort = Integer.getInteger("JNIALTPORT",30453);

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
            outstream.write(request.toBytes(),0,521);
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
            instream.read(recvBytes,0,5);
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
            ret = response.results();
        }
        else
        {
            ret = 0;
        }

        return ret;
    }

    public static int cryptoGetCrl(String keyStore)
    {
        JNICertGenCryptoGetCRLRequest       request = new JNICertGenCryptoGetCRLRequest(keyStore);
        byte[]                              recvBytes = new byte[5];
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

        Integer alternatePort = Integer.getInteger("JNIALTPORT",30453);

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
            outstream.write(request.toBytes(),0,257);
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
            instream.read(recvBytes,0,5);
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
            ret = 0;
        }

        return ret;
    }
}
