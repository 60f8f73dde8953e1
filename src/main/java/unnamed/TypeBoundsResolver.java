/*
 * Acts as a one-argument Kotlin function that computes the type to use for the type parameter
 * named in a request. If the request context already lists that parameter, the result comes from
 * the context alone. Otherwise the related type parameters found from the parameter's default type
 * are mapped to substituted types, and that map is used to rewrite the parameter's declared upper
 * bounds. A single computed bound is returned, and an empty result falls back to the context
 * value.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TypeBoundsResolver extends Lambda implements Function1 {
    public TypeBoundsResolver(TypeAdjuster resolver) {
        // The 1 passed to Lambda is the function's arity, matching invoke's single argument.
        super(1);
        this.resolver = resolver;
    }

    @Override
    public final Object invoke(Object input) {
        // Any input that is not a TypeAdjuster.Request throws ClassCastException.
        TypeAdjuster.Request request = (TypeAdjuster.Request) input;
        TypeParameter2 typeParameter = request.typeParameter;
        TypeAdjuster resolver = this.resolver;
        TypeContext context = request.context;
        AbstractType result;
        LinkedHashSet collected;
        Set onlyParameters;
        Map substitutionMap;
        Iterator iterator;
        LinkedHashMap result1;
        SubstitutionWrapper substitution;
        List upperBounds;

        onlyParameters = context.getTypeParameters();
        // A null parameter set means nothing is treated as fixed, so this branch is skipped and
        // the full substitution is built.
        if (onlyParameters != null && onlyParameters.contains(typeParameter.getIdentifier())) {
            result = resolver.computeFromContext(context);
        } else {
            AbstractSimpleKotlinType defaultType = typeParameter.getDefaultType();
            Intrinsics.checkNotNullExpressionValue(defaultType, "typeParameter.defaultType");
            // A LinkedHashSet keeps collection order and drops repeats, so each parameter is
            // substituted once and in a stable order.
            collected = new LinkedHashSet();
            TypeUtils.collectSupertypes(defaultType, defaultType, collected, onlyParameters);

            int capacity = MapUtils.hashMapCapacity(CollectionsUtil.sizeOrDefault(10, collected));
            // the initial map capacity is never below 16
            result1 = new LinkedHashMap(capacity < 16 ? 16 : capacity);
            iterator = collected.iterator();
            while (true) {
                NullableType value;
                if (!iterator.hasNext()) {
                    break;
                }
                TypeParameter2 param = (TypeParameter2) iterator.next();
                // Parameters in the fixed set become nullable references to themselves instead of
                // being substituted.
                if (onlyParameters != null && onlyParameters.contains(param)) {
                    value = NullableTypes.typeParameterAsNullable(param, context);
                } else {
                    // Other parameters get an argument computed from the context's default
                    // argument for the requested parameter, then run through the substitutor.
                    AbstractType argument = resolver.computeArgument(param, context.getDefaultArgument(typeParameter));
                    value = resolver.substitutor.substitute(param, context, resolver, argument);
                }

                // Entries are keyed by param.getKey(), so two parameters with the same key leave
                // only the later value.
                result1.put(param.getKey(), value);
            }

            substitutionMap = result1;
            TypeSubstitutions.Factory factory = TypeSubstitutions.instance;
            substitution = SubstitutionWrapper.wrap(new SubstitutionMap(substitutionMap, false));

            upperBounds = typeParameter.getUpperBounds();
            Intrinsics.checkNotNullExpressionValue(upperBounds, "typeParameter.upperBounds");
            IntSet boundSet = resolver.computeUpperBounds(substitution, upperBounds, context);

            // More than one computed bound is rejected with IllegalArgumentException, because this
            // path expects the bounds not to be intersected.
            if (!boundSet.elements.isEmpty()) {
                if (boundSet.elements.size != 1) {
                    throw new IllegalArgumentException("Should only be one computed upper bound if no need to intersect all bounds"
                            .toString());
                }
                result = (AbstractType) CollectionUtils.getSingleElement(boundSet);
            } else {
                // An empty bound set gives the same result as the fixed-parameter branch.
                result = resolver.computeFromContext(context);
            }
        }
        return result;
    }

    /**
     * Set once in the constructor and shared by every invoke call.
     */
    public final TypeAdjuster resolver;
}
