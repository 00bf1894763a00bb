package dates

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates as the server sends them: "yyyy-MM-dd HH:mm:ss".
 */
class DateFormatter {
    companion object {
        /** Returns null for text that is not such a date. */
        fun parse(text: String): Date? = try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text)
        } catch (e: ParseException) {
            null
        }
    }
}
