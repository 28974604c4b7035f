/*
 * Runs a Swing editor for a policy file and several related settings files, after checking a lock
 * file, root access and a password before any window opens. main loads the label and message
 * strings, then calls init, which resets the caches and reads each settings file or writes a
 * default one when it is missing, and only then builds and shows the frame. The frame handles all
 * its own menu and button events in actionPerformed, and the file commands there share the static
 * polFile, newFile and selectedFile fields with the two chooser helpers. Those helpers fill
 * selectedFile and report whether the caller should go on and write or read it. Exiting rewrites
 * the settings files, deletes the lock file and ends the process.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The main window is its own ActionListener for every menu item and button, so actionPerformed
 * tells them apart by comparing the event source with each field. The static fields hold state
 * shared across the program, with the one instance stored in frame.
 */
public class IPSecManager extends JFrame implements ActionListener
{
  /**
   * Fixed window size, applied after pack() so it replaces the packed size.
   */
  private static final int WINDOW_WIDTH = 1100;
  private static final int WINDOW_HEIGHT = 700;

  /**
   * Tab indexes used with setEnabledAt, setSelectedIndex and the help switch. They are positions
   * in tabs, so each must match the order in which its tab is added; CERT_TAB is 0 because the
   * cert tab is added first.
   */
  public static final int POLICY_TAB = 3;
  public static final int OAKLEY_TAB = 1;
  public static final int PSKEY_TAB = 2;
  public static final int CERT_TAB = 0;
  public static final int CERTID_TAB = 4;
  public static final int BYPASS_TAB = 5;

  /**
   * Policy file being edited: init sets the default path, New sets an untitled placeholder, and a
   * successful Open, Save or Save As replaces it with selectedFile.
   */
  public static File polFile;
  /**
   * When true, polFile has no real location yet, so every save path goes through
   * showSaveFileDialog(false) instead of writing to polFile directly.
   */
  public static boolean newFile;

  /**
   * Directories remembered between chooser calls; null lets JFileChooser start in its default
   * directory.
   */
  private static File openDir;
  private static File saveDir;
  private static File printDir;
  /**
   * Written by showOpenFileDialog and showSaveFileDialog and read by actionPerformed only after
   * one of them returns true, when it is known to be non-null.
   */
  private static File selectedFile;

  public static IPSecManager frame;

  /**
   * Cleared to false by init.
   */
  public static boolean certGenLoaded;
  public static boolean expirationLoaded;
  public static boolean helpLoaded;
  public static boolean ipaddrCheckLoaded;
  public static boolean pfkeymonLoaded;
  public static boolean sstoreLoaded;
  public static boolean entrustLoaded;

  JMenuBar menuBar;
  JMenu fileMenu;
  JMenuItem newMenuItem;
  JMenuItem openMenuItem;
  JMenuItem saveMenuItem;
  JMenuItem saveAsMenuItem;
  JMenuItem printMenuItem;
  JMenuItem exitMenuItem;
  JMenu optionsMenu;
  JMenuItem bootupMenuItem;
  JMenu systemMenu;
  JMenuItem trMenuItem;
  JMenuItem proxyMenuItem;
  JCheckBoxMenuItem caMenuItem;

    /**
     * Holds the tab panels; its indexes are the *_TAB constants.
     */
    public static JTabbedPane tabs;

    public static PskeyTab pskeyTab;
    public static OakleyTab oakleyTab;
    public static PolicyTab policyTab;
    public static CertTab certTab;
    public static CertIDTab certIDTab;
    public static BypassListTab bypassTab;

    private static JButton okButton;
    private static JButton helpButton;
    public static HelpDialog helpDialog;
    /**
     * Set false in the constructor when the help dialog is created.
     */
    public static boolean helpVisible;

    /**
     * Built fresh inside each chooser helper and set back to null before it returns normally. If
     * it is already non-null on entry, the helper shows nothing and returns false.
     */
    public static JFileChooser fileDialog;
    public static BootupDialog bootupDialog;
  public static ProxyInfoDialog proxyDialog;
  public static TransformTab transformTab;

