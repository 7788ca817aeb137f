package app.galvetra;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;

public class ResolvableException extends StatusException {
   public ResolvableException(Status status) {
      super(status);
   }

   /**
    * Delegates to getResolution() on the Status given at construction.
    */
   public PendingIntent getResolution() {
      return this.getStatus().getResolution();
   }
}
