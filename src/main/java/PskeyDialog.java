/*
 * Builds a modal dialog for entering an IP address and a preshared key of at most 128 characters,
 * which can be typed or read from a file; on OK it writes the entry into the key table model.
 * showDialog resets the fields for create or edit mode and blocks until OK or Cancel hides the
 * dialog, after which the owning tab disposes of it. Key and action listeners turn the OK button
 * on and off as the fields fill or empty. The OK listener checks the address and key, then adds,
 * replaces or merges rows through PskeyModel. A short timer brings back the shared help window
 * once this dialog is visible.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

//Class used to show the dialog box used to create or edit a preshared key entry.
public class PskeyDialog
	extends JDialog
{
	/**
	 * Modes passed to showDialog; dialogMode keeps the one in use so the help and OK listeners can
	 * tell adding from editing.
	 */
	public static final int CREATE_DIALOG = 0, EDIT_DIALOG =  1;
	/**
	 * Started by showDialog and fired every millisecond until the dialog is visible, then brings
	 * back the help window if help is switched on.
	 */
	private Timer helpTimer;
	private PskeyTab parent;
	private IPSecManager frame;
	private int dialogMode;
	/**
	 * currentDir remembers where the file chooser was last left within one showing; selectedFile
	 * holds the file picked in the chooser or typed into the path field.
	 */
	private File currentDir, selectedFile;
	private JLabel ipaddrLabel;
	JTextField ipaddrText;
	JCheckBox fromFileCheck;
	JTextField fromFileText;
	private JButton browseButton;
	JTextArea keyText;
	private JButton helpButton, cancelButton;
	JButton okButton;
	private JFileChooser fileDialog;
	/**
	 * Document behind keyText, capping the key area at 128 characters.
	 */
	private LimitDocument keyTextDoc;

	/**
	 * Plain text document that refuses any insertion that would push its total length past the
	 * limit.
	 */
	private static class LimitDocument
		extends PlainDocument
	{
		private int limit;
		private final PskeyDialog dialog;
		
		public LimitDocument(PskeyDialog dialog, int limit)
		{
			this.dialog = dialog;
			setLimit(limit);
		}
	
		public final int getLimit()
		{
			return limit;
		}

		public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException
		{
			// The whole insertion is dropped rather than cut to fit: with 125 characters present,
			// pasting 10 inserts nothing, while pasting 3 reaches exactly 128 and is kept.
			if (getLength() + str.length() <= limit)
				super.insertString(offs, str, a);
 		}

		public final void setLimit(int limit)
		{
			this.limit = limit;
		}
	}
	
	//Use Swing's JFileChooser class to show a file selection dialog box.
	public boolean showFileDialog()
	{
		// Returns true when an existing file was approved and left in selectedFile, false
		// otherwise; any exception is shown in an error box and also yields false.
		try
		{
			int dialogResult;
			
			selectedFile = null;

			// A chooser still held means a call is already in progress, so a second call returns
			// at once instead of opening another.
			if (fileDialog != null)
				return false;

			fileDialog = new JFileChooser();
			fileDialog.setDialogType(JFileChooser.OPEN_DIALOG);
			fileDialog.setDialogTitle(LabelString.pskeyOpenDialogTitle);

			if (currentDir != null)
				fileDialog.setCurrentDirectory(currentDir);
			
			dialogResult = JFileChooser.APPROVE_OPTION;

			//Keep asking until an existing file is chosen or the user cancels.
			while (true)
			{
				// The wait cursor covers the time the chooser takes to appear; showDialog blocks
				// until the user closes it.
				setCursor(new Cursor(Cursor.WAIT_CURSOR));

				// A null approve text keeps the chooser's default button label for the open type
				// set above.
				dialogResult = fileDialog.showDialog(this, null);

				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				selectedFile = fileDialog.getSelectedFile();

				// Approving with nothing selected counts as a cancel, which also keeps exists()
				// below from being called on null.
				if (selectedFile == null)
					dialogResult = JFileChooser.CANCEL_OPTION;

				if (dialogResult == JFileChooser.APPROVE_OPTION && selectedFile.exists())
					break;
				else if (dialogResult == JFileChooser.CANCEL_OPTION)
					break;

				// Approving a name that does not exist shows a warning and reopens the same
				// chooser.
				JOptionPane.showMessageDialog(null, MessageString.fileNotFound, LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
			}
			
			// Saved so the next browse in this showing starts in the same folder; clearing
			// fileDialog lets the next call open a new chooser.
			currentDir = fileDialog.getCurrentDirectory();
			fileDialog = null;

			if (dialogResult == JFileChooser.CANCEL_OPTION)
				return false;
			else
				return true;
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	//Used to show the preshared key dialog.
	public void showDialog(int dialogMode)
	{
		// The help window is hidden before the modal dialog opens; helpTimer shows it again once
		// this dialog is visible.
		IPSecManager.helpDialog.setVisible(false);
		helpTimer.start();
		
		this.dialogMode = dialogMode;

		// Create mode starts from a default-constructed Pskey, whose fields fill the address and
		// key below.
		Pskey pskey = new Pskey();

		// Reset so each showing starts with no remembered folder or file.
		currentDir = null;
		selectedFile = null;

		switch (this.dialogMode)
		{
			case CREATE_DIALOG:
				setTitle(LabelString.pskeyAddDialogTitle);
				ipaddrText.setEditable(true);
				fromFileCheck.setEnabled(true);
				keyText.setEditable(true);
				cancelButton.setEnabled(true);
				// OK stays off until the key listeners see both an address and a key.
				okButton.setEnabled(false);
				break;

			case EDIT_DIALOG:
				setTitle(LabelString.pskeyModifyDialogTitle);
				// The selected table row is used directly as the cache index, the same way
				// PskeyModel reads rows.
				pskey = PskeyCache.get(parent.table.getSelectedRow());
				ipaddrText.setEditable(true);
				fromFileCheck.setEnabled(true);
				keyText.setEditable(true);
				cancelButton.setEnabled(true);
				// Edit mode enables OK at once, because the fields are filled from the stored
				// entry.
				okButton.setEnabled(true);
		}

		// Both modes start with typed-key entry: the file path is cleared and locked until the
		// checkbox is ticked.
		fromFileCheck.setSelected(false);
		fromFileText.setText("");
		fromFileText.setEditable(false);
		browseButton.setEnabled(false);
		ipaddrText.setText(pskey.ipaddr);
		keyText.setText(pskey.key);

		// The dialog is modal, so this call blocks until OK or Cancel hides it.
		setVisible(true);
	}

	//Used to construct the dialog and initialize its components.
	public PskeyDialog(PskeyTab parent)
	{
		super(parent.frame, true);

		try
		{
			this.parent = parent;
			this.frame = this.parent.frame;

			// Shared by the address field and the key area: OK is enabled only when both hold
			// non-blank text after trimming.
			KeyListener keyListener = new KeyAdapter()
			{
				public void keyReleased(KeyEvent event)
				{
					if (keyText.getText().trim().equals("") || ipaddrText.getText().trim().equals(""))
						okButton.setEnabled(false);
					else
						okButton.setEnabled(true);
				}
			};

			// Same check for the path field, applied only while the key is to be read from a file.
			KeyListener fromFileKeyListener = new KeyAdapter()
			{
				public void keyReleased(KeyEvent event)
				{
					if (fromFileCheck.isSelected())
					{
						if (fromFileText.getText().trim().equals("") || ipaddrText.getText().trim().equals(""))
							okButton.setEnabled(false);
						else
							okButton.setEnabled(true);
					}
				}
			};
			
			// Ticking switches key entry to the file path and makes the key area read-only;
			// unticking clears the path and the key and disables OK, so the key must be typed
			// again.
			ActionListener fromFileCheckListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					if (fromFileCheck.isSelected())
					{
						browseButton.setEnabled(true);
						fromFileText.setEditable(true);
						keyText.setEditable(false);
					}
					else
					{
						browseButton.setEnabled(false);
						fromFileText.setText("");
						fromFileText.setEditable(false);
						keyText.setEditable(true);
						keyText.setText("");
						okButton.setEnabled(false);
					}

					repaint();
				}
			};

			// Runs when Enter is pressed in the path field: the file's text is read and, if it has
			// at most 128 characters, placed in the key area.
			ActionListener fromFileActionListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					selectedFile = new File(fromFileText.getText().trim());
						
					if (selectedFile.exists())
					{
						if (ipaddrText.getText().trim().equals("") == false)
							okButton.setEnabled(true);

						String keyText = IPSecFileIO.readFile(fromFileText.getText());

						// Longer text is reported rather than set, because setText passes through
						// LimitDocument.insertString, which would drop it and leave the key area
						// empty.
						if (keyText.length() > 128)
							JOptionPane.showMessageDialog(null, MessageString.keyLenBiggerThan128Chars, LabelString.alertMsgTitle, JOptionPane.ERROR_MESSAGE);
						else
							PskeyDialog.this.keyText.setText(keyText);
					}
					else
						JOptionPane.showMessageDialog(null, MessageString.fileNotFound, LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
				}
			};

			ActionListener browseListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// Same loading as the path field, but the path comes from the chooser and is
					// shown as an absolute path.
					if (showFileDialog())
					{
						fromFileText.setText(selectedFile.getAbsolutePath());

						if (ipaddrText.getText().trim().equals("") == false)
							okButton.setEnabled(true);

						String keyText = IPSecFileIO.readFile(fromFileText.getText());

						if (keyText.length() > 128)
							JOptionPane.showMessageDialog(null, MessageString.keyLenBiggerThan128Chars, LabelString.alertMsgTitle, JOptionPane.ERROR_MESSAGE);
						else
							PskeyDialog.this.keyText.setText(keyText);
					}

					repaint();
				}
			};

			// Opens the help page that matches the current mode.
			ActionListener helpListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					
					switch (dialogMode)
					{
						case CREATE_DIALOG:
							IPSecManager.helpDialog.showDialog("preshared_db_add.html");
							break;
						case EDIT_DIALOG:
							IPSecManager.helpDialog.showDialog("preshared_db_mod.html");
					}

					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			};

			ActionListener cancelListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// Hiding the dialog ends the blocking showDialog call without touching the
					// table.
					setVisible(false);
				}
			};

			ActionListener okListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// An address passes if it is valid as either IPv4 or IPv6; otherwise a warning
					// is shown and the dialog stays open.
					if (!Utilities.isValidIPAddr(ipaddrText.getText().trim()) && !Utilities.isValidIPv6Addr(ipaddrText.getText().trim()))
					{
						JOptionPane.showMessageDialog(null, MessageString.invalidIPAddr, LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
						return;
					}
					else
					{
						// In file mode the file is read again here, so the saved key is the file's
						// content at the moment OK is pressed.
						if (fromFileCheck.isSelected())
						{
							if (fromFileText.getText().trim().equals("") == false)
							{
								if (ipaddrText.getText().trim().equals("") == false)
								{
									String keyText = IPSecFileIO.readFile(fromFileText.getText());

									if (keyText.length() > 128)
									{
										JOptionPane.showMessageDialog(null, MessageString.keyLenBiggerThan128Chars, LabelString.alertMsgTitle, JOptionPane.ERROR_MESSAGE);
										return;
									}

									PskeyDialog.this.keyText.setText(keyText);
								}

							}
						}

						// Checked after any file load, so a key read from a file must also pass
						// the key rules.
						if (Utilities.isValidKey(PskeyDialog.this.keyText.getText().trim()) == false)
						{
							JOptionPane.showMessageDialog(null, MessageString.invalidKey, LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
							return;
						}
	
						Pskey pskey = new Pskey(ipaddrText.getText().trim(), PskeyDialog.this.keyText.getText().trim());
						PskeyModel model = (PskeyModel)(PskeyDialog.this.parent.table.getModel());
						// A value above -1 is the row of an existing entry with this address.
						int found = PskeyCache.find(ipaddrText.getText());
						
						// Three outcomes follow: a clash with another row is confirmed and
						// overwritten; an edit that keeps its own address replaces its row in
						// place; with no clash, creating adds a row and editing replaces the
						// selected one.
						if (found > -1)
						{
							// A clash needs confirmation when adding, or when an edit changed the
							// address to that of a different row.
							if (dialogMode == CREATE_DIALOG || (dialogMode == EDIT_DIALOG && found != PskeyDialog.this.parent.table.getSelectedRow()))
							{
								if (JOptionPane.showConfirmDialog(null, MessageString.itemExistsConfirm, LabelString.itemExistsTitle, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
									return;
								
								// When editing, the edited row is removed and its new values
								// overwrite the matching row, so each address appears once.
								if (dialogMode == EDIT_DIALOG)
								{
									int selectedRow = PskeyDialog.this.parent.table.getSelectedRow();
									// Example: editing row 1 to the address held by row 3 removes
									// row 1, so the match moves to row 2 and is overwritten there;
									// editing row 4 to the address at row 2 leaves found at 2.
									model.removeItem(selectedRow);

									//Removing an earlier row moves the existing entry up by one.
									if (selectedRow < found)
										found--;
								}

								setCursor(new Cursor(Cursor.WAIT_CURSOR));
								model.replaceItem(found, pskey);
								setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						
								// Selecting the overwritten row also updates the edit and delete
								// buttons through the table's selection handling.
								PskeyDialog.this.parent.table.selectRow(found);
							}
							else
								model.replaceItem(PskeyDialog.this.parent.table.getSelectedRow(), pskey);
						}
						else
							if (dialogMode == CREATE_DIALOG)
							{
								setCursor(new Cursor(Cursor.WAIT_CURSOR));
								model.addItem(pskey);
								setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						
								// A new entry is selected as the last row.
								PskeyDialog.this.parent.table.selectRow(PskeyDialog.this.parent.table.getRowCount() - 1);
							}
							else
							{
								setCursor(new Cursor(Cursor.WAIT_CURSOR));
								// Editing to an address not yet in the list replaces the row in
								// place.
								model.replaceItem(PskeyDialog.this.parent.table.getSelectedRow(), pskey);
								setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							}
						
						// Reached only after a save; every failed check above returns with the
						// dialog still open.
						setVisible(false);
					}
				}
			};

			// If the dialog is not yet visible, the tick does nothing. While help is on and its
			// window is already showing, it returns without stopping, so the timer keeps running.
			// Otherwise it shows the help window if help is on, then stops the timer.
			ActionListener helpTimerListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					if (!isVisible())
						return;

					if (IPSecManager.helpVisible)
					{
						if (IPSecManager.helpDialog.isVisible())
							return;

						IPSecManager.helpDialog.setVisible(true);
					}

					helpTimer.stop();
				}
			};
			
			// A 1 ms delay makes the timer tick as often as the event loop allows while the modal
			// dialog is open.
			helpTimer = new Timer(1, helpTimerListener);

			ipaddrLabel = new JLabel(LabelString.pskeyIPAddr);
			Utilities.setSize(ipaddrLabel);
			
			ipaddrText = new JTextField("", 28);
			ipaddrText.addKeyListener(keyListener);
			Utilities.setSize(ipaddrText);

			fromFileCheck = new JCheckBox(LabelString.fromFileCheck);
			fromFileCheck.addActionListener(fromFileCheckListener);
			Utilities.setSize(fromFileCheck);
			
			fromFileText = new JTextField("", 20);
			fromFileText.setEditable(false);
			fromFileText.addKeyListener(fromFileKeyListener);
			fromFileText.addActionListener(fromFileActionListener);
			
			browseButton = new JButton(LabelString.browseButton);
			browseButton.addActionListener(browseListener);
			Utilities.setSize(browseButton);
			
			// The 128-character cap matches the length checks on file contents.
			keyTextDoc = new LimitDocument(this, 128);
			keyText = new JTextArea(keyTextDoc, "", 4, 36);
			keyText.setLineWrap(true);
			// The key area shares the address field's listener, so edits in either field update
			// the OK button.
			keyText.addKeyListener(keyListener);
			Utilities.setSize(keyText);
			
			helpButton = new JButton(LabelString.helpButton);
			helpButton.addActionListener(helpListener);
			Utilities.setSize(helpButton);

			cancelButton = new JButton(LabelString.cancelButton);
			cancelButton.addActionListener(cancelListener);
			Utilities.setSize(cancelButton);
			
			okButton = new JButton(LabelString.okButton);
			okButton.addActionListener(okListener);
			Utilities.setSize(okButton);
					
			JPanel ipaddrHDiv = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			ipaddrHDiv.add(ipaddrLabel);
			ipaddrHDiv.add(ipaddrText);
			Utilities.xSetSize(ipaddrHDiv, 5, 5);
			
			JPanel keyFromFileHDiv = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			keyFromFileHDiv.add(fromFileCheck);
			keyFromFileHDiv.add(fromFileText);
			keyFromFileHDiv.add(browseButton);
			Utilities.xSetSize(keyFromFileHDiv, 5, 5);
			
			JPanel keyTextHDiv = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 5));
			keyTextHDiv.add(keyText);
			Utilities.xSetSize(keyTextHDiv, 8, 5);
					
			Utilities.alignComponents(new JComponent[]{keyFromFileHDiv, keyTextHDiv});

			JPanel keyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			keyPanel.setBorder(new TitledBorder(LabelString.pskeyKey));
			keyPanel.add(keyFromFileHDiv);
			keyPanel.add(keyTextHDiv);
			Utilities.ySetSize(keyPanel, 0, 0);
					
			Utilities.alignComponents(new JComponent[]{ipaddrHDiv, keyPanel});

			JPanel pskeyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			pskeyPanel.add(ipaddrHDiv);
			pskeyPanel.add(keyPanel);
			Utilities.ySetSize(pskeyPanel, 0, 0);
					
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
					
			// Empty labels in the edge regions let the 10-pixel gaps act as a margin around the
			// form.
			getContentPane().setLayout(new BorderLayout(10, 10));
			getContentPane().add("Center", pskeyPanel);
			getContentPane().add("South", buttonPanel);
			getContentPane().add("North", new JLabel());
			getContentPane().add("East", new JLabel());
			getContentPane().add("West", new JLabel());

			pack();
			setResizable(false);
			setLocationRelativeTo(this.parent);
		}
		catch (Exception e)
		{
			// Any failure while building the dialog is shown in an error box, and the constructor
			// still returns normally.
			JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
		}
	}
}
