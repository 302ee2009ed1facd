// Stand-in for the Flutter message channel and for the registrar that FlutterWebChromeClient
// reads, under the name that this app's build gives them. As a channel (j the channel name, k the
// codec) it sends a message on messenger and hands back the decoded answer; as the registrar, j is
// the BinaryMessenger for creating instances, k the InstanceManager and l the WebViewAttacher.
package com.google.android.gms.internal.ads;

import messaging.BinaryMessenger;
import messaging.CreateCodec;

public final class Ob {
    public final BinaryMessenger messenger;
    public final Object j;
    public final Object k;
    public final Object l;

    public Ob(BinaryMessenger messenger, Object j, Object k, Object l, int kind, boolean flag) {
        this.messenger = messenger;
        this.j = j;
        this.k = k;
        this.l = l;
    }

    /** Sends message on channel j and hands reply the decoded answer, null when there is none. */
    public void send(Object message, Reply reply) {
        CreateCodec codec = (CreateCodec) this.k;
        this.messenger.send((String) this.j, codec.encodeMessage(message), answer -> reply.reply(codec.decodeMessage(answer)));
    }

    public interface Reply {
        void reply(Object reply);
    }
}
