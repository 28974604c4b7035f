import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Info related to setting the proxy
 */
public class ProxyInfo {
    public static String address; 	/* proxy address */
    public static Integer port; 	/* proxy port */
    public static String username; 	/* proxy username */
    public static String password; 	/* proxy password */
    /**
     * Lines take the form "key: value"; toStr writes this format and getProxyInfo reads it.
     */
    public static final String BEGIN_TOKEN = "begin";
    public static final String PROXYSERVER_TOKEN = "proxyserver:";
    public static final String PORT_TOKEN = "port:";
    public static final String USERNAME_TOKEN = "username:";
    public static final String PASSWORD_TOKEN = "password:";
    public static final String END_TOKEN = "end";

    /**
     * Initialize the static vars
     */
    public static void init() {
	address = "";
	// Port 80 is the default, and getProxyInfo falls back to it as well.
	port = new Integer(80);
	username = "";
	password = "";
    }

    /**
     * Set the proxy information
     *
     * @param proxyInfo proxy info string provided by the user
     */
    public static void getProxyInfo(String proxyInfo){

	// StringTokenizer skips empty lines. trim removes surrounding whitespace, including a trailing
	// carriage return.
	StringTokenizer tokenizer = new StringTokenizer(proxyInfo, "\n");

	/*
	 * Store each line.  If we need to do error checking, this
	 * is where it will go
	 */
	while(tokenizer.hasMoreTokens()){
	    String nextLine = tokenizer.nextToken().trim();

	    // A begin line has no effect yet; values are read whether or not it appears.
	    if (nextLine.startsWith(BEGIN_TOKEN)){
		/* do error check later */
	    }
	    // Each prefix is checked on its own. A key given more than once keeps its last value, and
	    // a missing key keeps its old value.
	    if (nextLine.startsWith(PROXYSERVER_TOKEN)) {
		address = nextLine.substring(PROXYSERVER_TOKEN.length()).trim();
	    }
	    if (nextLine.startsWith(USERNAME_TOKEN))
		ProxyInfo.username = nextLine.substring(USERNAME_TOKEN.length()).trim();
	    if (nextLine.startsWith(PASSWORD_TOKEN))
		ProxyInfo.password = nextLine.substring(PASSWORD_TOKEN.length()).trim();
	    // A non-numeric port falls back to 80. There is no range check, so "port: 70000" is stored
	    // as is.
	    if (nextLine.startsWith(PORT_TOKEN)){
		String numStr = nextLine.substring(PORT_TOKEN.length()).trim();
		int num;
		try{
		    num = Integer.parseInt(numStr);
		    ProxyInfo.port = new Integer(num);
		} catch(NumberFormatException e){
		    ProxyInfo.port = new Integer(80);
		}
	    }
	    // Lines after end are ignored. Input without end is read to its last line.
	    if (nextLine.startsWith(END_TOKEN)){
		/* do error check later */
		break;
	    }
	}
    }

    /**
     * Translate proxy info into a string
     *
     * @return proxy info string
     */
    public static String toStr() {
	/* Set up standard format string for proxy info command */
	StringBuffer buf = new StringBuffer();
	// Each key gets a space before its value. The parser trims after the prefix, so the output
	// reads back unchanged unless a value contains a newline.
	buf.append(BEGIN_TOKEN);
	buf.append("\n");
	buf.append(PROXYSERVER_TOKEN);
	buf.append(" ");
	buf.append(address);
	buf.append("\n");
	buf.append(PORT_TOKEN);
	buf.append(" ");
	buf.append(port.toString());
	buf.append("\n");
	buf.append(USERNAME_TOKEN);
	buf.append(" ");
	buf.append(username);
	buf.append("\n");
	buf.append(PASSWORD_TOKEN);
	buf.append(" ");
	buf.append(password);
	buf.append("\n");
	buf.append(END_TOKEN);
	buf.append("\n");

	return(buf.toString());
    }

