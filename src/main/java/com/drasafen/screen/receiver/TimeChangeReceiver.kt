/*
 * On each ACTION_TIME_TICK, once a minute, logs the current time, posts a TimeChangeEvent on the
 * app event bus and checks the injected socket, reconnecting it when it has no id. Any exception
 * from the socket checks is caught and dropped, so a failure there comes after the event has
 * already been posted.
 */
package com.drasafen.screen.receiver

import android.content.Context
import android.content.Intent
import base.TimeReceiverBase
import events.AppEventBus
import o9.TimeChangeEvent
import io.socket.client.Socket
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class TimeChangeReceiver : TimeReceiverBase() {

    @Inject
    lateinit var socket: Socket

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == Intent.ACTION_TIME_TICK) {
            val time = Calendar.getInstance().time
            // hh with a gives a 12-hour clock, and Locale.ROOT keeps the digits and AM/PM
            // independent of the device language.
            Logger.e(" " + SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ROOT).format(time))
            AppEventBus.getInstance().post(TimeChangeEvent())

            try {
                Logger.e("socket is connected %s socket id %s", socket.connected(), socket.id())
                // disconnect() then connect() run only when id() returns null.
                if (socket.id() == null) {
                    Logger.e("socket id null found")
                    socket.disconnect()
                    socket.connect()
                }
                Logger.e("socket is connected %s socket id %s",socket.connected(),socket.id())
            } catch (e: Exception) {
            }
        }
    }
}
