import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

// The Oakley tab display
public class OakleyTab extends JPanel implements ActionListener {

    // main window
    public IPSecManager frame;

    // dialog used to enter Oakley parameters
    private OakleyDialog oakleyDialog;

    // buttons
    private static JButton createButton;
    /**
     * These fields are static, so setButtonStates and setUpDownButtons, which are static, can
     * reach them. Every OakleyTab shares the buttons, the scroll pane and the table of the most
     * recently built tab.
     */
    private static JButton editButton;
    private static JButton deleteButton;
    private static JButton upButton;
    private static JButton downButton;

    // scroll-pane which holds the table of Oakley entries
    private static JScrollPane scrollPane;

    // table of Oakley entries
    static public OakleyTable table;

    /**
     * Actions for the buttons
     */
    public void actionPerformed(ActionEvent e) {
        Object obj;

        obj = e.getSource();

        if (obj == deleteButton) {

            // Creates and displays a Delete confirmation dialog,
            // waits for user confirmation
            int answer;
            answer =
                JOptionPane.showConfirmDialog(null, MessageString.delConfirm,
                    LabelString.delConfirmTitle,
                    JOptionPane.YES_NO_OPTION);
            // Delete is only enabled while a row is selected, so getSelectedRow is not -1 when
            // removeItem is called.
            if (answer == JOptionPane.YES_OPTION) {
                // Deletes the entry from the Oakley cache and from the table;
                // scrolls
                frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                ((OakleyModel)table.getModel()).removeItem(table.
                    getSelectedRow());
                repaint();
                scrollPane.revalidate();
                table.repaint();
                frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        } else if (obj == upButton) {

            // Swaps the selected row with the one above it in the Oakley
            // cache and in the table
            int row;

            row = table.getSelectedRow();
            Oakley oak1;
            // The up button is disabled on row 0, so row - 1 is at least 0 here. Both entries are
            // copied before either slot is replaced, so the second replaceItem does not read an
            // overwritten value.
            oak1 = (OakleyCache.get(row - 1)).copy();
            Oakley oak2;
            oak2 = (OakleyCache.get(row)).copy();
            ((OakleyModel)table.getModel()).replaceItem(row - 1, oak2);
            ((OakleyModel)table.getModel()).replaceItem(row, oak1);
            // The selection moves with the entry. The table's listeners then recompute the button
            // states for the new position.
            table.selectRow(row - 1);
            repaint();
        } else if (obj == downButton) {

            // Swaps the selected row with the one below it in the Oakley
            // cache and in the table
            int row;

            row = table.getSelectedRow();
            Oakley oak1;
            oak1 = (OakleyCache.get(row)).copy();
            Oakley oak2;
            // The down button is disabled on the last row, so row + 1 is always a valid index
            // here.
            oak2 = (OakleyCache.get(row + 1)).copy();
            ((OakleyModel)table.getModel()).replaceItem(row, oak2);
            ((OakleyModel)table.getModel()).replaceItem(row + 1, oak1);
            table.selectRow(row + 1);
            repaint();
        } else {

            // Creates a dialog that prompts the user for Oakley entry
            // fields, waits for user input
            if (oakleyDialog == null) {
                // A new dialog is built only when none is open. The field is reset to null once
                // showDialog returns.
                frame.setCursor
                        (new Cursor(Cursor.WAIT_CURSOR));
                oakleyDialog = new OakleyDialog(this);
                // Any source other than delete, up or down reaches this branch. Only create and
                // edit actually show the dialog.
                if (obj == createButton) {
                    oakleyDialog.showDialog(OakleyDialog.CREATE_DIALOG, false);
                }
                if (obj == editButton) {
                    oakleyDialog.showDialog(OakleyDialog.EDIT_DIALOG,
                        false);
                }

                // The dialog is disposed and the field cleared, so the next click builds a fresh
                // dialog.
                oakleyDialog.dispose();
                oakleyDialog = null;

                scrollPane.revalidate();
                table.repaint();
                repaint();
                frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * Sets Oakley up/down buttons based on row
     */
    public static void setUpDownButtons(int row) {
        // A single-row table matches both row 0 and the last row. This branch takes it: with 1
        // row, 0 < 0 is false, so both arrows are disabled. With 3 rows, row 0 enables down.
        if (row == 0) {

            // If the the selected row is the first one in the table, disables
            // the up button; the down button only if a row follows
            upButton.setEnabled(false);
            downButton.setEnabled(row < table.getRowCount() - 1);
        } else if (row == table.getRowCount() - 1) {

            // If the the selected row is the last one in the table, disables
            // the down button
            upButton.setEnabled(true);
            // Row 0 is handled above, so a last row reached here always has a row above it.
            downButton.setEnabled(false);
        } else {
            upButton.setEnabled(true);
            downButton.setEnabled(true);
        }
    }

    /**
     * Enables/disables buttons based on whether a row in the table is selected
     */
    public static void setButtonStates() {
        // The table's constructor already fires selection events that land here. That happens
        // before OakleyTab assigns the static table, so the check avoids using a null table.
        if (table != null) {

            // -1 means no row is selected. With no selection, all four action buttons are
            // disabled.
            if (table.getSelectedRow() > -1) {
                editButton.setEnabled(true);
                deleteButton.setEnabled(true);
            } else {
                editButton.setEnabled(false);
                deleteButton.setEnabled(false);
                upButton.setEnabled(false);
                downButton.setEnabled(false);
            }
            if (table.getSelectedRow() > -1) {
                // The up/down arrows are set only when a row is selected, since both depend on its
                // index.
                table.selectRow(table.getSelectedRow());
                setUpDownButtons(table.getSelectedRow());
            }
        }
    }

    /**
     * Constructs the Oakley tab
     *
     * @param    frame
     *             the main window
     */
    public OakleyTab(IPSecManager frame) {
        JPanel panel1;
        JPanel panel2;
        JPanel panel3;
        JPanel panel4;
        JPanel buttonPanel;

        // saves reference to main window
        this.frame = frame;

        // Constructs and places up and down buttons
        upButton =
            new JButton(new ImageIcon("/var/adm/ipsec_gui/images/up.gif"));
        // Size is in pixels. It keeps the icon-only arrow buttons small next to the text buttons.
        upButton.setPreferredSize(
            new Dimension(35,
            25));

        upButton.addActionListener(this);
        downButton =
            new JButton(new ImageIcon("/var/adm/ipsec_gui/images/dn.gif"));
        downButton.setPreferredSize(new Dimension(35,
            25));
        downButton.addActionListener(this);

        createButton = new JButton(LabelString.createButton);
        createButton.addActionListener(this);

        editButton = new JButton(LabelString.editButton);
        editButton.addActionListener(this);

        deleteButton = new JButton(LabelString.deleteButton);
        deleteButton.addActionListener(this);

        // create new table that updates the tab buttons on changes
        table = new OakleyTable(new OakleyModel());
        table.setShowGrid(false);
        // Single selection, because delete, edit, up and down each act on exactly one selected
        // row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // scroll pane holding the table
        scrollPane = new JScrollPane(table);

        // panels which hold label & table; buttons
        panel1 = new JPanel(new BorderLayout(5, 5));
        panel1.add(BorderLayout.NORTH, new JLabel(LabelString.oakleyTableTitle));
        panel1.add(BorderLayout.CENTER, scrollPane);

        panel2 = new JPanel(new BorderLayout());
        panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel3.add(createButton);
        panel3.add(editButton);
        panel3.add(deleteButton);
        panel4.add(upButton);
        panel4.add(downButton);
        panel2.add(BorderLayout.WEST, panel3);
        panel2.add(BorderLayout.EAST, panel4);

        buttonPanel = new JPanel(new BorderLayout(10, 10));
        buttonPanel.add(BorderLayout.CENTER, panel1);
        buttonPanel.add(BorderLayout.SOUTH, panel2);

        // A 22-pixel gap, together with the empty labels added below, puts a margin on all four
        // sides of the content.
        setLayout(new BorderLayout(22, 22));
        add(BorderLayout.CENTER, buttonPanel);

        // Adds filler space to all 4 sides
        add(BorderLayout.NORTH, new JLabel());
        add(BorderLayout.SOUTH, new JLabel());
        add(BorderLayout.EAST, new JLabel());
        add(BorderLayout.WEST, new JLabel());
    }

}
