/*
 * Declares a callback for a scanned string, along with shared constant keys and numeric codes for
 * scan handling.
 */
package com.galtevel.ptm.app.utils.scanhelp

interface ScanScuccessCallback {
    companion object {
        const val SCAN_RESULT = "SCAN_RESULT"
        const val BITMAP_CODE = 333
        const val MULTIPROCESSOR_SYN_CODE = 444
        const val MULTIPROCESSOR_ASYN_CODE = 555
    }

    fun onScanScuccess(scanStr: String?)
}
