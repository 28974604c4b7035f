/*
 * Modal editor for the lifetime values of the transform selected in the owning TransformTab's
 * table. showDialog fills the fields from TransformCache for the selected row, then blocks while
 * the dialog is shown. OK checks both lifetime fields with Utilities, applies them to a copy of
 * the cached entry and hands it to TransformModel.replaceItem; Cancel only hides the dialog. A key
 * listener keeps OK disabled while either lifetime field is blank, and a one-millisecond Swing
 * timer brings the frame's help window back once the dialog is on screen. TransformTab disposes
 * the dialog after showDialog returns.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class TransformDialog extends JDialog {
   private Timer helpTimer;

   private TransformTab parent;
   private IPSecManager frame;

   /**
    * Starts as an empty Transform and is replaced by the edited copy each time OK passes
    * validation.
    */
   private Transform transform;

   // Dialog control variables
   private JTextField trNameText;
   private JLabel ltsecLabel;
   JTextField ltsecText;
   private JLabel ltkbLabel;
   JTextField ltkbText;

   private JButton helpButton;
   private JButton cancelButton;
   JButton okButton;


   public void showDialog() {

      // Hide help now; the timer shows it again once this dialog is visible
      frame.helpDialog.setVisible(false);
      // The timer starts before the modal setVisible call below, because that call does not return
      // until the dialog is hidden, so only the timer can act while it is open.
      helpTimer.start();

      // Relies on a row being selected, since the selected row index is passed straight to the
      // cache; the tab enables its Edit button only when there is a selection.
      Transform inTransform = TransformCache.get(parent.table.getSelectedRow(),
                               true);

      // Set title
      this.setTitle(LabelString.transformDialogTitle);

      // Set Transform name
      trNameText.setEditable(false);
      // The name is shown for reference only; just the two lifetimes can be changed.
      trNameText.setText(inTransform.trName());

      // Set Lifetime seconds
      ltsecText.setEditable(true);
      ltsecText.setText(new Long(inTransform.ltsec).toString());

      // Set Lifetme KB
      ltkbText.setEditable(true);
      ltkbText.setText(new Long(inTransform.ltkb).toString());

      // Both lifetime fields were just filled from numbers, so OK starts enabled and the key
      // listener only disables it after the user blanks a field.
      okButton.setEnabled(true);

      // Blocks here until OK or Cancel hides the dialog, because the dialog is modal.
      this.setVisible(true);

   }



   public TransformDialog(TransformTab parent) {
      // Passing true makes the dialog modal, owned by the main frame rather than the tab.
      super(parent.frame, true);

      try {

         this.parent = parent;
         frame = this.parent.frame;

         transform = new Transform();


         // Setup listeners

         ActionListener helpTimerAction = new ActionListener() {
            // Fires every millisecond until stopped, and does nothing until this dialog is
            // visible. If the help flag is off it stops at once; if help is wanted and already
            // showing it returns and keeps polling; otherwise it shows help and stops.
            public void actionPerformed(ActionEvent e) {

               if (!isVisible())
                  return;

               if (frame.helpVisible) {
                  if (frame.helpDialog.isVisible())
                     return;
                  else
                     frame.helpDialog.setVisible(true);
               }

               helpTimer.stop();

            }
         };


         KeyAdapter keyListener = new KeyAdapter() {
            public void keyReleased(KeyEvent e) {

               // Text is trimmed first, so a field holding only spaces, for example "   ", counts
               // as blank and disables OK.
               if (ltsecText.getText().trim().equals("") || ltkbText.getText().trim().equals(""))
                  okButton.setEnabled(false);
               else
                  okButton.setEnabled(true);

               // Repaints so the changed enabled state of OK shows right away.
               repaint();
            }
         };

         ActionListener helpAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {

               setCursor(new Cursor(Cursor.WAIT_CURSOR));

               frame.helpDialog.showDialog("transform_db_mod.html");

               setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            }
         };


         // Hiding ends the blocking showDialog call without touching the cache or the table.
         ActionListener cancelAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               setVisible(false);
            }
         };


         // The seconds check runs before the KB check. The first failure shows a warning and
         // returns, leaving the dialog open with the user's text intact.
         ActionListener okAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {

               // Do client side validation

               if (!Utilities.isValidLifetimeSec(ltsecText.getText().trim(), true)) {
                  JOptionPane.showMessageDialog(null,  MessageString.invalidLtsecIPSec, LabelString.alertMsgTitle,
                                                JOptionPane.WARNING_MESSAGE);
                  return;
               }

               if (!Utilities.isValidLifetimeKB(ltkbText.getText().trim())) {
                  JOptionPane.showMessageDialog(null,  MessageString.invalidLtKB, LabelString.alertMsgTitle,
                                                JOptionPane.WARNING_MESSAGE);
                  return;
               }


               // Copy the current from committed data
               transform = TransformCache.get(parent.table.getSelectedRow(),
                                              true).copy();

               // Get data from dialog
               transform.ltsec = new Long(ltsecText.getText().trim());
               transform.ltkb = new Long(ltkbText.getText().trim());

               ((TransformModel)parent.table.getModel()).replaceItem(parent.table.getSelectedRow(), transform);
               setVisible(false);

            }
         };


         // A Swing timer repeats by default, so this one keeps firing until helpTimerAction stops
         // it.
         helpTimer = new Timer(1, helpTimerAction);


         // Set up the dialog

         // Transform name
         trNameText = new JTextField("", 22);
         trNameText.addKeyListener(keyListener);
         Utilities.setSize(trNameText);

         // Lifetime sec
         ltsecLabel = new JLabel(LabelString.transformLtsec);
         Utilities.setSize(ltsecLabel);
         ltsecText = new JTextField("", 12);
         ltsecText.addKeyListener(keyListener);
         Utilities.setSize(ltsecText);

         // Lifetime KB
         ltkbLabel = new JLabel(LabelString.transformLtkb);
         Utilities.setSize(ltkbLabel);
         ltkbText = new JTextField("", 12);
         ltkbText.addKeyListener(keyListener);
         Utilities.setSize(ltkbText);

         // Buttons
         helpButton = new JButton(LabelString.helpButton);
         helpButton.addActionListener(helpAction);
         Utilities.setSize(helpButton);
         cancelButton = new JButton(LabelString.cancelButton);
         cancelButton.addActionListener(cancelAction);
         Utilities.setSize(cancelButton);
         okButton = new JButton(LabelString.okButton);
         okButton.addActionListener(okAction);
         Utilities.setSize(okButton);


         // Transform name
         JPanel trNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
         trNamePanel.add(trNameText);
         Utilities.xSetSize(trNamePanel, 5, 5);

         // Align lifetime sec & KB labels
         Utilities.alignComponents(new JComponent[] {ltsecLabel, ltkbLabel});

         // Lifetime sec
         JPanel ltsecPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
         ltsecPanel.add(ltsecLabel);
         ltsecPanel.add(ltsecText);
         Utilities.xSetSize(ltsecPanel, 5, 5);

         // Lifetime KB
         JPanel ltkbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
         ltkbPanel.add(ltkbLabel);
         ltkbPanel.add(ltkbText);
         Utilities.xSetSize(ltkbPanel, 5, 3);

         // Line up name, sec & KB panels
         Utilities.alignComponents(new JComponent[] {trNamePanel, ltsecPanel, ltkbPanel});

         JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
         centerPanel.add(trNamePanel);
         centerPanel.add(ltsecPanel);
         centerPanel.add(ltkbPanel);
         Utilities.ySetSize(centerPanel, 0, 0);

         // Button panel
         JPanel buttonPanel = new JPanel();
         buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
         buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
         buttonPanel.add(helpButton);
         // The glue keeps Help at the left edge and pushes Cancel and OK to the right, with
         // 10-pixel rigid areas as outer margins and 5 pixels between Cancel and OK.
         buttonPanel.add(Box.createHorizontalGlue());
         buttonPanel.add(cancelButton);
         buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
         buttonPanel.add(okButton);
         buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
         Utilities.buttonPanelSetSize(buttonPanel);


         // Lay out the fields and the button panel
         getContentPane().setLayout(new BorderLayout(10, 10));
         getContentPane().add("Center", centerPanel);
         getContentPane().add("South", buttonPanel);
         // BorderLayout puts its 10-pixel gaps only between regions that hold components, so these
         // empty labels give the top and sides a margin.
         getContentPane().add("North", new JLabel());
         getContentPane().add("East", new JLabel());
         getContentPane().add("West", new JLabel());


         pack();

         this.setResizable(false);
         this.setLocationRelativeTo(parent);

      } catch (Exception e) {

         // Any exception while building the dialog is reported in an error box, and the dialog is
         // left partly built.
         JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);

      }
   }

}
