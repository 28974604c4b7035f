/*
 * Runs a modal form that collects an IP address, subject, domain, key size and remote server, then
 * requests a certificate through CertGen and updates the parent tab panel and its certificate
 * table with the result. showDialog resets the fields and starts a help timer before the modal
 * dialog blocks. Key listeners call setOKButtonState so OK is enabled only while all five fields
 * are non-blank. OK runs actionPerformed, which resolves and validates input, writes the CA info,
 * initialises the crypto toolkit once through shared CAInfo state, sends the request, then
 * rewrites or rereads files and refreshes the table depending on the status. The address combo box
 * and text field are kept in step by ipAddrComboListener, which has to be detached whenever code
 * changes the combo's selection itself.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * The dialog is its own listener only for the OK button, so actionPerformed below always means a
 * certificate request.
 */
public class CertCreateDialog extends JDialog implements ActionListener
{
	/**
	 * Panel whose button name, pending status, CRL button and certificate table are updated after
	 * a request.
	 */
	private CertTabPanel parent;
	/**
	 * Owning window; its cursor shows waiting from the wait message onward and is reset before
	 * each later return.
	 */
	private IPSecManager frame;
	private Cert         cert;
	/**
	 * Result text, set either by the toolkit-init failure path or by the status switch.
	 */
	private String       msg;
	/**
	 * One-millisecond timer that polls until this dialog is visible, then reopens the help window
	 * if help was requested.
	 */
	private javax.swing.Timer   helpTimer;

	private JLabel       ipaddrLabel;
	private JTextField   ipaddrText;
	/**
	 * Holds the local host's addresses followed by one final "other" entry; selecting the last
	 * index means the user types an address.
	 */
	JComboBox   ipaddrList;

	private JLabel       subjectLabel;
	private JTextField   subjectText;

	private JLabel       domainLabel;
	private JTextField   domainText;

	private JLabel       sizeLabel;
	private JTextField   sizeText;

	private JLabel       remoteServerLabel;
	private JTextField   remoteServerText;
	
	private JButton      helpButton;
	private JButton      cancelButton;
	private JButton      okButton;
	
	/**
	 * Kept as a field so it can be removed and re-added around code-driven selection changes.
	 */
	ActionListener ipAddrComboListener= null;

	/**
	 * actionPerformed
	 * 
	 * Process action events when various buttons are clicked
	 *
	 * @param  anEvent   The action event
	 */
	
