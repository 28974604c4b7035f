/*
 * Builds and runs a modal dialog for editing the lifetime of a single transform, in seconds and in
 * kilobytes. showDialog loads a Transform's values into the fields and opens the dialog. The OK
 * listener validates both lifetimes and writes them back into that same object. When the system
 * box is ticked, the name, id and lifetimes come from the matching system transform in
 * TransformCache. A short-period Swing timer, started by showDialog, re-shows the shared help
 * dialog once this dialog is on screen.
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
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class TrLtDialog extends JDialog
{
    /**
     * Fires every millisecond from showDialog until a tick finds this dialog visible and the help
     * dialog either not wanted or just re-shown. Ticks while the dialog is still hidden return
     * without stopping it.
     */
    private Timer helpTimer;
    private TrListDialog parent;
    private IPSecManager frame;
    /**
     * The caller's object is edited in place. It is replaced on every showDialog call, and only OK
     * writes to it.
     */
    private Transform transform;
    private JTextField trNameText;
    private JLabel ltsecLabel;
    JTextField ltsecText;
    private JLabel ltkbLabel;
    JTextField ltkbText;
    private JCheckBox sysCheck;
    private JButton helpButton;
    private JButton cancelButton;
    JButton okButton;

    /**
     * The same components are reused on every call, so each editable and enabled flag is reset
     * here. Otherwise, state left by the key listener or the system box on the previous use would
     * carry over.
     */
    public void showDialog (Transform transform)
    {
        // Hidden before the modal dialog opens. The timer brings it back once this dialog is
        // visible, if help is meant to be showing.
        IPSecManager.helpDialog.setVisible(false);
        helpTimer.start();
        this.transform = transform;
        setTitle(LabelString.trLtDialogTitle);
        trNameText.setEditable(false);
        ltsecText.setEditable(true);
        ltkbText.setEditable(true);
        sysCheck.setEnabled(true);
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
        trNameText.setText(this.transform.trName());
        // Lifetimes are longs in Transform, so they are converted through Long for display; for
        // example, 3600 shows as "3600".
        ltsecText.setText(new Long(this.transform.ltsec).toString());
        ltkbText.setText(new Long(this.transform.ltkb).toString());
        sysCheck.setSelected(this.transform.sys);
        //disable editing of lifetime fields if sys check is on
        if (sysCheck.isSelected())
        {
            // A system-bound transform keeps the system lifetimes, so the user cannot type over
            // them until the box is cleared.
            ltsecText.setEditable(false);
            ltkbText.setEditable(false);
        }
        //disable sys check for and combination transforms
        if (this.transform.type == Transform.ANDED_TYPE)
        {
            // The box stays showing the stored sys state but cannot be toggled for a combined
            // transform.
            sysCheck.setEnabled(false);
        }
        // The dialog is modal, so this call blocks until OK or Cancel hides it. The caller can
        // then read the edited transform.
        setVisible(true);
    }


    public TrLtDialog (TrListDialog parent)
    {
        // The dialog is owned by the parent's frame and modal. Any exception while building the
        // GUI is caught below and shown in an error box rather than thrown to the caller.
        super(parent.frame, true);
        try
        {
            this.parent = parent;
            frame = this.parent.frame;
            transform = new Transform();
            //set up GUI
            //key listener to disable okButton while a lifetime field is empty
            KeyAdapter keyListener = new KeyAdapter()
            {
                public void keyReleased(KeyEvent e)
                {
                    // Runs after each key release in any of the three text fields. OK is enabled
                    // only while both lifetime fields hold non-blank text; for example, "  " in
                    // the KB field disables it.
                    if (ltsecText.getText().trim().equals("") || ltkbText.getText().trim().equals(""))
                        okButton.setEnabled(false);
                    else
                        okButton.setEnabled(true);
                    repaint();
                }
                };
            //listener for cancel action
            ActionListener cancelListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Cancel only hides the dialog, so the transform keeps the values it had
                    // before showDialog.
                    setVisible(false);
                }
            };
            //listener for ok action
            ActionListener okListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    //check ltsecText field on okay
                    if (!Utilities.isValidLifetimeSec(ltsecText.getText().trim(), true))
                    {
                        // Seconds are checked first, then KB. On the first failure a warning is
                        // shown and the dialog stays open with nothing written to the transform.
                        JOptionPane.showMessageDialog(null, MessageString.invalidLtsecIPSec, LabelString.alertMsgTitle,
                            JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    //check ltkbText field on okay
                    if (!Utilities.isValidLifetimeKB(ltkbText.getText().trim()))
                    {
                        JOptionPane.showMessageDialog(null, MessageString.invalidLtKB, LabelString.alertMsgTitle,
                            JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    // The system transform is found by matching its name to this transform's
                    // trName(). Only its name and id are taken; the lifetimes come from the text
                    // fields below, which the system box has already filled.
                    if (sysCheck.isSelected())
                    {
                        Transform sysTransform =
                            TransformCache.get(TransformCache.find(transform.trName()), true).copy();
                        transform.name = sysTransform.name;
                        transform.sys = true;
                        transform.id = sysTransform.id;
                    }
                    else
                    {
                        // Without the system box the transform loses any system name and id, so
                        // TransformCache.add will give it a fresh id.
                        transform.name = "";
                        transform.sys = false;
                        transform.id = Transform.NO_ID;
                    }
                    // Both fields passed the validation above before they are parsed into the
                    // transform.
                    transform.ltsec = new Long(ltsecText.getText().trim()).longValue();
                    transform.ltkb = new Long(ltkbText.getText().trim()).longValue();
                    // Hiding the dialog is what returns control to the caller blocked in
                    // showDialog.
                    setVisible(false);
                }
            };
            //listener for sys check
            ActionListener sysListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (sysCheck.isSelected())
                    {
                        ltsecText.setEditable(false);
                        ltkbText.setEditable(false);
                        // The system transform with the same trName() supplies both lifetimes,
                        // which replace whatever the user typed.
                        long ltsec = TransformCache.get(TransformCache.find(transform.trName()), true).ltsec;
                        long ltkb = TransformCache.get(TransformCache.find(transform.trName()), true).ltkb;
                        ltsecText.setText(new Long(ltsec).toString());
                        ltkbText.setText(new Long(ltkb).toString());
                    }
                    else
                    {
                        // Clearing the box unlocks the fields but keeps the system values already
                        // shown in them.
                        ltsecText.setEditable(true);
                        ltkbText.setEditable(true);
                    }
                    repaint();
                }
            };
            //listener for help action
            ActionListener helpListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The wait cursor covers the time the help dialog takes to load its page.
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    IPSecManager.helpDialog.showDialog("ippolicy_db_elife.html");
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            };
            //listener for help timer
            ActionListener timerListener = new ActionListener()
            {
                public void actionPerformed (ActionEvent e)
                {
                    // Ticks before the modal dialog has appeared are ignored, leaving the timer
                    // running.
                    if (!isVisible())
                        return;
                    if (IPSecManager.helpVisible)
                    {
                        if (IPSecManager.helpDialog.isVisible())
                        {
                            return;
                        }
                        else
                            IPSecManager.helpDialog.setVisible(true);
                    }
                    // Reached when help is not wanted or has just been re-shown; either way no
                    // further ticks are needed.
                    helpTimer.stop();
                }
            };
            //help timer used to reopen the help dialog once this dialog is visible
            helpTimer = new Timer(1, timerListener);
            //components
            trNameText = new JTextField("", 22);
            // Listeners must be attached before the fields are used, since the OK state depends on
            // key releases in these fields.
            trNameText.addKeyListener(keyListener);
            Utilities.setSize(trNameText);
            ltsecLabel = new JLabel(LabelString.trLtLtsec);
            Utilities.setSize(ltsecLabel);
            ltsecText = new JTextField("", 12);
            ltsecText.addKeyListener(keyListener);
            Utilities.setSize(ltsecText);
            ltkbLabel = new JLabel(LabelString.trLtLtkb);
            Utilities.setSize(ltkbLabel);
            ltkbText = new JTextField("", 12);
            ltkbText.addKeyListener(keyListener);
            Utilities.setSize(ltkbText);
            sysCheck = new JCheckBox(LabelString.sysCheck);
            sysCheck.addActionListener(sysListener);
            Utilities.setSize(sysCheck);
            helpButton = new JButton(LabelString.helpButton);
            helpButton.addActionListener(helpListener);
            Utilities.setSize(helpButton);
            cancelButton = new JButton(LabelString.cancelButton);
            cancelButton.addActionListener(cancelListener);
            Utilities.setSize(cancelButton);
            okButton = new JButton(LabelString.okButton);
            okButton.addActionListener(okListener);
            Utilities.setSize(okButton);
            //add components
            JPanel trNameText_panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
            trNameText_panel.add(trNameText);
            Utilities.xSetSize(trNameText_panel, 5, 5);
            // Both labels are given a common size so the two lifetime fields line up in one
            // column.
            Utilities.alignComponents(new JComponent[] {ltsecLabel, ltkbLabel});
            JPanel ltsec_panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
            ltsec_panel.add(ltsecLabel);
            ltsec_panel.add(ltsecText);
            Utilities.xSetSize(ltsec_panel, 5, 5);
            JPanel ltkb_panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
            ltkb_panel.add(ltkbLabel);
            ltkb_panel.add(ltkbText);
            Utilities.xSetSize(ltkb_panel, 5, 5);
            JPanel sysCheck_panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
            sysCheck_panel.add(sysCheck);
            Utilities.xSetSize(sysCheck_panel, 5, 3);
            // The four rows are sized alike so the left-aligned flow panel stacks them one per
            // line.
            Utilities.alignComponents(new JComponent[] {trNameText_panel, ltsec_panel, ltkb_panel, sysCheck_panel});
            JPanel inner_panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            inner_panel.add(trNameText_panel);
            inner_panel.add(ltsec_panel);
            inner_panel.add(ltkb_panel);
            inner_panel.add(sysCheck_panel);
            Utilities.ySetSize(inner_panel, 0, 0);
            JPanel button_panel = new JPanel();
            button_panel.setLayout(new BoxLayout(button_panel, BoxLayout.X_AXIS));
            // Rigid areas give a 10-pixel outer margin and a 5-pixel gap between Cancel and OK.
            // The glue pushes Help left and the other two buttons right.
            button_panel.add(Box.createRigidArea(new Dimension(10, 0)));
            button_panel.add(helpButton);
            button_panel.add(Box.createHorizontalGlue());
            button_panel.add(cancelButton);
            button_panel.add(Box.createRigidArea(new Dimension(5, 0)));
            button_panel.add(okButton);
            button_panel.add(Box.createRigidArea(new Dimension(10, 0)));
            Utilities.buttonPanelSetSize(button_panel);
            //set size and layout of dialog
            getContentPane().setLayout(new BorderLayout(10, 10));
            getContentPane().add("Center", inner_panel);
            getContentPane().add("South", button_panel);
            // The empty labels fill the north, east and west slots, so the 10-pixel BorderLayout
            // gaps act as a margin around the rows.
            getContentPane().add("North", new JLabel());
            getContentPane().add("East", new JLabel());
            getContentPane().add("West", new JLabel());
            // Sized to fit the components once; setResizable(false) keeps that size.
            pack();
            setResizable (false);
            setLocationRelativeTo(this.parent);
        }
        catch (Exception e)
        {
            // The dialog is still returned to the caller, with only the components built before
            // the failure.
            JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
        }
    }
}
