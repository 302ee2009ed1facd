// Stand-in for the Flutter engine's binary messenger, which no registry serves: the channel on
// which the Android side sends messages to the Flutter side and gets its answers.
package messaging;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    interface BinaryReply {
        /** The reply is null when nothing on the Flutter side listens on that channel. */
        void reply(ByteBuffer reply);
    }
}
