package app.galvetra;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.concurrent.GuardedBy;

import app.gmsapi.ConnectedListener;
import app.gmsapi.FailedListener;

@Deprecated
public abstract class GoogleApi {
   /**
    * With weak keys, a client's entry goes away once nothing else references that client.
    */
   @GuardedBy("sAllClients")
   private static final Set<GoogleApi> allClients = Collections.newSetFromMap(new WeakHashMap<>());

   @Deprecated
   public interface ConnectedCallbacks extends ConnectedListener {
   }

   @Deprecated
   public interface FailedCallbacks extends FailedListener {
   }
}
