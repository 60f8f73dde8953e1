/*
 * Adapts player listener events to optional callbacks. A selection passes its trigger to
 * dataCallback, a cancel runs startCallback and a dismiss runs stopCallback, while layout changes
 * are ignored. Each callback is a public field that may stay null, in which case its event is
 * dropped.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class CallbackHandler implements PlayerListener 
{
	public Function1<? super BindingTrigger, Unit> dataCallback;
	public ResultSupplier<Unit> startCallback;
	public ResultSupplier<Unit> stopCallback;
	
	@Override
	public final void onSelected(BindingTrigger t) 
	{  
		if (this.dataCallback == null) return;
		final Unit result = this.dataCallback.invoke(t);
		return;
	}

	@Override
	public final void onLayout(BindingTrigger t, boolean changed, int left, int top, 
			int right, int bottom) 
	{
		return;
	}

	@Override
	public final void onCancel() 
	{   
		if (this.startCallback == null) return;
		final Unit result = this.startCallback.getResult();	
		return;
	}

	@Override
	public final void onDismiss() 
  	{
  		if (this.stopCallback == null) return;
		final Unit result = this.stopCallback.getResult();
		return;
	} 
}
