/*
 * Carries one of three payloads: a command with a parameter, ten enable flags for editing and
 * playback controls, or nothing at all. The constructor used decides which payload is set. The
 * flag-string constructor decodes fixed character positions 0 to 9 into the flags. Listeners call
 * isCommand to choose between the command getters and the flag getters.
 */
import java.util.EventObject;

public class InterfaceComponentEvent extends EventObject
{
    private String command = null;
    private String param = null;

    private boolean cutEnable = false;
    private boolean forwardEnable = false;
    private boolean insertEnable = false;
    private boolean openEnable = false;
    private boolean pauseEnable = false;
    private boolean playEnable = false;
    private boolean recordEnable = false;
    private boolean rewindEnable = false;
    private boolean saveEnable = false;
    private boolean stopEnable = false;
    
    public InterfaceComponentEvent(Object source)
    {
        super(source);
    }
    
    public InterfaceComponentEvent(Object source, String command, String param)
    {
        super(source);
        this.command = command;
        this.param = param;
    }
    
    /**
     * True whenever command is non-null, including an empty string. Events built with the
     * flag-string or source-only constructor therefore report false.
     */
    public boolean isCommand()
    {
        if (command == null)
            return false;

        return true;
    }
    
    /**
     * Each flag reads one fixed position. For example, "0101" enables forward (position 1) and
     * open (position 3), and any position past the string's end stays false.
     */
    public InterfaceComponentEvent(Object source, String flag)
    {
        super(source);

        cutEnable = parseFlag(0,flag);
        forwardEnable = parseFlag(1,flag);
        insertEnable = parseFlag(2,flag);
        openEnable = parseFlag(3,flag);
        pauseEnable = parseFlag(4,flag);
        playEnable = parseFlag(5,flag);
        recordEnable = parseFlag(6,flag);
        rewindEnable = parseFlag(7,flag);
        saveEnable = parseFlag(8,flag);
        stopEnable = parseFlag(9,flag);
    }
    
    /**
     * Only the character '1' yields true. Any other character, or a position at or beyond the
     * string length, yields false. A null flag throws NullPointerException.
     */
    private boolean parseFlag(int pos, String flag)
    {
        if (flag.length() > pos)
            if (flag.charAt(pos) == '1')
                return true;
            else
                return false;
        else
                return false;
    }

    public boolean isIsCutEnable() {
        return cutEnable;
    }

    public boolean isIsForwardEnable() {
        return forwardEnable;
    }

    public boolean isIsInsertEnable() {
        return insertEnable;
    }

    public boolean isIsOpenEnable() {
        return openEnable;
    }

    public boolean isIsPauseEnable() {
        return pauseEnable;
    }

    public boolean isIsPlayEnable() {
        return playEnable;
    }

    public boolean isIsRecordEnable() {
        return recordEnable;
    }

    public boolean isIsRewindEnable() {
        return rewindEnable;
    }

    public boolean isIsSaveEnable() {
        return saveEnable;
    }

    public boolean isIsStopEnable() {
        return stopEnable;
    }

    public String getCommand()
    {
        return command;
    }
    
    public String getParam()
    {
        return param;
    }

    /**
     * The setters let a receiver adjust the decoded flags after construction without re-parsing a
     * flag string.
     */
    public void setIsCutEnable(boolean cutEnable) {
        this.cutEnable = cutEnable;
    }

    public void setIsForwardEnable(boolean forwardEnable) {
        this.forwardEnable = forwardEnable;
    }

    public void setIsInsertEnable(boolean insertEnable) {
        this.insertEnable = insertEnable;
    }

    public void setIsOpenEnable(boolean openEnable) {
        this.openEnable = openEnable;
    }

    public void setIsPauseEnable(boolean pauseEnable) {
        this.pauseEnable = pauseEnable;
    }

    public void setIsPlayEnable(boolean playEnable) {
        this.playEnable = playEnable;
    }

    public void setIsRecordEnable(boolean recordEnable) {
        this.recordEnable = recordEnable;
    }

    public void setIsRewindEnable(boolean rewindEnable) {
        this.rewindEnable = rewindEnable;
    }

    public void setIsSaveEnable(boolean saveEnable) {
        this.saveEnable = saveEnable;
    }

    public void setIsStopEnable(boolean stopEnable) {
        this.stopEnable = stopEnable;
    }

}
