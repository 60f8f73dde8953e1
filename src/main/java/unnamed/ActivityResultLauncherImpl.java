/*
 * Launches a registered activity-result request. launch looks up the request code stored for this
 * key in the registry's keyToRc map, records the key in launchedKeys and hands the code, contract
 * and input to the registry. A key with no stored code fails with an IllegalStateException naming
 * the contract and input.
 */
package unnamed;

import java.util.ArrayList;

public final class ActivityResultLauncherImpl extends ActivityResultLauncher<Object> {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ActivityResultContract<Object, Object> contract;

    public ActivityResultLauncherImpl(ActivityResultRegistry registry, String str, ActivityResultContract<Object, Object> activityContract) {
        this.registry = registry;
        this.key = str;
        this.contract = activityContract;
    }

    @Override
    public final void launch(Object o) {
        ActivityResultRegistry activityResultRegistry = this.registry;
        Object obj = activityResultRegistry.keyToRc.get(this.key);
        ActivityResultContract<Object, Object> activityContract = this.contract;
        // The key goes into launchedKeys before the registry call and is taken out again if that
        // call throws, so a failed launch leaves no stale entry.
        if (obj != null) {
            int intValue = ((Number) obj).intValue();
            String str = this.key;
            ArrayList arrayList = activityResultRegistry.launchedKeys;
            arrayList.add(str);
            try {
                activityResultRegistry.b(intValue, activityContract, o);
                return;
            } catch (Exception e) {
                arrayList.remove(str);
                throw e;
            }
        }
        StringBuilder c = new StringBuilder("Attempting to launch an unregistered ActivityResultLauncher with contract ");
        c.append(activityContract);
        c.append(" and input ");
        c.append(o);
        c.append(". You must ensure the ActivityResultLauncher is registered before calling launch().");
        throw new IllegalStateException(c.toString().toString());
    }
}
