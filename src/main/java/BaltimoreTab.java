/*
 * Shows the certificates of the Baltimore CA in a single-selection table and lets the user import
 * a PKCS #12 file, view details, delete an entry, fetch the CA's CRL and reload the list. Every
 * button reports to one actionPerformed, which picks the branch by comparing the event source by
 * identity, shows a wait cursor during the work and repaints afterward. TableRefresh empties the
 * CertModel, reads /var/adm/ipsec/.Bcerts into CertCache and signals an insert covering
 * CertCache.size() rows. getCrl sends one fixed request to the local JNI proxy over a socket,
 * reads a two-byte reply and reloads the table when it reports success.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

//
//  BaltimoreTab class:
//
//	Defines all components of the Baltimore certificate tab.

public class BaltimoreTab extends CertTabPanel
	implements ActionListener, ICertTabDialog
{
	//  Component data:

	private CertDetailsDialog certDetailsDialog;

	/**
	 * The buttons are kept as fields so actionPerformed can match the event source against each
	 * one by identity.
	 */
	private JButton importButton;
	private JButton detailButton;
	private JButton deleteButton;
	private JButton crlButton;
	private JButton refreshButton;
	private JScrollPane scrollPane;
	/**
	 * The table and its scroll pane are kept because every action revalidates or repaints them,
	 * and the refresh paths replace the model's rows.
	 */
	private CertTable table;

	
	//  Methods implementing the ICertTabDialog interface:

	public CertTable getCertTable (){
		// Exposed through ICertTabDialog so that code given this tab, such as the details dialog
		// built with it, can reach the table.
		return table;
	}

	//  A Baltimore CA grants no pending requests.

	public void setButtonName (boolean pending) {
	}

	/**
	 * Has no effect on this tab; the CA server value passed in is ignored.
	 */
	public void setPendingStatus (String caServerVal) {
	}

	//  Get CRL stays enabled: it tells when the LDAP server is not set.

	public void setCrlButtonState() {
	}

	/**
	 * Only details and delete depend on a selection, so only those two follow the flag; import,
	 * Get CRL and refresh stay enabled whatever is passed.
	 */
	public void setButtonStates (boolean aValue){
		detailButton.setEnabled (aValue);
		deleteButton.setEnabled (aValue);
	}

	//------------------------------------------------------------
	//  	Name:	getCrl
	//
	//	Purpose:
	//		Has the proxy fetch the CRL from the LDAP server
	//		and convert it into the certificate file.
	//------------------------------------------------------------

	private void getCrl()
	{
		// All three directory settings must be non-empty, and any blank one stops here with a
		// warning before a socket is opened; they must also be non-null, because equals is called
		// on them.
		if (CAInfo.Bldapserver.equals ("") ||
		    CAInfo.Bldapsearchbase.equals ("") ||
		    CAInfo.Bldapsearchfilter.equals ("")) {
			JOptionPane.showMessageDialog (null,
						       MessageString.serverInfoNotSet,
						       LabelString.alertMsgTitle,
						       JOptionPane.WARNING_MESSAGE);
			return;
		}

		JNIConvertBCRLRequest request = new JNIConvertBCRLRequest (CAInfo.Bcaserver);
		JNIConvertBCRLResponse response = null;
		// The reply has a fixed size of JNIConvertBCRLResponse.Length, an ID byte and a result
		// byte, so the buffer is sized exactly to it.
		byte[] buffer = new byte[JNIConvertBCRLResponse.Length];

		// The JNIALTPORT system property overrides the default proxy port, and getByName(null)
		// resolves to the loopback address, so the proxy must run on this host.
		Integer port = Integer.getInteger ("JNIALTPORT", IJNIProxy.JNIProxyPort);
		// Try-with-resources closes the socket on both the normal and the IOException paths.
		try (Socket socket = new Socket (InetAddress.getByName (null), port.intValue())) {
			BufferedInputStream in = new BufferedInputStream (socket.getInputStream());
			BufferedOutputStream out = new BufferedOutputStream (socket.getOutputStream());
			out.write (request.toBytes(), 0, request.length());
			out.flush();
			// readFully blocks until both bytes have arrived, even when the proxy writes them
			// separately; if the peer closes first, the EOFException is reported by the catch
			// below.
			new DataInputStream (in).readFully (buffer);
			// fromBytes yields null when the first byte is not the response ID, which falls into
			// the failure message below.
			response = (JNIConvertBCRLResponse) JNIConvertBCRLResponse.fromBytes (buffer);
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog (null, e,
						       LabelString.errorMsgTitle,
						       JOptionPane.ERROR_MESSAGE);
			return;
		}

		// A non-zero result byte means the conversion failed: the reply {35, 1} shows
		// convertCRLFails, while {35, 0} goes on to reload.
		if (response == null || response.results() != 0) {
			JOptionPane.showMessageDialog (null,
						       MessageString.convertCRLFails,
						       LabelString.errorMsgTitle,
						       JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The table is reloaded before the modal success message, so it already shows the
		// rewritten certificate file while that message is up.
		TableRefresh();
		JOptionPane.showMessageDialog (null,
					       MessageString.certSuccess,
					       LabelString.infoMsgTitle,
					       JOptionPane.INFORMATION_MESSAGE);
	}

	// --------------------------------------------------------
	// ActionListener IF implementation
	// --------------------------------------------------------

	public void actionPerformed (ActionEvent event) {
		int selectedRow;
		
		// At most one branch below matches the source, so each event does the work of a single
		// button.
		Object objSource = event.getSource();

		//  Delete the selected Cert.

		if (objSource == deleteButton) {
		    // Delete runs only after a Yes; No leaves the cache and the files untouched.
		    int delConfirm = JOptionPane.showConfirmDialog(null,
								   MessageString.delConfirm,
								   LabelString.delConfirmTitle,
								   JOptionPane.YES_NO_OPTION);

		    if (delConfirm == JOptionPane.YES_OPTION) {			
		        getFrame().setCursor (new Cursor (Cursor.WAIT_CURSOR));

		        // The file is read into CertCache first, so the selected row is used as an index
		        // into the file's current entries.
		        IPSecFileIO.readCertFile(ResourceString.certFilename);

		        //  If an identity certificate is deleted, delete
		        //  the private key as well.

		        selectedRow = table.getSelectedRow();
		        // The copy is edited and then written back with CertCache.set, so the cache holds
		        // the blanked key before writePrivateKey saves it.
		        Cert cert = CertCache.get (selectedRow).copy();

		        if (cert.name.equals (Cert.DEFAULT_NAME)) {
				cert.privateKey = "";
				cert.privateKeyBer = "";
				CertCache.set (cert, selectedRow);
				IPSecFileIO.writePrivateKey(ResourceString.privkeyFilename);
			} 

		        ((CertModel)table.getModel()).removeItem(selectedRow);
		    }
		}
		
		// The wait cursor is set for every button, including after a declined delete; the last
		// step of this method restores the default cursor.
		getFrame().setCursor (new Cursor (Cursor.WAIT_CURSOR));
		
		if (objSource == importButton) {

			//  Import the certificates and key of a PKCS #12 file.

			ImportBaltimoreDialog importDialog = new ImportBaltimoreDialog (getFrame());
			// As a modal dialog, setVisible blocks until the user closes it, so isOK is read only
			// once the import has finished.
			importDialog.setModal (true);
			importDialog.setVisible (true);
			if (importDialog.isOK()) {
				IPSecFileIO.readCertFile (ResourceString.certFilename);
				// A private key file is written from the cache only when none exists yet; an
				// existing one is left as it is before extractPrivateKey runs.
				if (!new File (ResourceString.privkeyFilename).exists())
					IPSecFileIO.writePrivateKey (ResourceString.privkeyFilename);
				IPSecFileIO.extractPrivateKey();
				((CertModel) table.getModel()).fireTableDataChanged();
			}
			// A new dialog is built for each import, so this one is disposed whatever the outcome.
			importDialog.dispose();
		}

		if (objSource == detailButton) {

			//  Show details about selected item.

			if (certDetailsDialog == null) {
				// The field is set to null right after dispose, so each click builds a new dialog
				// from this tab.
				certDetailsDialog = new CertDetailsDialog (this);
				certDetailsDialog.showDialog();
				certDetailsDialog.dispose();
				certDetailsDialog = null;
			}
		}

		//  Get the CRL.

		if (objSource == crlButton) {
			getCrl();
		}

		// Unlike TableRefresh, this reload reads ResourceString.certFilename, a name that other
		// code can change between CA types.
		if (objSource == refreshButton) {
		    ((CertModel) table.getModel()).removeAll();
		    IPSecFileIO.readCertFile (ResourceString.certFilename);
		    Sstore.setFilePermissions(ResourceString.certFilename);
		    // The insert notice that follows spans rows 0 to size minus 1, for example 0 to 2 for
		    // three cached certificates.
		    IPSecFileIO.extractPrivateKey();
		    ((CertModel) table.getModel()).fireTableRowsInserted(0, CertCache.size() - 1);
		}

		//  Update the display.

		scrollPane.revalidate ();
		// Runs for every button so that added or removed rows show at once.
		table.repaint();
		repaint();

		getFrame().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
	}

	//------------------------------------------------------------
	//	Name:	BaltimoreTab
	//------------------------------------------------------------

	public BaltimoreTab (IPSecManager parent){
		super (parent);

		importButton = new JButton (LabelString.certImportCertButton);
		importButton.addActionListener (this);

		detailButton = new JButton (LabelString.detailButton);
		detailButton.addActionListener (this);

		deleteButton = new JButton (LabelString.deleteButton);
		deleteButton.addActionListener (this);

		crlButton = new JButton (LabelString.crlButton);
		crlButton.addActionListener (this);
	    
		refreshButton = new JButton (LabelString.refreshButton);
		refreshButton.addActionListener (this);

		//  Create the table to display the cached certs.

		table = new CertTable (this, new CertModel());
		// Only one row can be selected, and the delete and details actions act on that row.
		table.setShowGrid (false);
		table.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		table.setRowMargin (5);

		scrollPane = new JScrollPane (table);

		//  Add these components to a panel.

		JPanel tablePanel = new JPanel();
		tablePanel.setLayout (new BorderLayout (5, 5));
		// Empty labels in the outer regions pad the table by the layout's 5-pixel gaps.
		tablePanel.add ("North", new JLabel (LabelString.baltCertificates));
		tablePanel.add ("Center", scrollPane);
		tablePanel.add ("South", new JLabel());
		tablePanel.add ("East", new JLabel());
		tablePanel.add ("West", new JLabel());

		JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.LEFT));
		buttonPanel.add (importButton);
		buttonPanel.add (detailButton);
		buttonPanel.add (deleteButton);
		buttonPanel.add (crlButton);
		buttonPanel.add (refreshButton);

		JPanel showPanel = new JPanel();
		// A vertical box stacks the table above the button row.
		showPanel.setLayout (new BoxLayout (showPanel, BoxLayout.Y_AXIS));
		showPanel.add (tablePanel);
		showPanel.add (buttonPanel);

		setLayout (new BorderLayout (10, 10));
		add ("Center", showPanel);
		add ("North", new JLabel());
		add ("South", new JLabel());
		add ("East", new JLabel());
		add ("West", new JLabel());

		//  Fill in the Table with certs in the cache.

		TableRefresh();
	}

	/**
	 * Always reads the fixed Baltimore file rather than ResourceString.certFilename, so this tab
	 * shows its own certificates whichever file name is current; it returns true in every case.
	 */
	public boolean TableRefresh() {
			((CertModel) table.getModel()).removeAll();
			IPSecFileIO.readCertFile ("/var/adm/ipsec/.Bcerts");
			// Has the proxy make the certificate file owner-only after each read.
			Sstore.setFilePermissions("/var/adm/ipsec/.Bcerts");
			((CertModel) table.getModel()).fireTableRowsInserted(0, CertCache.size() - 1);
			return true;
	}
}
