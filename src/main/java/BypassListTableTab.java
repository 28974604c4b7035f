/*
 * Shows the bypass list table above Create, Edit and Delete buttons, and handles all three in one
 * actionPerformed that compares the event source. Create and Edit open a modal dialog, block until
 * it closes, dispose it and refresh the table. BypassListTable calls setButtonStates, so Edit and
 * Delete are enabled only while a row is selected. The buttons, scroll pane and table are static,
 * so constructing another instance reassigns the fields shared with the first.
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

public class BypassListTableTab extends BypassListTabPanel
        implements ActionListener, IBypassListTabDialog {

    /**
     * Non-null only while a dialog is open; the null checks below keep a second dialog from being
     * created.
     */
    private BypassListCreateDialog bypassCreateDialog;  

    private BypassListEditDialog bypassEditDialog;

    private static JButton createButton;

    private static JButton editButton;
    
    private static JButton deleteButton;

    private static JScrollPane scrollPane;
    
    public static BypassListTable table;

    // gives the dialogs access to the table
    public BypassListTable getBypassListTable() {
        return table;
    }

    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();

        // Delete button pressed.        
        if (source == deleteButton) {
            
            // Confirm the delete action
            if (JOptionPane.showConfirmDialog(null,     
                    MessageString.delConfirm, LabelString.delConfirmTitle,
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                
                // A wait cursor is shown while the selected row is removed from the cache and from
                // the table.
                this.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                // Remove the cache contents
                ((BypassListModel)table.getModel()).removeItem(table.getSelectedRow());

                // Update the table
                scrollPane.revalidate();
                table.repaint();
                repaint();

                this.getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }

        // Create button pressed. Create a PopUp dialog.
        if (source == createButton) {
            if (bypassCreateDialog == null) {
                // false keeps OK disabled until text is typed in the empty field.
                bypassCreateDialog = new BypassListCreateDialog(this);

                bypassCreateDialog.showDialog(false);

                // The dialog is disposed and cleared so the next press builds a fresh one.
                bypassCreateDialog.dispose();
                bypassCreateDialog = null;
            }
        }

        // Edit button pressed
        if (source == editButton) {
            if (bypassEditDialog == null) {
                // The current value of the selected row prefills the edit dialog.
                String cf =  BypassListCache.get(table.getSelectedRow());

                bypassEditDialog = new BypassListEditDialog(this, cf);

                bypassEditDialog.showDialog(true);
                
                bypassEditDialog.dispose();
                // The edit dialog fires no table event itself, so the edited cache value is
                // written back into the selected row and an update event is fired.
                bypassEditDialog = null;
                
                ((BypassListModel) table.getModel()).
                                replaceItem(table.getSelectedRow(),
                                BypassListCache.get(table.getSelectedRow()));

                scrollPane.revalidate();
                table.repaint();
                repaint();
            }
        }

        // Runs after every button and resets the frame cursor to the default.
        scrollPane.revalidate();
        table.repaint();
        repaint();
        getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Called by BypassListTable whenever the selection or the data changes; Create is never
     * disabled here.
     */
    public void setButtonStates(boolean b) {

        editButton.setEnabled(b);
        deleteButton.setEnabled(b);
    }
    

    public BypassListTableTab(IPSecManager fr) {

        super(fr);
        
        // Buttons.
        createButton = new JButton(LabelString.createButton);
        createButton.addActionListener(this);

        editButton = new JButton(LabelString.editButton);
        editButton.addActionListener(this);

        deleteButton = new JButton(LabelString.deleteButton);
        deleteButton.addActionListener(this);


        // The buttons must exist before this line, because the table's constructor calls back into
        // setButtonStates.
        table = new BypassListTable(this, new BypassListModel());

        table.setShowGrid(false);

        // allow selection of only one row at a time
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // easier to read
        table.setRowMargin(5);

        scrollPane = new JScrollPane(table);
        
        JPanel pa = new JPanel();
        pa.add("South", new JLabel());
        pa.add("East", new JLabel());
        pa.add("West", new JLabel());

        JPanel pb = new JPanel();    

        pb.add("South", new JLabel());
        pb.add("East", new JLabel());
        pb.add("West", new JLabel());

        JPanel pc = new JPanel();
        // The empty labels around the scroll pane pad it, using the BorderLayout's 5-pixel gaps.
        pc.setLayout(new BorderLayout(5,5));
        pc.add("North", new JLabel(LabelString.bypassListTabLabel));
        pc.add("Center", scrollPane);
        pc.add("South", new JLabel());
        pc.add("East", new JLabel());
        pc.add("West", new JLabel());
        pb.add("Center",pc);
        pa.add("Center", pb);
        
        // buttons
        JPanel pd = new JPanel(new FlowLayout(FlowLayout.LEFT));

        pd.add(createButton);
        pd.add(editButton);
        pd.add(deleteButton);
        
        JPanel pe = new JPanel();    
        // Stacks the table area above the button row.
        pe.setLayout(new BoxLayout(pe, BoxLayout.Y_AXIS));

        pe.add(pa);
        pe.add(pd);

        // create the BypassList manager panel
        this.setLayout(new BorderLayout(10, 10));
        this.add("Center", pe);
        this.add("North", new JLabel());
        this.add("South", new JLabel());
        this.add("East", new JLabel());
        this.add("West", new JLabel());
    }
}
