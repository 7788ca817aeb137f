package com.dalverix.typerks.firebase

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dalverix.typerks.web.activity.WebActivity
import com.dalverix.typerks.workers.SendRegistrationToServerWorker
import com.dalverix.usadiscountclub.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

/**
 * Chooses between an in-app broadcast and a system notification, depending on whether the app
 * process is visible.
 */
class AccessFirebaseMessagingService : FirebaseMessagingService(), LifecycleObserver {

    private lateinit var lifecycleObserver: LifecycleEventObserver

    /**
     * Starts false, so a message that arrives before the first ON_START is shown as a system
     * notification.
     */
    private var isInForeground = false

    companion object {

        // Constants
        const val NOTIFICATION_PREF = "NotificationPref"

        const val TITLE = "title"
        const val BODY = "body"
        const val CALL_TO_ACTION = "call_to_action"
        const val DISMISS_ACTION = "dismiss_action"
        const val CALL_TO_ACTION_LINK = "call_to_action_link"
        const val POSITIVE_URL = "positive_url"
        const val NEGATIVE_URL = "negative_url"

    }

    /**
     * Sets a callback that will be called every time there is a lifecycle event (app comes to the
     * foreground or goes to the background) and set a flag. If it is in foreground or in background
     * depends if we show or not the message.
     */
    override fun onCreate() {
        super.onCreate()
        // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP when the
        // last one stops. Other events leave the flag unchanged.
        lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    Timber.d("App is in foreground")
                    isInForeground = true
                }
                Lifecycle.Event.ON_STOP -> {
                    Timber.d("App is in background")
                    isInForeground = false
                }
                else -> { }
            }
        }
        // On registration the observer is brought up to the current state. If the app is already
        // started, it gets ON_START right away.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * When the service is destroyed we will clear the listener created for the lifecycle callback.
     */
    override fun onDestroy() {
        // Stops the process-wide lifecycle from keeping a reference to this destroyed service.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        super.onDestroy()
    }

    /**
     * This override method will be called when a new message comes to the app via push messaging.
     *
     * The received values are stored in the notification preferences. There are two scenarios for
     * handling notifications:
     * - If the app is in the foreground, broadcast an event to trigger the custom notification UI.
     * - If the app is in the background, show a local notification built from the stored values.
     *
     * @param remoteMessage instance of RemoteMessage which contains the notification title and body
     * and the custom data values.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("onMessageReceived")
        // Notification content
        val title = remoteMessage.notification?.title
        val body = remoteMessage.notification?.body
        // Custom data values
        val data = remoteMessage.data
        val callToAction = data["call_to_action"]
        val dismissAction = data["dismiss_action"]
        val callToActionLink = data["call_to_action_link"]
        val positiveUrl = data["positive_url"]
        val negativeUrl = data["negative_url"]

        // Putting a null value removes that key. Fields missing from this message therefore clear
        // the values stored for an earlier one instead of mixing with them.
        val sharedPref = getSharedPreferences(NOTIFICATION_PREF, MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putString(TITLE, title)
        editor.putString(BODY, body)
        editor.putString(CALL_TO_ACTION, callToAction)
        editor.putString(DISMISS_ACTION, dismissAction)
        editor.putString(CALL_TO_ACTION_LINK, callToActionLink)
        editor.putString(POSITIVE_URL, positiveUrl)
        editor.putString(NEGATIVE_URL, negativeUrl)
        // apply updates the in-memory preferences at once and writes to disk later, so
        // showNotification reads back these values.
        editor.apply()

        if (isInForeground) {
            // If the app is in foreground send a local broadcast to create the custom notification
            val pushNotification = Intent("firebase-notification").apply {
                putExtra(TITLE, title)
                putExtra(BODY, body)
                putExtra(CALL_TO_ACTION, callToAction)
                putExtra(DISMISS_ACTION, dismissAction)
                putExtra(CALL_TO_ACTION_LINK, callToActionLink)
                putExtra(POSITIVE_URL, positiveUrl)
                putExtra(NEGATIVE_URL, negativeUrl)
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification)
        } else {
            // If the app is in background show a local notification
            showNotification(applicationContext)
        }
    }

    private fun showNotification(context: Context) {
        Timber.d("showNotification")
        val sharedPref = context.getSharedPreferences(NOTIFICATION_PREF, MODE_PRIVATE)
        val title = sharedPref.getString(TITLE, null)
        val body = sharedPref.getString(BODY, null)
        // On API 26 and above the notification only appears if a channel with this id has been
        // created.
        val builder = NotificationCompat.Builder(context, context.getString(R.string.notifications_offers_channel_id)).apply {
            setContentTitle(title)
            setContentText(body)
            setStyle(NotificationCompat.BigTextStyle().bigText(body))
            setAutoCancel(true)
            setSmallIcon(R.mipmap.status_icon)
            priority = NotificationCompat.PRIORITY_HIGH
            // Durations in milliseconds alternate wait and vibrate: 0 wait, 100 on, 0 wait, 100
            // on.
            setVibrate(longArrayOf(0L, 100, 0L, 100))
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            color = ContextCompat.getColor(context, R.color.accent)
        }
        // Todo - comprobar que cuando se pulsa sobre la notificación el intent va con el link
        val link = sharedPref.getString(CALL_TO_ACTION_LINK, "")
        // The first non-empty value of link, title and body is the key. If all three are null or
        // empty, nothing is posted.
        val elements = listOf(link, title, body)
        elements.firstOrNull {
            !it.isNullOrEmpty()
        }?.let {
            // Equal keys give the same request code and notification id. A second push with the
            // same link replaces the first notification, and FLAG_UPDATE_CURRENT refreshes its
            // extras.
            val requestCode = it.hashCode()
            val pendingIntent = PendingIntent.getActivity(
                context,
                requestCode,
                Intent(context, WebActivity::class.java).apply { putExtra("url", link) },
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                else PendingIntent.FLAG_UPDATE_CURRENT
            )
            builder.setContentIntent(pendingIntent)
            val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(requestCode, builder.build())
        }
    }

    /**
     * Called when a new token is generated for this installation; it is then sent to the backend
     * through SendRegistrationToServerWorker.
     *
     * @param token new token created for this user
     */
    override fun onNewToken(token: String) {
        Timber.i("onNewToken")
        // WorkManager keeps the request, so the upload can run after this service is gone.
        SendRegistrationToServerWorker.enqueueRegistration(this, token)
    }
}