    /**
     * Builds the menus, tabs, buttons and padding, then sizes the window. main calls init first,
     * so the caches and settings are already loaded when the tabs are built here.
     */
    public IPSecManager()
    {
        IPSecManagerWindowListener windowListener;

        windowListener = new IPSecManagerWindowListener(this);

        // The help dialog is created once and reused for every Help press.
        helpDialog = new HelpDialog(this);
        helpVisible = false;

    menuBar = new JMenuBar();
    setJMenuBar(menuBar);

    fileMenu = new JMenu(LabelString.fileMenu);

    newMenuItem = new JMenuItem(LabelString.newMenuItem);
    newMenuItem.addActionListener(this);
    openMenuItem = new JMenuItem(LabelString.openMenuItem);
    openMenuItem.addActionListener(this);
    saveMenuItem = new JMenuItem(LabelString.saveMenuItem);
    saveMenuItem.addActionListener(this);
    saveAsMenuItem = new JMenuItem(LabelString.saveAsMenuItem);
    saveAsMenuItem.addActionListener(this);
    printMenuItem = new JMenuItem(LabelString.printMenuItem);
    printMenuItem.addActionListener(this);
    exitMenuItem = new JMenuItem(LabelString.exitMenuItem);
    exitMenuItem.addActionListener(this);

    fileMenu.add(newMenuItem);
    fileMenu.add(openMenuItem);
    fileMenu.addSeparator();
    fileMenu.add(saveMenuItem);
    fileMenu.add(saveAsMenuItem);
    fileMenu.addSeparator();
    fileMenu.add(printMenuItem);
    fileMenu.addSeparator();
    fileMenu.add(exitMenuItem);

    optionsMenu = new JMenu(LabelString.optionsMenu);
    bootupMenuItem = new JMenuItem(LabelString.bootupMenuItem);
    bootupMenuItem.addActionListener(this);
    caMenuItem = new JCheckBoxMenuItem(LabelString.caMenuItem);
    caMenuItem.addActionListener(this);
    // The CA item starts checked, so the cert tab starts enabled; toggling it later is handled in
    // actionPerformed.
    caMenuItem.setState(true);

    systemMenu = new JMenu(LabelString.systemMenu);

    trMenuItem = new JMenuItem(LabelString.trMenuItem);
    trMenuItem.addActionListener(this);

    proxyMenuItem = new JMenuItem(LabelString.proxyMenuItem);
    proxyMenuItem.addActionListener(this);

    // The System submenu is reached through the Options menu added below.
    systemMenu.add(proxyMenuItem);

    optionsMenu.add(systemMenu);

    menuBar.add(optionsMenu);

    // Horizontal glue pushes any menu added after it to the right edge of the bar.
    menuBar.add(Box.createHorizontalGlue());

        // Create each tab
        frame = this;
        // Each tab gets this frame as its owner; frame is assigned just above, before any tab is
        // constructed.
        pskeyTab = new PskeyTab(this);
        certTab = new CertTab(this);
        oakleyTab = new OakleyTab(this);
        policyTab = new PolicyTab(this);
        certIDTab = new CertIDTab(this);
        bypassTab = new BypassListTab(this);

        tabs = new JTabbedPane();

            // The cert tab goes in first, so it sits at CERT_TAB.
            tabs.addTab(LabelString.certTab, certTab);
        // caMenuItem was set to checked above, so this check always passes at construction.
        if(caMenuItem.getState() == true)
            tabs.setEnabledAt(CERT_TAB, true);

        // Create the ok button
        okButton = new JButton(LabelString.exitButton);
        // This button is labelled as the exit button, and actionPerformed handles it exactly like
        // the Exit menu item.
        okButton.addActionListener(this);

        // Create the help button
        helpButton = new JButton(LabelString.helpButton);
        helpButton.addActionListener(this);

        // Create the panel for housing the button
        JPanel panel = new JPanel();
        // Right-aligned flow keeps the two buttons together at the lower right.
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panel.add(okButton);
        panel.add(helpButton);

        // Tabs fill the centre and the button row sits below them, with 5-pixel gaps.
        JPanel panel1 = new JPanel(new BorderLayout(5,5));
        panel1.add("Center", tabs);
        panel1.add("South", panel);

        // Set the center area of the frame to our panel
        getContentPane().setLayout(new BorderLayout(5,5));
        getContentPane().add("Center", panel1);

        // Put an empty label on all borders
        getContentPane().add("North", new JLabel());
        // Empty labels on the four edges, together with the 5-pixel layout gaps, give a margin
        // around the content.
        getContentPane().add("South", new JLabel());
        getContentPane().add("East", new JLabel());
        getContentPane().add("West", new JLabel());

        // Deal with window exiting cases
        addWindowListener(windowListener);

        // Set the title
        setTitle(LabelString.ipsecManagerTitle);

        // Size the frame
            pack();
        // Overrides the size chosen by pack() with 1100 by 700.
        setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
        setResizable(true);
    }

