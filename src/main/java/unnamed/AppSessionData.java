/*
 * Immutable value holder for an application event in a session report. Five final fields are set
 * once in the constructor, exposed through overriding getters, compared and hashed field by field,
 * and copied into a mutable Builder by toBuilder. equals accepts any
 * Report.Session.Event.Application and reads the other side only through its getters, so it can
 * compare against other implementations of that type. execution is dereferenced without a null
 * check in equals and hashCode, so it must be non-null; the two attribute lists and background may
 * be null.
 */
package unnamed;

public final class AppSessionData extends Report.Session.Event.Application {
    public final Report.Session.Event.Application.Execution execution;
    public final AttributeList<Report.CustomAttribute> customAttributes;

    public final AttributeList<Report.CustomAttribute> internalKeys;

    /**
     * Three-state flag: null is distinct from FALSE, and equals treats null as matching only null.
     */
    public final Boolean background;

    public final int uiOrientation;

    /**
     * Stores the arguments as given, without copying the lists or checking for null; the raw
     * AttributeList parameters go into the typed fields unchecked.
     */
    public AppSessionData(Report.Session.Event.Application.Execution execution, AttributeList customAttributes, AttributeList internalKeys, Boolean background, int uiOrientation) {
        this.execution = execution;
        this.customAttributes = customAttributes;
        this.internalKeys = internalKeys;
        this.background = background;
        this.uiOrientation = uiOrientation;
    }

    @Override
    public final Boolean getBackground() {
        return this.background;
    }

    @Override
    public final AttributeList<Report.CustomAttribute> getCustomAttributes() {
        return this.customAttributes;
    }

    @Override
    public final Report.Session.Event.Application.Execution getExecution() {
        return this.execution;
    }

    @Override
    public final AttributeList<Report.CustomAttribute> getInternalKeys() {
        return this.internalKeys;
    }

    @Override
    public final int getUiOrientation() {
        return this.uiOrientation;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Report.Session.Event.Application)) {
            return false;
        } else {
            Report.Session.Event.Application other = (Report.Session.Event.Application) o;
            Report.Session.Event.Application.Execution otherExecution = other.getExecution();
            // A mismatch in execution falls through to the final return false; the other fields
            // are compared only once execution matches.
            if (this.execution.equals(otherExecution)) {
                // Nullable list: null matches only null, otherwise this list's items are compared
                // with what the other side's getter returns.
                if (this.customAttributes == null) {
                    if (other.getCustomAttributes() != null) {
                        return false;
                    }
                } else {
                    AttributeList<Report.CustomAttribute> otherAttributes = other.getCustomAttributes();
                    if (!this.customAttributes.items.equals(otherAttributes)) {
                        return false;
                    }
                }

                if (this.internalKeys == null) {
                    if (other.getInternalKeys() != null) {
                        return false;
                    }
                } else {
                    AttributeList<Report.CustomAttribute> otherKeys = other.getInternalKeys();
                    if (!this.internalKeys.items.equals(otherKeys)) {
                        return false;
                    }
                }

                Boolean background = this.background;
                if (background == null) {
                    if (other.getBackground() != null) {
                        return false;
                    }
                } else if (!background.equals(other.getBackground())) {
                    return false;
                }

                // uiOrientation is compared last, and only a match here returns true.
                if (this.uiOrientation == other.getUiOrientation()) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final Builder toBuilder() {
        // Copies field references, so the builder shares the same AttributeList objects;
        // uiOrientation is boxed into the builder's Integer field.
        Builder builder = new Builder();
        builder.execution = this.execution;
        builder.customAttributes = this.customAttributes;
        builder.internalKeys = this.internalKeys;
        builder.background = this.background;
        builder.uiOrientation = this.uiOrientation;
        return builder;
    }

    @Override
    public final int hashCode() {
        // Each field is XORed into the running value, which is then multiplied by 1000003, and
        // null fields contribute 0. Example: with background TRUE its step is (hash ^ 1231) *
        // 1000003, and uiOrientation is XORed in at the end without a further multiply.
        int hash = (this.execution.hashCode() ^ 1000003) * 1000003;
        AttributeList<Report.CustomAttribute> customAttributes = this.customAttributes;
        hash = (hash ^ (customAttributes == null ? 0 : customAttributes.items.hashCode())) * 1000003;
        AttributeList<Report.CustomAttribute> internalKeys = this.internalKeys;
        hash = (hash ^ (internalKeys == null ? 0 : internalKeys.items.hashCode())) * 1000003;
        Boolean background = this.background;
        return (hash ^ (background != null ? background.hashCode() : 0)) * 1000003 ^ this.uiOrientation;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Application{execution=").append(this.execution)
                .append(", customAttributes=").append(this.customAttributes)
                .append(", internalKeys=").append(this.internalKeys)
                .append(", background=").append(this.background)
                .append(", uiOrientation=").append(this.uiOrientation)
                .append("}").toString();
    }

    public static final class Builder extends Report.Session.Event.Application.Builder {
        public Report.Session.Event.Application.Execution execution;
        public AttributeList<Report.CustomAttribute> customAttributes;
        public AttributeList<Report.CustomAttribute> internalKeys;
        public Boolean background;
        /**
         * Integer rather than int, so a builder can hold no orientation at all.
         */
        public Integer uiOrientation;
    }
}
