/*
 * Modal main window for transforms: it lists them in a TransformTable and opens a TransformDialog
 * for the selected row when Edit is pressed. The Edit button and scroll pane are static, so
 * TransformTable can switch Edit on and off through the static setButtonStates without holding a
 * reference to the tab. Each Edit press builds a fresh dialog, waits for it to close, disposes it
 * and repaints the table. As in the edit dialog, a one-millisecond timer restores the shared help
 * window once the tab is visible.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;

public class TransformTab extends JDialog implements ActionListener {
   private Timer helpTimer;

   public IPSecManager frame;

   private TransformDialog transformDialog;

   // Dialog controls
   private JLabel tableTitle;
   public TransformTable table;

   private static JScrollPane scrollPane;

   private static JButton editButton;

   private static JButton helpButton;
   private static JButton okButton;


   /**
    * Runs when Edit is pressed. Because the dialog is modal, showDialog blocks until it closes;
    * the dialog is then disposed and dropped, and the table is revalidated and repainted to show
    * any change.
    */
   public void actionPerformed(ActionEvent e) {

      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      transformDialog = new TransformDialog(this);

      transformDialog.showDialog();
      transformDialog.dispose();
      transformDialog = null;

      scrollPane.revalidate();
      table.repaint();
      repaint();

      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

   }


   public void showDialog() {

      // Hide help now; the timer shows it again once this dialog is visible
      frame.helpDialog.setVisible(false);
      helpTimer.start();

      this.setTitle(LabelString.transformTabTitle);

      // getSelectedRow returns -1 when nothing is selected, so Edit is enabled only when a row is.
      editButton.setEnabled(table.getSelectedRow() > -1);

      this.setVisible(true);

   }


   /**
    * Acts on the static button, so it affects the Edit button of the most recently built tab and
    * needs the constructor to have created that button first.
    */
   public static void setButtonStates(boolean rowSelected) {

      editButton.setEnabled(rowSelected);

   }


   public TransformTab(IPSecManager parent) {
      super(parent, true);

      try {
         this.frame = parent;


         // Setup listeners

         ActionListener helpTimerAction = new ActionListener() {
            // Polls every millisecond while the tab is hidden or help is off, and only stops after
            // it has shown help.
            public void actionPerformed(ActionEvent e) {

               if (!isVisible())
                  return;

               if (frame.helpVisible) {
                  frame.helpDialog.setVisible(true);
                  helpTimer.stop();
               }

            }
         };


         ActionListener helpAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {

               setCursor(new Cursor(Cursor.WAIT_CURSOR));

               frame.helpDialog.showDialog("transform_main_all.html");

               setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            }
         };


         ActionListener okAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               setVisible(false);
            }
         };


         helpTimer = new Timer(1, helpTimerAction);


         // Set up the dialog

         // Buttons
         editButton = new JButton(LabelString.editButton);
         editButton.addActionListener(this);
         Utilities.setSize(editButton);
         helpButton = new JButton(LabelString.helpButton);
         helpButton.addActionListener(helpAction);
         Utilities.setSize(helpButton);
         okButton = new JButton(LabelString.okButton);
         okButton.addActionListener(okAction);
         Utilities.setSize(okButton);

         // Table
         tableTitle = new JLabel(LabelString.transformTableTitle);
         Utilities.setSize(tableTitle);
         table = new TransformTable(new TransformModel());
         table.setShowGrid(false);
         // Single selection keeps one row for the Edit dialog to read through getSelectedRow.
         table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

         scrollPane = new JScrollPane(table);

         JPanel tablePanel = new JPanel(new BorderLayout(5, 5));
         tablePanel.add("North", tableTitle);
         tablePanel.add("Center", scrollPane);


         // Button panel
         JPanel buttonPanel = new JPanel();
         buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
         buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
         buttonPanel.add(editButton);
         buttonPanel.add(Box.createHorizontalGlue());
         buttonPanel.add(helpButton);
         buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
         buttonPanel.add(okButton);
         buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
         Utilities.buttonPanelSetSize(buttonPanel);

         // Lay out the table and the button panel
         getContentPane().setLayout(new BorderLayout(10, 10));
         getContentPane().add("Center", tablePanel);
         getContentPane().add("South", buttonPanel);
         getContentPane().add("North", new JLabel());
         getContentPane().add("East", new JLabel());
         getContentPane().add("West", new JLabel());

         FontMetrics metrics = table.getFontMetrics(table.getFont());

         // Sizes the dialog from the table font: 48 widest characters across, and the title plus
         // 17 text lines plus the button panel down. For example, a max advance of 10 and a line
         // height of 16, with a 16-pixel title and a 30-pixel button panel, gives 480 by 318
         // pixels.
         setSize(metrics.getMaxAdvance() * 48, tableTitle.getPreferredSize().height +
                                               metrics.getHeight() * 17 + buttonPanel.getPreferredSize().height);
         setLocationRelativeTo(this.frame);

         setResizable(false);

      } catch (Exception e) {

         // Errors during construction are only shown in a message box, so the tab may be left
         // partly built.
         JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);

      }
   }

}
