package common;

import com.google.android.gms.internal.ads.Ob;

import replies.ReplyCallback;

/**
 * A result callback: alone it needs nothing from the answer; with next it hands next the value of
 * a channel's answer.
 */
public final class ReplyHandler implements Ob.Reply {
    public final ReplyHandler next;
    public final int kind;

    public ReplyHandler(int kind) {
        this(null, kind);
    }

    public ReplyHandler(ReplyHandler next, int kind) {
        this.next = next;
        this.kind = kind;
    }

    @Override // com.google.android.gms.internal.ads.Ob.Reply
    public void reply(Object reply) {
        // Without next the answer is dropped. With next, it gets the answer's single element, or
        // null when the answer is not a one-element list.
        if (this.next != null) {
            this.next.reply(ReplyCallback.valueOf(reply));
        }
    }
}
