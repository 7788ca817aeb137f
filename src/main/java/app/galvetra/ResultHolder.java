package app.galvetra;

/**
 * The public constructor leaves result null. Only subclasses can supply one.
 */
public class ResultHolder<T extends ApiResult> {
   private T result;

   public ResultHolder() {
   }

   protected ResultHolder(T result) {
      this.result = result;
   }
}
