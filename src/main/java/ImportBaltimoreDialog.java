/*
 * Lets the user import a PKCS #12 certificate file and set the LDAP server used to fetch CRLs,
 * then saves the CA settings to disk. The constructor lays out fixed-position controls and
 * preloads the LDAP fields from CAInfo. Key and action listeners re-run SetButtonStates, so OK is
 * enabled only when a certificate file or the full LDAP set is filled in. On OK the inputs are
 * validated, and the certificate is sent to a local proxy over a socket as a fixed-length request.
 * The result code in the fixed-length reply is shown to the user, then CAInfo is updated and
 * written out; callers read the outcome through isOK.
 */
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.border.TitledBorder;

public class ImportBaltimoreDialog extends JDialog {
	
	/**
	 * Set true only by the OK handler, after a successful import or after LDAP values are stored.
	 * It starts false and is reset at each OK press.
	 */
	private boolean OK = false;
	public ImportBaltimoreDialog (Frame parent) {
		super(parent);
		setTitle ("Baltimore Certificate Import");
		setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
		// With a null layout, every control is placed by its own setBounds call, so moving one
		// means changing its coordinates directly.
		getContentPane().setLayout (null);
		setSize (450, 460);
		setVisible (false);
		CertFilePanel.setLayout (null);
		getContentPane().add (CertFilePanel);
		CertFilePanel.setBounds (36, 72, 384, 96);
		CertFilePanel.add (CertFileNameText);
		CertFileNameText.setBounds (96, 24, 187, 24);
		CertBrowseButton.setText ("Browse");
		CertBrowseButton.setActionCommand ("Browse");
		CertBrowseButton.setToolTipText ("Locate the PKCS #12 File");
		CertFilePanel.add (CertBrowseButton);
		CertBrowseButton.setBounds (288, 24, 84, 24);
		CertFilePanel.add (CertFilePasswordText);
		CertFilePasswordText.setBounds (96, 60, 186, 24);
		PassphraseLabel.setText ("Passphrase");
		CertFilePanel.add (PassphraseLabel);
		PassphraseLabel.setBounds (12, 60, 74, 19);
		FileNameLabel.setText ("File Name");
		CertFilePanel.add (FileNameLabel);
		FileNameLabel.setBounds (12, 24, 72, 24);
		LDAPServerPanel.setLayout (null);
		getContentPane().add (LDAPServerPanel);
		LDAPServerPanel.setBounds (36, 192, 384, 168);
		PortNumberLabel.setText ("Port Number");
		LDAPServerPanel.add (PortNumberLabel);
		PortNumberLabel.setBounds (12, 60, 108, 24);
		LDAPServerPanel.add (LDAPServerPortText);
		LDAPServerPortText.setBounds (168, 60, 115, 24);
		ServerNameLabel.setText ("Server Name / IP Addr"); 
		LDAPServerPanel.add (ServerNameLabel);
		ServerNameLabel.setBounds (12, 24, 156, 24);
		LDAPServerNameIPAddressText.setToolTipText ("Server's Full Qulified Domain Name or IP address");
		LDAPServerPanel.add (LDAPServerNameIPAddressText);
		LDAPServerNameIPAddressText.setBounds (168, 24, 180, 24);
		SearchBaseLabel.setText ("CRL Search Base");
		LDAPServerPanel.add (SearchBaseLabel);
		SearchBaseLabel.setBounds (12, 96, 156, 24);
		SearchBase.setToolTipText ("CRL search base on LDAP server");
		LDAPServerPanel.add (SearchBase);
		SearchBase.setBounds (168, 96, 180, 24);
		SearchFilterLabel.setText ("CRL Search Filter"); 
		LDAPServerPanel.add (SearchFilterLabel);
		SearchFilterLabel.setBounds (12, 132, 156, 24);
		SearchFilter.setToolTipText ("CRL Search Filter on LDAP server");
		LDAPServerPanel.add (SearchFilter);
		SearchFilter.setBounds (168, 132, 180, 24);
		HelpButton.setText ("Help");
		HelpButton.setActionCommand ("Help");
		getContentPane().add (HelpButton);
		HelpButton.setBounds (24, 372, 96, 24);
		CancelButton.setText ("Cancel");
		CancelButton.setActionCommand ("Cancel");
		getContentPane().add (CancelButton);
		CancelButton.setBounds (216, 372, 96, 24);
		OKButton.setText ("OK");
		OKButton.setActionCommand ("OK");
		// Even if the prefilled LDAP fields are complete, OK stays disabled until a key is
		// released or a button is pressed.
		OKButton.setEnabled (false);
		getContentPane().add (OKButton);
		OKButton.setBounds (324, 372, 96, 24);
		// Prefills the LDAP fields from the values held in CAInfo, so reopening the dialog shows
		// the last stored settings.
		SearchBase.setText(CAInfo.Bldapsearchbase);
		SearchFilter.setText(CAInfo.Bldapsearchfilter);
		LDAPServerNameIPAddressText.setText(CAInfo.Bldapserver);
		LDAPServerPortText.setText(CAInfo.Bldapport);
		LDAPServerPanel.setBorder (new TitledBorder (" LDAP Server For CRL Retrieval "));
		CertFilePanel.setBorder (new TitledBorder (" PKCS #12 Format Certificate "));
		//{{REGISTER_LISTENERS
		SymAction lSymAction = new SymAction();
		CertBrowseButton.addActionListener (lSymAction);
		HelpButton.addActionListener (lSymAction);
		
		// Every text field and button gets the key listener, so any key release re-evaluates
		// whether OK may be enabled.
		SymKey aSymKey = new SymKey (this);
		CertBrowseButton.addKeyListener(aSymKey);
		HelpButton.addKeyListener (aSymKey);
		CancelButton.addKeyListener (aSymKey);
		OKButton.addKeyListener (aSymKey);
		
		CancelButton.addActionListener (lSymAction);
		OKButton.addActionListener (lSymAction);
		CertFileNameText.addKeyListener (aSymKey);
		LDAPServerPortText.addKeyListener (aSymKey);
		LDAPServerNameIPAddressText.addKeyListener (aSymKey);
		SearchBase.addKeyListener (aSymKey);
		SearchFilter.addKeyListener (aSymKey);
			
		//}}
	}
	