	public void actionPerformed(ActionEvent anEvent)
	{
		String ipaddrString;

		//---------------------------------------------------------------
		// Ensure valid IP address format (or host name)
		//---------------------------------------------------------------
	
		try
		{
			// Accepts a host name or a literal address and replaces it with its numeric form, so
			// the cache lookup and the request below always see an address string.
			ipaddrString = InetAddress.getByName(ipaddrText.getText().trim()).getHostAddress();
			
			// Determine if the IP address is in the dropdown box.
						// Make sure there is no listener on the combobox.
						// If there is, then it will generate an action event
						// setting the ipaddrText field back to what it was when
						// the button was pushed.

						boolean found=false;
						// Without this, setSelectedIndex would fire the combo listener, which
						// copies the list item into the text field or clears it for the "other"
						// entry.
						ipaddrList.removeActionListener(ipAddrComboListener);
						for (int ii=0; ii<ipaddrList.getItemCount(); ii++)
						{
							if ( ((String) ipaddrList.getItemAt(ii)).equals(ipaddrString))
							{
								ipaddrList.setSelectedIndex(ii);
								found=true;
								break;
							}
						}
						if (!found)
						{
							// An address not in the list selects the trailing "other" entry.
							ipaddrList.setSelectedIndex(ipaddrList.getItemCount()-1);
						}
						ipaddrText.setText(ipaddrString);
						ipaddrList.addActionListener(ipAddrComboListener);
		}
		catch (UnknownHostException anExcp)
		{
			// Resolution failed, so the message shows the text exactly as typed and the dialog
			// stays open.
			JOptionPane.showMessageDialog(null, MessageString.certIDUnknownHost +
			                              ipaddrText.getText().trim(),
			                              LabelString.alertMsgTitle,
			                              JOptionPane.ERROR_MESSAGE);
			return;
		}

		//---------------------------------------------------------------
		// Ensure valid IP address format
		//---------------------------------------------------------------
	
		if (!Utilities.isValidIPAddr(ipaddrText.getText().trim()))
		{
			// This check runs on the already resolved text in the field.
			JOptionPane.showMessageDialog(null, MessageString.certIDInvalidIPAddress,
			                              LabelString.alertMsgTitle,
			                              JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		//---------------------------------------------------------------
		// Ensure valid certificate size
		//---------------------------------------------------------------
	
		if (!Utilities.isValidCertSize(sizeText.getText().trim()))
		{
			JOptionPane.showMessageDialog(null, MessageString.invalidCertSize,
			                              LabelString.alertMsgTitle,
			                              JOptionPane.WARNING_MESSAGE);
			return;
		}

		//---------------------------------------------------------------
		// Check for existence of IP address in certificate cache.
		// If found, bring up confirmation dialog
		//---------------------------------------------------------------
	
		if (CertCache.find(ipaddrText.getText().trim()) != -1)
		{
			// Only an explicit No stops here and leaves the dialog open; Yes, or closing the
			// confirm box, goes on with the request.
			if (JOptionPane.showConfirmDialog(null, MessageString.itemExistsConfirm,
			        LabelString.itemExistsTitle,
			        JOptionPane.YES_NO_OPTION) ==
			    JOptionPane.NO_OPTION)
			{
				return;
			}
		}
		
		// Stored in shared CAInfo state before the CA info files are written.
		CAInfo.domain = domainText.getText().trim();
		
		// something was changed in the cert request dialog
		// update entrust.txt
		IPSecFileIO.writeCAInfo("/var/adm/ipsec/cainfo.txt", "/var/adm/ipsec/entrust.txt");

		//---------------------------------------------------------------
		// Generate and retrieve new certificate
		//---------------------------------------------------------------

		this.setVisible(false);
		// The form is hidden first; this message is modal, so the request starts only after the
		// user acknowledges it.
		JOptionPane.showMessageDialog(null, MessageString.requestWait,
		                              LabelString.infoMsgTitle,
		                              JOptionPane.INFORMATION_MESSAGE);
		frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		int status       = -1;
		int infoType     = 0;
		String title;
		// These two flags decide further down whether the cache and table are reloaded.
		boolean pending  = false;
		boolean granted  = false;

	  IPSecFileIO.extractPrivateKey();
	  IPSecFileIO.writeCertFileWithPrivateKey(ResourceString.certFilename);

		// Initialise the crypto toolkit once; a true result means initialisation failed
		if (!CAInfo.tipemInit)
		{
			if (CertGen.cryptoTipemInit(ipaddrText.getText().trim() + " " + domainText.getText().trim()))
			{					
				msg        = MessageString.certError;
				infoType   = JOptionPane.ERROR_MESSAGE;
				
				IPSecFileIO.writeCertFile(ResourceString.certFilename);
				IPSecFileIO.writePrivateKey(ResourceString.privkeyFilename);
				Sstore.setFilePermissions(ResourceString.certFilename);
	
				JOptionPane.showMessageDialog(null, msg,
				                              LabelString.errorMsgTitle,
				                              infoType);
	
				frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return;					
			}
			// Set only after a successful init, so later requests in the same process skip it.
			CAInfo.tipemInit = true;
		}
		// The size text passed isValidCertSize above before being parsed into an Integer here; the
		// returned status selects one of the branches below.
		status = CertGen.cryptoReqCert(remoteServerText.getText().trim(),
		        LabelString.none,
		        subjectText.getText().trim(),
		        0, new Integer(sizeText.getText().trim()));

		//---------------------------------------------------------------
		// Process certificate generation results according to status
		//---------------------------------------------------------------
		switch(status)
		{
			// pending is still false here, so the button gets its non-pending name and the status
			// becomes LabelString.none; in all these branches the ternary picks the server name
			// only in the pending case.
			case Cert.CRYPTO_PKI_GRANTED:
				granted  = true;
				parent.setButtonName(pending);
				parent.setPendingStatus(pending ? remoteServerText.getText().trim():LabelString.none);
				CAInfo.caServer = remoteServerText.getText().trim();

				// update entrust.txt with CA Server 
				// after granted only
				IPSecFileIO.writeCAInfo("/var/adm/ipsec/cainfo.txt", "/var/adm/ipsec/entrust.txt");

				msg      = MessageString.certGranted;
				title    = LabelString.infoMsgTitle;
				infoType = JOptionPane.INFORMATION_MESSAGE;
				parent.setCrlButtonState();

				break;

			// Rejection, query failure and the default branch all rewrite the certificate and key
			// files and reread the CA info; only rejection also resets the parent's button and
			// status.
			case Cert.CRYPTO_PKI_REJECTION:
				parent.setButtonName(pending);
				parent.setPendingStatus(pending ? remoteServerText.getText().trim():LabelString.none);
				msg      = MessageString.certRejected;
				title    = LabelString.alertMsgTitle;
				infoType = JOptionPane.WARNING_MESSAGE;
				
				IPSecFileIO.writeCertFile(ResourceString.certFilename);
				IPSecFileIO.writePrivateKey(ResourceString.privkeyFilename);
				IPSecFileIO.readCAInfo("/var/adm/ipsec/cainfo.txt", "/var/adm/ipsec/entrust.txt");
	
				break;

			// Pending sets the button to its pending name and records the remote server as the
			// pending status.
			case Cert.CRYPTO_PKI_PENDING:
				pending  = true;
				granted  = false;
				parent.setButtonName(pending);
				parent.setPendingStatus(pending ? remoteServerText.getText().trim():LabelString.none);
				msg      = MessageString.certPending;
				title    = LabelString.infoMsgTitle;
				infoType = JOptionPane.INFORMATION_MESSAGE;

				break;

			// A failed query leaves the parent's button and pending status untouched.
			case Cert.CRYPTO_PKI_QUERY_FAIL:
				msg      = MessageString.certFail;
				title    = LabelString.alertMsgTitle;
				infoType = JOptionPane.WARNING_MESSAGE;
				
				IPSecFileIO.writeCertFile(ResourceString.certFilename);
				IPSecFileIO.writePrivateKey(ResourceString.privkeyFilename);
				IPSecFileIO.readCAInfo("/var/adm/ipsec/cainfo.txt", "/var/adm/ipsec/entrust.txt");
	
				break;

			// Any status not matched above, including unknown codes, is reported as an error.
			default:
				msg      = MessageString.certError;
				title    = LabelString.errorMsgTitle;
				infoType = JOptionPane.ERROR_MESSAGE;
				
				IPSecFileIO.writeCertFile(ResourceString.certFilename);
				IPSecFileIO.writePrivateKey(ResourceString.privkeyFilename);
				IPSecFileIO.readCAInfo("/var/adm/ipsec/cainfo.txt", "/var/adm/ipsec/entrust.txt");
	
				break;
		}

		try {
			// The backup file is removed after every outcome; File.delete returns false without
			// throwing when the file is missing, and only a SecurityException is expected from it.
			File backupFile = new File("/var/adm/ipsec/certs.txt~");
			backupFile.delete();
		} 
		catch (SecurityException e) 
		    {
		      JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle,
		                                JOptionPane.ERROR_MESSAGE);
		    }
		    catch (NullPointerException npe) 
		    {
		      JOptionPane.showMessageDialog(null, npe, LabelString.errorMsgTitle,
			                            JOptionPane.ERROR_MESSAGE);
		    }
		//---------------------------------------------------------------
		// If granted or pending, repopulate cert cache
		//---------------------------------------------------------------

		if (granted || pending)
		{
			// Get old size of cert cache and remember
			// then empty it out, and refill it.
			
			int oldSize = CertCache.size();
			// The cache is rebuilt from the certificate file, so oldSize must be read before this
			// call.
			IPSecFileIO.readCertFile(ResourceString.certFilename);
			IPSecFileIO.extractPrivateKey();
			Sstore.setFilePermissions(ResourceString.certFilename);
				
			int newSize = CertCache.size();
			// Example: 3 rows before and 5 after fires an update for rows 0 to 2 and an insert for
			// rows 3 to 4; 5 before and 3 after fires an update for 0 to 2 and a delete for 3 to
			// 4; equal sizes fire only the update.
			if (oldSize < newSize)
			{
				((CertModel) parent.getCertTable().getModel()).fireTableRowsUpdated(0, oldSize - 1);
				((CertModel) parent.getCertTable().getModel()).fireTableRowsInserted(oldSize, newSize - 1);
			}
			else
			{
				((CertModel) parent.getCertTable().getModel()).fireTableRowsUpdated(0, newSize - 1);
				if (newSize < oldSize)
					((CertModel) parent.getCertTable().getModel()).fireTableRowsDeleted(newSize, oldSize - 1);
			}
				
			// Select cert row for client
			
			parent.getCertTable().selectRow(CertCache.find(Cert.DEFAULT_NAME));
		}

		//---------------------------------------------------------------
		// Display appopriate certificate generation results message
		//---------------------------------------------------------------

		JOptionPane.showMessageDialog(null, msg, title, infoType);

		// Restores the cursor set before the request; the validation returns above happen before
		// it was changed.
		frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * showDialog
	 * 
	 * Show certificate create dialog
	 */

	public void showDialog()
	{
		// The timer must start before setVisible, because a modal dialog blocks there until
		// closed; the timer then reopens help once this dialog is on screen.
		IPSecManager.helpDialog.setVisible(false);
		helpTimer.start();

		// The address field keeps its last value, while subject, domain and server are cleared and
		// the size gets its default.
		ipaddrText.setEditable(true);
		subjectText.setText("");
		domainText.setEditable(true);
		domainText.setText("");
		sizeText.setText(Integer.toString(Cert.DEFAULT_SIZE));
		remoteServerText.setEditable(true);
		remoteServerText.setText("");

		helpButton.setEnabled(true);
		cancelButton.setEnabled(true);

		// OK stays disabled until a key release in some field calls setOKButtonState with all five
		// fields filled.
		okButton.setEnabled(false);

		setVisible(true);
	}

	/**
	 * setOKButtonState
	 * 
	 * Set OK button to enabled or disabled depending on state
	 */

	public void setOKButtonState()
	{
		// Each field is trimmed, so a field holding only spaces counts as empty.
		if (ipaddrText.getText().trim().equals("")      ||
		    subjectText.getText().trim().equals("")     ||
		    domainText.getText().trim().equals("")      ||
		    sizeText.getText().trim().equals("")        ||
		    remoteServerText.getText().trim().equals(""))
		{
			okButton.setEnabled(false);
		}
		else
		{
			okButton.setEnabled(true);
		}
	}

	/**
	 * Constructor
	 * 
	 * Construct certificate create dialog
	 *
	 * @param  aParent   The parent tab panel
	 */

	public CertCreateDialog(CertTabPanel aParent)
	{
		// Modal, owned by the panel's frame, so showDialog blocks the caller until the dialog is
		// hidden.
		super(aParent.getFrame(), true);

		// Any exception while building the form is shown in a message box instead of being thrown
		// to the caller.
		try
		{
			parent = aParent;
			frame  = parent.getFrame();

			//---------------------------------------------------------------
			// Create and set listener for help dialog timer
			//---------------------------------------------------------------

			ActionListener helpTimerListener = new ActionListener()
			{
				// While this dialog is hidden the timer keeps firing; while the help window is
				// already shown it also returns without stopping, so polling continues.
				public void actionPerformed(ActionEvent anEvent)
				{
					// Wait until this dialog is visible

					if (!CertCreateDialog.this.isVisible())
					{
						return;
					}

					// Show help dialog if help has been requested
	
					if (IPSecManager.helpVisible)
					{
						if (IPSecManager.helpDialog.isVisible())
						{
							return;
						}

						IPSecManager.helpDialog.setVisible(true);
					}

					// Stop help dialog timer
	
					helpTimer.stop();
				}
			};
			
			ipAddrComboListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent anEvent)
				{
					// The last index is the "other" entry, so the field is cleared for a typed
					// address; any other entry copies that address into the field.
					if (ipaddrList.getSelectedIndex()==ipaddrList.getItemCount()-1)
					{
						// other ip address selected
						// force new ipaddress into text box
						ipaddrText.setText("");
					}
					else
					{
						ipaddrText.setText( (String) ipaddrList.getSelectedItem());
					}
					setOKButtonState();
				}
			};

			// Create auxiliary dialog listeners

			KeyAdapter okStateKeyListener = new KeyAdapter()
			{
				public void keyReleased(KeyEvent aKey)
				{
					CertCreateDialog.this.setOKButtonState();
				}
			};
			
			// Typing in the address field switches the combo to "other" with its listener removed,
			// since the listener would otherwise clear the text just typed.
			KeyAdapter ipAddrKeyListener = new KeyAdapter()
			{
				public void keyReleased(KeyEvent aKey)
				{
					CertCreateDialog.this.setOKButtonState();
					ipaddrList.removeActionListener(ipAddrComboListener);
					ipaddrList.setSelectedIndex(ipaddrList.getItemCount()-1);
					ipaddrList.addActionListener(ipAddrComboListener);
					
				}
			};

			ActionListener helpButtonListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent anEvent)
				{
					CertCreateDialog.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					// The wait cursor covers loading of this dialog's help page.
					IPSecManager.helpDialog.showDialog("cert_db_create.html");
					CertCreateDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			};

			ActionListener cancelButtonListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent anEvent)
				{
					CertCreateDialog.this.setVisible(false);
				}
			};

			// A one-millisecond delay makes the timer poll almost continuously until
			// helpTimerListener stops it.
			helpTimer = new javax.swing.Timer(1, helpTimerListener);

			setTitle(LabelString.certCreateDialogTitle);

			// IP address textfield and label

			ipaddrLabel = new JLabel(LabelString.certCreateIPAddr);
			Utilities.setSize(ipaddrLabel);

			ipaddrText = new JTextField("", 15);
			ipaddrText.addKeyListener(ipAddrKeyListener);
			Utilities.setSize(ipaddrText);
			
			// If the local host cannot be resolved, getByName(null) yields the loopback address
			// instead.
			InetAddress thisIpAddr= null;
			try
			{
				thisIpAddr = InetAddress.getLocalHost();
			}
			catch (UnknownHostException e)
			{
				thisIpAddr = InetAddress.getByName(null);
			}
			
      // The array has one extra slot for the "other" label; for example, two host addresses give
      // three entries with "other" at index 2.
      InetAddress[] ipAddr = InetAddress.getAllByName( thisIpAddr.getHostName());
      String names[] = new String[ ipAddr.length + 1];
			for (int ii=0; ii<ipAddr.length; ii++)
			{
				names[ii]= ipAddr[ii].getHostAddress();
			}

			names[ names.length -1]= LabelString.otherIpAddr;

			ipaddrList = new JComboBox(names);
			// The first address is preselected and copied into the text field so OK can be enabled
			// without typing an address.
			ipaddrList.setSelectedIndex(0);
			ipaddrText.setText( (String) ipaddrList.getSelectedItem());

			// Added only after the initial selection, so setting up the list does not fire it.
			ipaddrList.addActionListener(ipAddrComboListener);	

			// Subject textfield and label

			subjectLabel = new JLabel(LabelString.certCreateSubject);
			Utilities.setSize(subjectLabel);

			subjectText = new JTextField("", 20);
			subjectText.addKeyListener(okStateKeyListener);
			Utilities.setSize(subjectText);

			// Domain textfield and label

			domainLabel = new JLabel(LabelString.certCreateDomain);
			Utilities.setSize(domainLabel);

			domainText = new JTextField("", 20);
			domainText.addKeyListener(okStateKeyListener);
			Utilities.setSize(domainText);

			// Certificate size textfield and label

			sizeLabel = new JLabel(LabelString.certCreateSize);
			Utilities.setSize(sizeLabel);

			sizeText = new JTextField("", 6);
			sizeText.addKeyListener(okStateKeyListener);
			Utilities.setSize(sizeText);

			// Remote server textfield and label

			remoteServerLabel = new JLabel(LabelString.certCreateRemSvr);
			Utilities.setSize(remoteServerLabel);

			remoteServerText = new JTextField("", 20);
			remoteServerText.addKeyListener(okStateKeyListener);
			Utilities.setSize(remoteServerText);

			// Buttons

			helpButton = new JButton(LabelString.helpButton);
			helpButton.addActionListener(helpButtonListener);
			Utilities.setSize(helpButton);

			cancelButton = new JButton(LabelString.cancelButton);
			cancelButton.addActionListener(cancelButtonListener);
			Utilities.setSize(cancelButton);

			okButton = new JButton(LabelString.okButton);
			okButton.addActionListener(this);
			Utilities.setSize(okButton);

			// Align labels

			JComponent compArray[] = {ipaddrLabel, subjectLabel, domainLabel,
			                          sizeLabel, remoteServerLabel };
			// Labels are given a common size so the text fields in each row line up.
			Utilities.alignComponents(compArray);

			// Size panels equally

			JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			p1.add(ipaddrLabel);
			p1.add(ipaddrList);
			p1.add(ipaddrText);
			Utilities.xSetSize(p1, 5, 5);

			JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			p2.add(subjectLabel);
			p2.add(subjectText);
			Utilities.xSetSize(p2, 5, 5);

			JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			p3.add(domainLabel);
			p3.add(domainText);
			Utilities.xSetSize(p3, 5, 5);

			JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			p4.add(sizeLabel);
			p4.add(sizeText);
			Utilities.xSetSize(p4, 5, 5);

			JPanel p5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			p5.add(remoteServerLabel);
			p5.add(remoteServerText);
			Utilities.xSetSize(p5, 5, 3);

			// The row panels are aligned the same way so their widths match.
			compArray = new JComponent[]{p1, p2, p3, p4, p5 };
			Utilities.alignComponents(compArray);

			//---------------------------------------------------------------
			// Group label and textfields
			//---------------------------------------------------------------

			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			panel.add(p1);
			panel.add(p2);
			panel.add(p3);
			panel.add(p4);
			panel.add(p5);
			Utilities.ySetSize(panel, 0, 0);

			//---------------------------------------------------------------
			// Group buttons
			//---------------------------------------------------------------

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

			buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
			buttonPanel.add(helpButton);
			buttonPanel.add(Box.createHorizontalGlue());
			buttonPanel.add(cancelButton);
			buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
			buttonPanel.add(okButton);
			buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));

			Utilities.buttonPanelSetSize(buttonPanel);

			//---------------------------------------------------------------
			// Group panel and button panels
			//---------------------------------------------------------------

			getContentPane().setLayout(new BorderLayout(10, 10));
			// The empty labels in the North, East and West regions, together with the 10-pixel
			// layout gaps, act as a margin around the fields.
			getContentPane().add("Center", panel);
			getContentPane().add("South",  buttonPanel);

			getContentPane().add("North",  new JLabel());
			getContentPane().add("East",   new JLabel());
			getContentPane().add("West",   new JLabel());

			//---------------------------------------------------------------
			// Finalize
			//---------------------------------------------------------------

			pack();
			setResizable(false);
			// Centres the dialog over the tab panel after pack has fixed its size.
			setLocationRelativeTo(parent);
		}
		catch(Exception anExcp)
		{
			JOptionPane.showMessageDialog(null, anExcp, LabelString.errorMsgTitle,
			                              JOptionPane.ERROR_MESSAGE);
		}
	}
}
