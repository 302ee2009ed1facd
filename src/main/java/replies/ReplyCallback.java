package replies;

import android.net.Uri;
import android.webkit.JsPromptResult;

import com.google.android.gms.internal.ads.Ob;

import java.util.List;

import webview.FileChooserState;

/**
 * Takes a channel's answer to target: kind 23 resolves a JsPromptResult with the decoded value,
 * kind 18 hands the chosen files to a FileChooserState, every other kind hands the decoded value
 * to an Ob.Reply.
 */
public final class ReplyCallback implements Ob.Reply {
    public final Object target;
    public final int kind;

    public ReplyCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** A channel's answer holds its value as its only element; anything else is no value. */
    public static Object valueOf(Object answer) {
        // [x] gives x, while [], [x, y] or null give null. So [null] cannot be told apart from no
        // value.
        return answer instanceof List && ((List) answer).size() == 1 ? ((List) answer).get(0) : null;
    }

    @Override // com.google.android.gms.internal.ads.Ob.Reply
    public void reply(Object reply) {
        switch (this.kind) {
            case 23:
                // The reply itself is checked, not its single element. Anything but a String, null
                // included, cancels the prompt.
                if (reply instanceof String) {
                    ((JsPromptResult) this.target).confirm((String) reply);
                } else {
                    ((JsPromptResult) this.target).cancel();
                }
                break;
            case 18: {
                FileChooserState state = (FileChooserState) this.target;
                // Without the flag WebView handles the chooser itself.
                if (state.enabled) {
                    // The value must be a List of Strings, or a cast throws.
                    List paths = (List) valueOf(reply);
                    Uri[] uris = null;
                    // No value hands null to the callback, and an empty list hands an empty array.
                    if (paths != null) {
                        uris = new Uri[paths.size()];
                        for (int index = 0; index < uris.length; index++) {
                            uris[index] = Uri.parse((String) paths.get(index));
                        }
                    }
                    state.callback.onReceiveValue(uris);
                }
                break;
            }
            default:
                ((Ob.Reply) this.target).reply(valueOf(reply));
                break;
        }
    }
}
