/*
 * Turns a PendingOrder into a black-on-white receipt image and sends it to a printer. printOrder
 * and printTestPage follow the same steps: they pick the render width, read the restaurant name
 * from the kiosk_config preferences, and lay the order out as RenderLine rows in renderReceipt.
 * They then convert the bitmap to ESC/POS bytes with PrinterUtils and hand the bytes to the
 * Bluetooth, LAN or USB Printer that createPrinter builds. printAll loads the settings for each
 * PrinterRole and calls printOrder, one printer after another. renderReceipt works in two passes:
 * it first collects rows with fixed pixel heights, then sizes the bitmap from their sum and draws
 * them from top to bottom.
 */
package printer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import app.AppContextHolder
import bluetooth.BluetoothPrinter
import com.alrorix.kiosk.offline.domain.CartItem
import com.alrorix.kiosk.offline.domain.PendingOrder
import lan.LanPrinter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Renders receipts to a Bitmap and sends it out via the connection
 * configured for each printer role.
 */
object ReceiptPrinter {

    /** Print a single order on one printer based on [config]. */
    suspend fun printOrder(
        context: Context,
        config: PrinterConfig,
        order: PendingOrder,
    ): PrintResult {
        // Any exception from rendering, conversion or the connection becomes a failed PrintResult,
        // so a caller such as printAll gets one result per printer instead of an abort.
        return try {
            // customDots wins only when positive; for example customDots 0 with MM80 renders at
            // MM80's dot count, while customDots 600 renders 600 pixels wide.
            val effectiveWidth = if (config.customDots > 0) config.customDots else config.paperWidth.dots
            // Read through the application context rather than the passed one; when the key is
            // missing the value is null, and renderReceipt then prints its fixed header text.
            val restaurantName = AppContextHolder.appCtx
                .getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
                .getString("restaurantName", null)
            // Paddings are passed in renderReceipt's order: left, right, top, bottom.
            val bitmap = renderReceipt(order, effectiveWidth, restaurantName, config.leftPadding, config.rightPadding, config.topPadding, config.bottomPadding)
            // Both the preset paper width and customDots are passed, so the converter sees the
            // same choice that sized the bitmap.
            val payload = PrinterUtils.bitmapToEscPos(
                bitmap,
                config.paperWidth,
                config.cut,
                config.reverse,
                config.beep,
                config.customDots,
            )
            val printer = createPrinter(context, config)
            // print reports failure through its Result rather than by throwing; the failure's
            // message, which may be null, becomes the error text.
            val res = printer.print(payload)
            if (res.isFailure) PrintResult(config.role, false, res.exceptionOrNull()?.message)
            else PrintResult(config.role, true, null)
        } catch (e: Exception) {
            PrintResult(config.role, false, e.message)
        }
    }

    /**
     * Print the same order on every printer the user has enabled AND
     * configured (i.e. non-blank connection target).
     */
    suspend fun printAll(context: Context, order: PendingOrder): List<PrintResult> {
        // Yields one config per PrinterRole in enum declaration order, which is also the order in
        // which the printers are used.
        val configs = PrinterRole.values().map { PrinterUtils.loadSettings(context, it) }
        // A printer is used only if it is enabled and the target field for its chosen connection
        // is non-blank; for example a Bluetooth printer with only an IP set is skipped.
        val active = configs.filter {
            it.enabled && when (it.connection) {
                ConnectionType.BLUETOOTH -> it.bluetoothAddress.isNotBlank()
                ConnectionType.LAN -> it.ip.isNotBlank()
                ConnectionType.USB -> it.usbDeviceName.isNotBlank()
            }
        }
        // Runs sequentially: each printOrder suspends until its printer finishes or fails, and a
        // failure does not stop the later printers.
        return active.map { printOrder(context, it, order) }
    }

    /** Print a test page so users can verify the device works. */
    suspend fun printTestPage(context: Context, config: PrinterConfig): Result<Unit> {
        // A fixed one-item order totalling 10,000 exercises the header, item row and total layout;
        // quantity 1 means no ×quantity row is drawn.
        val demoOrder = PendingOrder(
            orderCode = "KF-TEST",
            kfCounterDisplay = "KF#TEST",
            items = listOf(
                CartItem("t1", "m1", "Test Item", 10_000, 1, 10_000, emptyList(), emptyList())
            ),
            subtotal = 10_000,
            total = 10_000,
            totalItems = 1,
            createdAt = Date().toInstant().toString(),
        )
        // Uses the same width rule and name lookup as printOrder, but exceptions here are not
        // caught and reach the caller.
        val effectiveWidth = if (config.customDots > 0) config.customDots else config.paperWidth.dots
        val restaurantName = AppContextHolder.appCtx
            .getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
            .getString("restaurantName", null)
        val bitmap = renderReceipt(demoOrder, effectiveWidth, restaurantName, config.leftPadding, config.rightPadding, config.topPadding, config.bottomPadding)
        val payload = PrinterUtils.bitmapToEscPos(
            bitmap,
            config.paperWidth,
            config.cut,
            config.reverse,
            config.beep,
            config.customDots,
        )
        val printer = createPrinter(context, config)
        // Returns the connection's Result directly instead of wrapping it in a PrintResult.
        return printer.print(payload)
    }

