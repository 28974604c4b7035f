/*
 * Runs a modal dialog that collects one IP address for the bypass list, rejects duplicates and
 * invalid text, and appends the address to BypassListCache. After the append it tells the parent
 * panel's table model which rows changed. The constructor builds the widgets and wires their
 * listeners. A caller then uses showDialog, which hides the shared help dialog, starts the help
 * timer, sets the button states and blocks until the dialog is hidden. Each key release in the
 * text field recomputes whether OK is enabled. A subclass reuses this layout and replaces the OK
 * handling by overriding actionPerformed.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class BypassListCreateDialog extends JDialog implements ActionListener {
    
    /**
     * Panel that opened this dialog; its getBypassListTable gives the table whose model is
     * notified after an add, and its frame owns the dialog.
     */
    protected BypassListTabPanel parent;

    protected IPSecManager frame;

    protected String bypass;

    protected String msg;

    /**
     * Fires every millisecond while running; its listener stops it once the help dialog no longer
     * needs to be shown again.
     */
    protected Timer helpTimer;

    protected JLabel ipAddrLabel;

    protected JTextField ipAddrText;

    protected JButton helpButton;
    
    protected JButton cancelButton;
    
    protected JButton okButton;

    // Checks that the entered text is a valid IP address.
    protected boolean validateFields(String addr) {
        return Utilities.isValidIPAddr(addr);
    }

    /**
     * Handles OK in three steps: the duplicate check, then the address check, then the append and
     * table notification. Either failure shows an error box and leaves the dialog open, so the
     * user can correct the text.
     */
    public void actionPerformed(ActionEvent ev) {
        boolean rc = true;

        // cache original number of elements.
        int nElements = BypassListCache.size();
        
        // Trimmed so surrounding spaces change neither the duplicate lookup nor the validation,
        // and the stored value has none.
        String addr = ipAddrText.getText().trim();
        
        // A result of zero or more means the address is already cached, so it is refused before
        // any format check.
        rc = (BypassListCache.find(addr) >= 0);
        
        if (rc) {           // address is already in the list (duplicates)
            JOptionPane.showMessageDialog(null,
            MessageString.certIDDupEntriesNotAllowed, LabelString.errorMsgTitle,
            JOptionPane.ERROR_MESSAGE);
            return;
        } else {
                rc = validateFields(addr);
        }

        if (!rc) {      // !rc = invalid address
            JOptionPane.showMessageDialog(null,
                MessageString.certIDInvalidIPAddress, LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
        } else {
            // Worked example: with 2 cached entries, nElements is 2 and curSize becomes 3, so rows
            // 0 to 1 are reported updated and row 2 inserted.
            BypassListCache.add(addr);
            int curSize = BypassListCache.size();
            ((BypassListModel)parent.getBypassListTable().getModel())
                    .fireTableRowsUpdated(0, nElements - 1);
            ((BypassListModel)parent.getBypassListTable().getModel())
                    .fireTableRowsInserted(nElements, curSize - 1);
            // Hiding the modal dialog lets the blocked setVisible(true) in showDialog return to
            // its caller.
            setVisible(false);
        }
    }

    /**
     * editButtonsState sets the starting OK state: the create path passes false because the field
     * starts empty, and the edit path passes true because the field is prefilled.
     */
    public void showDialog(boolean editButtonsState) {

        // Always hide the help dialog.

        IPSecManager.helpDialog.setVisible(false);

        // The timer listener decides whether help must be shown again and then stops the timer.
        helpTimer.start();

        ipAddrText.setEditable(true);

        helpButton.setEnabled(true);

        cancelButton.setEnabled(true);

        okButton.setEnabled(editButtonsState);

        // The dialog is modal, so this call blocks until OK or Cancel hides it.
        this.setVisible(true);
    }

    // OK is enabled only when the text field is not empty.
    protected boolean getOKButtonState() {
        // Text made only of spaces counts as empty, so OK stays disabled.
        if (ipAddrText.getText().trim().length() > 0) {
            return true; 
        } else {
            return false;
        }       
    }

    // Used by derived class BypassListEdit.
    public void setOKButtonState() {
        // Runs after every key release, so OK follows the field's current contents.
        okButton.setEnabled(getOKButtonState());
    }    

    /**
     * Any exception during setup is shown in an error box, and the dialog may then be only partly
     * built.
     */
    public BypassListCreateDialog(BypassListTabPanel parent) {
        super(parent.getFrame(), true);
        try {
            this.parent = parent;
            frame = parent.getFrame();

            // If the dialog is hidden, the listener returns without stopping, so the timer keeps
            // running. If help is flagged visible, it waits while the help dialog is showing and
            // shows it again if it was closed. In the remaining cases it stops the timer.
            ActionListener helpTimerListener = new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    
                    // Need to know that this dialog is visible because
                    // the timers are still running, even though we
                    // hide them between screens.
                    if (isVisible() == false) {
                        return;
                    }

                    if (IPSecManager.helpVisible == true) {
                        // If the help dialog is visible then
                        // we are waiting on user to finish
                        // reading. Keep the timer enabled.
                        if (IPSecManager.helpDialog.isVisible()) {
                            return;
                        }

                        IPSecManager.helpDialog.setVisible(true);
                    }

                    helpTimer.stop();
                }
            };

            ActionListener helpButtonListener = new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    // show help
                    IPSecManager.helpDialog.showDialog("bypass_create.html");

                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            };

            ActionListener cancelButtonListener = new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    setVisible(false);
                }
            };

            // Created before the widgets, because showDialog starts this timer on every call.
            helpTimer = new Timer(1, helpTimerListener);

            setTitle(LabelString.createNewBypass);

                // Build various components.

            ipAddrLabel = new JLabel(LabelString.certCreateIPAddr);
            // Starts empty and is 35 columns wide.
            ipAddrText = new JTextField("", 35);

            // keyReleased is used so the field already contains the typed character when OK's
            // state is recomputed.
            ipAddrText.addKeyListener(new KeyAdapter() { 
                public void keyReleased(KeyEvent ke) {
                        // set the OK button on dialog panel
                        setOKButtonState();
                }
            });

            helpButton = new JButton(LabelString.helpButton);
            helpButton.addActionListener(helpButtonListener);

            cancelButton = new JButton(LabelString.cancelButton);
            cancelButton.addActionListener(cancelButtonListener);

            okButton = new JButton(LabelString.okButton);
            // OK is bound to this object's actionPerformed, so an override in a subclass replaces
            // the create behaviour.
            okButton.addActionListener(this);

            // Ok, let's build the panels...

                // for the ip address label and text field

            JPanel textImgPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
            textImgPanel.add(ipAddrLabel);
            textImgPanel.add(ipAddrText);

            JPanel px = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
            px.add(textImgPanel);

            Utilities.ySetSize(px, 5, 5);

                // Put the buttons on the bottom

            JPanel pb = new JPanel();
            pb.setLayout(new BoxLayout(pb, BoxLayout.X_AXIS));
            pb.add(Box.createRigidArea(new Dimension(10,0)));
            pb.add(okButton);
            pb.add(Box.createRigidArea(new Dimension(10,0)));
            pb.add(cancelButton);
            pb.add(Box.createRigidArea(new Dimension(5,0)));
            pb.add(helpButton);
            pb.add(Box.createHorizontalGlue());

            Utilities.buttonPanelSetSize(pb);

                // Combine everything

            getContentPane().setLayout(new BorderLayout(10, 10));
            getContentPane().add("Center", px);
            // The empty labels in North, East and West only pad the edges, using the
            // BorderLayout's 10-pixel gaps.
            getContentPane().add("North", new JLabel());
            getContentPane().add("South", pb);
            getContentPane().add("East", new JLabel());
            getContentPane().add("West", new JLabel());

            // pack runs before positioning so the final size is known when the dialog is centred.
            pack();

            setResizable(false);
            
            // Position the window.
            setLocationRelativeTo(this.parent);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
        }
    }
}
