/*
 * Swing tab that lists certificate IDs in a single-selection table, with create, edit and delete
 * buttons underneath. actionPerformed routes each button press. Delete asks for confirmation and
 * removes the selected row through the CertIDModel. Create opens a CertIDCreateDialog. Edit opens
 * a CertIDEditDialog on a copy of the cached entry and writes that copy back with replaceItem. The
 * buttons, scroll pane and table are static, so every instance shares them and each new
 * construction replaces them, while setButtonStates lets the table side switch edit and delete on
 * and off.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class CertIDTableTab extends CertIDTabPanel implements ActionListener,ICertIDTabDialog
{  
    /**
     * Holds the create dialog only between its construction and dispose; the null check in
     * actionPerformed skips opening another one while this field is set.
     */
    private CertIDCreateDialog certIdCreateDialog;
    private CertIDEditDialog certIdEditDialog;
    
    private static JButton createButton;
    private static JButton editButton;
    private static JButton deleteButton;
    private static JScrollPane scrollPane;
        
    public static CertIDTable table;    
    
    /***
     * Display names of the certificate ID types
     */ 
    public static String[] idTypeNames =
    {
        LabelString.ipV4Address,
        LabelString.fullyQualifiedDomainName,
        LabelString.userFQDN,
        LabelString.distinguishedNameLabel,        
    };
       
    /**
     * Returns the shared static table, which belongs to whichever instance was constructed last.
     */
    public CertIDTable getCertIdTable()
    {
        return table;
    }
       
    /**
     * Handles the create, edit and delete buttons for the selected certificate ID.
     */
    public void actionPerformed (ActionEvent e)
    {
        int accept;
        Object source = e.getSource();
        
        if (source == deleteButton)         
        {
            accept = JOptionPane.showConfirmDialog(null, MessageString.delConfirm,LabelString.delConfirmTitle,JOptionPane.YES_NO_OPTION);               
            if (accept == JOptionPane.YES_OPTION)
            {
                //set cursor to wait until done deleting                
                getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                
                                
                ((CertIDModel) table.getModel()).removeItem
                    (table.getSelectedRow());
               
                // Layout and painting are refreshed before the cursor goes back to default, so the
                // removed row is gone before the wait cursor ends.
                scrollPane.revalidate();             
                table.repaint();                
                repaint();   
                getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
        
        if (source == createButton && certIdCreateDialog == null)
        {
           certIdCreateDialog = new CertIDCreateDialog(this);            
            certIdCreateDialog.showDialog(false);                  
            certIdCreateDialog.dispose();
            certIdCreateDialog = null;
        }
        
        if ( source == editButton && certIdEditDialog == null)
        {                
            // editButton must have been pressed
            CertID re = (CertID)CertIDCache.get(table.getSelectedRow()).copy();
            // The dialog receives a copy taken from CertIDCache, and replaceItem below stores that
            // copy at the selected row once showDialog returns, whether or not it was changed.
            certIdEditDialog = new CertIDEditDialog(this,re);
            certIdEditDialog.showDialog(true);
            certIdEditDialog.dispose();                   
            certIdEditDialog = null;
            ((CertIDModel) table.getModel()).replaceItem
                    (table.getSelectedRow(),re);                        
                        
            scrollPane.revalidate();             
            table.repaint(); 
            repaint();            
        }
        
        // Just to be safe...
        scrollPane.revalidate();          
        // These steps run for every event, including a declined delete or a click skipped because
        // a dialog field was set, and they reset the cursor even when no wait cursor was set.
        table.repaint();   
        repaint();     
        getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
            
    /**
     * Toggles only edit and delete, which need a selected row; the create button stays enabled.
     */
    public void setButtonStates(boolean enable)
    {         
        editButton.setEnabled(enable);
        deleteButton.setEnabled(enable);
    }   
      
   
    public CertIDTableTab(IPSecManager frame_)
    {
        super(frame_);
      
        // The buttons are created before the table, so a setButtonStates call made while the table
        // is being built finds them already set.
        createButton = new JButton(LabelString.createButton);  
        createButton.addActionListener(this);
        
        editButton = new JButton(LabelString.editButton);      
        editButton.addActionListener(this);
        
        deleteButton = new JButton(LabelString.deleteButton);   
        deleteButton.addActionListener(this);
       
        table = new CertIDTable(this, new CertIDModel());       
        table.setShowGrid(false);
        table.setSelectionMode
            (ListSelectionModel.SINGLE_SELECTION);    
        table.setRowMargin(5);
    
        scrollPane = new JScrollPane(table);
      
        JPanel tableSubPanel = new JPanel();
        
        tableSubPanel.setLayout(new BorderLayout(5, 5));
        // Empty labels fill the unused border regions and act as spacers around the scroll pane.
        tableSubPanel.add("North", new JLabel(LabelString.certIDTabLabel));
        tableSubPanel.add("Center", scrollPane);
        tableSubPanel.add("South", new JLabel());
        tableSubPanel.add("East", new JLabel());
        tableSubPanel.add("West", new JLabel());
        
        JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        subPanel.add(createButton);
        subPanel.add(editButton);
        subPanel.add(deleteButton);
        
        JPanel panel = new JPanel();
        
        // Stacks the table panel above the left-aligned row of buttons.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(tableSubPanel);
        panel.add(subPanel);
             
        setLayout(new BorderLayout(10, 10));
        add("Center", panel);
        add("North", new JLabel());
        add("South", new JLabel());
        add("East", new JLabel());
        add("West", new JLabel());
    }
}
