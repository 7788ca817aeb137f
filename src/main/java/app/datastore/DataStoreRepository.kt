/*
 * Keeps the last fetched offers, offer messages and location across app restarts by storing each
 * as a JSON string under its own key in a Preferences DataStore. Each getter turns the store's
 * data flow into a flow of the decoded value, emitting null when the key is absent or its text
 * cannot be decoded. Each save method encodes first and writes only if encoding succeeds, so a
 * failed encode leaves the earlier value in place. Clearing removes every key in the store, after
 * which all three getters emit null.
 */
package app.datastore

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.dalverix.typerks.models.LastLocation
import com.dalverix.typerks.models.offers.Offer
import com.dalverix.typerks.models.offers.OfferMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import timber.log.Timber

class DataStoreRepository(context: Context) {

    private val dataStore = context.dataStore

    /**
     * These key names are what is stored on disk; renaming one makes values saved under the old
     * name unreachable.
     */
    private val lastRequestedOffersKey = stringPreferencesKey("lastRequestedOffers")
    private val lastRequestedOfferMessagesKey =
        stringPreferencesKey("lastRequestedOfferMessages")
    private val lastLocationKey = stringPreferencesKey("lastLocation")

    /**
     * Clears all preferences in this store, not only the three keys declared here.
     */
    suspend fun clearDataStore() {
        dataStore.edit { preferences ->
            preferences.clear()
        }
    }

    fun getLastRequestedOffers(): Flow<List<Offer>?> {
        // The data flow emits a new snapshot whenever any key in the store changes, so this flow
        // decodes and emits again even when only the location or messages were written.
        return dataStore.data
            .map { preferences ->
                preferences[lastRequestedOffersKey]
            }
            .map { offersAsText ->
                offersAsText?.let {
                    // Bad text is logged and mapped to null rather than thrown, so collectors
                    // never see the flow fail from a decode error and cannot tell corrupt data
                    // from absent data.
                    try {
                        JsonFactory.createJson().decodeFromString(
                            ListSerializer(Offer.serializer()), it
                        )
                    } catch (e: SerializationException) {
                        Timber.d("Unable to decode list of offers")
                        null
                    }
                }
            }
    }

    suspend fun saveLastRequestedOffers(offers: List<Offer>) {
        val offersAsText = try {
            JsonFactory.createJson()
                .encodeToString(ListSerializer(Offer.serializer()), offers)
        } catch (e: SerializationException) {
            Timber.d("Unable to encode last requested offers")
            // Returning here skips the edit, so the stored list stays as it was.
            return
        }
        // The edit suspends until the change has been written, so the caller resumes only after
        // the new text is stored.
        dataStore.edit { preferences ->
            preferences[lastRequestedOffersKey] = offersAsText
        }
    }

    fun getLastRequestedOfferMessages(): Flow<List<OfferMessage>?> {
        // Same pattern as the offers flow: a missing key and undecodable text both yield null.
        return dataStore.data
            .map { preferences ->
                preferences[lastRequestedOfferMessagesKey]
            }
            .map { offerMessagesAsText ->
                offerMessagesAsText?.let {
                    try {
                        JsonFactory.createJson().decodeFromString(
                            ListSerializer(OfferMessage.serializer()), it
                        )
                    } catch (e: SerializationException) {
                        Timber.d("Unable to decode list of offer messages")
                        null
                    }
                }
            }
    }

    suspend fun saveLastRequestedOfferMessages(offerMessages: List<OfferMessage>) {
        val offerMessagesAsText = try {
            JsonFactory.createJson()
                .encodeToString(ListSerializer(OfferMessage.serializer()), offerMessages)
        } catch (e: SerializationException) {
            Timber.d("Unable to encode offer messages")
            return
        }
        dataStore.edit { preferences ->
            preferences[lastRequestedOfferMessagesKey] = offerMessagesAsText
        }
    }

    fun getLastLocation(): Flow<LastLocation?> {
        return dataStore.data
            .map { preferences ->
                preferences[lastLocationKey]
            }
            .map { locationAsText ->
                locationAsText?.let {
                    try {
                        // Decodes a single object rather than a list, using the location type's
                        // own serializer.
                        JsonFactory.createJson()
                            .decodeFromString(LastLocation.serializer(), it)
                    } catch (e: SerializationException) {
                        Timber.d("Unable to decode last location")
                        null
                    }
                }
            }
    }

    suspend fun saveLastLocation(lastLocation: LastLocation) {
        val locationAsText = try {
            JsonFactory.createJson()
                .encodeToString(LastLocation.serializer(), lastLocation)
        } catch (e: SerializationException) {
            Timber.d("Unable to encode last location")
            return
        }
        dataStore.edit { preferences ->
            preferences[lastLocationKey] = locationAsText
        }
    }
}
