package webview;

import android.webkit.JsResult;

import com.google.android.gms.internal.ads.Ob;

/**
 * Resolves a JS alert (kind 0) or confirm (kind 1) with the Flutter side's answer.
 */
public final class JsResultHandler implements Ob.Reply {
    public final JsResult result;
    public final int kind;

    public JsResultHandler(JsResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override // com.google.android.gms.internal.ads.Ob.Reply
    public void reply(Object reply) {
        // An alert always confirms, whatever the answer. A confirm is confirmed only on Boolean
        // true; null, false or any other value cancels it.
        if (this.kind == 0 || Boolean.TRUE.equals(reply)) {
            this.result.confirm();
        } else {
            this.result.cancel();
        }
    }
}
