import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Application panel for policy management
 */
public class PolicyTab extends JPanel implements ActionListener{

    /** Application frame */
    public IPSecManager frame;

    /** Dialog box modal to this tab */
    public static PolicyDialog policyDialog;

    /** Button to trigger display of modal dialog for creating entry */
    private static JButton createButton;
    /** Button to trigger display of modal dialog for editing entry */
    private static JButton editButton;
    /** Button to trigger deleting an entry */
    private static JButton deleteButton;
    /** Button to trigger moving selected entry up one slot */
    private static JButton upButton;
    /** Button to trigger moving selected entry down one slot */
    private static JButton downButton;

    /**
     * Scroll pane for ordered table
     */
    public static JScrollPane scrollPane;

    /** Table of policies arranged by filter order number */
    public static PolicyTable orderedTable;

    /**
     * Remove data associated with a filter, IPSec policy, and any associated IKE defs
     *
     * @param filter	filter to be removed
     */
    private void removeFilter(Filter filter){

	    /* if policy used oakley def, decrement use count of oakley def in cache */
	    if (filter.oakley != Filter.NO_POLICY){
		// The entry is copied, its use count lowered, and the copy written back with set at the
		// index found for it.
		Oakley oakley = OakleyCache.get(OakleyCache.find(filter.oakley)).copy();
		oakley.useCount--;
		OakleyCache.set(oakley,
		    OakleyCache.find(filter.oakley));
	    }

	    /*
	     * if policy (above, this refers to one filter of policy) used
	     * IPSec policy def, decrement use count of its shared transforms
	     * and remove the others, then remove the policy def
	     */
	    if (filter.ipsec != Filter.NO_POLICY){
		IPSecPolicy policy =
		    IPSecPolicyCache.get(IPSecPolicyCache.find(filter.ipsec));
		// The list ends at the first END_TR_LIST or after MAX_TR_LIST slots. DROP, NO_ACTION and
		// CLEAR are action markers rather than cached transforms, so they are skipped.
		for (int i=0; i < IPSecPolicy.MAX_TR_LIST && policy.transforms[i] != IPSecPolicy.END_TR_LIST; i++){
		    if (policy.transforms[i] == IPSecPolicy.DROP_TR ||
			policy.transforms[i] == IPSecPolicy.NO_ACTION_TR ||
			policy.transforms[i] == IPSecPolicy.CLEAR_TR)
			continue;
		    /* a transform found in the IKE cache is shared, so only
		     * its use count is decremented
		     */
		    if (TransformCache.find(policy.transforms[i], true)
			!= -1){
			// The updated copy is stored back at the index found in the IKE cache, so other users
			// of this transform keep it.
			Transform transform = TransformCache.get(
			    TransformCache.find(policy.transforms[i], true), true).copy();
			transform.useCount--;
			TransformCache.set(transform, TransformCache.find(policy.transforms[i], true), true);
		    } else {
			// A transform that is not shared is removed outright, together with its non-zero
			// andWith partner.
			Transform transform =
			    TransformCache.get(TransformCache.find(
				policy.transforms[i], false), false).copy();
			if (transform.andWith != 0)
			    TransformCache.remove(TransformCache.find(transform.andWith,
				false));
			// The index is looked up again after the partner's removal, so any shift in positions
			// does not hit the wrong entry.
			TransformCache.remove(TransformCache.find(policy.transforms[i],
			    false));
		    }
		}
		// The policy def goes only after the loop, because the loop reads its transforms list.
		IPSecPolicyCache.remove(IPSecPolicyCache.find(filter.ipsec));
	    }

	    /*
	     * if policy (above, this refers to one filter) used a path
	     * policy def, handle its transforms the same way and remove it
	     */
	    if (filter.path != Filter.NO_POLICY){
		// Same steps as for the IPSec def, applied to the path def.
		IPSecPolicy policy =
		    IPSecPolicyCache.get(IPSecPolicyCache.find(filter.path));
		for (int i=0; i < IPSecPolicy.MAX_TR_LIST && policy.transforms[i] != IPSecPolicy.END_TR_LIST; i++){
		    if (policy.transforms[i] == IPSecPolicy.DROP_TR ||
			policy.transforms[i] == IPSecPolicy.NO_ACTION_TR ||
			policy.transforms[i] == IPSecPolicy.CLEAR_TR)
			continue;
		    /* a transform found in the IKE cache is shared, so only
		     * its use count is decremented
		     */
		    if (TransformCache.find(policy.transforms[i], true)
			!= -1){
			Transform transform = TransformCache.get(
			    TransformCache.find(policy.transforms[i], true), true).copy();
			transform.useCount--;
			TransformCache.set(transform, TransformCache.find(policy.transforms[i], true), true);
		    } else {
			Transform transform =
			    TransformCache.get(TransformCache.find(
				policy.transforms[i], false), false).copy();
			if (transform.andWith != 0)
			    TransformCache.remove(TransformCache.find(transform.andWith,
				false));
			TransformCache.remove(TransformCache.find(policy.transforms[i],
			    false));
		    }
		}
		IPSecPolicyCache.remove(IPSecPolicyCache.find(filter.path));
	    }
    }

