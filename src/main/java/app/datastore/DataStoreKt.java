package app.datastore;

import android.content.Context;

import f0.f_2;

import r5.c0_2;
import r5.x_2;

public final class DataStoreKt {
    static final w5.h_2<Object>[] dataStoreProperties = new w5.h_2[]{c0_2.e(new x_2(DataStoreKt.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1))};
    /**
     * A single delegate for the whole process, keyed by the name "custom_settings". Keep that name
     * stable.
     */
    private static final s5.a_2 dataStoreDelegate = h0.a_2.b("custom_settings", null, null, null, 14, null);

    public static final f_2<i0.d_2> getDataStore(Context context) {
        // Every call resolves through the same delegate, so all callers share one store.
        return (f_2) dataStoreDelegate.a(context, dataStoreProperties[0]);
    }
}
