/**
 * Lets a tab panel be given, and return, its owning IPSecManager frame.
 */
public interface ITabPanel {
    public void setFrame(IPSecManager frame);
    public IPSecManager getFrame();
}
