/*
 * Accepts a member only if its kind is DECLARATION and its containing class's fully qualified name
 * is a key of BuiltInMethod.fqNameMap.
 */
package unnamed

class ClassDeclarationFilter(private val owner: MembersSource) : Function1<CallableMemberDescriptor, Boolean> {
    override fun invoke(member: CallableMemberDescriptor): Boolean {
        return if (member.kind == CallableMemberDescriptor.Kind.DECLARATION) {
            // The cast assumes a declared member always sits in a class; anything else throws.
            val descriptor = member.containingDeclaration as ClassDescriptor
            BuiltInMethod.fqNameMap.containsKey(DescriptorUtils.getFqName(descriptor))
        } else false
    }
}
