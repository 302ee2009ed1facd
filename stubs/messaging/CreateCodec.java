// Stand-in for the Flutter engine's message codec that both sides share: a type byte, then the
// value, for null, Boolean, Long (an Integer is written as a Long), String and List.
package messaging;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CreateCodec {
    private static final byte NULL = 0;
    private static final byte TRUE = 1;
    private static final byte FALSE = 2;
    private static final byte LONG = 3;
    private static final byte STRING = 4;
    private static final byte LIST = 5;

    public ByteBuffer encodeMessage(Object message) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeValue(stream, message);
        return ByteBuffer.wrap(stream.toByteArray());
    }

    /**
     * Returns the first value and ignores any bytes left over, unlike Flutter's
     * StandardMessageCodec, which throws when a message has bytes left over.
     */
    public Object decodeMessage(ByteBuffer message) {
        return message == null ? null : readValue(message);
    }

    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value == null) {
            stream.write(NULL);
        } else if (value instanceof Boolean) {
            stream.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Long || value instanceof Integer) {
            stream.write(LONG);
            stream.writeBytes(ByteBuffer.allocate(8).putLong(((Number) value).longValue()).array());
        } else if (value instanceof String) {
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            stream.write(STRING);
            writeSize(stream, bytes.length);
            stream.writeBytes(bytes);
        } else if (value instanceof List) {
            List list = (List) value;
            stream.write(LIST);
            writeSize(stream, list.size());
            for (Object element : list) {
                writeValue(stream, element);
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: " + value.getClass().getName());
        }
    }

    protected final Object readValue(ByteBuffer buffer) {
        return readValueOfType(buffer.get(), buffer);
    }

    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return Boolean.TRUE;
            case FALSE:
                return Boolean.FALSE;
            case LONG:
                return buffer.getLong();
            case STRING: {
                byte[] bytes = new byte[buffer.getInt()];
                buffer.get(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            }
            case LIST: {
                int size = buffer.getInt();
                List list = new ArrayList(size);
                for (int index = 0; index < size; index++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            default:
                throw new IllegalArgumentException("Unsupported type: " + type);
        }
    }

    /**
     * The size is always four bytes here, whereas StandardMessageCodec writes a size below 254 as
     * a single byte.
     */
    private static void writeSize(ByteArrayOutputStream stream, int size) {
        stream.writeBytes(ByteBuffer.allocate(4).putInt(size).array());
    }
}
