/*
 * Shows HTML help pages from a fixed local help directory in a modal dialog with back, forward and
 * close buttons. showDialog clears the history and loads the first page. An activated hyperlink is
 * handed to a PageLoader on the Swing thread, which loads the page and records it in the history,
 * while back and forward step through that history. The history, position fields, editor pane and
 * buttons are static, so every HelpDialog shares them. setButtonStates reads index and lastIndex
 * to enable the arrows, and IPSecManager.helpVisible is set on showing and cleared on every hide
 * path.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

public class HelpDialog extends JDialog
        implements HyperlinkListener {

/** Shared state **/
	public static Vector history;
	/**
	 * Position of the shown page within history; -1 means nothing has loaded yet.
	 */
	public static int index;
	/**
	 * Highest position forward may reach; following a link sets it to index, while back and
	 * forward leave it unchanged.
	 */
	public static int lastIndex;
	/**
	 * URL being loaded by showDialog or the navigate listener; hyperlinkUpdate and PageLoader use
	 * their own url instead.
	 */
	public static URL url;

// Constants
	private static final int WINDOW_WIDTH  = 500;
	private static final int WINDOW_HEIGHT = 500;

	/**
	 * Shared editor pane that showDialog, the navigate listener and PageLoader all load pages
	 * into.
	 */
	public static JEditorPane html;
	public static JButton     backButton;
	public static JButton     forwardButton;
	public static JButton     closeButton;

	/**
	 * Forward is enabled only while index is below lastIndex, and back only while index is above
	 * 0; for example, index 0 with lastIndex 2 enables forward only. These bounds keep the
	 * navigate listener's elementAt(index ± 1) inside the history.
	 */
	public static void setButtonStates () {
		if (index == lastIndex) {
			forwardButton.setEnabled (false);
		}
		else {
			forwardButton.setEnabled (true);
		}
		if (index <= 0) {
			backButton.setEnabled (false);
		}
		else {
			backButton.setEnabled (true);
		}
	}

