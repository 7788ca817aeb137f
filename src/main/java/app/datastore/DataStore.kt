@file:JvmName("DataStoreKt")

package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * A single delegate for the whole process, keyed by the name "custom_settings". Keep that name
 * stable. Every call resolves through the same delegate, so all callers share one store.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore("custom_settings")
