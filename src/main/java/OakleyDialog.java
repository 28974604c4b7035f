import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
import javax.swing.border.TitledBorder;

/**
 * Modal dialog for creating or editing one Oakley entry. OK writes through OakleyModel, which
 * updates OakleyCache and notifies the table.
 */
public class OakleyDialog extends JDialog implements ActionListener {

    // Static fields that define the dialog mode
    public static final int EDIT_DIALOG = 0;
    public static final int CREATE_DIALOG = 1;

    // Local fields that manage help dialog display
    private Timer helpTimer;

    // Local fields that indicate calling objects
    private IPSecManager frame;
    private Component parent;

    // Local fields that indicate the dialog mode
    private int dialogMode;
    private Oakley oakley;
    private boolean tunnel;

    // String[] arrays that store results of calls to Utilities static
    // methods
    private String[] hash;
    private String[] encr;
    private String[] auth;

    // Local fields that save a string constant
    private static final String LEFTMOST32BITS = "32";

    // Set when the prefix length field was forced to "none" because
    // the remote address is "*"
    private boolean setToZeros;

    // User component fields
    private JLabel nameLabel;
    private JTextField nameText;
    private JLabel remoteLabel;
    private JTextField remoteText;
    private JLabel maskLabel;
    private JTextField maskText;
    private JLabel ltsecLabel;
    private JTextField ltsecText;
    private JLabel maxQMLabel;
    private JTextField maxQMText;
    private JLabel groupLabel;
    private JComboBox groupCombo;
    private JLabel hashLabel;
    private JComboBox hashCombo;
    private JLabel encrLabel;
    private JComboBox encrCombo;
    private JLabel authLabel;
    private JComboBox authCombo;

    // Button fields
    private JButton helpButton;
    private JButton cancelButton;
    private JButton okButton;

    // Methods related to setting dialog state when presented to the user
    //////////////////////////////////////////////////////////////////////

    public void showDialog(int mode, boolean tunnel) {

	// Dismiss help dialog if visible
	IPSecManager.helpDialog.setVisible(false);
	// Ticks reach this modal dialog's event loop once it is showing. The listener then reshows
	// help and stops the timer.
	helpTimer.start();

	// Configure dialog title, editable, enabled states based upon mode
	int index = -1;
	dialogMode = mode;
	this.tunnel = tunnel;
	// EDIT_DIALOG needs a selected row. With none, index is -1 and OakleyCache.get throws.
	index = IPSecManager.oakleyTab.table.getSelectedRow();
	switch (dialogMode) {
	case EDIT_DIALOG:
	    setTitle(LabelString.oakleyModifyDialogTitle);
	    oakley = OakleyCache.get(index);
	    nameText.setEditable(true);
	    ltsecText.setEditable(true);
	    remoteText.setEditable(true);
	    maskText.setEditable(true);
	    maxQMText.setEditable(true);
	    groupCombo.setEnabled(true);
	    hashCombo.setEnabled(true);
	    encrCombo.setEnabled(true);
	    authCombo.setEnabled(true);
	    cancelButton.setEnabled(true);
	    okButton.setEnabled(true);
	    break;
	case CREATE_DIALOG:
	    setTitle(LabelString.oakleyAddDialogTitle);
	    oakley = new Oakley();
	    ltsecText.setEditable(true);
	    remoteText.setEditable(true);
	    maskText.setEditable(true);
	    maxQMText.setEditable(true);
	    groupCombo.setEnabled(true);
	    hashCombo.setEnabled(true);
	    encrCombo.setEnabled(true);
	    authCombo.setEnabled(true);
	    cancelButton.setEnabled(true);
	    // OK starts disabled in create mode. The key and combo listeners enable it once every
	    // field is filled.
	    okButton.setEnabled(false);
	    break;
	}

	// Configure fields with initial values
	nameText.setText(oakley.name);
	hashCombo.
	    setSelectedIndex(Utilities.
			     find(Utilities.hashValue(oakley.hashIndex), hash));
	encrCombo.
	    setSelectedIndex(Utilities.
			     find(Utilities.encrValue(oakley.encrIndex), encr));
	authCombo.
	    setSelectedIndex(Utilities.
			     find(Utilities.authValue(oakley.authIndex), auth));
	// Remote "0" is the stored wildcard; the user sees and types "*".
	if (oakley.remote.equals("0")) {
	    remoteText.setText("*");
	} else {
	    remoteText.setText(oakley.remote);
	}
	if (oakley.remoteMask.equals("0.0.0.0")) {
	    maskText.setText(LabelString.none);
	} else if (Utilities.isValidIPv6Addr(oakley.remote)) {
	    maskText.setText(oakley.remoteMask);
	} else {
	    maskText.setText((Utilities.maskStringToBitLength(oakley.remoteMask)).toString());
	}
	ltsecText.setText(new Long(oakley.ltsec).toString());
	maxQMText.setText(new Long(oakley.maxQM).toString());
	groupCombo.
	    setSelectedIndex(Utilities.
			     find(Utilities.groupValue(oakley.group),
				  Utilities.group()));

	// Adjust prefix text field editable state
	setMaskEnabledState();

	// Show dialog
	setVisible(true);
    }

