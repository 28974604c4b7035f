/*
 * An abstract Swing panel that keeps the IPSecManager given to its constructor and returns it from
 * getFrame.
 */
import javax.swing.JPanel;

public abstract class EntTabPanel  extends JPanel  implements IEntrustTabDialog,ITabPanel
{        
    private IPSecManager frame;
     
    public void setFrame(IPSecManager frame_) { frame = frame_; }
    
    public IPSecManager getFrame() { return frame; }       
     
    public EntTabPanel(IPSecManager frame_)
    {        
        super();
        setFrame(frame_);
    }   
  
}