    /**
     * Shows an open chooser until the user approves an existing file or cancels. An approved name
     * that does not exist brings a warning and the dialog again. Returns true only for an approved
     * existing file, which is then in selectedFile; openDir keeps the last directory. Any other
     * exception is shown and gives false.
     */
    public boolean showOpenFileDialog()
    {
        int result;
        MyFileFilter filter;
        boolean done;

    try
    {
        // Cleared first so a cancelled or failed dialog leaves no file from an earlier call.
        selectedFile = null;
            // When a chooser is already in existence, no dialog is shown and the method falls
            // through to return false.
            if(fileDialog == null)
                {
                    result = 0;
                    fileDialog = new JFileChooser();
                    fileDialog.setDialogType(JFileChooser.OPEN_DIALOG);
                    fileDialog.setDialogTitle(LabelString.openDialogTitle);
                    // Adds one filter for the "txt" extension and makes it the active one.
                    filter = new MyFileFilter("txt", LabelString.policyFileFilter);
                    fileDialog.addChoosableFileFilter(filter);
                    fileDialog.setFileFilter(filter);

                    // openDir is null until a first open dialog has closed, so the first one
                    // starts in the chooser's default directory.
                    if(openDir != null)
                        {
                            fileDialog.setCurrentDirectory(openDir);
                        }

            done = false;
            while(done == false)
                {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // A null approve text makes the chooser use the default button text for its
                    // dialog type.
                    result = fileDialog.showDialog(this, null);
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                    selectedFile = fileDialog.getSelectedFile();
                    // No selection counts as cancel, so the exists() check below never sees null.
                    if(selectedFile == null)
                        result = JFileChooser.CANCEL_OPTION;

                    try
                        {
                            // Example: approving a typed name that does not exist leaves result as
                            // APPROVE_OPTION with done false, so control reaches the warning and
                            // the loop shows the chooser again.
                            if((result == JFileChooser.APPROVE_OPTION) &&
                                selectedFile.exists() == true)
                                {
                                    done = true;
                                    break;
                                }
                            // Any result other than approve or cancel, such as ERROR_OPTION with a
                            // file selected, also reaches the warning and repeats.
                            if(result == JFileChooser.CANCEL_OPTION)
                                break;
                            JOptionPane.showMessageDialog(null,
                                                          MessageString.fileNotFound,
                                                          LabelString.alertMsgTitle,
                                                          JOptionPane.WARNING_MESSAGE);
                        }
                    catch(SecurityException e)
                        {
                            // A SecurityException from exists() is shown, and the loop opens the
                            // chooser again.
                            JOptionPane.showMessageDialog(null, e,
                                                          LabelString.errorMsgTitle,
                                                          JOptionPane.ERROR_MESSAGE);
                        }
                }

            // Remembered so the next open dialog starts in the same directory.
            openDir = fileDialog.getCurrentDirectory();

            // Dropped so the next call builds a new chooser and passes the null check.
            fileDialog = null;
            // The loop ends only on approve with an existing file or on cancel, so any other
            // result cannot reach this point.
            if(result == JFileChooser.CANCEL_OPTION)
                return false;
            return true;
        }
    return false;
    }
    catch(Exception e)
    {
        JOptionPane.showMessageDialog(null, e,
                                      LabelString.errorMsgTitle,
                                      JOptionPane.ERROR_MESSAGE);
      return false;
    }
    }

