/*
 * Builds a fixed-size start-up window that shows a welcome text, a logo image and a wait text,
 * each in its own centred flow panel, stacked inside a master panel. Closing the window deletes
 * the lock file under /var/adm/ipsec and ends the JVM with status 0. Any exception raised while
 * the frame is being built is shown in an error dialog instead of being thrown, so the constructor
 * can still return a partly built frame.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class WelcomeScreen
	extends JFrame
{
   //  Component data:

	private JLabel welcomeMessage;
	private JLabel logo;
	private JLabel waitMessage;

	//------------------------------------------------------------
	//  Name:   WelcomeScreen
	//------------------------------------------------------------

	public WelcomeScreen ()
	{
		//  Construct the GUI.

		super (LabelString.ipsecManagerTitle);

		// The try covers both the close-listener registration and the layout, so a failure at any
		// step keeps whatever components were already added.
		try {
		    this.addWindowListener (new WindowAdapter() {
			// System.exit ends the whole program here, not just this window, even if other windows
			// are open.
			public void windowClosing (WindowEvent e) {

			    //  Remove the .lock file.

			    File f = new File ("/var/adm/ipsec/.lock");

			    try {
				// If the lock file is missing, delete returns false and nothing is reported; only
				// a SecurityException reaches the dialog.
				f.delete();
			    } catch (SecurityException se) {
				String errorTitle = LabelString.errorMsgTitle;
				int errorType = JOptionPane.ERROR_MESSAGE;
				
				//  Show the final message.
				
				JOptionPane.showMessageDialog (null, 
							       se,
							       errorTitle,
							       errorType);
			    }

			    //  Exit. 

			    System.exit (0);
			}
		    });
			//  Create the required components.

			welcomeMessage = new JLabel (MessageString.welcome);
			Utilities.setSize (welcomeMessage);
			
			// ImageIcon does not throw when the image file is absent; the label is then empty, but
			// the preferred size still reserves 40 by 40 pixels.
			logo = new JLabel (new ImageIcon ("/var/adm/ipsec_gui/images/logo.gif"));
			logo.setPreferredSize (new Dimension (40, 40));

			waitMessage = new JLabel (MessageString.wait);
			Utilities.setSize (waitMessage);

			//  Organize these components into smaller panels.

			JPanel welcomePanel = new JPanel (new FlowLayout (FlowLayout.CENTER,
															  5, 5));
			welcomePanel.add (welcomeMessage);
			Utilities.xSetSize (welcomePanel, 5, 5);

			JPanel logoPanel = new JPanel (new FlowLayout (FlowLayout.CENTER,
														   5, 5));
			logoPanel.add (logo);
			Utilities.xSetSize (logoPanel, 5, 5);

			JPanel waitPanel = new JPanel (new FlowLayout (FlowLayout.CENTER,
														   5, 5));
			waitPanel.add (waitMessage);
			Utilities.xSetSize (waitPanel, 5, 5);

			//  Organize these panels into a master panel.

			JPanel masterPanel = new JPanel (new FlowLayout (FlowLayout.LEFT,
															 0, 0));

			Utilities.alignComponents (new JComponent[] {
				welcomePanel,
				logoPanel,
				waitPanel
			});
			masterPanel.add (welcomePanel);
			masterPanel.add (logoPanel);
			masterPanel.add (waitPanel);
			Utilities.ySetSize (masterPanel, 0, 0);

			//  Add subcomponents to the content pane.

			getContentPane().setLayout (new BorderLayout (10, 10));
			// The blank labels fill the four outer BorderLayout regions, so the 10-pixel gaps
			// frame the master panel on every side.
			getContentPane().add ("Center", masterPanel);
			getContentPane().add ("South", new JLabel());
			getContentPane().add ("North", new JLabel());
			getContentPane().add ("East", new JLabel());
			getContentPane().add ("West", new JLabel());

			//  Decide if resizable.

			pack();
			// pack sizes the frame from the components' preferred sizes first; disabling resizing
			// afterwards freezes that packed size.
			setResizable (false);
		}
		catch (Exception e) {

			//  Notify user of unexpected error.

			JOptionPane.showMessageDialog (null,
										   e,
										   LabelString.errorMsgTitle,
										   JOptionPane.ERROR_MESSAGE);
		}
	}
}
