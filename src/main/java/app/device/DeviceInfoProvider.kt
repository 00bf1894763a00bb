package app.device

import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * What the device tells the server about its network. Never null: the server receives these as
 * form fields.
 */
class DeviceInfoProvider {
    companion object {
        /** The first non-loopback address of an interface that is up; IPv4 only when asked. */
        fun getIpAddress(useIPv4: Boolean): String {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
            for (networkInterface in interfaces.toList()) {
                if (!networkInterface.isUp) continue
                for (address in networkInterface.inetAddresses.toList()) {
                    if (address.isLoopbackAddress) continue
                    if (address is Inet4Address) return address.hostAddress ?: ""
                    if (!useIPv4) return address.hostAddress?.substringBefore('%') ?: ""
                }
            }
            return ""
        }

        /** The name of the Wi-Fi network the device is on, or "" when it is on none. */
        fun getWifiNetwork(): String {
            val context = com.drasafen.screen.AppController.getInstance() ?: return ""
            val wifi = context.applicationContext.getSystemService(android.content.Context.WIFI_SERVICE)
                as? android.net.wifi.WifiManager ?: return ""
            @Suppress("DEPRECATION")
            val ssid = wifi.connectionInfo?.ssid ?: return ""
            return if (ssid == "<unknown ssid>") "" else ssid.trim('"')
        }
    }
}
