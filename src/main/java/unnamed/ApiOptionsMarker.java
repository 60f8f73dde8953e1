/*
 * Carries no state or behaviour; its only role is to be a type that implements both Api.ApiOptions
 * interfaces.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public final class ApiOptionsMarker implements Api.ApiOptions.a, Api.ApiOptions {
}
