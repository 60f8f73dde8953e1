/*
 * Kotlin function reference to Member.isSynthetic. invoke casts its single argument to a
 * reflection Member and returns that member's synthetic flag, boxed. The owner, name and signature
 * methods describe the referenced method, and INSTANCE is a shared instance with arity 1.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.lang.reflect.Member;

public final class IsSyntheticFunction extends FunctionReferenceBase implements Function1 {
  public static final IsSyntheticFunction INSTANCE = new IsSyntheticFunction(1);

	@Override
	public final Object invoke(Object value) {
		Member member = (Member) value;
		return member.isSynthetic();
	}

  @Override
  public final KDeclarationContainer getOwnerClass() {
    return Reflection.factory.getOrCreateKotlinClass(Member.class);
  }

  @Override
  public final String getSignature() {
    // JVM descriptor: no parameters and a boolean (Z) return.
    return "isSynthetic()Z";
  }

  @Override
  public final String getName() {
    return "isSynthetic";
  }

	public IsSyntheticFunction(int arity) {
		super(arity);
	}
}
