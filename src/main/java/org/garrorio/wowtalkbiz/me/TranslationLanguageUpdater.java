/*
 * Kotlin one-argument callback that takes the chosen translation language code, stores it in the
 * settings activity's selectedCode, and passes it to that activity's list adapter before
 * refreshing it. The adapter must be assigned before the callback runs; otherwise the call ends in
 * Kotlin's uninitialized-property exception.
 */
package org.garrorio.wowtalkbiz.me;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class TranslationLanguageUpdater extends Lambda implements Function1
{
    public final TranslationSettingActivity activity;

    public TranslationLanguageUpdater(TranslationSettingActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object o) {
        final String currentLanguage = (String)o;
        final TranslationSettingActivity activity = this.activity;
        activity.selectedCode = currentLanguage;
        final TranslationSettingActivity.TranslationLanguagesAdapter adapter = activity.mAdapter;
        if (adapter != null) {
            adapter.setSelectedLanguage(currentLanguage);
            adapter.refresh();
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedProperty("mAdapter");
        throw null;
    }
}
