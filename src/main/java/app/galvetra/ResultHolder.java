/*
 * Holds one Result, set only by the protected constructor; the public constructor leaves it null.
 */
package app.galvetra;

import com.google.android.gms.common.api.Result;

public class ResultHolder<T extends Result> {
   private T result;

   public ResultHolder() {
   }

   protected ResultHolder(T result) {
      this.result = result;
   }
}
