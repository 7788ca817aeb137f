/*
 * Exception that reports which queried APIs are unavailable, keyed by API identifier with each
 * one's ConnectionResult. The message is rebuilt on every getMessage call from the map given at
 * construction, which is stored by reference, so later changes to that map appear in it.
 */
package app.galvetra;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.internal.Preconditions;
import androidx.collection.ArrayMap;
import app.gmsapi.ApiIdentifier;
import com.google.android.gms.common.ConnectionResult;

public class AvailabilityException extends Exception {
   private final ArrayMap<ApiIdentifier<?>, ConnectionResult> availabilityMap;

   public AvailabilityException(ArrayMap<ApiIdentifier<?>, ConnectionResult> availabilityMap) {
      this.availabilityMap = availabilityMap;
   }

   @Override
   public String getMessage() {
      List<String> list = new ArrayList<>();
      // Starts true and stays true only while every result fails, so one success among two APIs
      // gives the "Some" prefix, and an empty map gives the "None" prefix with nothing after it.
      boolean noneAvailable = true;
      for (ApiIdentifier<?> key : this.availabilityMap.keySet()) {
         // Throws if a key maps to null instead of printing a null outcome.
         ConnectionResult outcome = Preconditions.checkNotNull(this.availabilityMap.get(key));
         noneAvailable &= !outcome.isSuccess();
         list.add(key.getName() + ": " + outcome);
      }

      return new StringBuilder()
            .append(noneAvailable ? "None of the queried APIs are available. " : "Some of the queried APIs are unavailable. ")
            .append(TextUtils.join("; ", list)).toString();
   }
}
