import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

// This custom JTable sets "Oakley" tab buttons after
// a Oakley table update or change of selection
public class OakleyTable extends JTable {
    /**
     * Constructs the table for the OakleyModel
     *
     * @param    model
     *             table data
     */
    public OakleyTable(AbstractTableModel model) {
        // Passing the model to super registers this table as its listener, which is what makes
        // tableChanged fire.
        super(model);
        rowSelectionAllowed = true;
        cellSelectionEnabled = false;

        if (this.getRowCount() > 0) {
            selectRow(0);
        } else {
            // An empty model starts with no row selected.
            selectRow(-1);
        }
    }

    /**
     * Selects the specified row in the table. If row is <0, selects
     * nothing.
     */
    public void selectRow(int row) {
        if (row < 0) {
            clearSelection();
        } else {
            setRowSelectionInterval(row, row);
        }
    }

    /**
     * Override method for super.tableChanged.  Calls the handleChange method
     * so the tab button states are updated.
     */
    public void tableChanged(TableModelEvent e) {
        // Every model change, such as replaceItem or removeItem, recomputes the tab's button
        // states after the table has updated.
        super.tableChanged(e);
        handleChange();

    }

    /**
     * Override method for super.valueChanged.  Calls the handleChange method
     * so the tab button states are updated.
     */
    public void valueChanged(ListSelectionEvent e) {
        // A selection change also recomputes the button states, for example enabling edit and
        // delete once a row is picked.
        super.valueChanged(e);
        handleChange();
    }

    /**
     * Sets the button states.
     */
    public void handleChange() {
        // This is a static call, so it updates whichever buttons OakleyTab currently holds. It
        // does nothing while OakleyTab.table is still null.
        OakleyTab.setButtonStates();
    }
}
