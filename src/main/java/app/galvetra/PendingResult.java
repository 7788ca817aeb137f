/*
 * Abstract base typed by a Result kind, declaring a callback that receives a Status.
 */
package app.galvetra;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends Result> {

   public interface ResultCallback {
      void onResult(Status status);
   }
}
