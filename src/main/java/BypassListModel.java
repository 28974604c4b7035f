/*
 * Single-column table model that reads directly from the static BypassListCache, so its row count
 * and cell values follow the cache. Each mutator first changes the cache and then fires the
 * matching table event.
 */
import javax.swing.table.AbstractTableModel;

public class BypassListModel extends AbstractTableModel {
        
    public static final int IPADDR_COL = 0;

    private String[] columnNames =  {   LabelString.ipAddrColumn
                                    };

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() { 
        return BypassListCache.size();
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    // NOTE: The row is the cache index for any random value in Cache.
    public Object getValueAt(int row, int col) {
        
        // The column is ignored because the only column is the address.
        return BypassListCache.get(row);
   }

    public void addItem(String addr) {
        
        BypassListCache.add(addr);
        
        int curSize = getRowCount();
        
        // The new entry is appended at the end, so with 4 entries after the add, row 3 is reported
        // inserted.
        this.fireTableRowsInserted(curSize - 1, curSize - 1);
    }

    public void removeItem(int row) {
        
        BypassListCache.remove(row);
        
        // The row index is reported after removal; later rows shift up by one.
        this.fireTableRowsDeleted(row, row);
    }

    public void removeAll() {
        BypassListCache.removeAll();
        this.fireTableDataChanged();
    }

    public void replaceItem(int row, String addr) {
        
        BypassListCache.set(addr, row);
        
        this.fireTableRowsUpdated(row, row);
    }
}