	public ImportBaltimoreDialog() {
		this( (Frame)null );
	}
	
	
	public ImportBaltimoreDialog(String title) {    
		this();
		setTitle( title );
	}
	
	/**
	 * Each time the dialog is shown, it is moved to screen position 50,50.
	 */
	public void setVisible( boolean b ) {
		if( b )
			setLocation( 50, 50 );
		super.setVisible( b );
	}
	
	/**
	 * The size set in the constructor is treated as the content size. Once the native peer exists
	 * the insets are known, and they are added on top. frameSizeAdjusted limits this to the first
	 * call, so repeated addNotify calls do not grow the window again.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();       
		super.addNotify();
		if( frameSizeAdjusted )
			return;
		frameSizeAdjusted = true;
		
		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize( insets.left + insets.right + d.width, insets.top + insets.bottom + d.height );
	}
	boolean frameSizeAdjusted = false;
	
	//{{DECLARE_CONTROLS
	javax.swing.JPanel CertFilePanel = new javax.swing.JPanel();
	javax.swing.JTextField CertFileNameText = new javax.swing.JTextField();
	javax.swing.JButton CertBrowseButton = new javax.swing.JButton();
	javax.swing.JPasswordField CertFilePasswordText = new javax.swing.JPasswordField();
	javax.swing.JLabel PassphraseLabel = new javax.swing.JLabel();
	javax.swing.JLabel FileNameLabel = new javax.swing.JLabel();
	javax.swing.JPanel LDAPServerPanel = new javax.swing.JPanel();
	javax.swing.JLabel PortNumberLabel = new javax.swing.JLabel();
	javax.swing.JTextField LDAPServerPortText = new javax.swing.JTextField();
	javax.swing.JLabel ServerNameLabel = new javax.swing.JLabel();
	javax.swing.JTextField LDAPServerNameIPAddressText = new javax.swing.JTextField();
	javax.swing.JLabel SearchBaseLabel = new javax.swing.JLabel();
	javax.swing.JTextField SearchBase = new javax.swing.JTextField();
	javax.swing.JLabel SearchFilterLabel = new javax.swing.JLabel();
	javax.swing.JTextField SearchFilter = new javax.swing.JTextField();
	javax.swing.JButton HelpButton = new javax.swing.JButton();
	javax.swing.JButton CancelButton = new javax.swing.JButton();
	javax.swing.JButton OKButton = new javax.swing.JButton();
	//}}
	
	class SymKey extends java.awt.event.KeyAdapter {
		ImportBaltimoreDialog adaptee = null;
		
		SymKey(ImportBaltimoreDialog adaptee) {
			this.adaptee = adaptee;
		}
		public void keyReleased(java.awt.event.KeyEvent event) {
			// make sure the button is enabled
			adaptee.SetButtonStates();
		}
	}
	
	/**
	 * Re-evaluates button states before dispatching, then routes the event by comparing its source
	 * with each button.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			// First make sure the button is enabled
			SetButtonStates();
			
			Object object = event.getSource();
			if (object == CertBrowseButton) 
				CertBrowseButton_actionPerformed(event);
			else if (object == HelpButton) 
				HelpButton_actionPerformed(event);
			else if (object == CancelButton) 
				CancelButton_actionPerformed(event);
			else if (object == OKButton) 
				OKButton_actionPerformed(event);
				
		}
	}
	
String SelectedCertFileName = new String();
String CAIPAddress = new String("0.0.0.0"); 
String CertFilePassword = new String();
String LDAPServerIPORName = new String();
String LDAPServerPort = new String();


/**
 * If the chooser is cancelled, SelectedCertFileName keeps its earlier value (initially empty).
 * That value is still written back into the text field, replacing whatever was typed there.
 */
void CertBrowseButton_actionPerformed(java.awt.event.ActionEvent event)
{

		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File("."));        
		chooser.setDialogTitle("Locate PKCS #12 File");
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		SelectedCertFileName=chooser.getSelectedFile().getPath();

