/*
 * Computes a type constructor's direct supertypes lazily through a storage manager. One lambda
 * gathers the raw supertypes from getAllSupertypes() into a SupertypesHolder. A second lambda,
 * given to the same call, takes a holder, checks the raw supertypes for loops and substitutes a
 * default when there are none. It then passes the list through processSupertypes() and writes the
 * result back into the holder, where getSupertypes() reads it. Subclasses supply the raw
 * supertypes and the loop checker, and they may override the superclass fallback and the
 * post-processing.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

public abstract class LazySupertypesClass extends AbstractTypeConstructor {
    /**
     * Created once in the constructor; each invoke() yields the holder whose supertypes list
     * getSupertypes() returns.
     */
    public final TypedStream<SupertypesHolder> supertypes;

    /**
     * The raw supertypes; the supplier calls this to seed each new holder.
     */
    public abstract Collection<AbstractType> getAllSupertypes();

    /**
     * Used only when getAllSupertypes() is empty; returning null makes that fallback an empty
     * list.
     */
    public AbstractType getSuperClassType() {
        return null;
    }

    public Collection getAdditionalSupertypes() {
        return EmptyList.INSTANCE;
    }

    public abstract SupertypeLoopChecker getSupertypeLoopChecker();

    /**
     * The last step of the post-computation; the default returns the list unchanged.
     */
    public List<AbstractType> processSupertypes(List<AbstractType> supertypes) {
        return supertypes;
    }

    /**
     * Rejects a null type and otherwise does nothing unless overridden.
     */
    public void reportSuperType(AbstractType supertype) {
        Intrinsics.checkNotNullParameter(supertype, "type");
    }

    public LazySupertypesClass(StorageManager storageManager) {
        super();
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        this.supertypes = (TypedStream<SupertypesHolder>) (TypedStream) storageManager.createLazyValue(
                new SupertypesSupplier(),
                new SupertypesFunction()
        );
    }

    @Override
    public final List<AbstractType> getSupertypes() {
        // Holds the processed list once the post-computation has stored it; before that, the
        // holder still carries the single error type set by its constructor.
        return (List<AbstractType>) supertypes.invoke().supertypes;
    }

    public static final class SupertypesHolder {
        public final Collection<AbstractType> allSupertypes;

        /**
         * Starts as a single error type and is replaced by SupertypesFunction with the processed
         * list, while allSupertypes keeps the raw input.
         */
        public List<? extends AbstractType> supertypes;

        public SupertypesHolder(Collection<? extends AbstractType> allSupertypes) {
            Intrinsics.checkNotNullParameter(allSupertypes, "allSupertypes");
            this.allSupertypes = (Collection<AbstractType>) allSupertypes;
            this.supertypes = AppContext.listOf(ErrorTypes.ERROR_TYPE);
        }
    }

    private final class SupertypesSupplier extends Lambda implements ResultSupplier {
        public SupertypesSupplier() {
            super(0);
        }

        @Override
        public final Object getResult() {
            return new SupertypesHolder(LazySupertypesClass.this.getAllSupertypes());
        }
    }

    /**
     * Post-computation on a freshly built holder; it returns Unit because its result is written
     * into the holder rather than returned.
     */
    private final class SupertypesFunction extends Lambda implements Function1 {
        SupertypesFunction() {
            super(1);
        }

        @Override
        public final Object invoke(Object o) {
            SupertypesHolder supertypes = (SupertypesHolder) o;
            Intrinsics.checkNotNullParameter(supertypes, "supertypes");

            LazySupertypesClass owner = LazySupertypesClass.this;
            SupertypeLoopChecker supertypeLoopChecker = owner.getSupertypeLoopChecker();
            ReportLoopFunction reportLoop = new ReportLoopFunction(owner);
            GetParentsFunction getParents = new GetParentsFunction(owner);
            Collection<AbstractType> allSupertypes = supertypes.allSupertypes;
            // Loop detection sees the raw supertypes before any fallback or processing, reports
            // through ReportLoopFunction and walks parents with GetParentsFunction.
            supertypeLoopChecker.findLoops(owner, allSupertypes, reportLoop, getParents);

            List<AbstractType> list = null;
            if (allSupertypes.isEmpty()) {
                // Fall back to the superclass type, or to no supertypes at all
                AbstractType superClassType = owner.getSuperClassType();
                List<AbstractType> defaultSupertypes;
                if (superClassType != null) {
                    defaultSupertypes = AppContext.listOf(superClassType);
                } else {
                    defaultSupertypes = null;
                }
                // Example: no raw supertypes and a superclass type S give [S]; with no superclass
                // type the result is the empty list.
                allSupertypes = (Collection) (defaultSupertypes == null ? EmptyList.INSTANCE : defaultSupertypes);
            }

            // A List is reused as is; any other collection is copied into a new list before
            // processSupertypes() sees it.
            if (allSupertypes instanceof List) {
                list = (List<AbstractType>) allSupertypes;
            }

            List<AbstractType> processed = owner.processSupertypes(list == null ? CollectionsKt.toList((Iterable) allSupertypes) : list);
            Intrinsics.checkNotNullParameter(processed, "<set-?>");
            // This write is what makes getSupertypes() return the processed list instead of the
            // error placeholder.
            supertypes.supertypes = processed;
            return Unit.INSTANCE;
        }
    }
}
