/*
 * A property made of a group, a name, a value and a parameter set; the parameter set is created
 * with each instance, while the other three fields start as null. Two properties are equal when
 * they have the same class and all four parts match, with null matching only null, and toString
 * lists all four parts.
 */
package unnamed;

final public class VObjectProperty{
    public String group;
    public String name;
    public final PropertyParameters parameters = new PropertyParameters();
    public String value;
    public VObjectProperty() {
        this.group = null;
        this.name = null;
        this.value = null;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Comparing classes means only objects of exactly this class can be equal.
        if (getClass() != object.getClass()){
            return false;
        }
        // Each part is compared in turn, and the first mismatch returns false.
        VObjectProperty other = (VObjectProperty) object;
        if (group != null) {
            if (!group.equals(other.group)){
                return false;
            }
        }else if(other.group != null) {
            return false;
        }
        if( name != null) {
            if(!name.equals(other.name)){
                return false;
            }
        }else  if(other.name != null) {
            return false;
        }
        if(parameters != null) {
            if(!parameters.equals(other.parameters)){
                return false;
            }
        } else if(other.parameters != null) {
            return false;
        }
        if(value != null) {
            if(!value.equals(other.value))
                return false;
        } else if (other.value != null) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Yields text such as "VObjectProperty [group=null, name=TEL, parameters=..., value=...]".
        StringBuilder g2 = new StringBuilder()
                .append("VObjectProperty [group=").append(group).
                append(", name=").append(name).
                append(", parameters=").append(parameters).
                append(", value=");
        g2.append(value).
                append("]");
        return g2.toString();
    }

    @Override
    public int hashCode() {
        // Folds group, name, parameter map and value in that order with the multiplier 31,
        // counting null as 0. With only the map set, to hash h, the result is ((31*31)*31+h)*31,
        // which is 923521+31h.
        int prime = 31;
        int result = 1;
        final int prime5UP = prime;
        int temp = group == null ? 0 : group.hashCode();
        result = result * prime5UP + temp;
        temp = name == null? 0: name.hashCode();
        result = result * prime + temp;
        temp = parameters == null? 0: parameters.map.hashCode();
        result = result * prime + temp;
        temp = value == null? 0: value.hashCode();
        result = result * prime + temp;
        return result;
    }
}