    // Manages dialog button states
    public void setButtonStates() {

	// Enable OK button if all fields are properly set
	if (nameText.getText().trim().equals("") ||
	    ltsecText.getText().trim().equals("") ||
	    remoteText.getText().trim().equals("") ||
	    maskText.getText().trim().equals("") ||
	    maxQMText.getText().trim().equals("") ||
	    groupCombo.getSelectedIndex() == -1 ||
	    hashCombo.getSelectedIndex() == -1 ||
	    encrCombo.getSelectedIndex() == -1 ||
	    authCombo.getSelectedIndex() == -1) {
	    // Only emptiness is checked here; values are validated when OK is pressed.
	    okButton.setEnabled(false);
	} else {
	    okButton.setEnabled(true);
	}

	// Needed to modify button
	repaint();
    }

    // Constructor
    public OakleyDialog(OakleyTab oakleyTab) {

	// Modal
	super(oakleyTab.frame, true);
	// Failures while building components are shown in a message box, not thrown to the caller.
	try {

	    // Set private fields
	    parent = oakleyTab;
	    frame = oakleyTab.frame;

	    // Create components and lay them out on the panel
	    init();
	    setLocationRelativeTo(parent);
	}
	catch(Exception e) {
	    JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
	}
    }

    /**
     * Returns null when the pair is acceptable, else the message to show. "*" must pair with
     * LabelString.none and vice versa. Otherwise the address must be IPv4 with prefix 0 to 32, or
     * IPv6 with prefix 0 to 128.
     */
    public String validateAddressAndMask(String address, String mask) {

	// Local fields
	int length = -1;
	String maskString;

	// Special address and mask handling -- "*" is a special value
	// that matches any remote address and requires no prefix length
	if ((address.equals("*") && !mask.equals(LabelString.none)) ||
	    (mask.equals(LabelString.none) && !address.equals("*"))) {
	    return(MessageString.invalidIPAddressPrefixLengthCombo);
	}

	// Return if address is "*"
	if (address.equals("*")) {
	    return(null);
	}

	// Verify address is an IPv4 or IPv6 address
	if (!Utilities.isValidIPAddr(address) &&
	    !Utilities.isValidIPv6Addr(address)) {
	    return(MessageString.invalidIP);
	}

	// Verify PREFIX LENGTH (i.e. the future "/8" in CIDR notation)
	// is a number between 0 and 128
	try {
	    length = Integer.parseInt(mask);
	}
	catch (NumberFormatException e) {
	    return(MessageString.invalidPrefixLength);
	}
	if (length < 0 || length > 128) {
	    return(MessageString.invalidPrefixLength);
	}

	// Verify PREFIX LENGTH is between 0 and 32 when ADDRESS is an
	// IPv4 address
	if (Utilities.isValidIPAddr(address)) {
	    if (length > 32) {
		return(MessageString.invalidPrefixLength);
	    }
	}

	// Create a MASK STRING from the mask (e.g. "24" to
	// "255.255.255.0")
	maskString = Utilities.bitLengthToMaskString(mask, address);

	// Verify resulting IPv4 address and mask combo makes sense
	if (Utilities.isValidIPAddr(address, maskString)) {
	    return(null);
	}

	// Verify resulting IPv6 address and mask combo makes sense
	if (Utilities.isValidIPv6Addr(address, maskString)) {
	    return(null);
	}

	// Don't allow address and mask through
	return(MessageString.invalidIP);
    }

