/*
 * Abstract JPanel base for certificate tabs that keeps the IPSecManager frame passed to its
 * constructor and returns it from getFrame.
 */
import javax.swing.JPanel;

public abstract class CertTabPanel  extends JPanel  implements ICertTabDialog,ITabPanel
{        
    private IPSecManager frame;
     
    public void setFrame(IPSecManager frame_) { frame = frame_; }
    
    public IPSecManager getFrame() { return frame; }       
     
    public CertTabPanel(IPSecManager frame_)
    {        
        super();
        setFrame(frame_);
    }   
  
}
