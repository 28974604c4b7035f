/*
 * Shows a modal dialog for choosing a policy file to load at bootup, along with an audit directory
 * and an audit level, and saves the choices into BootupInfo's static fields. showDialog fills the
 * controls from BootupInfo and then blocks while the dialog is up. Listeners built in the
 * constructor keep the text fields, browse buttons and OK button in step with the check box and
 * the typed text. The browse buttons run file and directory choosers that leave their picks in
 * selectedFile and selectedDir. OK checks that the policy file exists, copies the values into
 * BootupInfo and passes a fixed config path to IPSecFileIO.writeBootupInfo.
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

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

public class BootupDialog extends JDialog {

    private Timer helpTimer;            // used to show help window
    private IPSecManager frame;
    /**
     * Folder the policy-file chooser opens in. showDialog takes it from the saved policy file's
     * parent, and each chooser run updates it.
     */
    private File currentDir;
    /**
     * Last file picked in the policy chooser; showFileDialog sets it back to null at the start of
     * every call.
     */
    private File selectedFile;
    /**
     * Directory the directory chooser preselects, and where it leaves its result; enableAudit sets
     * it to the default audit directory.
     */
    private File selectedDir;
    /**
     * Parallel to auditLevelValues: the combo lists these labels in this order, and the OK handler
     * maps the selected index back through auditLevelValues, so index 2 shows the warning label
     * and saves "warning". Both arrays must keep the same length and order.
     */
    private static String[] auditLevels = {LabelString.bootupAuditAlert, LabelString.bootupAuditError, LabelString.bootupAuditWarning, LabelString.bootupAuditInformative};
    private static String[] auditLevelValues = {BootupInfo.AUDIT_ALERT, BootupInfo.AUDIT_ERROR, BootupInfo.AUDIT_WARNING, BootupInfo.AUDIT_INFORMATIVE};

    private JCheckBox   bootupCheck;            // load a policy file at bootup
    private JLabel      policyFileLabel;
    JTextField  policyFileText;
    private JButton     browseButton;

    private static JLabel auditDirLabel;
    static JTextField   auditDirText;
    private JButton     browseDirButton;

    private static JLabel   auditLevelLabel;
    private static JComboBox  auditLevelCombo;

    private JButton     helpButton;
    private JButton     cancelButton;
    JButton     okButton;

    private JFileChooser fileDialog;
    private JFileChooser dirDialog;

    /**
     * Runs a file chooser until the user approves a file that exists or cancels, and returns true
     * only in the first case, leaving the pick in selectedFile. A null selection counts as a
     * cancel. Any other outcome, such as approving a name that does not exist, shows a warning and
     * reopens the chooser. The chooser is created for each call and dropped afterwards, so the txt
     * filter and start folder are applied fresh every time. An exception is shown in a message box
     * and returns false.
     */
    private boolean showFileDialog() {

        try {
            selectedFile = null;
            if (fileDialog == null) {

                // set up file dialog
                int option = JFileChooser.APPROVE_OPTION;
                fileDialog = new JFileChooser();
                fileDialog.setDialogType(JFileChooser.OPEN_DIALOG);
                fileDialog.setDialogTitle(LabelString.bootupPolicyFileSelectDialogTitle);
                fileDialog.setApproveButtonText(LabelString.okButton);
                MyFileFilter filter = new MyFileFilter("txt", LabelString.policyFileFilter);
                fileDialog.addChoosableFileFilter(filter);
                fileDialog.setFileFilter(filter);
                if (currentDir != null) {
                    fileDialog.setCurrentDirectory(currentDir);
                }

                // show file dialog box
                boolean done = false;
                while (!done) {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    option = fileDialog.showDialog(this, null);
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                    selectedFile = fileDialog.getSelectedFile();
                    if (selectedFile == null) {
                        option = JFileChooser.CANCEL_OPTION;
                    }
                    // The loop ends only here or at the cancel break, so a true return always
                    // means selectedFile exists.
                    if (option == JFileChooser.APPROVE_OPTION && selectedFile.exists()) {
                        done = true;
                    } else if (option == JFileChooser.CANCEL_OPTION) {
                        break;
                    } else {
                        JOptionPane.showMessageDialog(null, MessageString.fileNotFound, LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
                    }
                }
                // Kept even after a cancel, so the next browse opens in the folder the user last
                // visited.
                currentDir = fileDialog.getCurrentDirectory();
                fileDialog = null;

                if (option == JFileChooser.CANCEL_OPTION) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Runs the same loop for directories: returns true once a directory that exists is approved,
     * and false on cancel or on an exception, leaving the result in selectedDir. A directory
     * picked before is preselected, and its parent becomes the start folder.
     */
    private boolean showDirDialog() {

        try {
            if (dirDialog == null) {

                // set up directory dialog
                int option = JFileChooser.APPROVE_OPTION;
                dirDialog = new JFileChooser();
                dirDialog.setDialogTitle(LabelString.bootupAuditDirSelectDialogTitle);
                dirDialog.setApproveButtonText(LabelString.okButton);
                dirDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (selectedDir != null) {
                    dirDialog.setSelectedFile(selectedDir);
                    if (selectedDir.getParent() != null)
                        dirDialog.setCurrentDirectory(new File(selectedDir.getParent()));
                }

                // show directory dialog box
                boolean done = false;
                while (!done) {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    option = dirDialog.showDialog(this, null);
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    selectedDir = dirDialog.getSelectedFile();

                    // fall back to root when nothing is selected
                    if (selectedDir == null) {
                        // With root as the fallback, approving with nothing selected counts as
                        // picking root, because root always exists.
                        selectedDir = new File("/");
                    }
                    if (option == JFileChooser.APPROVE_OPTION && selectedDir.exists()) {
                        done = true;
                    } else if (option == JFileChooser.CANCEL_OPTION) {
                        break;
                    } else {
                        JOptionPane.showMessageDialog(null, MessageString.dirNotFound,
                                LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
                    }
                }
                // After the loop, selectedDir takes the chooser's final selection when there is
                // one, so after a cancel it holds the last selection or root; callers ignore it
                // when false is returned.
                if (dirDialog.getSelectedFile() != null)
                    selectedDir = dirDialog.getSelectedFile();
                dirDialog = null;

                if (option == JFileChooser.CANCEL_OPTION) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Puts the audit controls into their editable state with defaults. The directory text and
     * selectedDir become DEFAULT_AUDITDIR, and the combo is refilled with the four labels in
     * auditLevels order, so any earlier selection is lost. Callers that have saved values must
     * apply them after this call, as showDialog does.
     */
    private void enableAudit() {
        auditDirText.setText(BootupInfo.DEFAULT_AUDITDIR);
        selectedDir = new File(BootupInfo.DEFAULT_AUDITDIR);
        auditDirText.setEditable(true);
        auditLevelCombo.setEnabled(true);
        auditLevelCombo.removeAllItems();
        for (int i=0; i < auditLevels.length; i++)
            auditLevelCombo.addItem(auditLevels[i]);
        // Utilities.find looks up the default value in auditLevelValues, and its result is used as
        // the combo index; this works because the label and value arrays are parallel.
        auditLevelCombo.setSelectedIndex(Utilities.find(BootupInfo.DEFAULT_AUDITLEVEL, auditLevelValues));
    }

    /**
     * Empties the directory field and leaves the combo disabled with a single placeholder at index
     * 0. That index does not line up with auditLevelValues until enableAudit refills the combo.
     */
    private void disableAudit() {
        auditDirText.setText("");
        auditDirText.setEditable(false);
        auditLevelCombo.setEnabled(true);
        auditLevelCombo.removeAllItems();
        auditLevelCombo.addItem(LabelString.na);
        auditLevelCombo.setSelectedIndex(0);
        auditLevelCombo.setEnabled(false);
    }

    /**
     * Clears the chooser state, fills every control from BootupInfo and shows the dialog. Because
     * the dialog is modal, setVisible(true) returns only after OK or Cancel hides it. A non-blank
     * saved policy filename means bootup loading is on.
     */
    public void showDialog() {
        int find;

        currentDir = null;
        selectedFile = null;
        selectedDir = null;

        // make sure help is not on
        IPSecManager.helpDialog.setVisible(false);

        // do this to get help dialog to pop up in the correct location
        helpTimer.start();

        // set title
        setTitle(LabelString.bootupDialogTitle);

        // init user selections appropriately
        if (!BootupInfo.policyFilename.trim().equals("")) {
            // The file's parent becomes the chooser's start folder; a bare name with no parent
            // leaves currentDir null.
            selectedFile = new File(BootupInfo.policyFilename);
            if (selectedFile.getParent() != null)
                currentDir = new File(selectedFile.getParent());
            selectedDir = new File(BootupInfo.auditDir);

            bootupCheck.setSelected(true);
            policyFileText.setText(BootupInfo.policyFilename);
            policyFileText.setEditable(true);
            browseButton.setEnabled(true);

            browseDirButton.setEnabled(true);
            // Must run before the saved directory and level are applied, because it overwrites
            // both with defaults.
            enableAudit();
            auditDirText.setText(BootupInfo.auditDir);
            // A saved level that is not among the four values (find gives -1) falls back to index
            // 0, the alert entry.
            find = Utilities.find(BootupInfo.auditLevel, auditLevelValues);
            if (find == -1) auditLevelCombo.setSelectedIndex(0);
            else auditLevelCombo.setSelectedIndex(find);
        } else {
            bootupCheck.setSelected(false);
            policyFileText.setText("");
            policyFileText.setEditable(false);
            browseButton.setEnabled(false);

            browseDirButton.setEnabled(false);
            disableAudit();
        }

        // show the dialog now
        setVisible(true);
    }

    /**
     * Builds the modal dialog: it defines the listeners, creates and lays out the controls, then
     * packs the dialog and centres it on the owner frame. Any exception during setup is reported
     * in an error box.
     */
    public BootupDialog(IPSecManager frame) {
        super(frame, true);

        try {
            this.frame = frame;  // set member variable

            // create action listeners
            ActionListener checkListener = new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    // Checking the box enables the policy and audit fields with default audit
                    // values and disables OK until a path is entered. Unchecking clears the fields
                    // and enables OK, so the user can save with no bootup policy.
                    if (bootupCheck.isSelected()) {
                        policyFileText.setEditable(true);
                        browseButton.setEnabled(true);
                        browseDirButton.setEnabled(true);
                        enableAudit();
                        okButton.setEnabled(false);
                    } else {
                        policyFileText.setText("");
                        policyFileText.setEditable(false);
                        browseButton.setEnabled(false);
                        browseDirButton.setEnabled(false);
                        disableAudit();
                        okButton.setEnabled(true);
                    }
                    repaint();
                }
            };
            // Shared by both text fields: OK is enabled only when neither the policy path nor the
            // audit directory is blank after trimming.
            KeyAdapter policyKeyListener = new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    if (policyFileText.getText().trim().equals("") || auditDirText.getText().trim().equals(""))
                        okButton.setEnabled(false);
                    else
                        okButton.setEnabled(true);
                    repaint();
                }
            };
            ActionListener browseListener = new ActionListener() {
                public void actionPerformed(ActionEvent e1) {
                    // A cancelled chooser leaves the typed text as it was; the OK state then
                    // follows only the policy field, not the audit directory.
                    if (showFileDialog())
                        policyFileText.setText(selectedFile.getAbsolutePath());
                    if (policyFileText.getText().trim().equals("")) okButton.setEnabled(false);
                    else okButton.setEnabled(true);
                    repaint();
                }
            };
            ActionListener browseDirListener = new ActionListener() {
                public void actionPerformed(ActionEvent e1) {
                    // Same pattern for the audit directory: only this field's text decides the OK
                    // state here.
                    if (showDirDialog())
                        auditDirText.setText(selectedDir.getAbsolutePath());
                    if (auditDirText.getText().trim().equals("")) okButton.setEnabled(false);
                    else okButton.setEnabled(true);
                    repaint();
                }
            };
            ActionListener helpListener = new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // Page name handed to the shared help dialog; the wait cursor covers its
                    // loading time.
                    IPSecManager.helpDialog.showDialog("bootup_main.html");
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            };
            ActionListener cancelListener = new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    // Hides the dialog without touching BootupInfo, so the saved settings stay as
                    // they were.
                    setVisible(false);
                }
            };
            ActionListener okListener = new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {

                    // make sure policy file exists:
                    if (bootupCheck.isSelected()) {
                        // The check runs only when the box is checked. If the file is missing, the
                        // dialog stays open and nothing is saved.
                        File policyFile = new File(policyFileText.getText().trim());
                        if (!policyFile.exists()) {
                            JOptionPane.showMessageDialog(null, MessageString.fileNotFound, LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
                            return;
                        }
                    }

                    // set bootup info from dialog
                    BootupInfo.policyFilename = policyFileText.getText().trim();
                    // No policy file means no audit settings: both are blanked, so BootupInfo's
                    // audit writers emit nothing.
                    if (BootupInfo.policyFilename.trim().equals("")) {
                        BootupInfo.auditDir = "";
                        BootupInfo.auditLevel = "";
                    } else {
                        BootupInfo.auditDir = auditDirText.getText().trim();
                        // The policy text can be non-blank only while the box is checked, and
                        // checking it ran enableAudit, so the combo holds the auditLevels list and
                        // the index maps straight through the parallel array; for example, index 3
                        // saves "informative".
                        BootupInfo.auditLevel = auditLevelValues[auditLevelCombo.getSelectedIndex()];
                    }

                    // write the updated/deleted file to /etc/rc.config.d/ipsecconf
                    IPSecFileIO.writeBootupInfo("/etc/rc.config.d/ipsecconf");

                    // Hidden only after the write call returns, which lets the caller blocked in
                    // showDialog continue.
                    setVisible(false);
                }
            };
            // Polled every millisecond once showDialog starts the timer. Ticks do nothing until
            // the dialog is visible. After that, the help window is shown again if
            // IPSecManager.helpVisible is set, and this also stops the timer; while the flag is
            // off, the timer keeps running.
            ActionListener helpTimerListener = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {

                    // return if window is not visible
                    if (!isVisible()) {
                        return;
                    }

                    // help code
                    if (IPSecManager.helpVisible) {
                        IPSecManager.helpDialog.setVisible(true);
                        helpTimer.stop();
                    }
                }
            };

            // create timer
            helpTimer = new Timer(1, helpTimerListener);

            // create components
            bootupCheck = new JCheckBox(LabelString.bootupCheck);
            bootupCheck.addActionListener(checkListener);
            Utilities.setSize(bootupCheck);

            policyFileLabel = new JLabel(LabelString.bootupPolicyFilename);
            Utilities.setSize(policyFileLabel);

            policyFileText = new JTextField("", 21);
            policyFileText.addKeyListener(policyKeyListener);
            Utilities.setSize(policyFileText);

            browseButton = new JButton(LabelString.browseButton);
            browseButton.addActionListener(browseListener);
            Utilities.setSize(browseButton);

            auditDirLabel = new JLabel(LabelString.bootupAuditDir);
            Utilities.setSize(auditDirLabel);
            auditDirText = new JTextField("", 20);
            auditDirText.addKeyListener(policyKeyListener);
            Utilities.setSize(auditDirText);
            browseDirButton = new JButton(LabelString.browseButton);
            browseDirButton.addActionListener(browseDirListener);
            Utilities.setSize(browseDirButton);

            auditLevelLabel = new JLabel(LabelString.bootupAuditLevel);
            Utilities.setSize(auditLevelLabel);
            // Starts empty; showDialog fills it through enableAudit or disableAudit each time the
            // dialog opens.
            auditLevelCombo = new JComboBox();

            helpButton = new JButton(LabelString.helpButton);
            helpButton.addActionListener(helpListener);
            Utilities.setSize(helpButton);

            cancelButton = new JButton(LabelString.cancelButton);
            cancelButton.addActionListener(cancelListener);
            Utilities.setSize(cancelButton);

            okButton = new JButton(LabelString.okButton);
            okButton.addActionListener(okListener);
            Utilities.setSize(okButton);

            // arrange components
            Utilities.alignComponents(new JComponent[] {auditDirLabel, auditLevelLabel});

            JPanel bootupPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
            bootupPanel.add(bootupCheck);
            Utilities.xSetSize(bootupPanel, 5, 5);

            JPanel policyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
            policyPanel.add(policyFileLabel);
            policyPanel.add(policyFileText);
            policyPanel.add(browseButton);
            Utilities.xSetSize(policyPanel, 5, 5);

            JPanel auditDirPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
            auditDirPanel.add(auditDirLabel);
            auditDirPanel.add(auditDirText);
            auditDirPanel.add(browseDirButton);
            Utilities.xSetSize(auditDirPanel, 5, 5);

            JPanel auditLevelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
            auditLevelPanel.add(auditLevelLabel);
            auditLevelPanel.add(auditLevelCombo);
            Utilities.xSetSize(auditLevelPanel, 5, 5);

            Utilities.alignComponents(new JComponent[] {auditDirPanel, auditLevelPanel});

            JPanel auditPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            auditPanel.setBorder(new TitledBorder(LabelString.bootupAuditTitle));
            auditPanel.add(auditDirPanel);
            auditPanel.add(auditLevelPanel);
            Utilities.ySetSize(auditPanel, 0, 0);

            Utilities.alignComponents(new JComponent[] {bootupPanel, policyPanel, auditPanel});

            JPanel contentsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            contentsPanel.add(bootupPanel);
            contentsPanel.add(policyPanel);
            contentsPanel.add(auditPanel);
            Utilities.ySetSize(contentsPanel, 0, 0);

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

            // add components to dialog
            getContentPane().setLayout(new BorderLayout(10, 10));
            getContentPane().add("Center", contentsPanel);
            getContentPane().add("South", buttonPanel);

            // BorderLayout's 10-pixel gaps appear only between components, so these blank labels
            // on the north, east and west sides give the content 10-pixel margins there.
            getContentPane().add("North", new JLabel());
            getContentPane().add("East", new JLabel());
            getContentPane().add("West", new JLabel());

            // do final stuff to set up dialog
            pack();
            setResizable(false);
            // Placed after pack so that the final size is known when the dialog is centred on the
            // owner frame.
            setLocationRelativeTo(this.frame);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
        }
    }
}
