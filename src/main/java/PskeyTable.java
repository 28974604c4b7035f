import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

//Class used to fill the preshared key table and make sure that buttons
//are enabled and disabled when appropriate.
public class PskeyTable
	extends JTable
{
	public PskeyTable(AbstractTableModel dm)
	{
		super(dm);

		rowSelectionAllowed = true;
		cellSelectionEnabled = false;
		
		if (getRowCount() > 0)
			selectRow(0);
		else
			selectRow(-1);
	}
		
	/**
	 * A negative index clears the selection, so handleChange turns edit and delete off.
	 */
	public void selectRow(int index)
	{
		if (index < 0)
			clearSelection();
		else
			setRowSelectionInterval(index, index);
	}

	public void tableChanged(TableModelEvent event)
	{
		super.tableChanged(event);
		handleChange();
	}

	public void valueChanged(ListSelectionEvent event)
	{
		super.valueChanged(event);
		handleChange();
	}

	/**
	 * This runs on both model and selection changes, so edit and delete stay enabled only while a
	 * row exists and is selected.
	 */
	public void handleChange()
	{
		if (getRowCount() == 0 || getSelectedRow() == -1)
			PskeyTab.setButtonStates(false);
		else
			PskeyTab.setButtonStates(true);
	}
}
