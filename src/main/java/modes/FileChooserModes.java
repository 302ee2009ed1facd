package modes;

/**
 * File chooser modes as they are sent to the Flutter side: 1 open, 2 open multiple, 3 save.
 */
public final class FileChooserModes {
    /**
     * The mode is passed on unchecked. Values such as 0 or 4 go out as they are.
     */
    public static Long encode(int mode) {
        return Long.valueOf(mode);
    }
}
