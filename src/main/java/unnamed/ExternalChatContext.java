package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.weldabex.api.ExtBuddy;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;

public final class ExternalChatContext {
    public ExtBuddy extBuddy;
    public ExternalChatLink link;

    public ExternalChatContext() {
        super();
    }

    /**
     * Both getters require the field to be set first. Intrinsics.throwUninitializedPropertyAccessException reports the missing name, and if it
     * returns, throw null raises a NullPointerException.
     */
    public final ExtBuddy getExtBuddy() {
        ExtBuddy extBuddy = this.extBuddy;
        if(extBuddy == null) {
            Intrinsics.throwUninitializedPropertyAccessException("extBuddy");
            throw null;
        }

        return extBuddy;
    }

    public final ExternalChatLink getLink() {
        ExternalChatLink externalChatLink = this.link;
        if(externalChatLink == null) {
            Intrinsics.throwUninitializedPropertyAccessException("link");
            throw null;
        }

        return externalChatLink;
    }
}
