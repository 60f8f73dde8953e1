/*
 * Holds a possibly null return-type entry and a non-null list of parameter entries; the
 * no-argument form gives null and Kotlin's shared empty list.
 */
package unnamed;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ParametersInfo {
    public final List<ParameterInfo> parametersInfo;
    public final ParameterInfo returnType;

    public ParametersInfo(ParameterInfo parameterInfo, List<ParameterInfo> list) {
        Intrinsics.checkNotNullParameter(list, "parametersInfo");
        this.returnType = parameterInfo;
        this.parametersInfo = list;
    }

    public ParametersInfo() {
        this(null, (List) EmptyList.INSTANCE);
    }
}