    /**
     * Shows a save chooser; forPrint picks the title, filter label and starting directory.
     * Approving an existing file asks before overwriting: Yes ends the loop, No shows the chooser
     * again. Approving a new name ends at once, and any other result stops the loop with that
     * result. Returns false only when the final result is CANCEL_OPTION, when a chooser already
     * exists, or when an exception is shown.
     */
    public boolean showSaveFileDialog(boolean forPrint)
    {
        int result;
        MyFileFilter filter;
        boolean done;

    try
    {
            // Cleared so selectedFile is null after a cancelled dialog.
            selectedFile = null;
            if(fileDialog == null)
                {
                    result = 0;
                    fileDialog = new JFileChooser();
                    fileDialog.setDialogType(JFileChooser.SAVE_DIALOG);

                    if(forPrint == true)
                        {
                            fileDialog.setDialogTitle(LabelString.printDialogTitle);
                            filter = new MyFileFilter("txt", LabelString.textFileFilter);
                            // printDir starts null, so the first print dialog opens in the
                            // chooser's default directory.
                            fileDialog.setCurrentDirectory(printDir);
                        }
                    else
                        {
                            fileDialog.setDialogTitle(LabelString.saveDialogTitle);
                            filter = new MyFileFilter("txt", LabelString.policyFileFilter);
                            // A new file starts in the last save directory; otherwise polFile is
                            // preselected, and setCurrentDirectory, given a file that is not a
                            // directory, opens at its parent.
                            if(newFile == true)
                                fileDialog.setCurrentDirectory(saveDir);
                            else
                                {
                                    fileDialog.setSelectedFile(polFile);
                                    fileDialog.setCurrentDirectory(polFile);
                                }
                        }
                    fileDialog.addChoosableFileFilter(filter);
                    fileDialog.setFileFilter(filter);

            done = false;
            while(done == false)
                {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    result = fileDialog.showDialog(this, null);
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                    selectedFile = fileDialog.getSelectedFile();
                    // A missing selection ends the loop as a cancel right away.
                    if(selectedFile == null)
                        {
                            result = JFileChooser.CANCEL_OPTION;
                            break;
                        }
                    try
                        {
                            if((result == JFileChooser.APPROVE_OPTION)&&
                                selectedFile.exists() == true)
                                {
                                    // Answering No leaves done false, so the loop shows the
                                    // chooser again for another name.
                                    if(JOptionPane.showConfirmDialog(null,
                                                                      MessageString.fileExistsConfirm,
                                           LabelString.fileExistsTitle,
                                           JOptionPane.YES_NO_OPTION) ==
                               JOptionPane.YES_OPTION)
                                done = true;
                                }
                            else if (result == JFileChooser.APPROVE_OPTION)
                                {
                            // A name that does not exist yet needs no confirmation.
                            done = true;
                                    break;
                                }
                            else
                                break;
                        }
                    catch(SecurityException e)
                        {
                            // A SecurityException from exists() is shown and the chooser opens
                            // again.
                            JOptionPane.showMessageDialog(null, e,
                                                          LabelString.errorMsgTitle,
                                                          JOptionPane.ERROR_MESSAGE);
                        }
                }

            // Print and save keep separate remembered directories.
            if(forPrint == true)
                printDir = fileDialog.getCurrentDirectory();
            else
                saveDir = fileDialog.getCurrentDirectory();

            fileDialog = null;
            // Any final result other than CANCEL_OPTION returns true.
            if(result == JFileChooser.CANCEL_OPTION)
                return false;
            return true;
        }
    return false;
    }
    catch(Exception e)
    {
        JOptionPane.showMessageDialog(null, e,
                                      LabelString.errorMsgTitle,
                                      JOptionPane.ERROR_MESSAGE);
      return false;
    }
    }

