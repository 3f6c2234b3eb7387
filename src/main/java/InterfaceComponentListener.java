/**
 * A callback through which components receive InterfaceComponentEvent commands and control flags.
 */
public interface InterfaceComponentListener {
    void updateVisibility(InterfaceComponentEvent evt);
}
