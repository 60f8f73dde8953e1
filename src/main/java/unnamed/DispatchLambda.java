package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import org.garrorio.wowtalkbiz.ui.StartActivity;

public final class DispatchLambda extends Lambda implements UnaryFunction {
    public static final DispatchLambda contextFunction = new DispatchLambda(1, 0);
    public static final DispatchLambda identityFunction = new DispatchLambda(1, 1);
    public static final DispatchLambda descriptorFunction = new DispatchLambda(1, 2);
    public static final DispatchLambda resetFlagFunction = new DispatchLambda(1, 3);
    public static final DispatchLambda isActivityFunction = new DispatchLambda(1, 4);
    /**
     * kind selects the behaviour, and each shared instance above fixes one kind.
     */
    public final int kind;

    public DispatchLambda(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter((Context) object, "it");
                return EmptyItems.INSTANCE;
            }
            case 1: {
                return object;
            }
            case 2: {
                // Builds a JVM class descriptor: "java/lang/String" becomes "Ljava/lang/String;",
                // while one-character names such as "I" are returned unchanged.
                String s = (String) object;
                Intrinsics.checkNotNullParameter(s, "it");
                if (s.length() > 1) {
                    object = "L" + s + ";";
                }
                return object;
            }
            case 3: {
                // The argument is ignored; the call only clears StartActivity.startedFromLogin.
                Boolean flag = (Boolean) object;
                StartActivity.startedFromLogin = false;
                return VoidValue.INSTANCE;
            }
            default: {
                // For kind 4 and any unknown kind: true only when the classifier is a DraftItem or
                // TypeParameter2, false when it is null.
                TypeBase type = (AbstractType) object;
                Intrinsics.checkNotNullParameter(type, "it");
                SourceElement2 classifier = type.getConstructor().getClassifier();
                return classifier != null && (classifier instanceof DraftItem || classifier instanceof TypeParameter2);
            }
        }
    }
}