    /**
     * Resets the shared state, initializes every cache, then for each settings file reads it when
     * it exists or writes a default from the fresh cache when it does not. main calls this before
     * building the frame. A SecurityException from any file step skips all later steps, is shown,
     * and init returns normally.
     */
    public static void init()
    {
        certGenLoaded = false;
        expirationLoaded = false;
        helpLoaded = false;
        ipaddrCheckLoaded = false;
        pfkeymonLoaded = false;
        sstoreLoaded = false;
        entrustLoaded = false;

        // Default policy path; newFile false means a plain Save writes straight to it.
        polFile = new File("/var/adm/ipsec/policies.txt");
        newFile = false;
        openDir = null;
        saveDir = null;
        selectedFile = null;

        // All caches are reset before any file below is read into them.
        Utilities.initAlgs();
        Utilities.initPolicyCache();
        PskeyCache.init();
        CertCache.init();
        CertIDCache.init();
        CAInfo.init();
        ProxyInfo.init();
        BootupInfo.init();
        BypassListCache.init();

        try
        {
        File pskeysFile;

                // The pre-shared key file is created from the empty cache on first run and read on
                // later runs.
                pskeysFile = new File("/var/adm/ipsec/pskeys.txt");
                if(pskeysFile.exists() == false)
                    IPSecFileIO.writePskeyFile("/var/adm/ipsec/pskeys.txt");
        else
          IPSecFileIO.readPskeyFile("/var/adm/ipsec/pskeys.txt");

        File certsFile;

                certsFile = new File(ResourceString.certFilename);
        if(certsFile.exists() == false)
          IPSecFileIO.writeCertFile(ResourceString.certFilename);
        else
        {
          IPSecFileIO.readCertFile(ResourceString.certFilename);
          // File permissions are set only in the branch where the file already existed.
          Sstore.setFilePermissions(ResourceString.certFilename);
        }

                File privateKey;

                privateKey = new File(ResourceString.privkeyFilename);
                // The private key file is written only when missing; extractPrivateKey runs in
                // both cases, after that step.
                if(privateKey.exists() == false)
                    IPSecFileIO.writePrivateKey(ResourceString.privkeyFilename);

                IPSecFileIO.extractPrivateKey();



        // Reset after the files above are handled, so a session starts with no unsaved-policy
        // prompt until something sets the flag true again.
        IPSecFileIO.policyModified = false;


        File caFile;

                caFile = new File("/var/adm/ipsec/cainfo.txt");
        if(caFile.exists() == false)
            IPSecFileIO.writeCAInfo("/var/adm/ipsec/cainfo.txt",
                                        "/var/adm/ipsec/entrust.txt");
        else
         {
          // CA information is read from two files, the same pair that writeCAInfo writes.
          IPSecFileIO.readCAInfo("/var/adm/ipsec/cainfo.txt",
                                      "/var/adm/ipsec/entrust.txt");

                    Sstore.setFilePermissions("/var/adm/ipsec/cainfo.txt");
         }

        File proxyFile;

                proxyFile = new File("/var/adm/ipsec/proxyinfo.txt");
        if(proxyFile.exists() == false)
            IPSecFileIO.writeProxyInfo("/var/adm/ipsec/proxyinfo.txt");
        else
         {
          IPSecFileIO.readProxyInfo("/var/adm/ipsec/proxyinfo.txt");

          Sstore.setFilePermissions("/var/adm/ipsec/proxyinfo.txt");

          // setProxyInfo runs only when the proxy file already existed and has been read.
          ProxyInfo.setProxyInfo();
         }

        File bootupFile;

                bootupFile = new File("/etc/rc.config.d/ipsecconf");
                // The bootup settings file lives in the system rc configuration directory, not in
                // the ipsec directory.
                if(bootupFile.exists() == false)
                    IPSecFileIO.writeBootupInfo("/etc/rc.config.d/ipsecconf");
        else
          IPSecFileIO.readBootupInfo("/etc/rc.config.d/ipsecconf");
        }
        catch(SecurityException e)
        {
            // Only the message text is shown, not the exception's class name.
            JOptionPane.showMessageDialog(null, e.getMessage(),
                                          LabelString.errorMsgTitle,
                                          JOptionPane.ERROR_MESSAGE);
        }
    }



