/*
 * Holds the context, fused location client, listener and request state for location work, and
 * turns a Location into a street address through the static geocodeLocation. That method returns a
 * pair of a status code and the first address line, which is null when no address was found.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Pair;

import com.google.android.gms.location.FusedLocationProviderClient;

import java.io.IOException;
import java.util.List;

/**
 * A class that handles location get and geocoding. (longitude/latitude to street address)
 */
public final class LocationAddressResolver 
{  
    public Context context;  
    public FusedLocationProviderClient locationClient;  
    public LocationUpdateCallback listener;  
  
    public boolean isRequesting; 
      public int status; 
      public long lastUpdateTime;  
  
    public static Pair<Integer, String> geocodeLocation(Context context, Location location)
    {  
        final Geocoder geocoder = new Geocoder(context);  
           List<Address> addresses = null;  
           // The status is 0 when the lookup returns, 3 on IOException, 2 on
           // IllegalArgumentException, and it stays 4 for any other exception.
           int status = 4;  
        String addressLine = null;  
        try 
        {  
            addresses = geocoder.getFromLocation(location.getLatitude(),  
                    location.getLongitude(), 1);  
            status = 0;  
        } 
          catch (IOException ioException) 
          {  
            status = 3;  
           } 
        catch (IllegalArgumentException illegalArgumentException) 
        {  
            status = 2;  
           } 
          catch (Exception locationException) 
          {
            // Any other failure keeps status 4
          }  
        // A lookup that returns no results still gives status 0, but with a null address.
        if (addresses != null && !addresses.isEmpty()) 
        {  
            addressLine = addresses.get(0).getAddressLine(0);  
           }  
        return new Pair<Integer, String>(status, addressLine);  
    } 
  
    public interface Callback 
    {
    }
}
