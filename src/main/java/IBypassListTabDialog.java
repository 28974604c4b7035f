/**
 * Lets callers toggle a bypass-list tab's buttons and get its table.
 */
public interface IBypassListTabDialog {
    public void setButtonStates(boolean ok);
    public BypassListTable getBypassListTable();
}