    /**
     * Dispatches on the event source. Exit, New and Open first ask about unsaved policy changes:
     * Yes saves (through the save dialog when newFile is true), No or closing the prompt goes on
     * without saving, and Cancel or a cancelled save dialog stops the command. Every branch but
     * Exit and New returns. Exit ends the process, and New is safe without a return because no
     * later branch matches its source.
     */
    public void actionPerformed(ActionEvent event)
    {
        int answer;
        Object source;
    File file;

        source = event.getSource();

        if(source == okButton || source == exitMenuItem)
        {
            // Without unsaved changes, exit goes straight to writing the settings files.
            if(IPSecFileIO.policyModified == true)
            {
            answer = JOptionPane.showConfirmDialog(null,
                                                       MessageString.fileNotSavedConfirm,
                                                       LabelString.fileNotSavedTitle,
                                                       JOptionPane.YES_NO_CANCEL_OPTION);
            if(answer == JOptionPane.YES_OPTION)
            {
                if(newFile == true)
                    {
                    if(showSaveFileDialog(false) == false)
                        return;
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // policyModified is forced true right before writePolicyFile here; the print
                    // branch does the same and restores the old value afterwards.
                    IPSecFileIO.policyModified = true;
                    IPSecFileIO.writePolicyFile(selectedFile.getAbsolutePath(), false);
                    polFile = selectedFile;
                    setTitle(LabelString.ipsecManagerTitle);
                    newFile = false;
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                else
                    IPSecFileIO.writePolicyFile(polFile.getAbsolutePath(), false);
            }
            else if(answer == JOptionPane.CANCEL_OPTION)
                return;
            }

            // On exit the key, CA and bootup files are rewritten whatever the answer above; the
            // proxy file is not written here.
            IPSecFileIO.writePskeyFile("/var/adm/ipsec/pskeys.txt");

            IPSecFileIO.writeCAInfo("/var/adm/ipsec/cainfo.txt",
                                        "/var/adm/ipsec/entrust.txt");

            IPSecFileIO.writeBootupInfo("/etc/rc.config.d/ipsecconf");

            // Removes the lock file that main created, so the next launch is not refused.
            file = new File("/var/adm/ipsec/.lock");
            try
                {
                   file.delete();
                }
            catch(SecurityException e)
                {
                   JOptionPane.showMessageDialog(null, e,
                                                 LabelString.errorMsgTitle,
                                                 JOptionPane.ERROR_MESSAGE);
                }

            System.exit(0);
        }
            if(source == helpButton)
            {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));

                // Chooses a help page from the selected tab index; an index that matches no case,
                // such as -1 when nothing is selected, shows no page, and the cursor is still
                // reset.
                switch(tabs.getSelectedIndex())
                {
                    case CERT_TAB:
                         // The cert help page depends on the CA type, compared with equals, so
                         // caType must be non-null here.
                         if((CAInfo.caType).equals(CAInfo.VERISIGN))
                             helpDialog.showDialog("cert_main_all.html");
                         else if((CAInfo.caType).equals(CAInfo.BALTIMORE))
                             helpDialog.showDialog("cert_main_balt_all.html");
                         else
                             helpDialog.showDialog("cert_main_ent_all.html");
                         break;
            // These cases match the *_TAB constants, so a help page follows its tab only while
            // those indexes stay in step with the tab order.
            case OAKLEY_TAB:
                         helpDialog.showDialog("oakley_main_all.html");
                             break;
                case PSKEY_TAB:
                         helpDialog.showDialog("preshared_main_all.html");
                         break;
                    case POLICY_TAB:
                         helpDialog.showDialog("ippol_main_all.html");
                         break;
            case CERTID_TAB:
                         helpDialog.showDialog("certid_main.html");
                             break;
            case BYPASS_TAB:
                         helpDialog.showDialog("bypass_main.html");
                             break;
                }
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                return;
            }
        if(source == newMenuItem)
        {
            if(IPSecFileIO.policyModified == true)
            {
            answer = JOptionPane.showConfirmDialog(null,
                                                       MessageString.fileNotSavedConfirm,
                                                       LabelString.fileNotSavedTitle,
                                                       JOptionPane.YES_NO_CANCEL_OPTION);
            if(answer == JOptionPane.YES_OPTION)
            {
                if(newFile == true)
                    {
                    if(showSaveFileDialog(false) == false)
                        return;
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    IPSecFileIO.policyModified = true;
                    IPSecFileIO.writePolicyFile(selectedFile.getAbsolutePath(), false);
                    polFile = selectedFile;
                    setTitle(LabelString.ipsecManagerTitle);
                    newFile = false;
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                else
                    IPSecFileIO.writePolicyFile(polFile.getAbsolutePath(), false);
            }
            else if(answer == JOptionPane.CANCEL_OPTION)
                return;
            }

            // New uses a placeholder file and sets newFile, so the next save asks for a real
            // location.
            polFile = new File(LabelString.untitled);
            newFile = true;
            setTitle(LabelString.ipsecManagerTitle);

            ((PolicyOrderedModel) PolicyTab.orderedTable.getModel()).removeAll();
            ((OakleyModel) OakleyTab.table.getModel()).removeAll();
            ((CertIDModel) CertIDTableTab.table.getModel()).removeAll();
            ((BypassListModel) BypassListTableTab.table.getModel()).removeAll();

            // Runs after the four table models are emptied.
            Utilities.initPolicyCache();

            repaint();
        }
            if(source == openMenuItem)
            {
                if(IPSecFileIO.policyModified == true)
            {
            answer = JOptionPane.showConfirmDialog(null,
                                                       MessageString.fileNotSavedConfirm,
                                                       LabelString.fileNotSavedTitle,
                                                       JOptionPane.YES_NO_CANCEL_OPTION);
            if(answer == JOptionPane.YES_OPTION)
            {
                if(newFile == true)
                    {
                    if(showSaveFileDialog(false) == false)
                        return;
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    IPSecFileIO.policyModified = true;
                    IPSecFileIO.writePolicyFile(selectedFile.getAbsolutePath(), false);
                    polFile = selectedFile;
                    setTitle(LabelString.ipsecManagerTitle);
                    newFile = false;
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                else
                    IPSecFileIO.writePolicyFile(polFile.getAbsolutePath(), false);
            }
            else if(answer == JOptionPane.CANCEL_OPTION)
                return;
            }


                // The tables are emptied only after the user approves a file; if the read then
                // fails they stay empty and polFile and newFile keep their old values.
                if(showOpenFileDialog() == true)
                {
                    ((PolicyOrderedModel) PolicyTab.orderedTable.getModel()).removeAll();
                    ((OakleyModel) OakleyTab.table.getModel()).removeAll();
                    ((CertIDModel) CertIDTableTab.table.getModel()).removeAll();
                    ((BypassListModel) BypassListTableTab.table.getModel()).removeAll();

                    // On success each model is told rows 0 through its cache size minus one were
                    // inserted, so the tables show what the read loaded.
                    if(IPSecFileIO.readPolicyFile(selectedFile.getAbsolutePath()) ==
                    true)
                    {
                    ((PolicyOrderedModel) PolicyTab.orderedTable.getModel()).fireTableRowsInserted(0, FilterCache.size(Filter.IPSEC_POL, Filter.ORDERED_RULE) - 1);
                    ((OakleyModel) OakleyTab.table.getModel()).fireTableRowsInserted(0, OakleyCache.size() - 1);
                    ((CertIDModel) CertIDTableTab.table.getModel()).fireTableRowsInserted(0, CertIDCache.size() - 1);
                    ((BypassListModel) BypassListTableTab.table.getModel()).fireTableRowsInserted(0, BypassListCache.size() - 1);

                        polFile = selectedFile;
                        setTitle(LabelString.ipsecManagerTitle);
                        newFile = false;
                    }
                    else
                    {
                        // A false return from readPolicyFile is reported with the version message.
                        JOptionPane.showMessageDialog(null, MessageString.versionInvalid,
                                                      LabelString.errorMsgTitle,
                                                      JOptionPane.ERROR_MESSAGE);

                    }
                }
                repaint();
            return;
            }
        if(source == saveAsMenuItem)
        {
            // Save As writes the policy file and the CA information only when the dialog returns
            // true; a cancel writes nothing.
            if(showSaveFileDialog(false) == true)
            {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                IPSecFileIO.policyModified = true;
                IPSecFileIO.writePolicyFile(selectedFile.getAbsolutePath(), false);
                IPSecFileIO.writeCAInfo("/var/adm/ipsec/cainfo.txt",
                                            "/var/adm/ipsec/entrust.txt");
                polFile = selectedFile;
                setTitle(LabelString.ipsecManagerTitle);
                newFile = false;
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
            repaint();
            return;
        }
        if(source == printMenuItem)
        {
            // Print writes the policy with the second argument true to the chosen text file.
            // policyModified is saved, forced true for the write, then restored, so printing
            // leaves the unsaved-changes state as it was whatever the write does with it.
            if(showSaveFileDialog(true) == true)
            {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                boolean policyModified;
                policyModified = IPSecFileIO.policyModified;
                IPSecFileIO.policyModified = true;
                IPSecFileIO.writePolicyFile(selectedFile.getAbsolutePath(), true);
                IPSecFileIO.policyModified = policyModified;
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
            repaint();
            return;
        }

        if(source == saveMenuItem)
        {
            // A new file must get a location from the dialog; an existing polFile is written
            // directly.
            if(newFile == true)
                {
                if(showSaveFileDialog(false) == true)
                    {
                                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        IPSecFileIO.policyModified = true;
                        IPSecFileIO.writePolicyFile(selectedFile.getAbsolutePath(), false);
                        polFile = selectedFile;
                        setTitle(LabelString.ipsecManagerTitle);
                        newFile = false;
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            else
                {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                IPSecFileIO.writePolicyFile(polFile.getAbsolutePath(), false);
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }

                // CA information is written after every Save, including when the save dialog was
                // cancelled.
                IPSecFileIO.writeCAInfo("/var/adm/ipsec/cainfo.txt",
                                            "/var/adm/ipsec/entrust.txt");

            repaint();
            return;
            }
        if(source == bootupMenuItem)
        {
            // The dialog is created, shown, disposed and its field set to null, so each opening
            // builds a fresh dialog; the same pattern is used for the transform and proxy dialogs
            // below.
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if(bootupDialog == null)
                bootupDialog = new BootupDialog(this);
            bootupDialog.showDialog();
            bootupDialog.dispose();
            bootupDialog = null;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            repaint();
            return;
        }
        if(source == trMenuItem)
        {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if(transformTab == null)
                transformTab = new TransformTab(this);
            transformTab.showDialog();
            transformTab.dispose();
            transformTab = null;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            repaint();
            return;
        }
        if(source == proxyMenuItem)
        {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if(proxyDialog == null)
                proxyDialog = new ProxyInfoDialog(this);
            proxyDialog.showDialog();
            proxyDialog.dispose();
            proxyDialog = null;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            repaint();
            return;
        }
        if(source == caMenuItem)
        {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // Unchecking sets the CA type to UNKNOWN and disables the cert tab; checking sets
            // VERISIGN and enables it. Either way the cert tab is then selected.
            if(caMenuItem.getState() == false)
        {
            CAInfo.caType = CAInfo.UNKNOWN;
        tabs.setEnabledAt(CERT_TAB, false);
        }
        else
        {
            CAInfo.caType = CAInfo.VERISIGN;
        tabs.setEnabledAt(CERT_TAB, true);
        }
        tabs.setSelectedIndex(CERT_TAB);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            repaint();
            return;
        }
    }



  /**
   * Startup order: refuse if a lock file exists, else create it; then root check, password check,
   * welcome screen, a warning, string files, init, CA type default, and finally the main window.
   * Every InternalError caught here prints its message, deletes the lock file and exits with
   * status 1.
   */
  public static void main(String[] args)
    {
    WelcomeScreen welcome;
    File file;
        // The same lock path that exit deletes in actionPerformed.
        file = new File("/var/adm/ipsec/.lock");
    // A lock file means another instance is already running
    if(file.exists())
      {
      try
        {
          JOptionPane.showMessageDialog(null, MessageString.lockFile,
                                        LabelString.alertMsgTitle,
                                        JOptionPane.WARNING_MESSAGE);

        }
      catch(InternalError e)
      {
          // Strips the class-name prefix from toString to print only the message; for example
          // "java.lang.InternalError: msg" prints "msg".
          System.out.println(e.toString().substring("java.lang.InternalError:".length()).trim());
        file.delete();
        System.exit(1);
      }
      // With the lock file present, the warning is shown and the process exits with status 0,
      // leaving the existing lock in place.
      System.exit(0);
    }
    else
      IPSecFileIO.writeFile("", "/var/adm/ipsec/.lock");

    // This check runs after the lock file has been written.
    if(IPSecAuthChk.isNotRoot())
      System.exit(1);

    // A failed password deletes the lock file, shows any SecurityException from that, and exits
    // with status 1.
    if(!Password.verifyPassword(Password.getPassword()))
    {
      try
      {
            file.delete();
      }
      catch(SecurityException e)
      {
          try
        {
          JOptionPane.showMessageDialog(null, e,
                                        LabelString.errorMsgTitle,
                                        JOptionPane.ERROR_MESSAGE);
      }
      catch(InternalError e1)
      {
          System.out.println(e1.toString().substring("java.lang.InternalError:".length()).trim());
        file.delete();
        System.exit(1);
      }
      }
      System.exit(1);
    }

    // welcome stays visible until the main window has been shown, then it is hidden and disposed.
    welcome = null;
    try
      {
        welcome = new WelcomeScreen();
        welcome.show();
      }
    catch(InternalError e)
      {
          System.out.println(e.toString().substring("java.lang.InternalError:".length()).trim());
        file.delete();
        System.exit(1);
      }
    try
    {
    JOptionPane.showMessageDialog(null, MessageString.certificateSupportOnly,
                     LabelString.alertMsgTitle,
                     JOptionPane.WARNING_MESSAGE);
    }
    catch(InternalError e)
      {
          System.out.println(e.toString().substring("java.lang.InternalError:".length()).trim());
        file.delete();
        System.exit(1);
      }

    // Label and message strings are loaded before init and before the frame, which reads
    // LabelString for its menus and titles.
    IPSecFileIO.readLabelStringFile();
    IPSecFileIO.readMessageStringFile();

    IPSecManager.init();
        // A CA type still NOTSET after init is replaced by UNKNOWN and saved, so later runs read a
        // set value.
        if((CAInfo.caType).equals(CAInfo.NOTSET))
      {
          CAInfo.caType = CAInfo.UNKNOWN;
      IPSecFileIO.writeCAInfo("/var/adm/ipsec/cainfo.txt",
                                  "/var/adm/ipsec/entrust.txt");
      }

        // The frame is built only after init, so its tabs see the loaded caches.
        new IPSecManager().show();

        if(welcome != null)
    {
        welcome.setVisible(false);
            welcome.dispose();
    }
    }
}
