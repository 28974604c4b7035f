/*
 * JTable that selects the first row, if there is one, when created. After every model or selection
 * change it turns the owning tab's Edit button on or off.
 */
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class TransformTable extends JTable {

   public TransformTable(AbstractTableModel model) {
      super(model);
      this.rowSelectionAllowed = true;
      this.cellSelectionEnabled = false;

      if (getRowCount() > 0)
         selectRow(0);
      else
         selectRow(-1);

   }


   public void selectRow(int row) {

      if (row < 0)
         clearSelection();
      else
         setRowSelectionInterval(row, row);

   }


   public void tableChanged(TableModelEvent e) {

      super.tableChanged(e);

      handleChange();

   }


   public void valueChanged(ListSelectionEvent e) {

      super.valueChanged(e);

      handleChange();

   }


   /**
    * Edit is enabled only when the table has rows and one of them is selected.
    */
   public void handleChange() {

      if (getRowCount() == 0 || getSelectedRow() == -1)
         TransformTab.setButtonStates(false);
      else
         TransformTab.setButtonStates(true);
   }
}
