/*
 * A one-argument callback that shows the text it receives in the push-to-talk settings activity's
 * value text. It colors that text with the blue color resolved for the activity. A null argument
 * changes nothing, and each call returns Unit.
 */
package org.garrorio.wowtalkbiz.me;

import org.garrorio.wowtalkbiz.R;

import unnamed.ColorResolver;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.PushToTalkSettingBinding;
import kotlin.Unit;

public final class BluetoothDeviceNameCallback extends Lambda implements Function1
{
    public final PushToTalkSettingActivity activity;

    public BluetoothDeviceNameCallback(PushToTalkSettingActivity activity) {
        // The 1 passed up is the lambda's arity, matching Function1's single parameter.
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object o) {
        // A non-String argument throws ClassCastException here; null passes the cast and is then
        // skipped by the check below.
        final String text = (String)o;
        if (text != null) {
            final PushToTalkSettingActivity activity = this.activity;
            PushToTalkSettingBinding binding = activity.binding;
            // If binding has not been set yet, this throws and names the property.
            if (binding == null) {
                Intrinsics.throwUninitializedProperty("binding");
                throw null;
            }
            binding.valueText.setText(text);
            // binding is read again here, and that read is checked on its own.
            final PushToTalkSettingBinding binding2 = activity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedProperty("binding");
                throw null;
            }
            binding2.valueText.setTextColor(ColorResolver.INSTANCE.getColor(activity, R.color.blue));
        }
        // Unit is returned on both paths, the value a Function1 that yields nothing must give
        // back.
        return Unit.INSTANCE;
    }
}
