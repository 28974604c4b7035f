/*
 * A JTable that tells its parent after each model or selection change whether any row is selected,
 * so the parent can enable or disable row actions.
 */
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class BypassListTable extends JTable {

    // parent gets notified to update its button states
    private IBypassListTabDialog parent;
    
     /**
      * super(dm) can call the overridden tableChanged before parent is assigned, which is why
      * handleChange returns early on null.
      */
     public BypassListTable(IBypassListTabDialog parent, AbstractTableModel dm) {
        super(dm);

        this.parent = parent;
        // Called again here so the parent gets the initial button state once it is known.
        handleChange();
        
        rowSelectionAllowed = true;
        cellSelectionEnabled = false;

        if(getRowCount() > 0) {
            selectRow(0);
        } else {
            selectRow(-1);
        }
    }

    // public method to select the row
    public void selectRow(int row) {
        // A negative row clears the selection; otherwise exactly that one row is selected.
        if(row < 0) {
            clearSelection();
        } else {
            setRowSelectionInterval(row,row);
        }
    }

    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        handleChange();
    }

    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        handleChange();
    }

    public void handleChange() {
        if(parent == null) {
            return;
        }

        // Row actions are enabled only when the table has rows and one of them is selected.
        if(getRowCount() == 0 || getSelectedRow() == -1) {
            parent.setButtonStates(false);
        } else {
            parent.setButtonStates(true);
        }
    }

}
