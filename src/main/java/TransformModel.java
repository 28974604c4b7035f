/*
 * Table model that reads every row straight from TransformCache, so the row count and cells always
 * reflect the cache. It shows the name and both lifetimes as strings, returns null for unknown
 * columns, and writes edits back through replaceItem.
 */
import javax.swing.table.AbstractTableModel;

public class TransformModel extends AbstractTableModel {
   final static public int NAME_COL = 0;
   final static public int LTSEC_COL = 1;
   final static public int LTKB_COL = 2;

   String[] columnNames = {LabelString.transformTableCol1,
                           LabelString.transformTableCol2,
                           LabelString.transformTableCol3};


   public int getColumnCount() {
      return columnNames.length;
   }


   public int getRowCount() {
      return TransformCache.size(true);
   }


   public String getColumnName(int column) {
      return columnNames[column];
   }


   public Object getValueAt(int row, int col) {

      Transform transform = TransformCache.get(row, true);

      switch (col) {
         case NAME_COL:
            return transform.name;
         case LTSEC_COL:
            return (new Long(transform.ltsec)).toString();
         case LTKB_COL:
            return (new Long(transform.ltkb)).toString();
         default:
            return null;
      }
   }


   /**
    * Writes the item into the cache at that row, then fires a single-row update so the JTable
    * redraws just that row.
    */
   public void replaceItem(int row, Transform item) {

      TransformCache.set(item, row, true);

      fireTableRowsUpdated(row, row);
   }
}
