/*
 * Static checks for whether the device reports face or iris biometric hardware, each a single
 * PackageManager system-feature query.
 */
package unnamed;

import android.content.pm.PackageManager;

public final class BiometricFeatures {
    public static boolean hasFaceFeature(PackageManager packageManager) {
        return packageManager.hasSystemFeature("android.hardware.biometrics.face");
    }

    public static boolean hasIrisFeature(PackageManager packageManager) {
        return packageManager.hasSystemFeature("android.hardware.biometrics.iris");
    }
}
