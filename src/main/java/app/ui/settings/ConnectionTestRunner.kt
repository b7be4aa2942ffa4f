/*
 * Prints a test page with the given printer config and reports success or failure, with the test
 * case's label, as the settings message.
 */
package app.ui.settings

import android.app.Application
import printer.PrinterConfig
import printer.ReceiptPrinter
import printer.TestCase

/** Run the connection test print. */
suspend fun connectionTestRunner(app: Application, viewModel: SettingsViewModel, testCase: TestCase, cfg: PrinterConfig) {
    // A thrown exception becomes a failed Result, so throws and returned failures produce the same
    // message.
    val result = runCatching { ReceiptPrinter.printTestPage(app, cfg) }.getOrElse { Result.failure(it) }
    viewModel.state = viewModel.state.copy(
        message = if (result.isSuccess) "✓ In test ${testCase.label} OK" else "✗ Lỗi ${testCase.label}: ${result.exceptionOrNull()?.message}"
    )
}