    /**
     * Handler for policy tab buttons
     *
     * @param event	event object containing source of action
     */
    public void actionPerformed(ActionEvent event) {

	/* if user wants a delete, handle it and return */
	Object obj = event.getSource();
	// The selected row is used directly as the index into the ordered filter cache, so table rows
	// and cache order must line up. Delete is enabled only while a row is selected.
	if (obj == deleteButton){
	    Filter filter = FilterCache.get(orderedTable.getSelectedRow(),
		Filter.IPSEC_POL, Filter.ORDERED_RULE);
	    /* don't allow to delete the default entry */
	    if (filter.name.equals(LabelString.defaultName)){
		// The default entry is reserved and cannot be deleted.
		JOptionPane.showMessageDialog(null,
		    MessageString.cannotDeleteReserved,
		    LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
		return;
	    }
	    /* check that user really wants a delete */
	    int choice = JOptionPane.showConfirmDialog(null,
		MessageString.delConfirm, LabelString.delConfirmTitle,
		JOptionPane.YES_NO_OPTION);
	    if (choice == JOptionPane.YES_OPTION){
		// The filter was fetched before the row is removed, so removeFilter still gets its data
		// after the model drops it.
		frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		((PolicyOrderedModel) orderedTable.getModel()).
		    removeItem(orderedTable.getSelectedRow());
		removeFilter(filter);
		orderedTable.repaint();
		scrollPane.revalidate();
		repaint();
		frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return;
	    }
	}

	// Up is disabled at row 0, so row - 1 is a valid index here.
	if (obj == upButton){
	    int row = orderedTable.getSelectedRow();
	    // Both filters are copied before either replaceItem runs, so the second replace does not
	    // read the entry the first one overwrote.
	    Filter filter1 = FilterCache.get(row - 1,
		Filter.IPSEC_POL, Filter.ORDERED_RULE).copy();
	    Filter filter2 = FilterCache.get(row,
		Filter.IPSEC_POL, Filter.ORDERED_RULE).copy();
	    ((PolicyOrderedModel) orderedTable.getModel()).
		replaceItem(row - 1, filter2);
	    ((PolicyOrderedModel) orderedTable.getModel()).
		replaceItem(row, filter1);
	    // The selection follows the moved entry.
	    orderedTable.selectRow(row - 1);
	    repaint();
	    return;
	}

	// Down is disabled for the last two rows, so row + 1 never goes past the end.
	if (obj == downButton){
	    int row = orderedTable.getSelectedRow();
	    Filter filter1 = FilterCache.get(row,
		Filter.IPSEC_POL, Filter.ORDERED_RULE).copy();
	    Filter filter2 = FilterCache.get(row + 1,
		Filter.IPSEC_POL, Filter.ORDERED_RULE).copy();
	    ((PolicyOrderedModel) orderedTable.getModel()).
		replaceItem(row, filter2);
	    ((PolicyOrderedModel) orderedTable.getModel()).
		replaceItem(row + 1, filter1);
	    orderedTable.selectRow(row + 1);
	    repaint();
	    return;
	}

	/* if policy dialog already in progress, just return */
	if (policyDialog != null)
	    return;

	/* set hourglass cursor */
	frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

	// A delete the user declined falls through to here. Neither showDialog call runs for it, so
	// only the refresh below happens.
	String ruleType = Filter.ORDERED_RULE;

	/* set up and display modal dialog */
	policyDialog = new PolicyDialog(this);
	if (obj == createButton)
	    policyDialog.showDialog(PolicyDialog.CREATE_DIALOG, ruleType);
	if (obj == editButton)
	    policyDialog.showDialog(PolicyDialog.EDIT_DIALOG, ruleType);
	// dispose runs after showDialog returns. Resetting policyDialog to null lets the next create
	// or edit open a dialog again.
	policyDialog.dispose();
	policyDialog = null;

	/* refresh display to show new values if any */
	orderedTable.repaint();
	scrollPane.revalidate();
	repaint();
	/* return cursor to default */
	frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Set widget enable/disable states in the policy tab
     *
     * @param choice	which table type is currently being displayed
     */
    public static void setWidgetStates(int choice) {
	// The table's constructor can reach this method before orderedTable is assigned, so the null
	// case may only touch createButton.
	if (orderedTable != null) {
	    if (orderedTable.getSelectedRow() > -1) {
		editButton.setEnabled(true);
		deleteButton.setEnabled(true);
	    } else {
		editButton.setEnabled(false);
		deleteButton.setEnabled(false);
		upButton.setEnabled(false);
		downButton.setEnabled(false);
	    }
	    // Reselecting the current row and recomputing up/down keeps the arrows in step after model
	    // changes.
	    if (orderedTable.getSelectedRow() > -1){
		orderedTable.selectRow(orderedTable.getSelectedRow());
		setUpDownButtons(orderedTable.getSelectedRow(), PolicyTable.ORDERED_TYPE);
	    }
	}
	createButton.setEnabled(true);
    }

    /**
     * Set the state of the the buttons that move filters up and down
     *
     * @param row	row that is selected
     * @param choice	which table is being manipulated
     */
    public static void setUpDownButtons(int row, int choice){
	// Up is off for the first and the last row; down is off for the last two. With 5 rows, up
	// works for rows 1–3 and down for rows 0–2, so the last row never moves and nothing is swapped
	// into it.
	if (row == 0)
	    upButton.setEnabled(false);
	else if (row == orderedTable.getRowCount() - 1)
	    upButton.setEnabled(false);
	else
	    upButton.setEnabled(true);
	if (row >= (orderedTable.getRowCount() - 2))
	    downButton.setEnabled(false);
	else
	    downButton.setEnabled(true);
    }

    /**
     * Constructor
     *
     * @param frame	application main frame
     */
    public PolicyTab(IPSecManager frame) {

	// The buttons, table and scroll pane are static. A second PolicyTab would replace the ones
	// every static method here uses.
	this.frame = frame;

	// set up up/down buttons
	upButton = new JButton(
	    new ImageIcon("/var/adm/ipsec_gui/images/up.gif"));
	upButton.setPreferredSize(new Dimension(35, 25));
	upButton.addActionListener(this);
	downButton = new JButton(
	    new ImageIcon("/var/adm/ipsec_gui/images/dn.gif"));
	downButton.setPreferredSize(new Dimension(35, 25));
	downButton.addActionListener(this);

	/* set up create button */
	createButton = new JButton(LabelString.createButton);
	// The buttons must exist before the table is built, since the table's constructor can call
	// setWidgetStates, which enables createButton unconditionally.
	createButton.addActionListener(this);
	/* set up edit button */
	editButton = new JButton(LabelString.editButton);
	editButton.addActionListener(this);
	/* set up delete button */
	deleteButton = new JButton(LabelString.deleteButton);
	deleteButton.addActionListener(this);

	/* set up policy selection table */
	orderedTable = new PolicyTable(new PolicyOrderedModel(),
	    PolicyTable.ORDERED_TYPE);
	orderedTable.setShowGrid(false);
	// Single selection matches the handlers, which act on the one index from getSelectedRow.
	orderedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	scrollPane = new JScrollPane(orderedTable);

	/* set up sub panel for the table and add to tables panel */
	JPanel orderedPanel = new JPanel(new BorderLayout(5, 5));
	orderedPanel.add("North", new JLabel(LabelString.policyOrderedTableTitle));
	orderedPanel.add("Center", scrollPane);
	JPanel tablesPanel = new JPanel(new GridLayout(1, 1, 0, 8));
	tablesPanel.add(orderedPanel);

	/* set up panel for user buttons */
	JPanel buttonPanel = new JPanel(new BorderLayout());
	JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	leftPanel.add(createButton);
	leftPanel.add(editButton);
	leftPanel.add(deleteButton);

	JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	rightPanel.add(upButton);
	rightPanel.add(downButton);
	buttonPanel.add("West", leftPanel);
	buttonPanel.add("East", rightPanel);

	/* add both sub panels to main panel and set layout */
	JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
	mainPanel.add("Center", tablesPanel);
	mainPanel.add("South", buttonPanel);

	// The empty labels on all four edges, with the 22-pixel gaps, form a margin around mainPanel.
	setLayout(new BorderLayout(22, 22));
	add("Center", mainPanel);
	add("North", new JLabel());
	add("South", new JLabel());
	add("East", new JLabel());
	add("West", new JLabel());

    }  // end PolicyTab constructor
}
