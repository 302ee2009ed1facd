/*
 * Extends CreateCodec so console messages can cross the channel: writeValue turns a
 * ConsoleMessageData into a tag byte plus a four-field list, and readValueOfType turns that tag
 * back into an object, leaving every other value to the parent.
 */
package webview;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import messaging.CreateCodec;

/**
 * The codec of the chrome client's channels: CreateCodec's types and ConsoleMessageData.
 */
public final class FlutterApiCodec extends CreateCodec {
    public static final FlutterApiCodec INSTANCE = new FlutterApiCodec();
    private static final byte CONSOLE_MESSAGE = (byte) 128;

    @Override // messaging.CreateCodec
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value instanceof ConsoleMessageData) {
            ConsoleMessageData data = (ConsoleMessageData) value;
            stream.write(CONSOLE_MESSAGE);
            // The list order lineNumber, message, level, sourceId must match the reads below;
            // level is widened to long here, and the read narrows it back with intValue.
            super.writeValue(stream, Arrays.asList(data.lineNumber, data.message, (long) data.level, data.sourceId));
        } else {
            super.writeValue(stream, value);
        }
    }

    @Override // messaging.CreateCodec
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        if (type != CONSOLE_MESSAGE) {
            return super.readValueOfType(type, buffer);
        }
        List fields = (List) readValue(buffer);
        ConsoleMessageData data = new ConsoleMessageData();
        data.lineNumber = (Long) fields.get(0);
        data.message = (String) fields.get(1);
        data.level = ((Long) fields.get(2)).intValue();
        data.sourceId = (String) fields.get(3);
        return data;
    }
}