/*****
 *
 * Public functions
 *
*****/
	public void showDialog (String file) {
		// Initialize state
		boolean ok = true;

		// Each call starts a new history, so pages from an earlier showing cannot be reached with
		// back.
		history = new Vector (5, 2);
		history.removeAllElements();
		index = -1;
		lastIndex = -1;
		url = null;

		try {
			url = new URL
			    ("file:/var/adm/ipsec_gui/help/" + file);
			html.setPage(url);
		} catch(MalformedURLException e) {
			JOptionPane.showMessageDialog(null,e,
				LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
			ok = false;
		} catch(IOException i) {
			JOptionPane.showMessageDialog(null,i,
			    LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
			ok = false;
		}
		if (ok) {
			// Only a successful load records the page, moving index and lastIndex from -1 to 0; on
			// failure both stay -1 and setButtonStates disables both arrows.
			index++;
			lastIndex++;
			history.addElement (url);
		}

		setButtonStates ();

		IPSecManager.helpVisible = true;
		// The dialog is modal, so show() does not return until the dialog is hidden; that is why
		// helpVisible is set before this call.
		show();
	}

	public void hideDialog() {
		IPSecManager.helpVisible = false;
		setVisible(false);
	}

	public HelpDialog(Frame f) {
		// Passing true makes the dialog modal.
		super(f, true);
		history = new Vector (5, 2);
		history.removeAllElements();
		index = -1;
		lastIndex = -1;
		url = null;

		ActionListener close = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			hideDialog();
			}
		};

		ActionListener navigate = new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				setCursor(new Cursor (Cursor.WAIT_CURSOR)); // Beginning of the long task
				int distance;
				boolean ok = true;
				// Any source other than forwardButton counts as back.
				if (e.getSource() == forwardButton) {
					distance = 1;
				}
				else {
					distance = -1;
				}

				url = null;
				try {
					// Reads the neighbouring history entry without changing index; the buttons'
					// enabled states keep index + distance within the vector.
					url = (URL) history.elementAt (index + distance);
					html.setPage(url);
				} catch(MalformedURLException ex) {
					JOptionPane.showMessageDialog(null,ex,
					    LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
					ok = false;
				} catch(IOException ioe) {
					JOptionPane.showMessageDialog(null,ioe,
					    LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
					ok = false;
				}

				// index moves only if the page loaded; lastIndex stays as it is, so after going
				// back the later pages remain reachable with forward.
				if (ok) {
					index += distance;
					setButtonStates ();
				}
				setCursor(new Cursor (Cursor.DEFAULT_CURSOR)); // End of long task
			}
		};

		html = new JEditorPane ();
		html.setEditable(false);
		html.addHyperlinkListener(this);
		JScrollPane scroller = new JScrollPane();
		JViewport vp = scroller.getViewport();
		vp.add(html);

		backButton    = new JButton (new ImageIcon ("/var/adm/ipsec_gui/images/back.gif"));
		backButton.setPreferredSize (new Dimension (35, 25));
		backButton.addActionListener(navigate);

		forwardButton = new JButton (new ImageIcon ("/var/adm/ipsec_gui/images/fwd.gif"));
		forwardButton.setPreferredSize (new Dimension (35, 25));
		forwardButton.addActionListener(navigate);

		closeButton   = new JButton (LabelString.closeButton);
		closeButton.addActionListener(close);

		JPanel p = new JPanel ();
		BoxLayout box = new BoxLayout(p, BoxLayout.X_AXIS);
		p.setLayout(box);

		p.add (Box.createRigidArea(new Dimension (10, 0)));
		p.add (backButton);
		p.add (Box.createRigidArea(new Dimension (5, 0)));
		p.add (forwardButton);
		// Glue takes the spare width and pushes the close button to the right edge.
		p.add (Box.createHorizontalGlue());
		p.add (closeButton);
		p.add (Box.createRigidArea(new Dimension (10, 0)));

		JPanel buttonPanel = new JPanel (new BorderLayout (10, 10));
		buttonPanel.add ("North", p);
		// The empty label together with the 10-pixel layout gap leaves space below the button row.
		buttonPanel.add ("South", new JLabel());

		getContentPane().setLayout(new BorderLayout (10, 10));
		getContentPane().add("Center", scroller);
		getContentPane().add("South",  buttonPanel);
		getContentPane().add("North",  new JLabel()); // A way to offset
		getContentPane().add("East",   new JLabel()); // the edges of
		getContentPane().add("West",   new JLabel()); // the HelpDialog

		setTitle(LabelString.helpDialogTitle);
		setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
		setResizable(true);

		// Closing from the window frame also goes through hideDialog, so helpVisible is cleared.
		addWindowListener ( new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
			hideDialog();
		    }
		});
	}

	/**
	 * Following method is called by the Swing thread when a
	 * HyperlinkEvent occurs. Activated links are passed on to
	 * linkActivated, which loads the page on the Swing thread.
	 */
	public void hyperlinkUpdate
            (HyperlinkEvent hle) {

            HyperlinkEvent.EventType type = hle.getEventType();
            // Entered and exited events are ignored; only a clicked link loads a page.
            if (type == HyperlinkEvent.EventType.ACTIVATED) {
                final URL url = hle.getURL();
                linkActivated(url);
	    }
	}

	protected void linkActivated(URL u) {

		// Save the current cursor and show the wait cursor
		// while the page loads

		Cursor cursor = html.getCursor();
		Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		html.setCursor(waitCursor);

		// Queue the page load on the Swing thread

		Runnable loader = new PageLoader(u, cursor);
		// The load runs in a later event-queue pass, and PageLoader puts back the cursor saved
		// here once loading is done.
		SwingUtilities.invokeLater(loader);
	}

	/**
	 * Runs twice. The first pass loads url, updates the history, clears url and queues itself
	 * again; the second pass, with url null, restores the saved cursor and repaints the pane's
	 * parent.
	 */
	class PageLoader implements Runnable {

	    URL               url;
	    Cursor            cursor;
	    boolean           loaded = true;

	    PageLoader(URL u, Cursor c) {
		url      = u;
		cursor   = c;
	    }

	    public void run() {

		if (url == null) {
		    // Restore the original cursor
		    html.setCursor(cursor);

		    Container parent = html.getParent();
		    parent.repaint();
		}
		else {
		    Document doc = html.getDocument();
		    try {
			html.setPage(url);
		    } catch(IOException ioe) {
			// On a failed load the previous document is put back and a beep is sounded; the
			// history is left untouched.
			html.setDocument(doc);
			getToolkit().beep();
			loaded = false;
		    }
		    finally {
			// schedule the cursor to revert after
			// the paint has happened.
			if (loaded) {
				// Records the followed link just after the current entry. For example, with
				// history [A,B,C] and index 0 after going back twice, following D sets index to 1,
				// inserts D at 1 to give [A,D,B,C], and lastIndex 1 disables forward.
				index++;
				if (index >= history.size()) {
					history.addElement (url);
				}
				else {
					history.insertElementAt (url, index);
				}
				lastIndex = index;
				setButtonStates ();
			}
			// Clearing url sends the requeued pass into the cursor-restore branch instead of
			// loading again.
			url      = null;
			SwingUtilities.invokeLater(this);
		    }
		}
	    }
	}

}
