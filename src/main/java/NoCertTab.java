/*
 * Empty Swing panel holding only a reference to its IPSecManager.
 */
import javax.swing.JPanel;

public class NoCertTab extends JPanel 
{
    public IPSecManager frame = null;

    public NoCertTab(IPSecManager form) {
        frame = form;
    }

}