    /**
     * The when covers every ConnectionType, so a new type needs a branch here and in the filter in
     * printAll.
     */
    private fun createPrinter(context: Context, config: PrinterConfig): Printer =
        when (config.connection) {
            ConnectionType.BLUETOOTH -> BluetoothPrinter(context, config.bluetoothAddress)
            ConnectionType.LAN -> LanPrinter(config.ip, config.port)
            ConnectionType.USB -> UsbPrinter(
                context,
                config.usbDeviceName,
                config.usbVendorId,
                config.usbProductId,
            )
        }

    private fun createPaint(textSize: Float, bold: Boolean): Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            this.textSize = textSize
            // Bold paints use the bold style of the default typeface; all text is black.
            typeface = if (bold) Typeface.create(Typeface.DEFAULT, Typeface.BOLD) else Typeface.DEFAULT
            isAntiAlias = true
        }

    /**
     * Font height plus 2 pixels of spacing, truncated to Int; ascent is negative, so descent minus
     * ascent gives the full glyph height.
     */
    private fun lineHeight(paint: Paint): Int =
        (paint.descent() - paint.ascent() + 2).toInt()

    /** Breaks [text] character by character into lines no wider than [maxWidth]. */
    private fun wrapText(paint: Paint, text: String, maxWidth: Float): List<String> {
        // Blank text still yields one empty line, so the caller emits a row.
        if (text.isBlank()) return listOf("")
        if (paint.measureText(text) <= maxWidth) return listOf(text)

        val result = mutableListOf<String>()
        val sb = StringBuilder()
        // Greedy split by character: when one more character overflows, the text so far becomes a
        // line and that character starts the next one, so words break anywhere, not at spaces.
        for (ch in text) {
            sb.append(ch)
            if (paint.measureText(sb.toString()) > maxWidth) {
                sb.deleteCharAt(sb.length - 1)
                // If a single character is wider than maxWidth, sb is empty here, so nothing is
                // added, and that character later ends up alone on an overflowing line.
                if (sb.isNotEmpty()) result.add(sb.toString())
                sb.clear()
                sb.append(ch)
            }
        }
        if (sb.isNotEmpty()) result.add(sb.toString())
        return result.ifEmpty { listOf(text) }
    }

    /**
     * Builds the full receipt image at the given pixel width. The bitmap height is exact: the sum
     * of all row heights plus topPadding and bottomPadding. Paddings move text inward, but
     * horizontal rules span the whole width.
     */
    fun renderReceipt(
        order: PendingOrder,
        width: Int,
        restaurantName: String?,
        leftPadding: Int,
        rightPadding: Int,
        topPadding: Int,
        bottomPadding: Int,
    ): Bitmap {
        // Text sizes are fixed pixel values whatever the width, so narrower paper fits fewer
        // characters per line rather than smaller text.
        val headerBig = createPaint(42f, true)
        val headerMed = createPaint(30f, true)
        val body = createPaint(32f, true)
        val bodyRegular = createPaint(30f, false)
        val bodySmall = createPaint(22f, false)
        // Stroke paint for rules; rows that use it carry empty text.
        val line = Paint().apply { color = Color.BLACK; strokeWidth = 2f }

        val rows = mutableListOf<RenderLine>()

        // Restaurant name header
        rows += RenderLine(
            text = restaurantName ?: "ATPOS KIOSK",
            rightText = null,
            paint = headerMed,
            align = Alignment.CENTER,
            height = lineHeight(headerMed) + 4,
        )
        // Big order number
        rows += RenderLine(
            text = order.kfCounterDisplay,
            rightText = null,
            paint = headerBig,
            align = Alignment.CENTER,
            height = lineHeight(headerBig) + 6,
        )
        // Stamped with the time of rendering, not order.createdAt.
        rows += RenderLine(
            text = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN).format(Date()),
            rightText = null,
            paint = bodySmall,
            align = Alignment.CENTER,
            height = lineHeight(bodySmall),
        )
        rows += RenderLine(
            text = "お持ち帰り / KIOSK",
            rightText = null,
            paint = bodySmall,
            align = Alignment.CENTER,
            height = lineHeight(bodySmall),
        )
        // An empty row of height 14 is a horizontal rule; the draw loop recognises rules by
        // exactly this height.
        rows += RenderLine("", null, line, Alignment.LEFT, height = 14)

        // Items
        order.items.forEach { item ->
            val priceText = "${item.price}円"
            val priceWidth = body.measureText(priceText)
            val contentWidth = width.toFloat() - leftPadding - rightPadding
            // The name wraps in the space left of the price, with a 12-pixel gap. Example: width
            // 576 with paddings 24 and 0 gives contentWidth 552, and a price measuring 100 makes
            // names wrap at 440.
            val maxNameWidth = contentWidth - 12 - priceWidth
            val nameLines = wrapText(body, item.name, maxNameWidth)
            // Only the last wrapped line carries the price, so the price lines up with the end of
            // the name.
            nameLines.forEachIndexed { idx, name ->
                if (idx == nameLines.size - 1) {
                    rows += RenderLine(name, priceText, body, Alignment.SPLIT, lineHeight(body) + 6)
                } else {
                    rows += RenderLine(name, null, body, Alignment.LEFT, lineHeight(body) + 4)
                }
            }
            // For quantities above 1, a second row shows the count and item.totalPrice; the row
            // above shows item.price.
            if (item.quantity > 1) {
                rows += RenderLine(
                    "    ×${item.quantity}",
                    "${item.totalPrice}円",
                    bodyRegular,
                    Alignment.SPLIT,
                    lineHeight(bodyRegular) + 2,
                )
            }

            // Nested options
            item.selectedOptions.forEach { opt ->
                if (opt.name.isBlank()) return@forEach
                // A zero price delta shows only the option name.
                val deltaText = if (opt.priceDelta != 0L) " (+${opt.priceDelta}円)" else ""
                // Option and topping lines have no price column, so they wrap at the full content
                // width.
                val wrapped = wrapText(bodyRegular, "    └ ${opt.name}$deltaText", contentWidth)
                wrapped.forEach { t ->
                    rows += RenderLine(t, null, bodyRegular, Alignment.LEFT, lineHeight(bodyRegular) + 2)
                }
            }

            item.selectedToppings.forEach { top ->
                if (top.name.isBlank()) return@forEach
                val qtyText = " ×${top.quantity}"
                // The shown amount is the unit price times the quantity, e.g. price 50 × 2 shows
                // (+100円); toppings with price 0 show only the count.
                val priceTxt = if (top.price > 0L) " (+${top.price * top.quantity}円)" else ""
                val wrapped = wrapText(bodyRegular, "    + ${top.name}$qtyText$priceTxt", contentWidth)
                wrapped.forEach { t ->
                    rows += RenderLine(t, null, bodyRegular, Alignment.LEFT, lineHeight(bodyRegular) + 2)
                }
            }

            // 18-pixel spacer after each item; because its height is not 14, it stays blank.
            rows += RenderLine("", null, bodySmall, Alignment.LEFT, height = 18)
        }

        rows += RenderLine("", null, line, Alignment.LEFT, height = 14)
        // Totals
        rows += RenderLine(
            "合計",
            "${order.total}円",
            headerBig,
            Alignment.SPLIT,
            lineHeight(headerBig) + 6,
        )
        // Right-aligned under the total, ending at rightPadding like the prices.
        rows += RenderLine(
            "（税込）",
            null,
            bodySmall,
            Alignment.RIGHT,
            lineHeight(bodySmall),
        )
        rows += RenderLine("", null, bodySmall, Alignment.LEFT, height = 18)
        rows += RenderLine(
            "ご来店ありがとうございます！",
            null,
            bodyRegular,
            Alignment.CENTER,
            lineHeight(bodyRegular) + 2,
        )

        val totalHeight = rows.sumOf { it.height }
        val bitmap = Bitmap.createBitmap(
            width,
            totalHeight + topPadding + bottomPadding,
            Bitmap.Config.ARGB_8888,
        )
        val canvas = Canvas(bitmap)
        // A new ARGB_8888 bitmap starts fully transparent, so it is filled white before any
        // drawing.
        canvas.drawColor(Color.WHITE)

        // y is the top of the current row; each row moves it down by its own height, whether or
        // not it draws anything.
        var y = topPadding.toFloat()
        rows.forEach { row ->
            when {
                // Rows with empty text and no right text are rules or spacers; only height 14
                // draws a line.
                row.text.isEmpty() && row.rightText == null -> {
                    // horizontal rule
                    if (row.height == 14) {
                        // The rule runs edge to edge, ignoring paddings, 4 pixels below the row
                        // top.
                        canvas.drawLine(0f, y + 4f, width.toFloat(), y + 4f, line)
                    }
                }
                else -> {
                    val p = row.paint
                    // The baseline sits one ascent below the row top, so the tops of the glyphs
                    // meet y.
                    val baseline = y + (-p.ascent())
                    when (row.align) {
                        Alignment.LEFT -> {
                            canvas.drawText(row.text, leftPadding.toFloat(), baseline, p)
                        }
                        Alignment.CENTER -> {
                            val text = row.text
                            val w = p.measureText(text)
                            // Centred on the full bitmap width, not the padded area, so uneven
                            // paddings do not shift centred text.
                            canvas.drawText(text, ((width - w) / 2f), baseline, p)
                        }
                        Alignment.RIGHT -> {
                            val w = p.measureText(row.text)
                            canvas.drawText(row.text, (width - rightPadding - w), baseline, p)
                        }
                        Alignment.SPLIT -> {
                            // Left text starts at leftPadding and right text ends at rightPadding;
                            // only the name wrapping above keeps the two apart.
                            val rightText = row.rightText ?: ""
                            canvas.drawText(row.text, leftPadding.toFloat(), baseline, p)
                            val w = p.measureText(rightText)
                            canvas.drawText(rightText, (width - rightPadding - w), baseline, p)
                        }
                    }
                }
            }
            y += row.height
        }
        return bitmap
    }
}
