package webview;

/**
 * A console message as it is sent to the Flutter side.
 */
public final class ConsoleMessageData {
    public Long lineNumber;
    public String message;
    /**
     * On the wire level is a long; the codec converts it to and from int.
     */
    public int level;
    public String sourceId;
}
