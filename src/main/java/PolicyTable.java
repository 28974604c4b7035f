import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Adds a method for selecting a row to JTable and overrides row-related events
 */
public class PolicyTable extends JTable {
    public int modelType;
    public static final int HASH_TYPE = 0;
    public static final int ORDERED_TYPE = 1;
    public static final int RESERVED_TYPE = 2;

    /**
     * Constructor method
     *
     * @param abstractTableModel	model for the table
     * @param modelType	reference to which table this represents
     */
    public PolicyTable(AbstractTableModel abstractTableModel, int modelType){
	super(abstractTableModel);
	this.modelType = modelType;
	// These are JTable's protected fields, set directly to allow whole-row selection only.
	rowSelectionAllowed = true;
	cellSelectionEnabled = false;
	// Any selection event raised here reaches PolicyTab.setWidgetStates while
	// PolicyTab.orderedTable is still unset.
	if (this.getRowCount() > 0)
	    this.selectRow(0);
	else
	    this.selectRow(-1);
    }

    /**
     * Select my row based upon the given integer (not the selected row model)
     *
     * @param row	identifies table row to select
     */
    public void selectRow(int row) {
	// A negative row means no selection, since setRowSelectionInterval accepts only indices inside
	// the table.
	if (row < 0)
	    clearSelection();
	else
	    setRowSelectionInterval(row, row);

    }

    /**
     * Handle changes to the table model
     *
     * @param e	table model event
     */
    public void tableChanged(TableModelEvent e) {
	// The superclass updates the table first, so the row count seen by setWidgetStates reflects
	// the new model.
	super.tableChanged(e);
	handleChange();
    }

    /**
     * Handle changes in row selection in the table
     *
     * @param e	list selection event
     */
    public void valueChanged(ListSelectionEvent e) {
	super.valueChanged(e);
	handleChange();
    }

    /**
     * Do the normal things for handling a table value change
     */
    public void handleChange() {
	// setWidgetStates takes modelType but acts only on the ordered table.
	PolicyTab.setWidgetStates(modelType);
    }
}
