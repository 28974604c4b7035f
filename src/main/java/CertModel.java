/*
 * Table model whose rows are read live from the static CertCache, showing the name, serial number
 * and expiration of each certificate. addItem, removeItem and replaceItem change the cache,
 * rewrite the certificate file named by ResourceString.certFilename, and then fire the matching
 * table event, so views such as CertTable recount their rows.
 */
import javax.swing.table.AbstractTableModel;

/**
 * CertModel.java
 * Table model listing the cached certificates
 */

public class CertModel extends AbstractTableModel
{    
    public static final int IPADDR_COL       = 0;
    public static final int SERIAL_COL      = 1;
    public static final int EXPIRATION_COL  = 2;
        
    String[] columnNames =
    {        
        LabelString.certTableCol1,
        LabelString.certTableCol2,        
        LabelString.certTableCol3,
    };
   
    public int getColumnCount()
    {
        return columnNames.length;
    }
    
    public int getRowCount()
    {
        return CertCache.size();
    }
    
    public String getColumnName(int col)
    {
        return columnNames[col];
    }
    
    public Object getValueAt(int row, int col)
    {        
        Cert cert = CertCache.get(row);
        
        switch (col)
        {
            case IPADDR_COL:
            {
                if( ((cert.name).equals("0.0.0.0")) )                
                    return "CA Certificate";                            
                else
                    return cert.name; 
            }
            
            case SERIAL_COL:
            {
                return cert.serialNo;
            }
    
            case EXPIRATION_COL:
            {
                //display the expiration date                
                
                return Utilities.hexStringToDate(cert.expiration); 
            }
            
        }
        // Reached only for a column index outside 0 to 2.
        return null;
    }
    
    
    
    //changes are written to the certificate file right away
    public void addItem(Cert newItem)
    {        
        CertCache.add(newItem);
        IPSecFileIO.writeCertFile(ResourceString.certFilename);
        // The event fires after the cache changes, so the reported index is the new size minus
        // one; for example, row 3 after the cache grows from three rows to four.
        fireTableRowsInserted(getRowCount() - 1,getRowCount() - 1);
    }

    public void removeItem(int index)
    {  
        CertCache.remove(index);
        IPSecFileIO.writeCertFile(ResourceString.certFilename);
        fireTableRowsDeleted(index,index);
    }    
    
    public void removeAll()
    {        
        // Unlike the other changes, clearing the cache does not rewrite the certificate file.
        CertCache.removeAll(); 
        fireTableDataChanged();
    }   
    
    public void replaceItem(int index,Cert newItem)
    {        
        CertCache.set(newItem,index);
        IPSecFileIO.writeCertFile(ResourceString.certFilename);
        fireTableRowsUpdated(index,index);
    } 
}
