/*
 * Represents a value class by its ordered list of name/type pairs, plus a name-keyed map built
 * from that list for containsProperty lookups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class MultiFieldValueClassRepresentation<Type extends TypeValue> extends ValueClassRepresentation<Type> {
    public final List<Pair<Name, Type>> underlyingProperties;
    public final Map<Name, Type> propertyTypes;

    @Override // unnamed.ValueClassRepresentation
    public final boolean containsProperty(Name name) {
        return this.propertyTypes.containsKey(name);
    }

    public MultiFieldValueClassRepresentation(ArrayList arrayList) {
        this.underlyingProperties = arrayList;
        Map map = MapsKt.toMap(arrayList);
        // A map smaller than the list means a name repeats: [(a, Int), (a, String)] yields one key
        // for two pairs, so construction throws instead of silently keeping one type.
        if (!(map.size() == arrayList.size())) {
            throw new IllegalArgumentException("Some properties have the same names".toString());
        }
        this.propertyTypes = map;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MultiFieldValueClassRepresentation(underlyingPropertyNamesToTypes=");
        sb.append(this.underlyingProperties);
        sb.append(')');
        return sb.toString();
    }
}
