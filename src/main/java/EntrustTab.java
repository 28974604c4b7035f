/*
 * Swing tab that shows the CA init file and EPF file paths and launches the profile dialogs. The
 * browse button runs showFileDialog and stores the chosen file in selectedFile. It then copies
 * that path into CAInfo.initFile, persists it and enables profile creation. The create, recover
 * and password buttons each build a new dialog, show it and dispose it. Nearly every component,
 * plus the last chosen file and directory, lives in a static field. A new instance therefore
 * replaces what an earlier one built, and the getters return the most recently built components.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EntrustTab
        extends EntTabPanel
        implements ActionListener, IEntrustTabDialog
{
    private static JLabel                   tabTitle;       //  tab's title
    private static JLabel                   initFileLabel;  //  initFile label
    private static JTextField               initFileText;   //  initFile text string
    private static JButton                  browseButton;   //  browse button for initFile

	private static JLabel                   epfFileLabel;    	//  epfFile label	
    private static JTextField               epfFileText;   		//  epfFile text string

    private static JButton                  createButton;       //  create's button
    private static JButton                  recoverButton;      //  recover's button
    private static JButton                  passwordButton;      //  password's button
    
    /**
     * Non-null only while a chooser is being shown; showFileDialog uses this to refuse a second,
     * nested browse.
     */
    private JFileChooser                    fileDialog;         //  file dialog
    /**
     * Set by showFileDialog and read by actionPerformed right after that method returns true.
     * Because it is static, every instance shares it.
     */
    private static File                         selectedFile;
    /**
     * Directory the chooser opens in. It is seeded from the init file's parent on first use, then
     * carried over from the last chooser so the next browse starts where the user left off.
     */
    private static File                         currentDir;

    private static EntCreateDialog          entCreateDialog;    //  create/recover's dialog
    private static EntPasswordDialog        entPasswordDialog;
    
    /**
     * Returns the field built by the most recent constructor, since the field is static; the three
     * button getters below work the same way.
     */
    public JTextField getEpfFileText(){
        return epfFileText;
    }
    
    public JButton getCreateButton(){
    	return createButton;
    }
    public JButton getRecoverButton(){
    	return recoverButton;
    }
    public JButton getPasswordButton(){
    	return passwordButton;
    }

    /**
     * Lets the user pick an existing init file and returns true with selectedFile set to it. It
     * returns false on cancel, when a chooser is already open, or after an exception, which it
     * reports in an error dialog.
     */
    public boolean showFileDialog()
    {
        boolean     toReturn;

        try
        {
            int     buttonDown;
            
            // A null CAInfo.initFile makes the File constructor throw NullPointerException, which
            // the catch at the end reports.
            selectedFile = new File(CAInfo.initFile);
            if(selectedFile != null)
            if(currentDir == null)
            {
                // For example, "/etc/entrust/entrust.ini" gives the starting directory
                // "/etc/entrust". A bare name such as "entrust.ini" has no parent, so currentDir
                // stays null and the chooser opens in its default directory.
                if(selectedFile.getParent() != null)
                {
                    currentDir = new File(selectedFile.getParent());
                }
            }


            if(fileDialog == null)
            {
                fileDialog = new JFileChooser();
                fileDialog.setDialogType(JFileChooser.OPEN_DIALOG);
                fileDialog.setDialogTitle(LabelString.initFileSelectDialogTitle);
                fileDialog.setApproveButtonText(LabelString.okButton);
                //
                //  filters
                //

                MyFileFilter filter = new MyFileFilter("ini", LabelString.initFileFilter);
                // The ini filter is both added to the list and made current, so the chooser first
                // shows only matching files.
                fileDialog.addChoosableFileFilter(filter);
                fileDialog.setFileFilter(filter);

                if(currentDir != null)
                {
                    fileDialog.setCurrentDirectory(currentDir);
                }

                if(selectedFile != null)
                {
                    fileDialog.setSelectedFile(selectedFile);
                }

                boolean gotFile = false;
                boolean pressedCancel = false;

                //
                //  keep bringing dialog up until we get a filename or we press cancel
                //

                while(gotFile == false)
                {
                    // The wait cursor stays on this panel while the modal chooser is open and is
                    // reset once it returns.
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // Passing null button text keeps the approve text and dialog type set above.
                    buttonDown = fileDialog.showDialog(this, null);
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                    selectedFile = fileDialog.getSelectedFile();
                    
                    // No selection is handled as a cancel, which also keeps selectedFile.exists()
                    // below from being called on null.
                    if(selectedFile == null)
                    {
                        buttonDown = JFileChooser.CANCEL_OPTION;
                    }
                    
                    //
                    //  Get the file; make sure we can find it, and break once
                    //  we have it or we've got to get out of the loop.
                    //

                    if((buttonDown == JFileChooser.APPROVE_OPTION) &&
                       (selectedFile.exists() == true))
                    {
                        gotFile = true;
                    }
                    else
                    {
                        if(buttonDown == JFileChooser.CANCEL_OPTION)
                        {
                            pressedCancel = true;
                            break;
                        }
                        else    //  file was not found
                        {
                            // Any outcome other than an approved existing file or a cancel, such
                            // as approving a path that does not exist, shows this warning, and the
                            // loop reopens the chooser.
                            JOptionPane.showMessageDialog(
                                null,
                                MessageString.fileNotFound,
                                LabelString.alertMsgTitle,
                                JOptionPane.WARNING_MESSAGE);
                        }
                    }
                }

                //
                //  reset the current directory so that the next usage of
                //  this file dialog reoccurs in the ballpark of the most
                //  recent usage
                //

                currentDir = fileDialog.getCurrentDirectory();
                // Dropping the chooser clears the in-use guard, and the next call builds a new one
                // that opens in the saved directory.
                fileDialog = null;

                //
                //  If cancel was chosen, we need to say something
                //  about it when the function bails!
                //

                if(pressedCancel == true)
                {
                    toReturn = false;
                }
                else
                {
                    toReturn = true;
                }
            }

            //
            //  a file dialog is already up
            //

            else
            {
                // Reached when fileDialog was still set from an earlier call. selectedFile then
                // holds the path built from CAInfo.initFile above, not a user choice.
                toReturn = false;
            }
        }

        catch(Exception e)
        {
            JOptionPane.showMessageDialog(
                                        null, 
                                        e,
                                        LabelString.errorMsgTitle,
                                        JOptionPane.ERROR_MESSAGE);
            toReturn = false;
        }

        return (toReturn);
    }

    /**
     * Handles all four buttons by comparing the event source with the static button fields. The
     * wait cursor stays on until the chosen action, including any dialog it opens, has returned.
     */
    public void actionPerformed(ActionEvent evt) 
    {
        Object  source = evt.getSource();

        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        //
        //  All of the tab's buttons are handled here
        //

        if(source == browseButton)
        {
            if(showFileDialog())
            {
                initFileText.setText(selectedFile.getAbsolutePath());
                // CAInfo.initFile is updated before writeCAInfo so that the persisted files carry
                // the new path. Create is enabled because an init file is now known.
                CAInfo.initFile = selectedFile.getAbsolutePath();
                IPSecFileIO.writeCAInfo("/var/adm/ipsec/cainfo.txt", "/var/adm/ipsec/entrust.txt");
                createButton.setEnabled(true);
            }
        }
        
        if(source == createButton)
        {
            // The null check only matters for the first click. The dialog is disposed and cleared
            // right after showDialog returns, so each click builds a new dialog.
            if(entCreateDialog == null)
            {
                entCreateDialog = new EntCreateDialog(this, 1);    //  create mode
            }
            entCreateDialog.showDialog();
            entCreateDialog.dispose();
            entCreateDialog = null;
        }
        
        if(source == recoverButton)
        {
            if(entCreateDialog == null)
            {
                entCreateDialog = new EntCreateDialog(this, 0);    //  recover mode
            }
            entCreateDialog.showDialog();
            entCreateDialog.dispose();
            entCreateDialog = null;
        }
        
        if(source == passwordButton)
        {
            if(entPasswordDialog == null)
            {
                // Built, shown and discarded the same way as the create and recover dialog.
                entPasswordDialog = new EntPasswordDialog(this);
            }
            entPasswordDialog.showDialog();
            entPasswordDialog.dispose();
            entPasswordDialog = null;
            
        }

        repaint();
        
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public EntrustTab(IPSecManager owner)
    {
        super(owner);

        // These fields are static, so a new tab forgets the file and directory chosen through an
        // earlier instance.
        selectedFile = null;
        currentDir = null;
        
        //
        //  tab title
        //

        tabTitle = new JLabel(LabelString.entTabTitle);
        Utilities.setSize(tabTitle);

        //
        //  initFile
        //

        initFileLabel = new JLabel(LabelString.entTabInitFile);
        Utilities.setSize(initFileLabel);

        initFileText = new JTextField("", 25);
        initFileText.setText(CAInfo.initFile);
        // The path can only change through the browse button, not by typing; the EPF field below
        // is read-only as well.
        initFileText.setEditable(false);
        Utilities.setSize(initFileText);
		
		// browse button
		
        browseButton = new JButton(LabelString.initFileButton);
        browseButton.addActionListener(this);
        Utilities.setSize(browseButton);

		// epfFile
        epfFileLabel = new JLabel(LabelString.entTabEPFFile);
        Utilities.setSize(epfFileLabel);
     
        epfFileText = new JTextField("", 25);
        epfFileText.setText(CAInfo.epfFile);
        epfFileText.setEditable(false);
        Utilities.setSize(epfFileText);
        
		// create button
        
        createButton = new JButton(LabelString.createProfileButton);
        createButton.addActionListener(this);
        Utilities.setSize(createButton);
        
        // Create needs an init file. A blank or all-whitespace CAInfo.initFile, for example "  ",
        // trims to "" and leaves the button disabled until browsing sets one.
        if(CAInfo.initFile.trim().equals("") == true)
        {
            createButton.setEnabled(false);
        }
        else
        {
            createButton.setEnabled(true);
        }
		        
        //
        // recover button
        //
        
        recoverButton = new JButton(LabelString.recoverProfileButton);
        recoverButton.addActionListener(this);
        Utilities.setSize(recoverButton);
        
        // Recover and change password both depend on CAInfo.epfFile, so each is enabled only when
        // that path is non-blank.
        if(CAInfo.epfFile.trim().equals("") == true)
        {
            recoverButton.setEnabled(false);
        }
        else
        {
	        recoverButton.setEnabled(true);
        }

		//
		//  change password button
		//
		
        passwordButton = new JButton(LabelString.passwordButton);
        passwordButton.addActionListener(this);
        Utilities.setSize(passwordButton);

        if(CAInfo.epfFile.trim().equals("") == true)
        {
            passwordButton.setEnabled(false);
        }
        else
        {
	        passwordButton.setEnabled(true);
        }


        //
        //  arrange components
        //

		final int prefix = 5;
		final int suffix = 5;

        JPanel  panel0, panel1, panel2, panel3, panel4;

        panel0 = new JPanel(new FlowLayout(FlowLayout.LEFT, prefix, suffix));
        panel0.add(tabTitle);

        Utilities.xSetSize(panel0, prefix, suffix);
        Utilities.alignComponents(new JComponent[] {
                        initFileLabel,
                        epfFileLabel});


        panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, prefix, suffix));
        panel1.add(initFileLabel);
        panel1.add(initFileText);
        panel1.add(browseButton);
        Utilities.xSetSize(panel1, prefix, suffix);        

        panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, prefix, suffix));
        panel2.add(epfFileLabel);
        panel2.add(epfFileText);
        panel2.add(createButton);
        Utilities.xSetSize(panel2, prefix, suffix);

        // The recover and password rows are right-aligned, unlike the left-aligned rows above
        // them.
        panel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT, prefix, suffix));
        panel3.add(recoverButton);
        Utilities.xSetSize(panel3, prefix, suffix);

        panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT, prefix, suffix));
        panel4.add(passwordButton);
        Utilities.xSetSize(panel4, prefix, suffix);

        Utilities.alignComponents(new JComponent[] {
                                    panel0,
                                    panel1});
        Utilities.alignComponents(new JComponent[] {
                                    panel2,
                                    panel3,
                                    panel4});


        // A zero-gap FlowLayout holds the five rows in the order they are added: title, init file,
        // EPF file with create, recover, then password.
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
   		topPanel.add(panel0);

        topPanel.add(panel1);
        topPanel.add(panel2);
        topPanel.add(panel3);
        topPanel.add(panel4);

        // The 22-pixel gaps between regions set topPanel apart from the four edge regions, which
        // hold only empty labels.
        setLayout(
            new BorderLayout(
            	22,
            	22));
        add("Center", topPanel);
        add("North", new JLabel());
        add("South", new JLabel());
        add("East", new JLabel());
        add("West", new JLabel());
    }
}