	CertFileNameText.setText(SelectedCertFileName); 
	SetButtonStates(); 
	
}

void HelpButton_actionPerformed(java.awt.event.ActionEvent event)
{
	// Opens the shared help dialog at the page for this import.
	IPSecManager.helpDialog.showDialog("cert_db_balt_import.html");
}

void CancelButton_actionPerformed(java.awt.event.ActionEvent event)
{
	// Only hides the dialog; OK keeps its value, which is false unless an earlier OK press set it.
	try {
		this.setVisible( false ); 
	} catch (Exception e) {;}
}

/**
 * Validation runs in order: port, then address, then certificate file. The first failure shows a
 * warning and returns with the dialog still open and nothing saved.
 */
void OKButton_actionPerformed(java.awt.event.ActionEvent event)
{
	OK = false;		
	// first check for incorrect port number input
	if ((!LDAPServerPortText.getText().trim().equals("")) &
		(!Utilities.isValidPort(LDAPServerPortText.getText().trim()))) {
		javax.swing.JOptionPane.showMessageDialog(null, MessageString.invalidPort,
												LabelString.alertMsgTitle,
												javax.swing.JOptionPane.WARNING_MESSAGE);
		return;
	}
	// check for incorrect IP address input
	if ((!LDAPServerNameIPAddressText.getText().trim().equals("")) &&
		(Utilities.isNum(
			new StringTokenizer(LDAPServerNameIPAddressText.getText().trim(), ".").nextToken()
		)) &
		(!Utilities.isValidIPAddr(LDAPServerNameIPAddressText.getText().trim()))) {
		javax.swing.JOptionPane.showMessageDialog(null, MessageString.invalidIPAddr,
												  LabelString.alertMsgTitle,
												  javax.swing.JOptionPane.WARNING_MESSAGE);
		return;
	}

	// and for incorrect cert file
	if (!CertFileNameText.getText().trim().equals("")) {
		File cFile = new File(CertFileNameText.getText().trim());
		if ((!cFile.exists()) | (!cFile.canRead()) | (!cFile.isFile())) {
			javax.swing.JOptionPane.showMessageDialog(null, MessageString.fileNotFound,
													  LabelString.alertMsgTitle,
													  javax.swing.JOptionPane.WARNING_MESSAGE);
			return;
		}	
	}
	// Shows the wait cursor through the blocking socket exchange, and each exit path after this
	// resets it.
	this.setCursor (new Cursor(Cursor.WAIT_CURSOR));
	
	// If cert file is blank dont bother with this step
	if (!CertFileNameText.getText().trim().equals("")) {
		// A failed import returns at once, so the LDAP values are not stored and the CA file is
		// not written.
		if (!PerformCertImport("0.0.0.0", CertFileNameText.getText().trim(), CertFilePasswordText.getPassword())) {
			this.setCursor (new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		// Store the CA Server Name 
		CAInfo.Bcaserver =  "0.0.0.0";
		// After a successful import the dialog is hidden, but the LDAP step below still runs.
		OK = true;
		try {
			this.setVisible( false ); 
		} catch (Exception e) {;}
	} 
	
	// if none of the three items are blank then save it for next time
	if (!LDAPServerNameIPAddressText.getText().trim().equals("") && 
		!SearchFilter.getText().trim().equals("") &&
		!SearchBase.getText().trim().equals("") ) {
			
			// store the entered values
			OK = true;	
			CAInfo.Bcaserver =  "0.0.0.0";
			CAInfo.Bldapserver =  LDAPServerNameIPAddressText.getText().trim();
			CAInfo.Bldapport =  LDAPServerPortText.getText().trim();
			CAInfo.Bldapsearchbase =  SearchBase.getText().trim();
			CAInfo.Bldapsearchfilter =  SearchFilter.getText().trim();
			try {
				this.setVisible( false ); 
			} catch (Exception e) {;}
	}
	
	// write the entrys into the cainfo file
	IPSecFileIO.writeCAInfo("/var/adm/ipsec/cainfo.txt", "/var/adm/ipsec/entrust.txt");
	this.setCursor (new Cursor(Cursor.DEFAULT_CURSOR));
}

/**
 * OK is enabled when a certificate file name is present, or when all four LDAP fields (port,
 * server, base and filter) are non-blank. Example: with no file and an empty port, OK stays
 * disabled even if the other three are filled.
 */
private void SetButtonStates() {
	// at least on of the sets must be filled
	if (CertFileNameText.getText().trim().equals("") &&
		(LDAPServerPortText.getText().trim().equals("") ||
		 LDAPServerNameIPAddressText.getText().trim().equals("") ||
		 SearchFilter.getText().trim().equals("") ||
		 SearchBase.getText().trim().equals("") )) 
		    OKButton.setEnabled (false);
	else
		    OKButton.setEnabled (true);	
}

public boolean isOK() {
    return OK;
}

/**
 * Sends one JNIBaltimoreCertRequest, built from the file path and passphrase, to a proxy on the
 * local machine, then waits for one fixed-size reply. It returns the result of BaltimoreResponse,
 * or false after showing an error if any network step fails.
 */
private boolean PerformCertImport(String CAIP, String CertPath, char[] passwordPtr) {
		byte[] buffer;
		// Create a new instance of the request object.
		JNIBaltimoreCertRequest certreq;
		certreq = new JNIBaltimoreCertRequest(CAIP, CertPath, passwordPtr);

		Socket socket = null;
		BufferedInputStream bufin = null;
		BufferedOutputStream bufout = null;
		InetAddress IPSecManagerAddress;

		try {
			// getByName(null) yields the loopback address, so the proxy must run on this host.
			IPSecManagerAddress = InetAddress.getByName(null);
 		} catch (UnknownHostException e) {
				javax.swing.JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			return false;
		}
		 
		// The port comes from the system property JNIALTPORT when it is set, and from
		// IJNIProxy.JNIProxyPort otherwise.
		Integer PortNO = Integer.getInteger("JNIALTPORT", IJNIProxy.JNIProxyPort);

		// Contact the server and create the input :-)
		try {
			socket = new Socket(IPSecManagerAddress, PortNO.intValue());
			bufin = new BufferedInputStream(socket.getInputStream());
			bufout = new BufferedOutputStream(socket.getOutputStream());
		} catch (IOException e) {
			javax.swing.JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle, javax.swing.JOptionPane.ERROR_MESSAGE);

			// Any of the three may still be null here, so each one is checked before closing.
			try {
				if (socket != null)
					socket.close();
				if (bufin != null)
					bufin.close();
				if (bufout != null)
					bufout.close();
			} catch (IOException e0) {;}
			return false;
		}
        
		
		buffer = certreq.toBytes();
		try {
                        // Exactly JNIBaltimoreCertRequest.Length bytes are sent. flush pushes them
                        // out of the buffer before the reply is awaited; without it, the read
                        // below could wait on data never sent.
                        bufout.write(buffer, 0, JNIBaltimoreCertRequest.Length);
			bufout.flush();

		} catch (IOException e) {
			javax.swing.JOptionPane.showMessageDialog(null, "Send socket  "+e, LabelString.errorMsgTitle, javax.swing.JOptionPane.ERROR_MESSAGE);

			try {
				socket.close();
				bufin.close();
				bufout.close();
			} catch (IOException e0) {;}
			return false;
		}
		
		buffer = new byte[JNIBaltimoreCertResponse.Length];
		try {	
			// readFully blocks until the whole response length has arrived, and throws
			// EOFException if the proxy closes the connection early.
			new DataInputStream(bufin).readFully( buffer, 0, buffer.length);
			
		} catch (IOException e) {
			javax.swing.JOptionPane.showMessageDialog(null, "Receive socket  "+e, LabelString.errorMsgTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			try {	
				socket.close();
				bufin.close();
				bufout.close();
			} catch (IOException e0) {;}
			return false;
		}
        
		
		JNIBaltimoreCertResponse certresp;
		certresp = (JNIBaltimoreCertResponse)JNIBaltimoreCertResponse.fromBytes(buffer);
		// A null parse result is replaced by a default-built response, so results() can still be
		// called below.
		if (certresp == null)
			certresp = new JNIBaltimoreCertResponse();
		
		try {
			socket.close();
			bufin.close();
			bufout.close();
		} catch (IOException e) {;}
            
		return BaltimoreResponse(certresp);
}

	/**
	 * Maps the proxy's result code to a message. 0 reports success and returns true; 1 and 2 mean
	 * a bad file or passphrase; 3 to 5 name the part missing from the PKCS #12 file; any other
	 * value gives a retry warning. Every non-zero code returns false.
	 */
	private boolean BaltimoreResponse(JNIBaltimoreCertResponse certresp) {
		boolean success;

		switch (certresp.results()) {
			case 0:
				javax.swing.JOptionPane.showMessageDialog(null, "Success in importing certificate and private key!",
														  LabelString.alertMsgTitle,
														  javax.swing.JOptionPane.INFORMATION_MESSAGE);
				success = true;
				break;
			case 1:
			case 2:
				javax.swing.JOptionPane.showMessageDialog(null, "Bad certificate file or Wrong password",
														  LabelString.errorMsgTitle,
														  javax.swing.JOptionPane.ERROR_MESSAGE);
				success = false;
				break;
			case 3:
				javax.swing.JOptionPane.showMessageDialog(null, "There is no local host certificate in PKCS #12 file, \n Ask CA administrater for help",
														  LabelString.errorMsgTitle,
														  javax.swing.JOptionPane.ERROR_MESSAGE);
				success = false;
				break;
			case 4:
				javax.swing.JOptionPane.showMessageDialog(null, "There is no CA certificate in the PKCS #12 file",
														  LabelString.errorMsgTitle,
														  javax.swing.JOptionPane.ERROR_MESSAGE);
				success = false;
				break;
			case 5:
				javax.swing.JOptionPane.showMessageDialog(null, "There is no host private key in the PKCS #12 file",
														  LabelString.errorMsgTitle,
														  javax.swing.JOptionPane.ERROR_MESSAGE);
				success = false;
				break;
			default:
				javax.swing.JOptionPane.showMessageDialog(null, "Unexpected return value, try again ! ",
														  LabelString.alertMsgTitle,
														  javax.swing.JOptionPane.WARNING_MESSAGE);
				success = false;
				break;
		}
		return success;

	}

}