    /**
     * Sends a proxy set request
     */
    public static void setProxyInfo(){

	/* construct request */
	JNICertGenCryptoSetProxyRequest request =
	    new JNICertGenCryptoSetProxyRequest(ProxyInfo.address,
		ProxyInfo.port.intValue(), ProxyInfo.username,
		ProxyInfo.password);
	// The response is read into a fixed 2048-byte buffer.
	byte b[] = new byte[2048];

	/* get local host ip address */
	InetAddress host = null;
	Socket socket = null;
	BufferedInputStream in = null;
	BufferedOutputStream out = null;

	try {
	    // If the lookup fails, host stays null and is still passed to the Socket constructor.
	    host = InetAddress.getByName(null);
	} catch(UnknownHostException e){}

	/* use the port configured to be active for jni requests */
	Integer port = Integer.getInteger("JNIALTPORT", IJNIProxy.JNIProxyPort);

	// initialize socket and i/o buffers for transaction
	try {
	    socket = new Socket(host, port.intValue());
	    in = new BufferedInputStream(socket.getInputStream());
	    out = new BufferedOutputStream(socket.getOutputStream());
	} catch (IOException e){
	    JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle,
		JOptionPane.ERROR_MESSAGE);
	    return;
	}

	/* send the request via normal socket */
	try {
	    out.write(request.toBytes(), 0, request.length());
	    out.flush();
	} catch(IOException e){
	    JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle,
		JOptionPane.ERROR_MESSAGE);
	    return;
	}

	/* retrieve the response via normal socket */
	try {
	    in.read(b, 0, b.length);
	} catch(IOException e){
	    JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle,
		JOptionPane.ERROR_MESSAGE);
	    return;
	}

	JNICertGenCryptoSetProxyResponse response =
	    (JNICertGenCryptoSetProxyResponse)
		JNICertGenCryptoSetProxyResponse.fromBytes(b);
	if (response != null){
	    if (response.results() == true)
		return;
	    else
		return;
	}
    }

    /**
     * Sends a proxy set request without dialogs, printing errors to stdout
     *
     * @return true if a response was received, false otherwise
     */
    public static boolean cronSetProxyInfo(){
	/* construct request */
	JNICertGenCryptoSetProxyRequest request =
	    new JNICertGenCryptoSetProxyRequest(ProxyInfo.address,
		ProxyInfo.port.intValue(), ProxyInfo.username,
		ProxyInfo.password);
	byte b[] = new byte[2048];

	/* get local host ip address */
	InetAddress host = null;
	Socket socket = null;
	BufferedInputStream in = null;
	BufferedOutputStream out = null;

	try {
	    host = InetAddress.getByName(null);
	} catch(UnknownHostException e){}

	/* use the port configured to be active for jni requests */
	Integer port = Integer.getInteger("JNIALTPORT", IJNIProxy.JNIProxyPort);

	// initialize socket and i/o buffers for transaction
	try {
	    socket = new Socket(host, port.intValue());
	    in = new BufferedInputStream(socket.getInputStream());
	    out = new BufferedOutputStream(socket.getOutputStream());
	} catch (IOException e){
	    // This variant prints errors to stdout instead of opening dialogs, so it can run with no
	    // display.
	    java.lang.System.out.println(e);
	    return false;
	}

	/* send the request via normal socket */
	try {
	    out.write(request.toBytes(), 0, request.length());
	    out.flush();
	} catch(IOException e){
	    java.lang.System.out.println(e);
	    return false;
	}

	/* retrieve the response via normal socket */
	try {
	    in.read(b, 0, b.length);
	} catch(IOException e){
	    java.lang.System.out.println(e);
	    return false;
	}

	JNICertGenCryptoSetProxyResponse response =
	    (JNICertGenCryptoSetProxyResponse)
		JNICertGenCryptoSetProxyResponse.fromBytes(b);
	// True means only that a response was parsed; the value of results() is not returned.
	if (response != null){
	    response.results();
	    return true;
	}
	return false;
    }

}
