/*
 * Panel listing preshared key entries in a PskeyTable, with Create, Edit and Delete buttons
 * handled by one action listener. Delete asks for confirmation and removes the selected row
 * through PskeyModel. Create and Edit build a new PskeyDialog, wait while it is shown modally and
 * then dispose of it. The buttons are static, so PskeyTable can switch them through
 * setButtonStates as rows and the selection change.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

//Class used to show the preshared key dialog, and determine actions the user
//perform on the preshared key dialog.
public class PskeyTab
	extends JPanel
	implements ActionListener
{
	public IPSecManager frame;
	private PskeyDialog pskeyDialog;
	/**
	 * Static, so setButtonStates acts on the buttons of the most recently built tab.
	 */
	private static JButton createButton, editButton, deleteButton;
	private static JScrollPane scrollPane;
	public PskeyTable table;

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		
		if (source == deleteButton)
		{
			if (JOptionPane.showConfirmDialog(null, MessageString.delConfirm, LabelString.delConfirmTitle, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;

			frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			PskeyModel model = (PskeyModel)(table.getModel());
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			model.removeItem(table.getSelectedRow());
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			table.repaint();
			scrollPane.revalidate();
			repaint();
			frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		else
			if (pskeyDialog == null)
			{
				// Opening is skipped while a dialog is still held in pskeyDialog.
				frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				
				pskeyDialog = new PskeyDialog(this);
				
				if (source == createButton)
					pskeyDialog.showDialog(PskeyDialog.CREATE_DIALOG);
				
				if (source == editButton)
					pskeyDialog.showDialog(PskeyDialog.EDIT_DIALOG);

				// showDialog has returned by the time the dialog is hidden, so it can be disposed
				// of and dropped here.
				pskeyDialog.dispose();
				pskeyDialog = null;
				table.repaint();
				scrollPane.revalidate();
				repaint();
				frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
	}


	public static void setButtonStates(boolean onOff)
	{
		// Create stays available even with no rows or no selection.
		createButton.setEnabled(true);
		editButton.setEnabled(onOff);
		deleteButton.setEnabled(onOff);
	}


	//Used to construct the preshared key tab window and register action
	//handlers for the buttons.
	public PskeyTab(IPSecManager frame)
	{
		this.frame = frame;
		// The buttons must exist before the table is built, because PskeyTable's constructor
		// reaches setButtonStates through handleChange.
		createButton = new JButton(LabelString.createButton);
		createButton.addActionListener(this);
		editButton = new JButton(LabelString.editButton);
		editButton.addActionListener(this);
		deleteButton = new JButton(LabelString.deleteButton);
		deleteButton.addActionListener(this);

		table = new PskeyTable(new PskeyModel());
		table.setShowGrid(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane = new JScrollPane(table);

		JPanel tableContainer = new JPanel(new BorderLayout(5, 5));
		tableContainer.add("North", new JLabel(LabelString.pskeyTableTitle));
		tableContainer.add("Center", scrollPane);

		JPanel buttonContainer = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonContainer.add(createButton);
		buttonContainer.add(editButton);
		buttonContainer.add(deleteButton);

		JPanel pskeyTab = new JPanel(new BorderLayout(10, 10));

		pskeyTab.add("Center", tableContainer);
		pskeyTab.add("South", buttonContainer);

		setLayout(new BorderLayout(22, 22));
		add("Center", pskeyTab);
		add("North", new JLabel());
		add("South", new JLabel());
		add("East", new JLabel());
		add("West", new JLabel());
	}
}
