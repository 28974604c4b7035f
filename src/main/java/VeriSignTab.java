import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

//
//  VeriSignTab class:
//
//	Defines all components of the Certificate tab.

public class VeriSignTab extends CertTabPanel
	implements ActionListener, ICertTabDialog
{
	//  Component data:

	private CertCreateDialog certCreateDialog;
	private CertDetailsDialog certDetailsDialog;

	/**
	 * These fields are static, so all VeriSignTab instances share one set of buttons and one
	 * table. Constructing another tab replaces them for every instance.
	 */
	private static JButton createButton;
	private static JButton detailButton;
	private static JButton deleteButton;
	private static JButton crlButton;
	private static JButton refreshButton;
	private static JScrollPane scrollPane;
	private static CertTable table;

	
	//  Methods implementing the ICertTabDialog interface:

	public CertTable getCertTable (){
		return table;
	}

	//------------------------------------------------------------
	//  	Name:	certReq
	//
	//	Purpose:
	//		Either fetches the CRL or inquires about the
	//		pending certificate request, then updates the
	//		pending status, the table and shows the result.
	//------------------------------------------------------------

	private void certReq(boolean viaCrl)
	{
		//  Pending cursor while this is processing.

		JOptionPane.showMessageDialog (null,
				MessageString.requestWait,
				LabelString.infoMsgTitle,
				JOptionPane.INFORMATION_MESSAGE);

		// The wait cursor is set only after the user dismisses the modal notice above.
		getFrame().setCursor (new Cursor (Cursor.WAIT_CURSOR));

		String resultMessage ="";
		int result;

		//  Extract the private key from the Sstore
		//  and store it on the file system.

		IPSecFileIO.extractPrivateKey();
		IPSecFileIO.writeCertFileWithPrivateKey(ResourceString.certFilename);

		if (!CAInfo.tipemInit) {

			//  Initialize the crypto library.

			if (CertGen.cryptoTipemInit(CAInfo.domain)) {
				// A true return from cryptoTipemInit is handled as a failure. The certificate and
				// private key files are rewritten, the cursor is reset, the error is shown, and
				// the method returns without contacting the CA.
				resultMessage =  MessageString.certError;
				String errorTitle = LabelString.errorMsgTitle;
				int jmType = JOptionPane.ERROR_MESSAGE;

				//  Write the correct CA public certificate.

				IPSecFileIO.writeCertFile(ResourceString.certFilename);

				//  Ensure that the file has the correct permissions.
		
				Sstore.setFilePermissions(ResourceString.certFilename);

				//  Store the private key separately.

				IPSecFileIO.writePrivateKey(ResourceString.privkeyFilename);

				//  Show the final message.

				getFrame().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog (null, 
							       resultMessage, 
							       errorTitle,
							       jmType);
				return;
			}

			// This is set only after a successful init, so later calls skip the init step until
			// the flag is cleared.
			CAInfo.tipemInit = true;
		}

		//  Fetch the CRL or inquire about the pending request.

		if (viaCrl) {
			result = CertGen.cryptoGetCrl(CAInfo.caServer);
		} else {
			result = CertGen.cryptoInquireCertReq (CAInfo.caServer,
							       CAInfo.caServer, 
							       0, 
							       0);
		}

		String resultTitle;
		int jmType;
		boolean grantPending = false;
		boolean grantSuccess = false;

		switch (result)
		{
		case Cert.CRYPTO_PKI_GRANTED:

		    //  No pending job to grant/reject.

		    setButtonName (grantPending);
		    // grantPending is still false here, so the button goes back to Create and the pending
		    // status is cleared to LabelString.none.
		    if (grantPending) {
			setPendingStatus (CAInfo.caServer);
		    }
		    else {
			setPendingStatus (LabelString.none);
		    }
		    IPSecFileIO.writeCAInfo ("/var/adm/ipsec/cainfo.txt", 
					     "/var/adm/ipsec/entrust.txt");

		    //  Set up the final pop-up window.

		    resultMessage = MessageString.certGranted;
		    resultTitle = LabelString.infoMsgTitle;
		    jmType = JOptionPane.INFORMATION_MESSAGE;

		    //  Update the Get CRL button state.

		    setCrlButtonState ();

		    //  Update the display.

		    grantSuccess = true;
		    break;

		case Cert.CRYPTO_PKI_REJECTION:
		    
		    //  No pending job to grant/reject.

		    setButtonName (grantPending);
		    if (grantPending) {
			setPendingStatus (CAInfo.caServer);
		    }
		    else {
			setPendingStatus (LabelString.none);
		    }

		    //  Set up the final pop-up window.

		    resultMessage = MessageString.certRejected;
		    resultTitle = LabelString.alertMsgTitle;
		    jmType = JOptionPane.WARNING_MESSAGE;

		    //  Write the previous CA public certificate.

		    IPSecFileIO.writeCertFile(ResourceString.certFilename);
		    IPSecFileIO.writePrivateKey(ResourceString.privkeyFilename);

		    break;

		case Cert.CRYPTO_PKI_PENDING:

		    grantPending = true;

		    //  Pending Grant, change button text to
		    //  Update Pending Request.

		    setButtonName (grantPending);
		    setPendingStatus (CAInfo.caServer);

		    resultMessage = MessageString.certPending;
		    resultTitle = LabelString.infoMsgTitle;
		    jmType = JOptionPane.INFORMATION_MESSAGE;

		    break;

		case Cert.CRYPTO_PKI_QUERY_SUCC:

		    resultMessage = MessageString.certSuccess;
		    resultTitle = LabelString.infoMsgTitle;
		    jmType = JOptionPane.INFORMATION_MESSAGE;
		    grantSuccess = true;
		    break;

		case Cert.CRYPTO_PKI_QUERY_FAIL:

		    resultMessage = MessageString.certFail;
		    resultTitle = LabelString.alertMsgTitle;
		    jmType = JOptionPane.WARNING_MESSAGE;

		    //  Write the previous CA public certificate.

		    IPSecFileIO.writeCertFile(ResourceString.certFilename);
		    IPSecFileIO.writePrivateKey(ResourceString.privkeyFilename);

		    break;

		default:

		    resultMessage = MessageString.certError; 
		    resultTitle = LabelString.errorMsgTitle;
		    jmType = JOptionPane.ERROR_MESSAGE;

		    //  Write the correct CA public certificate.

		    IPSecFileIO.writeCertFile(ResourceString.certFilename);

		    //  Store the private key separately.

		    IPSecFileIO.writePrivateKey(ResourceString.privkeyFilename);
		    break;
		}

		//  Remove the backup copy of the certificate file.

		try {
		    // File.delete reports failure by returning false, not by throwing, so a backup file
		    // that cannot be removed goes unreported. Only a SecurityException is shown.
		    File delFile = new File ("/var/adm/ipsec/certs.txt~");
		    delFile.delete();
		}
		catch (SecurityException se) {
		    String errorTitle = LabelString.errorMsgTitle;
		    int errorType = JOptionPane.ERROR_MESSAGE;

		    //  Show the final message.
		    
		    JOptionPane.showMessageDialog (null, 
						   se,
						   errorTitle, 
						   errorType);
		}
		catch (NullPointerException ne) {
		    String errorTitle = LabelString.errorMsgTitle;
		    int errorType = JOptionPane.ERROR_MESSAGE;

		    //  Show the final message.

		    JOptionPane.showMessageDialog (null, 
						   ne,
						   errorTitle, 
						   errorType);
		    
		}
		
		//  Update the table (if there's been any modifications
		//  to Sstore).

		if (grantPending || grantSuccess) {
		    int oldSize = CertCache.size();
		    
		    IPSecFileIO.readCertFile (ResourceString.certFilename);
		    
		    //  Extract the private key (if an identity certificate
		    //  returned, this also extracts the certificate and 
		    //  other attributes).

		    IPSecFileIO.extractPrivateKey();

		    //  Ensure that the file has the correct permissions.
		    
		    Sstore.setFilePermissions(ResourceString.certFilename);
		    
		    
		    int newSize = CertCache.size();

		    // Row events are fired to match the cache size change. Example: if oldSize is 3 and
		    // newSize is 5, rows 0-2 are marked updated and rows 3-4 inserted. If oldSize is 4 and
		    // newSize is 2, rows 0-1 are marked updated and rows 2-3 deleted.
		    if (oldSize < newSize) {
			((CertModel)table.getModel()).fireTableRowsUpdated(0,
									   oldSize - 1);
			((CertModel)table.getModel()).fireTableRowsInserted(oldSize,
									  newSize - 1);
		    } else {
			((CertModel)table.getModel()).fireTableRowsUpdated(0,
									   newSize - 1);
			if (newSize < oldSize)
			    ((CertModel)table.getModel()).fireTableRowsDeleted(newSize,
									      oldSize - 1);
		    }
		    
		    //  If a new identity certificate is installed, select 
		    //  this row in the cert tables).
		    
		    table.selectRow (CertCache.find(Cert.DEFAULT_NAME));
		}

		// The cursor is restored before the modal result dialog, so it does not stay busy while
		// the dialog waits for the user.
		getFrame().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
		JOptionPane.showMessageDialog (null, resultMessage, 
					       resultTitle,
					       jmType);
		
	}

	public void setButtonName (boolean pending) {
		if (pending) {
			createButton.setText (LabelString.certPendingButton);
		}
		else {
			createButton.setText (LabelString.certCreateButton);
		}
	}

	public void setPendingStatus (String caServerVal) {
		// LabelString.none clears the pending flag but keeps the previous caServer. Any other
		// value marks a request pending at that server. In both cases the CA info files are
		// rewritten. A null argument throws.
		if (caServerVal.equals (LabelString.none)) {
			CAInfo.pending = false;
		} else {
			CAInfo.pending = true;
			CAInfo.caServer = caServerVal;
		}

		IPSecFileIO.writeCAInfo ("/var/adm/ipsec/cainfo.txt", 
					 "/var/adm/ipsec/entrust.txt");
	}

	public static boolean getPendingStatus () {
		return CAInfo.pending;
	}

	// --------------------------------------------------------
	// ActionListener IF implementation
	// --------------------------------------------------------

	public void actionPerformed (ActionEvent event) {
		int selectedRow;
		
		Object objSource = event.getSource();

		//  Delete the selected Cert.

		if (objSource == deleteButton) {
		    int delConfirm = JOptionPane.showConfirmDialog(null,
								   MessageString.delConfirm,
								   LabelString.delConfirmTitle,
								   JOptionPane.YES_NO_OPTION);

		    if (delConfirm == JOptionPane.YES_OPTION) {			
		        //  Pending cursor while this is processing.

		        getFrame().setCursor (new Cursor (Cursor.WAIT_CURSOR));


		        IPSecFileIO.readCertFile(ResourceString.certFilename);

		        //  Get a copy of the certificate to be deleted and
		        //  update the internal Certificate cache of the cert.

		        selectedRow = table.getSelectedRow();
		        Cert cert = CertCache.get (selectedRow).copy();

		        //  If an identity certificate is deleted, delete
		        //  the private key as well.

		        if (cert.name.equals (Cert.DEFAULT_NAME)) {
				cert.privateKey = "";
				cert.privateKeyBer = "";
				// The cache entry is replaced with the copy whose key fields are blanked before
				// writePrivateKey runs, so the key file is written from the blanked entry.
				CertCache.set (cert, selectedRow);
				
				//  Write the changed private key file.
				
				IPSecFileIO.writePrivateKey(ResourceString.privkeyFilename);
			} 

		        ((CertModel)table.getModel()).removeItem(selectedRow);
		            
		        //  Write the changed Sstore to the file system.
		        
		        IPSecFileIO.writeCertFile(ResourceString.certFilename);

			//  Repaint to show deletion.

			scrollPane.revalidate ();
			table.repaint();
			repaint();

			//  Restore the old cursor.

			getFrame().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
		    }

		}
		
		//  Something else: preset waiting cursor while this
		//  other processing is occurring. Restore the cursor
		//  after this processing is completed.
		
		getFrame().setCursor (new Cursor (Cursor.WAIT_CURSOR));
		
		// The delete branch falls through to here as well, so after a deletion the cursor is set
		// to wait again and the display is refreshed a second time.
		if (objSource == createButton) {

			// While a request is pending, the Create button inquires about that request instead of
			// opening the create dialog.
			if (getPendingStatus()) {

				//  Inquire about the pending request.
				
				certReq (false);
			}
			else {

				//  Generate a request for a new certificate.
				
				if (certCreateDialog == null) {
					// The field is cleared after dispose, so each click builds a new dialog. The
					// null check stops a second dialog from opening while one exists.
					certCreateDialog = new CertCreateDialog (this);
					certCreateDialog.showDialog();
					certCreateDialog.dispose();
					certCreateDialog = null;
				}
			}
		}

		if (objSource == detailButton) {

			//  Show details about selected item.

			if (certDetailsDialog == null) {
				certDetailsDialog = new CertDetailsDialog (this);
				certDetailsDialog.showDialog();
				certDetailsDialog.dispose();
				certDetailsDialog = null;
			}
		}

		//  Get the CRL.

		if (objSource == crlButton) {
			certReq (true);
		}

		if (objSource == refreshButton) {
		    //  Update the table (if there's been any modifications
		    //  to Sstore).

		    ((CertModel) table.getModel()).removeAll();
		    IPSecFileIO.readCertFile (ResourceString.certFilename);

		    //  Ensure that the file has the correct permissions.
		    
		    Sstore.setFilePermissions(ResourceString.certFilename);
		    
		    //  Extract the private key (if an identity certificate
		    //  returned, this also extracts the certificate and 
		    //  other attributes).

		    IPSecFileIO.extractPrivateKey();

		    ((CertModel) table.getModel()).fireTableRowsInserted(0, CertCache.size() - 1);
		}

		//  Update the display.

		scrollPane.revalidate ();
		table.repaint();
		repaint();

		//  Restore the old cursor.

		getFrame().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
	}

	//------------------------------------------------------------
	//	Name:	setButtonStates
	//
	//	Purpose:
	//		Enables or disables the buttons associated with
	//		this panel.
	//------------------------------------------------------------

	public void setButtonStates (boolean aValue){
		// Only Details and Delete follow the selection. Create, Get CRL and Refresh stay as they
		// are.
		detailButton.setEnabled (aValue);
		deleteButton.setEnabled (aValue);
	}

	public void setCrlButtonState() {
		// The CRL button is enabled only when both the CA server and the domain are non-empty. A
		// null value for either throws.
		if (CAInfo.caServer.equals ("") ||
		    CAInfo.domain.equals ("")) {
			crlButton.setEnabled (false);
		} else {
			crlButton.setEnabled (true);
		}
	}

	//------------------------------------------------------------
	//	Name:	VeriSignTab
	//------------------------------------------------------------

	public VeriSignTab (IPSecManager parent){
		super (parent);

		//  Create the Create button for the VeriSign tab.

		createButton = new JButton (LabelString.certCreateButton);
		// This must follow the assignment of createButton, because setButtonName writes to that
		// static field.
		setButtonName (getPendingStatus());
		createButton.addActionListener (this);

		//  Create the Details button for the VeriSign tab.

		detailButton = new JButton (LabelString.detailButton);
		detailButton.addActionListener (this);

		//  Create the Delete button for the VeriSign tab.

		deleteButton = new JButton (LabelString.deleteButton);
		deleteButton.addActionListener (this);

		//  Create the Get CRL button for the VeriSign tab.

		crlButton = new JButton (LabelString.crlButton);
		crlButton.addActionListener (this);
	    
		//  Create the Refresh button for the VeriSign tab.

		refreshButton = new JButton (LabelString.refreshButton);
		refreshButton.addActionListener (this);

		//  Create the table to display the cached certs.

		table = new CertTable (this, new CertModel());
		table.setShowGrid (false);
		table.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		table.setRowMargin (5);

		scrollPane = new JScrollPane (table);

		//  Add these components to a panel.

		JPanel tablePanel = new JPanel();
		tablePanel.setLayout (new BorderLayout (5, 5));
		tablePanel.add ("North", new JLabel (LabelString.certTableTitle));
		tablePanel.add ("Center", scrollPane);
		tablePanel.add ("South", new JLabel());
		tablePanel.add ("East", new JLabel());
		tablePanel.add ("West", new JLabel());

	
		JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.LEFT));
		buttonPanel.add (createButton);
		buttonPanel.add (detailButton);
		buttonPanel.add (deleteButton);
		buttonPanel.add (crlButton);
		buttonPanel.add (refreshButton);

		// This must run after crlButton exists, since it enables or disables that button.
		setCrlButtonState();

		//  Add these panels to the showPanel.

		JPanel showPanel = new JPanel();
		showPanel.setLayout (new BoxLayout (showPanel, BoxLayout.Y_AXIS));

	
		showPanel.add (tablePanel);
		showPanel.add (buttonPanel);

		setLayout (new BorderLayout (10, 10));
		add ("Center", showPanel);
		// The empty labels fill the border regions so that the BorderLayout gaps form a margin
		// around the centre panel.
		add ("North", new JLabel());
		add ("South", new JLabel());
		add ("East", new JLabel());
		add ("West", new JLabel());

		//  Fill in the Table with certs in the cache.

		TableRefresh();
	}

	/**
	 * Unlike the Refresh button, this reads a fixed path and does not call extractPrivateKey. It
	 * always returns true.
	 */
	public boolean TableRefresh() {
			((CertModel) table.getModel()).removeAll();
			IPSecFileIO.readCertFile ("/var/adm/ipsec/certs.txt");

			//  Ensure that the file has the correct permissions.
			
			Sstore.setFilePermissions("/var/adm/ipsec/certs.txt");
			
			((CertModel) table.getModel()).fireTableRowsInserted(0, CertCache.size() - 1);
			return true;
	}
}
