package app.ui.settings

import android.app.Application
import printer.PrinterConfig
import printer.ReceiptPrinter
import printer.TestCase

/** Run the connection test print. */
suspend fun connectionTestRunner(app: Application, viewModel: SettingsViewModel, testCase: TestCase, cfg: PrinterConfig) {
    // The test case only supplies the label; the printer config comes from cfg.
    val result = ReceiptPrinter.printTestPage(app, cfg)
    viewModel.state = viewModel.state.copy(
        testStatus = if (result.isSuccess) "✓ In test ${testCase.label} OK" else "✗ Lỗi ${testCase.label}: ${result.exceptionOrNull()?.message}"
    )
}
