/*
 * Hands each subscriber a ScalarSubscription for the fixed value, which is the Integer 1 cast to
 * T, and runs it right after onSubscribe.
 */
package unnamed;

public final class ScalarObservable<T> extends Observable<T>
{
	public final T value;
	
	public ScalarObservable () 
	{
		super();
		this.value=(T)Integer.valueOf(1);
		return;
	}
	
	@Override
	public final void subscribeActual (final Observer<? super T> observer)
	{
		final ScalarSubscription<T> scalarSubscription=new 
				ScalarSubscription<T> (observer,this.value);
		observer.onSubscribe(scalarSubscription);
		scalarSubscription.run();
		return;
	}

}
