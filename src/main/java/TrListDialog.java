/*
 * Modal editor for an ordered list of transform labels and a parallel Vector of Transform objects
 * owned by a PolicyDialog caller. showDialog copies the caller's two vectors into working copies,
 * fills the left list with PASS and No_Action (transform lists only) plus AH and ESP names, and
 * blocks while visible. actionPerformed edits only the working copies for Add, Remove, drop and
 * lifetime edits; OK validates and copies them back into the caller's vectors and list, while
 * Cancel hides without touching them. setButtonStates recomputes button enablement after each edit
 * and on every selection change in either list.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// Dialog for entering the transform list
// Used to edit a transform list or a tunnel transform list

// Contains: transformsList           JList
//           trList            JList
//           dropCheck         JCheckBox

public class TrListDialog extends JDialog implements ActionListener
{
//  Parent
    public  PolicyDialog       parent;

//  Our frame
    public  IPSecManager frame;

//  Our caller's list we're editing
    private JList               parentList;

//  Our caller's Vector we're editing
    private Vector              parentListVector;

//  associated with parentListVector
    private Vector              parentTrVector;

//  For the parentList backup
    private Vector              listVector;

//  For the parentTrVector backup
    private Vector              trVector;

//  For delegating control to child TrLtDialog
    private TrLtDialog          trLtDialog;

//  AH transform names
    private String[]            ah;

//  ESP transform names
    private String[]            esp_hash;

//  true if our caller is a tunnel list, false for a transform list
    private boolean             isTunnel;

//  Transform list
    private JList               transformsList;
    private JScrollPane         transformsListSp;

//  Transform list buttons
    private JButton             addButton;
    private JButton             removeButton;

//  Drop check box
    private JCheckBox           dropCheck;

//  The transform list we're editing
    private JList               trList;
    private JScrollPane         trListSp;

//  Transform list lifetime button
    private JButton             ltEditButton;

//  Bottom row buttons
    private JButton             helpButton;
    private JButton             cancelButton;
    private JButton             okButton;

    /**
     * Drives the delayed reopening of the shared help dialog; started in showDialog and stopped by
     * its own listener once this dialog is visible.
     */
    private Timer               helpTimer;


    /**
     * Dispatches on the event source, and each branch returns, so one source is handled per event.
     * listVector and trVector stay index-aligned for transform entries, while a DISCARD, PASS or
     * No_Action label stands alone with trVector empty.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object  source = event.getSource();

        // Toggling drop always empties the working label list first; unchecking leaves it empty,
        // so OK stays disabled until something is added again.
        if (source == dropCheck)
        {
            listVector.removeAllElements();

            if (dropCheck.isSelected())
            {
                transformsList.clearSelection();
                // clearSelection notifies the selection listener, which runs setButtonStates with
                // nothing selected; the checked state is set again here before DISCARD is added.
                dropCheck.setSelected(true);

                listVector.addElement(LabelString.discard);
                trList.setListData(listVector);
                // DISCARD carries no Transform, so the parallel vector is emptied along with it.
                trVector.removeAllElements();
            }

            trList.setListData(listVector);
            setButtonStates();
            repaint();
            return;
        }

        // setButtonStates enables this button only when a transform entry is selected in trList,
        // so the selected index also addresses its Transform in trVector.
        if (source == ltEditButton)
        {
            // The null guard keeps a second child dialog from opening while one is active; each
            // time the child is built, shown modally, disposed and dropped.
            if (trLtDialog == null)
            {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                trLtDialog = new TrLtDialog(this);
                trLtDialog.showDialog(
                    (Transform)(trVector.elementAt(trList.getSelectedIndex())));
                trLtDialog.dispose();
                trLtDialog = null;
                repaint();
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
            return;
        }

        // A leading DISCARD, PASS or No_Action label is stripped before anything is added, so a
        // new entry replaces it; those labels have no Transform, so only listVector is trimmed.
        if (source == addButton)
        {
            String      first = "";

            if (listVector.size() > 0)
                first = (String)(listVector.elementAt(0));

            if (first.equals(LabelString.discard) ||
                first.equals(LabelString.pass) ||
                first.equals(LabelString.no_action))
            {
                listVector.removeElementAt(0);
            }

        //  PASS and No_Action replace the whole list
            if (((String)(transformsList.getSelectedValue())).
                equals(LabelString.pass) ||
                ((String)(transformsList.getSelectedValue())).
                equals(LabelString.no_action))
            {
                // PASS or No_Action becomes the only entry, and both vectors are reset so no
                // Transform remains beside the label.
                listVector.removeAllElements();

                listVector.addElement((String)(transformsList.getSelectedValue()));
                trVector.removeAllElements();
                trList.setListData(listVector);
            }
            else
            {
        ////    One transform
                if (transformsList.getSelectedIndices().length == 1)
                {
                    listVector.addElement(
                        (String)(transformsList.getSelectedValue()));
                    int     ahIndex =
                        Utilities.find(
                            (String)(transformsList.getSelectedValue()), ah);
                    int     espIndex =
                        Utilities.find(
                            (String)(transformsList.getSelectedValue()),
                            esp_hash);
                    // find gives -1 when the name is not an AH name, so the name is taken as an
                    // ESP name and the ESP transform is looked up instead; either way a copy of
                    // the cached Transform is appended.
                    if (ahIndex == -1)
                    {
                        trVector.addElement(
                            (TransformCache.get(
                                TransformCache.find(esp_hash[espIndex]),
                                true)).copy());
                    }
                    else
                    {
                        trVector.addElement(
                            (TransformCache.get(
                                TransformCache.find(ah[ahIndex]),
                                true)).copy());
                    }
                }
        ////    Two transforms
                else
                {
                    // Apart from PASS or No_Action, which the branch above takes, setButtonStates
                    // enables Add for two names only when one is AH and one is ESP;
                    // getSelectedValues returns them in list order and showDialog lists AH names
                    // before ESP names, so value 0 is the AH transform and value 1 the ESP one.
                    listVector.addElement(
                        (String)(transformsList.getSelectedValues()[0]) + " "
                            + LabelString.and + " " +
                            (String)(transformsList.getSelectedValues()[1]));
                    int     index0 = TransformCache.find((String)(
                        transformsList.getSelectedValues()[0]));
                    int     index1 = TransformCache.find((String)(
                        transformsList.getSelectedValues()[1]));
                    Transform   t0 =
                        (TransformCache.get(index0, true)).copy();
                    Transform   t1 =
                        (TransformCache.get(index1, true)).copy();
                    // The combined Transform starts as a copy of the ESP one, becomes an unnamed
                    // non-system ANDED_TYPE entry, takes the AH index from the first, and keeps
                    // the shorter of each lifetime, so ltsec values 3600 and 28800 give 3600.
                    Transform   t = t1.copy();
                    t.name = "";
                    t.sys = false;
                    t.type = Transform.ANDED_TYPE;
                    t.ahIndex = t0.ahIndex;
                    t.ltsec = Math.min(t0.ltsec, t1.ltsec);
                    t.ltkb = Math.min(t0.ltkb, t1.ltkb);

                    trVector.addElement(t);
                }

                trList.setListData(listVector);
                // Selecting the new last entry fires the selection listener, which enables Remove
                // and lifetime editing for it.
                trList.setSelectedIndex(listVector.size()-1);
            }

            setButtonStates();
            // revalidate lets the scroll pane refit the list after its length changes.
            trListSp.revalidate();
            repaint();
            return;
        }

        if (source == removeButton)
        {
            // Remove is enabled only for a transform entry, so the selected index is valid in both
            // vectors; the selection still points at that index until setListData below reloads
            // the list.
            listVector.removeElementAt(trList.getSelectedIndex());
            trVector.removeElementAt(trList.getSelectedIndex());
            trList.setListData(listVector);
            setButtonStates();
            trListSp.revalidate();
            repaint();
            return;
        }

        if (source == helpButton)
        {
            // The wait cursor covers the time the shared help dialog takes to load and show its
            // page.
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            if (isTunnel)
            {
                IPSecManager.helpDialog.showDialog("ippolicy_db_trans_edit.html");
            }
            else
            {
                IPSecManager.helpDialog.showDialog("ippolicy_db_trans_edit.html");
            }

            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            return;
        }

        if (source == cancelButton)
        {
            // Cancel only clears selections and hides; the caller's vectors were never changed,
            // and the next showDialog rebuilds the working copies from them.
            transformsList.clearSelection();
            trList.clearSelection();
            setVisible(false);
            return;
        }

        if (source == okButton)
        {
        //  Validate the list
            if (!Utilities.isValidTrList(listVector))
            {
                JOptionPane.showMessageDialog(
                    null,
                    MessageString.invalidTrList,
                    LabelString.alertMsgTitle,
                    JOptionPane.WARNING_MESSAGE);

                return;
            }

        //  Copy to parent
            parentListVector.removeAllElements();
            parentTrVector.removeAllElements();

            // Both caller vectors have just been emptied and are refilled in place rather than
            // replaced, so any other holder of those Vector objects sees the new contents; the
            // Transform references are shared, not duplicated.
            for (int index = 0; index < listVector.size(); ++index)
                parentListVector.addElement(listVector.elementAt(index));
            for (int index = 0; index < trVector.size(); ++index)
                parentTrVector.addElement(trVector.elementAt(index));

            // Reloading the caller's list makes it display the refilled vector.
            parentList.setListData(parentListVector);

        //  Let PolicyDialog set/reset the OK button
            PolicyDialog.setOKButtonState();

            setVisible(false);
            return;
        }
    }



    /**
     * Must follow the constructor, which builds every component used here; because the dialog is
     * modal, setVisible(true) at the end blocks until OK or Cancel hides it. With skipTransforms
     * set only PASS and No_Action are offered, or nothing for a tunnel list.
     */
    public void showDialog(JList        parentList,
                           Vector       parentListVector,
                           Vector       parentTrVector,
                           boolean      isTunnel,
                           boolean      skipTransforms)
    {
        // The shared help dialog is hidden while this dialog opens; the timer then reopens it once
        // this dialog is visible, if IPSecManager.helpVisible is set.
        IPSecManager.helpDialog.setVisible(false);
        helpTimer.start();

    //  So the dialog knows what it is doing
        this.isTunnel = isTunnel;

    //  Prep for Parent
        this.parentList = parentList;
        this.parentListVector = parentListVector;
        this.parentTrVector = parentTrVector;

    //  Prep for this
        listVector = new Vector(5, 2);
        trVector = new Vector(5, 2);
        // Working copies start with the caller's elements so that edits stay local until OK.
        for (int index = 0; index < this.parentListVector.size(); ++index)
            listVector.addElement(this.parentListVector.elementAt(index));
        for (int index = 0; index < this.parentTrVector.size(); ++index)
            trVector.addElement(this.parentTrVector.elementAt(index));

    //  Reinitialize the dialog
        Vector  items = new Vector(10, 10);
        // ah and esp_hash are reloaded on every show and are also used by actionPerformed and
        // setButtonStates to tell AH names from ESP names; if either is null no transforms are
        // offered.
        ah = Utilities.ah();
        esp_hash = Utilities.esp_hash();

    //  Add PASS and No_Action to the transform list if not a tunnel
        if (!isTunnel)
        {
            items.addElement(LabelString.pass);
            items.addElement(LabelString.no_action);
        }

    //  Add transforms if desired (i.e. if any exist)
        if (!skipTransforms && ah != null && esp_hash != null)
        {
            // AH names are placed before ESP names; the two-transform Add relies on this order.
            for (int index = 0; index < ah.length; ++index)
                items.addElement(ah[index]);
            for (int index = 0; index < esp_hash.length; ++index)
                items.addElement(esp_hash[index]);
        }

        transformsList.setListData(items);

    //  Customize title to tunnel if necessary
        if (isTunnel)
            setTitle(LabelString.tunnelTrListDialogTitle);
        else
            setTitle(LabelString.trListDialogTitle);

    //  Default button states
        addButton.setEnabled(true);
        // Defaults assume nothing is selected; setButtonStates below refines them from the working
        // list.
        removeButton.setEnabled(false);
        dropCheck.setEnabled(true);
        okButton.setEnabled(false);
        cancelButton.setEnabled(true);
        ltEditButton.setEnabled(false);

        if (this.isTunnel)
        {
            // Drop is never offered for a tunnel list.
            dropCheck.setEnabled(false);
        }

        transformsList.clearSelection();
        trList.clearSelection();

        // trList shows the working copy, so edits appear at once while the caller's list keeps the
        // old contents until OK.
        trList.setListData(listVector);

    //  Set the state based on the contents of the transform list
        String      first = "";

        if (listVector.size() > 0)
            first = (String)(listVector.elementAt(0));

        // A list that opens with DISCARD is shown with drop checked.
        if (first.equals(LabelString.discard))
            dropCheck.setSelected(true);
        else
            dropCheck.setSelected(false);

    //  Set the button states based on our field states
        setButtonStates();

    //  Show the dialog
        setVisible(true);
    }



    /**
     * Runs after each edit, on every selection change of either list, and from TrListKeyAdapter on
     * key release; it reads the selections and the working list and sets enablement, and may also
     * clear a DISCARD list.
     */
    public void setButtonStates()
    {
        int     firstEspIndex = -1;
        int     secondEspIndex = -1;
        int     firstAhIndex = -1;
        int     secondAhIndex = -1;

        // The four indices stay -1 unless exactly two names are selected; they then mark which of
        // the pair are AH names and which are ESP names.
        if (transformsList.getSelectedIndices().length == 2)
        {
            firstEspIndex = Utilities.find(
                (String)(transformsList.getSelectedValues()[0]), esp_hash);
            secondEspIndex = Utilities.find(
                (String)(transformsList.getSelectedValues()[1]), esp_hash);
            firstAhIndex = Utilities.find(
                (String)(transformsList.getSelectedValues()[0]), ah);
            secondAhIndex = Utilities.find(
                (String)(transformsList.getSelectedValues()[1]), ah);
        }

        // OK needs at least one working entry; whether the list is valid is checked only when OK
        // is pressed.
        if (listVector.size() > 0)
            okButton.setEnabled(true);
        else
            okButton.setEnabled(false);

    //  ltEditButton stuff
        if (trList.getSelectedIndex() >= 0 && !dropCheck.isSelected())
        {
            if (!((String)(trList.getSelectedValue())).equals(LabelString.pass) &&
                !((String)(trList.getSelectedValue())).equals(LabelString.no_action) &&
                !((String)(trList.getSelectedValue())).equals(LabelString.discard))
            {
                removeButton.setEnabled(true);
                ltEditButton.setEnabled(true);
            }
        }
        else
        {
            removeButton.setEnabled(false);
            ltEditButton.setEnabled(false);
        }

    //  addButton stuff
        if (listVector.size() == IPSecPolicy.MAX_TR_LIST ||
            transformsList.getSelectedIndices().length == 0 ||
            transformsList.getSelectedIndices().length > 2 ||
            (transformsList.getSelectedIndices().length > 1 &&
             transformsList.getSelectedValues()[0].equals(LabelString.pass)) ||
            ((firstEspIndex > -1 && secondEspIndex > -1) ||
            (firstAhIndex > -1 && secondAhIndex > -1)) ||
            dropCheck.isSelected())
        {
            // Add is disabled when the list already holds MAX_TR_LIST entries, when no names or
            // more than two are selected, when PASS leads a pair, when both names are ESP or both
            // AH, or when drop is checked; for example an AH name with an ESP name leaves it
            // enabled, while two ESP names disable it.
            addButton.setEnabled(false);
        }
        else
            addButton.setEnabled(true);

    //  Make sure dropCheck state is appropriate to transformsList state
        if (transformsList.getSelectedIndex() > -1)
        {
            // Any selection in the offered list unchecks drop and, if the working list starts with
            // DISCARD, empties it, so choosing a name undoes drop.
            dropCheck.setSelected(false);

            if (listVector.size() > 0 &&
                listVector.elementAt(0).equals(LabelString.discard))
            {
                listVector.removeAllElements();
                trList.setListData(listVector);
                repaint();
            }
        }
    }



    /**
     * Builds every component and the layout once; showDialog supplies the list contents each time
     * the dialog is shown. The dialog is modal over the frame of the caller's parent, and an
     * exception during construction is reported in an error box instead of being thrown.
     */
    public TrListDialog(PolicyDialog parent)
    {
    //  Parent
        super(parent.parent.frame, true);

        try
        {
        //  Parent
            this.parent = parent;

            frame = this.parent.frame;

        //  Key adapter
            new TrListKeyAdapter(this);

        //  ListSelectionListener
            ListSelectionListener   listener = new ListSelectionListener()
                {
                    // One listener serves both lists, so every selection change refreshes the
                    // button states.
                    public void valueChanged(ListSelectionEvent event)
                    {
                        setButtonStates();
                    }
                };

        //  Auto help timer
            ActionListener  helpListener = new ActionListener()
                {
                    // Fires every millisecond; while this dialog is not yet visible it returns and
                    // waits, and once visible it shows help if IPSecManager.helpVisible is set and
                    // help is hidden, then stops.
                    public void actionPerformed(ActionEvent event)
                    {
                        ////    Make sure we're visible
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

        //  Help timer
            helpTimer = new Timer(1, helpListener);

        //  Transforms list
            transformsList = new JList();
            // Multiple selection lets an AH name and an ESP name be picked together for one
            // combined entry.
            transformsList.setSelectionMode(
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            transformsList.addListSelectionListener(listener);

            transformsListSp = new JScrollPane(transformsList);

        //  Transform list
            trList = new JList();
            // Single selection gives Remove and lifetime editing exactly one index to act on.
            trList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            trList.addListSelectionListener(listener);

            trListSp = new JScrollPane(trList);

        //  Make the scroll panes the same size
            FontMetrics     fm = transformsList.getFontMetrics(
                transformsList.getFont());

            // Both scroll panes are 25 of the widest characters wide; the offered list is 10 rows
            // tall and the edited list 6.
            transformsListSp.setPreferredSize(
                new Dimension(fm.getMaxAdvance()*25, fm.getHeight()*10));

            trListSp.setPreferredSize(
                new Dimension(fm.getMaxAdvance()*25, fm.getHeight()*6));

        //  Buttons
            addButton = new JButton(LabelString.addButton);
            addButton.addActionListener(this);
            Utilities.setSize(addButton);

            removeButton = new JButton(LabelString.removeButton);
            removeButton.addActionListener(this);
            Utilities.setSize(removeButton);

            dropCheck = new JCheckBox(LabelString.dropCheck);
            dropCheck.addActionListener(this);
            Utilities.setSize(dropCheck);

            ltEditButton = new JButton(LabelString.ltEditButton);
            ltEditButton.addActionListener(this);
            Utilities.setSize(ltEditButton);

            helpButton = new JButton(LabelString.helpButton);
            helpButton.addActionListener(this);
            Utilities.setSize(helpButton);

            cancelButton = new JButton(LabelString.cancelButton);
            cancelButton.addActionListener(this);
            Utilities.setSize(cancelButton);

            okButton = new JButton(LabelString.okButton);
            okButton.addActionListener(this);
            Utilities.setSize(okButton);

        //  Transforms panel
            JPanel              transformsPanel =
                new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));

            transformsPanel.add(transformsListSp);

            Utilities.xSetSize(transformsPanel, 5, 5);

        //  Buttons panel
            JPanel              transformsButtonPanel =
                new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
            transformsButtonPanel.add(addButton);
            transformsButtonPanel.add(removeButton);
            transformsButtonPanel.add(dropCheck);

            Utilities.xSetSize(transformsButtonPanel, 5, 5);

        //  Align the above two panels
            JComponent[]    components =
                { transformsPanel, transformsButtonPanel };
            // Aligning the list panel with its button row keeps the two stacked rows the same
            // width inside the titled border.
            Utilities.alignComponents(components);

        //  Panel for both
            JPanel              transformsOuterPanel =
                new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            transformsOuterPanel.setBorder(
                new TitledBorder(LabelString.trListTransform));
            transformsOuterPanel.add(transformsPanel);
            transformsOuterPanel.add(transformsButtonPanel);

            Utilities.ySetSize(transformsOuterPanel, 0, 0);

        //  Create the transform list panel
            JPanel              trListPanel =
                new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));

            trListPanel.add(trListSp);

            Utilities.xSetSize(trListPanel, 5, 5);

        //  Create the lifetime button panel
            JPanel              ltPanel =
                new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));

            ltPanel.add(ltEditButton);

            Utilities.xSetSize(ltPanel, 5, 5);

        //  Align the above two panels
            JComponent[]        components2 = { trListPanel, ltPanel };

            Utilities.alignComponents(components2);

        //  Panel for both
            JPanel              trListOuterPanel =
                new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            trListOuterPanel.setBorder(
                new TitledBorder(LabelString.trListTransformList));
            trListOuterPanel.add(trListPanel);
            trListOuterPanel.add(ltPanel);

            Utilities.ySetSize(trListOuterPanel, 0, 0);

        //  Transform selection panel (transform and transform list) panel
            JComponent[]    trPanels =
                { transformsOuterPanel, trListOuterPanel };

            // The two titled sections are aligned with each other so they line up when stacked in
            // the selection panel.
            Utilities.alignComponents(trPanels);

            JPanel  trListSelectionPanel =
                new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 8));

            trListSelectionPanel.add(transformsOuterPanel);
            trListSelectionPanel.add(trListOuterPanel);

            Utilities.ySetSize(trListSelectionPanel, 0, 8);

        //  Create the bottom row of buttons
            JPanel      buttonPanel = new JPanel();
            buttonPanel.setLayout(
                new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
            buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            buttonPanel.add(helpButton);
            buttonPanel.add(Box.createHorizontalGlue());
            buttonPanel.add(cancelButton);
            buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
            buttonPanel.add(okButton);
            buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));

            Utilities.buttonPanelSetSize(buttonPanel);

        //  Set the contents of the frame
            getContentPane().setLayout(new BorderLayout(10, 10));
            // The empty labels fill the other border regions so the 10-pixel gaps pad every edge
            // of the dialog.
            getContentPane().add("Center", trListSelectionPanel);
            getContentPane().add("South", buttonPanel);
            getContentPane().add("North", new JLabel());
            getContentPane().add("East", new JLabel());
            getContentPane().add("West", new JLabel());

        //  Pack it tight, prevent resizing
            pack();
            // pack sizes the dialog from the preferred sizes set above, and resizing is then
            // locked so that layout stays fixed.
            setResizable(false);

            // The dialog is centred over the main frame taken from the parent.
            setLocationRelativeTo(frame);
        }
        catch (Exception except)
        {
            // The exception itself is shown as the message; the dialog may be left partly built.
            JOptionPane.showMessageDialog(
                null, except, LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
        }
    }
}
