package app.kiosk

import android.app.Application
import android.widget.Toast
import app.i18n.Language
import app.i18n.StringKey
import app.i18n.StringTable

/** Thanks the guest, in their language, once an order is placed. */
object OrderFeedback {
    fun onOrderPlaced(app: Application, language: Language) {
        Toast.makeText(app, StringTable.getString(language, StringKey.THANK_YOU_ORDER), Toast.LENGTH_LONG).show()
    }
}
