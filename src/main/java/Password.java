import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

/**
 * Methods for identifying and verifying passwords
 */
public class Password {
    /**
     * An empty string means no password has been verified yet. Only a successful verifyPassword
     * stores a value here.
     */
    static String password = "";

    /**
     * Returns the IKE key (password)
     *
     * @return IKE password or null
     */
    static public String getPassword() {
        // If the static IKE password has already been set, then this
        // is the password.
        if (password.length() > 0) {
            // A cached password is returned without contacting the server.
            return password;
        }

        // otherwise, send a JNIGetPasswordRequest to the server
        JNIGetPasswordRequest request = new JNIGetPasswordRequest();
        JNIGetPasswordResponse response;
        byte[] buf = new byte[JNIGetPasswordResponse.Length];
        InetAddress host = null;
        Socket socket = null;
        BufferedInputStream in_stream = null;
        BufferedOutputStream out_stream = null;

        // Acquires the local host.
        try {
            // getByName(null) yields the loopback address, so the request always goes to the local
            // machine.
            host = InetAddress.getByName(null);
        } catch (UnknownHostException hostException) {
            JOptionPane.showMessageDialog(null, hostException,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            return null;
        }

        // Acquires the port that the client and gui
        // communicate on.
        Integer portInt;
        // The JNIALTPORT system property overrides the port. When it is unset or not a number,
        // JNIProxyPort is used.
        portInt = Integer.getInteger("JNIALTPORT", IJNIProxy.JNIProxyPort);
        int port = portInt.intValue();
        // Creates a socket that connects to port.
        try {
            socket = new Socket(host, port);
            in_stream = new BufferedInputStream(socket.getInputStream());
            out_stream =
                new BufferedOutputStream(socket.getOutputStream());
        } catch (IOException ioException) {
            JOptionPane.showMessageDialog(null, ioException,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            try
            {
                // Any of the three constructors may have failed, so each resource is closed only
                // if it exists.
                if (socket != null) socket.close();
                if (in_stream != null) in_stream.close();
                if (out_stream != null) out_stream.close();
            }
            catch (IOException ioexception)
            {}
            return null;
        }

        // Sends a JNIGetPasswordRequest to the client, to which
        // it sends a JNIGetPasswordResponse.
        try {
            out_stream.write(request.toBytes(), 0, JNIGetPasswordRequest.Length);
            out_stream.flush();
        } catch (IOException ioException) {
            JOptionPane.showMessageDialog(null, ioException,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            try {
                // All three resources were created above, so no null checks are needed from here
                // on.
                socket.close();
                in_stream.close();
                out_stream.close();
            } catch (IOException ioexception) {
            }
            return null;
        }
        // Receives a JNIGetPasswordResponse from the client.
        try {
            in_stream.read(buf, 0, JNIGetPasswordResponse.Length);
        } catch (IOException responseException) {
            JOptionPane.showMessageDialog(null, responseException,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            try {
                socket.close();
                in_stream.close();
                out_stream.close();
            } catch (IOException ioexception) {
            }
            return null;
        }

        response = (JNIGetPasswordResponse)JNIGetPasswordResponse.fromBytes(buf);

        // Closes the socket's streams and socket.
        try {
            socket.close();
            in_stream.close();
            out_stream.close();
        } catch (IOException ioException) {
        }

        // A null parsed response returns null, the same value returned for every connection
        // failure.
        if (response != null) {
            return response.password();
        } else {
            return null;
        }
    }

    /**
     * Returns the IKE key (password) for the IPsec Cron Mgr.
     *
     * @return IKE password or null
     */
    static public String getPasswordForCron() {
        // Unlike getPassword, this never reads or sets the cached password. It reports failures on
        // standard output instead of in dialogs, and still reads the reply as a
        // JNIGetPasswordResponse.
        JNICronGetPasswordRequest request = new
            JNICronGetPasswordRequest();
        JNIGetPasswordResponse response;
        byte[] buf = new byte[JNIGetPasswordResponse.Length];
        InetAddress host = null;
        Socket socket = null;
        BufferedInputStream in_stream = null;
        BufferedOutputStream out_stream = null;

        // Acquires the local host.
        try {
            host = InetAddress.getByName(null);
        } catch (UnknownHostException hostException) {
            System.out.println("Cron:" + "Get local host" + " address fails" +
                hostException.toString());
            return null;
        }

        // Acquires the port that the client and gui
        // communicate on.
        Integer portInt;
        portInt = Integer.getInteger("JNIALTPORT", IJNIProxy.JNIProxyPort);
        int port = portInt.intValue();
        // Creates a socket that connects to port.
        try {
            socket = new Socket(host, port);
            in_stream = new BufferedInputStream(socket.getInputStream());
            out_stream =
                new BufferedOutputStream(socket.getOutputStream());
        } catch (IOException ioException) {
            System.out.println("Cron:Create datagram socket fails" +
                ioException.toString());
            try {
                if (socket != null) socket.close();
                if (in_stream != null) in_stream.close();
                if (out_stream != null) out_stream.close();
            } catch (IOException ioexception) {
            }
            return null;
        }

        // Sends a JNICronGetPasswordRequest to the client, to which
        // it sends a JNIGetPasswordResponse.
        try {
            out_stream.write(request.toBytes(), 0, JNICronGetPasswordRequest.Length);
            out_stream.flush();
        } catch (IOException ioException) {
            System.out.println(
                "Cron:Send password request fails" +
                ioException.toString());
            try {
                socket.close();
                in_stream.close();
                out_stream.close();
            } catch (IOException ioexception) {
            }
            return null;
        }
        // Receives a JNIGetPasswordResponse from the client.
        try {
            in_stream.read(buf, 0, JNIGetPasswordResponse.Length);
        } catch (IOException responseException) {
            System.out.println("Cron:Receive password response fails" +
                responseException.toString());
            try {
                socket.close();
                in_stream.close();
                out_stream.close();
            } catch (IOException ioexception) {
            }
            return null;
        }

        response =
            (JNIGetPasswordResponse)JNIGetPasswordResponse.fromBytes(buf);

        // Closes the socket's streams and socket.
        try {
            socket.close();
            in_stream.close();
            out_stream.close();
        } catch (IOException ioException) {
        }

        if (response != null) {
            return response.password();
        } else {
            return null;
        }
    }

    /**
     * Determines if input password is correct.
     *
     * @param    password
     *             candidate IKE password
     *
     * @return true  (if the password is correct)
     */
    static public boolean verifyPassword(String password) {
        // If the static IKE password has already been set, then
        // there is no need to send a JNIVerifyPassword request
        // to the server; just check to see if the passwords match.
        if (Password.password.length() > 0) {
            // Once a password is cached, verification is local and the server is never asked. A
            // null or different argument gives false.
            return Password.password.equals(password);
        }

        // Sends a JNIVerifyPasswordRequest.
        JNIVerifyPasswordRequest request;
        request = new JNIVerifyPasswordRequest(password);

        // Receives a JNIVerifyPasswordResponse.
        JNIVerifyPasswordResponse response;
        byte[] buf = new byte[JNIVerifyPasswordResponse.Length];
        InetAddress host = null;
        Socket socket = null;
        BufferedInputStream in_stream = null;
        BufferedOutputStream out_stream = null;
        boolean results;

        // Acquires the local host.
        try {
            host = InetAddress.getByName(null);
        } catch (UnknownHostException hostException) {
            JOptionPane.showMessageDialog(null, hostException,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Acquires the port that the client and gui
        // communicate on.
        Integer portInt;
        // The port is chosen the same way as in getPassword.
        portInt = Integer.getInteger("JNIALTPORT", IJNIProxy.JNIProxyPort);
        int port = portInt.intValue();
        // Creates a socket that connects to port.
        try {
            socket = new Socket(host, port);
            in_stream = new BufferedInputStream(socket.getInputStream());
            out_stream =
                new BufferedOutputStream(socket.getOutputStream());
        } catch (IOException ioException) {
            JOptionPane.showMessageDialog(null, ioException,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            try {
                if (socket != null) socket.close();
                if (in_stream != null) in_stream.close();
                if (out_stream != null) out_stream.close();
            } catch (IOException ioexception) {
            }
            // Every failure returns false, which the caller cannot tell apart from a wrong
            // password.
            return false;
        }

        // Sends a JNIVerifyPasswordRequest to the client, to which
        // it sends a JNIVerifyPasswordResponse.
        try {
            out_stream.write(request.toBytes(), 0, JNIVerifyPasswordRequest.Length);
            out_stream.flush();
        } catch (IOException ioException) {
            JOptionPane.showMessageDialog(null, ioException,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            try {
                socket.close();
                in_stream.close();
                out_stream.close();
            } catch (IOException ioexception) {
            }
            return false;
        }
        // Receives a JNIVerifyPasswordResponse from the client.
        try {
            in_stream.read(buf, 0, JNIVerifyPasswordResponse.Length);
        } catch (IOException responseException) {
            JOptionPane.showMessageDialog(null, responseException,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            try {
                socket.close();
                in_stream.close();
                out_stream.close();
            } catch (IOException ioexception) {
            }
            return false;
        }

        response =
            (JNIVerifyPasswordResponse)JNIVerifyPasswordResponse.
            fromBytes(buf);

        // Closes the socket's streams and socket.
        try {
            socket.close();
            in_stream.close();
            out_stream.close();
        } catch (IOException ioException) {
        }

        if (response != null) {
            results = response.results();
            // If the passwords matched, then set the
            // static IKE password, so later checks can be
            // done locally without asking the server.
            if (results) {
                // Only a true result is cached. After that, later calls compare against this value
                // locally.
                Password.password = password;
            }
            return results;
        } else {
            return false;
        }
    }
}
