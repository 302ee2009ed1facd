// Stand-in for the Flutter message channel and for the registrar that FlutterWebChromeClient
// reads, under the name that this app's build gives them. As a channel (i the BinaryMessenger, j
// the channel name, k the codec) it sends a message and hands back the decoded answer; as the
// registrar, i and j are the BinaryMessenger, k the InstanceManager and l the WebViewAttacher.
package com.google.android.gms.internal.ads;

import messaging.BinaryMessenger;
import messaging.CreateCodec;

public final class Ob {
    public final Object i;
    public final Object j;
    public final Object k;
    public final Object l;

    public Ob(Object i, Object j, Object k, Object l, int kind, boolean flag) {
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
    }

    /** Sends message on channel j and hands reply the decoded answer, null when there is none. */
    public void a(Object message, Reply reply) {
        CreateCodec codec = (CreateCodec) this.k;
        ((BinaryMessenger) this.i).send((String) this.j, codec.encodeMessage(message), answer -> reply.reply(codec.decodeMessage(answer)));
    }

    public interface Reply {
        void reply(Object reply);
    }
}