    /**
     * Changing remote to "*" locks the prefix field to none. Changing it away restores "32" only
     * if this method set none, so a prefix the user typed is not overwritten on every key.
     */
    public void setMaskEnabledState() {

	// Prefix length cannot be given when remote is "*"
	if (remoteText.getText().trim().equals("*")) {
	    maskText.setEditable(false);
	    maskText.setText(LabelString.none);
	    setToZeros = true;
	} else if (setToZeros) {
	    maskText.setEditable(true);
	    maskText.setText(LEFTMOST32BITS);
	    setToZeros = false;
	}
    }

    // Master listener
    public void actionPerformed(ActionEvent e) {

	// Snag local fields
	String remoteStr = remoteText.getText().trim();
	String maskStr = maskText.getText().trim();

	// Remote mask in dotted string form
	String maskString;

	// Validate name field
	if (!Utilities.isValidName(nameText.getText().trim())) {
	    JOptionPane.showMessageDialog(null, MessageString.invalidNameTooLong,
					  LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
	    return;
	}

	// Validate ltsec
	if (!Utilities.isValidLifetimeSec(ltsecText.getText().trim(), false)) {
	    JOptionPane.showMessageDialog(null, MessageString.invalidLtsecOakley,
					  LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
	    return;
	}

	// Validate maxQM field
	if (!Utilities.isValidQM(maxQMText.getText().trim())) {
	    JOptionPane.showMessageDialog(null, MessageString.invalidQM,
					  LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
	    return;
	}

	// Validate remote and remote mask fields
	String errorString = null;
	if ((errorString = validateAddressAndMask(remoteStr, maskStr))
	    != null) {
	    JOptionPane.showMessageDialog(null, errorString, LabelString.alertMsgTitle,
					  JOptionPane.WARNING_MESSAGE);
	    return;
	}

	// Reformat remote and remote mask
	if (maskStr.equals(LabelString.none) && remoteStr.equals("*")) {
	    maskString = "0.0.0.0";
	    remoteStr = "0";
	} else {
	    maskString = Utilities.bitLengthToMaskString(maskStr, remoteStr);
	}

	// Snag selected row in oakley table
	OakleyTab ot = IPSecManager.oakleyTab;
	int index = ot.table.getSelectedRow();

	// Instantiate or copy an Oakley object
	if (dialogMode == CREATE_DIALOG) {
	    oakley = new Oakley();
	} else {
	    oakley = OakleyCache.get(index).copy();
	}

	// Update fields
	oakley.name = nameText.getText().trim().toLowerCase();
	oakley.remote = remoteStr.toLowerCase();
	oakley.remoteMask = maskString.toLowerCase();
	oakley.ltsec = new Long(ltsecText.getText().trim());
	oakley.maxQM = new Long(maxQMText.getText().trim());
	oakley.group = Utilities.groupIndex((String)groupCombo.getSelectedItem());
	oakley.hashIndex =
	    Utilities.hashIndex(Utilities.hash()[hashCombo.getSelectedIndex()]);
	oakley.encrIndex =
	    Utilities.encrIndex(Utilities.encr()[encrCombo.getSelectedIndex()]);
	oakley.authIndex =
	    Utilities.authIndex(Utilities.auth()[authCombo.getSelectedIndex()]);

	// Add or edit oakley
	OakleyModel om = (OakleyModel)ot.table.getModel();
	OakleyTable table = ot.table;
	// The name lookup decides between adding, replacing in place, and overwriting another entry.
	int tableIndex =
	    OakleyCache.find(nameText.getText().trim().toLowerCase());
	if (tableIndex > -1) {
	    if (dialogMode == CREATE_DIALOG ||
		(dialogMode == EDIT_DIALOG && tableIndex != index)) {
		int cont = 
		    JOptionPane.showConfirmDialog(null,
						  MessageString.itemExistsConfirm,
						  LabelString.itemExistsTitle,
						  JOptionPane.YES_NO_OPTION);
		if (cont != JOptionPane.YES_OPTION) {
		    return;
		}
		if (dialogMode == EDIT_DIALOG) {
		    // In edit mode the edited row is removed so the entry takes the other's place. Later
		    // rows shift up by one, hence the decrement. E.g. editing row 2 to the name at row 5
		    // removes row 2 and overwrites row 4.
		    om.removeItem(index);
		    if (tableIndex > index)
			tableIndex--;
		}
		om.replaceItem(tableIndex, oakley);
		table.selectRow(tableIndex);
	    } else {
		// The name is unchanged or still maps to the edited row, so it is replaced in place.
		om.replaceItem(index, oakley);
	    }
	} else {
	    if (dialogMode == CREATE_DIALOG) {
		om.addItem(oakley);
	    } else {
		om.replaceItem(index, oakley);
	    }
	    if (dialogMode == CREATE_DIALOG) {
		// New entries are appended, so the last row is the one to select.
		table.selectRow(table.getRowCount()-1);
	    }
	}

	// Dismiss dialog when finished
	setVisible(false);
    }

    // Carefully setup GUI so that dialog is displayed properly in
    // relation to the frame
    public void init() {

	// Individual fields
	oakley = new Oakley();
	hash = Utilities.hash();
	encr = Utilities.encr();
	auth = Utilities.auth();
	setToZeros = false;

	// Listener definitions -- key adapters for the text fields,
	// action listener for all combo boxes to set button state,
	// help, cancel and help timer
	MaskKeyListener maskKeyListener = new MaskKeyListener(this);
	ButtonStateKeyListener buttonStateKeyListener =
	    new ButtonStateKeyListener(this);
	ActionListener buttonStateListener = new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    setButtonStates();  // Enable or disable the OK button
		}
	    };
	ActionListener helpListener = new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    setCursor(new Cursor(Cursor.WAIT_CURSOR));
		    switch (dialogMode) {
		    case EDIT_DIALOG:
			IPSecManager.helpDialog.showDialog("oakley_db_mod.html");
			break;
		    case CREATE_DIALOG:
			IPSecManager.helpDialog.showDialog("oakley_db_add.html");
			break;
		    }
		    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	    };
	ActionListener cancelListener = new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    setVisible(false);
		}
	    };
	ActionListener helpTimerListener = new ActionListener() {
		public void actionPerformed(ActionEvent ae) {

		    // Don't show help dialog if this dialog has been
		    // dismissed (i.e. timer compensation)
		    if (!isVisible()) {
			return;
		    }

		    // Show help dialog if enabled
		    if (IPSecManager.helpVisible) {
			if (IPSecManager.helpDialog.isVisible()) {
			    return;
			} else {
			    IPSecManager.helpDialog.setVisible(true);
			}
		    }
		    helpTimer.stop();
		}
	    };
	// 1 ms delay, repeating until the listener stops it.
	helpTimer = new Timer(1, helpTimerListener);

	// User input fields
	nameLabel = new JLabel(LabelString.oakleyName);
	Utilities.setSize(nameLabel);
	nameText = new JTextField("", 32);
	nameText.addKeyListener(buttonStateKeyListener);
	Utilities.setSize(nameText);
	remoteLabel = new JLabel(LabelString.filterRemoteAddrToken);
	Utilities.setSize(remoteLabel);
	remoteText = new JTextField("", 35);
	// The remote field uses the mask listener, which also refreshes button state.
	remoteText.addKeyListener(maskKeyListener);
	Utilities.setSize(remoteText);
	maskLabel = new JLabel(LabelString.policyRemoteMask);
	Utilities.setSize(maskLabel);
	maskText = new JTextField("", 15);
	maskText.addKeyListener(buttonStateKeyListener);
	Utilities.setSize(maskText);
	ltsecLabel = new JLabel(LabelString.oakleyLtsec);
	Utilities.setSize(ltsecLabel);
	ltsecText = new JTextField("", 7);
	ltsecText.addKeyListener(buttonStateKeyListener);
	Utilities.setSize(ltsecText);
	maxQMLabel = new JLabel(LabelString.oakleyMaxQM);
	Utilities.setSize(maxQMLabel);
	maxQMText = new JTextField("", 5);
	maxQMText.addKeyListener(buttonStateKeyListener);
	Utilities.setSize(maxQMText);
	groupLabel = new JLabel(LabelString.oakleyGroup);
	Utilities.setSize(groupLabel);
	groupCombo = new JComboBox(Utilities.group());
	groupCombo.addActionListener(buttonStateListener);
	Utilities.setSize(groupCombo);
	hashLabel = new JLabel(LabelString.oakleyHash);
	Utilities.setSize(hashLabel);
	hashCombo = new JComboBox(hash);
	hashCombo.addActionListener(buttonStateListener);
	Utilities.setSize(hashCombo);
	encrLabel = new JLabel(LabelString.oakleyEncr);
	Utilities.setSize(encrLabel);
	encrCombo = new JComboBox(encr);
	encrCombo.addActionListener(buttonStateListener);
	Utilities.setSize(encrCombo);
	authLabel = new JLabel(LabelString.oakleyAuth);
	Utilities.setSize(authLabel);
	authCombo = new JComboBox(auth);
	authCombo.addActionListener(buttonStateListener);
	Utilities.setSize(authCombo);

	// Button fields
	helpButton = new JButton(LabelString.helpButton);
	helpButton.addActionListener(helpListener);
	Utilities.setSize(helpButton);
	cancelButton = new JButton(LabelString.cancelButton);
	cancelButton.addActionListener(cancelListener);
	Utilities.setSize(cancelButton);
	okButton = new JButton(LabelString.okButton);
	// OK is handled by this dialog's own actionPerformed.
	okButton.addActionListener(this);
	Utilities.setSize(okButton);

	// Align columns to support border-like effect
	JComponent[] compa
	    = new JComponent[] {nameLabel, remoteLabel,
				maskLabel, ltsecLabel,
				maxQMLabel, groupLabel};
	Utilities.alignComponents(compa);
	JComponent[] compb
	    = new JComponent[] {hashLabel, authLabel, encrLabel};
	Utilities.alignComponents(compb);

	// Panels
	JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
	namePanel.add(nameLabel);
	namePanel.add(nameText);
	Utilities.xSetSize(namePanel, 5, 5);
	JPanel remotePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
	remotePanel.add(remoteLabel);
	remotePanel.add(remoteText);
	Utilities.xSetSize(remotePanel, 5, 5);
	JPanel maskPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
	maskPanel.add(maskLabel);
	maskPanel.add(maskText);
	Utilities.xSetSize(maskPanel, 5, 5);
	JPanel ltsecPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
	ltsecPanel.add(ltsecLabel);
	ltsecPanel.add(ltsecText);
	Utilities.xSetSize(ltsecPanel, 5, 5);
	JPanel maxQMPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
	maxQMPanel.add(maxQMLabel);
	maxQMPanel.add(maxQMText);
	Utilities.xSetSize(maxQMPanel, 5, 5);
	JPanel groupPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
	groupPanel.add(groupLabel);
	groupPanel.add(groupCombo);
	Utilities.xSetSize(groupPanel, 5, 5);
	JPanel hashPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
	hashPanel.add(hashLabel);
	hashPanel.add(hashCombo);
	Utilities.xSetSize(hashPanel, 5, 5);
	JPanel encrPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
	encrPanel.add(encrLabel);
	encrPanel.add(encrCombo);
	Utilities.xSetSize(encrPanel, 5, 5);
	JPanel authPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
	authPanel.add(authLabel);
	authPanel.add(authCombo);
	Utilities.xSetSize(authPanel, 5, 5);
	JComponent[] compc
	    = new JComponent[] {hashPanel, encrPanel, authPanel};
	Utilities.alignComponents(compc);
	JPanel algoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	algoPanel.setBorder(new TitledBorder(LabelString.oakleyAlgorithmTitle));
	algoPanel.add(hashPanel);
	algoPanel.add(encrPanel);
	algoPanel.add(authPanel);
	Utilities.ySetSize(algoPanel, 0, 0);
	JComponent[] compd = new JComponent[] {namePanel,
					       remotePanel,
					       maskPanel,
					       ltsecPanel,
					       maxQMPanel,
					       groupPanel,
					       algoPanel};
	Utilities.alignComponents(compd);
	JPanel fieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	fieldsPanel.add(namePanel);
	fieldsPanel.add(remotePanel);
	fieldsPanel.add(maskPanel);
	fieldsPanel.add(ltsecPanel);
	fieldsPanel.add(maxQMPanel);
	fieldsPanel.add(groupPanel);
	fieldsPanel.add(algoPanel);
	Utilities.ySetSize(fieldsPanel, 0, 0);

	// Button panel
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
	buttonPanel.add(helpButton);
	buttonPanel.add(Box.createHorizontalGlue());
	buttonPanel.add(cancelButton);
	buttonPanel.add(Box.createRigidArea(new Dimension(5,0)));
	buttonPanel.add(okButton);
	buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
	Utilities.buttonPanelSetSize(buttonPanel);	

	// Content layout
	getContentPane().setLayout(new BorderLayout(10,10));
	// Empty labels in the outer regions give the content a margin through the 10-pixel
	// BorderLayout gaps.
	getContentPane().add("Center", fieldsPanel);
	getContentPane().add("South", buttonPanel);
	getContentPane().add("North", new JLabel());
	getContentPane().add("East", new JLabel());
	getContentPane().add("West", new JLabel());

	// Complete setting panel
	pack();

	// Set dialog fixed size
	setResizable(false);
    }
}
