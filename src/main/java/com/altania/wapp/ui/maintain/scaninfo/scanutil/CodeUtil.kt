/*
 * Turns a string into a square QR code bitmap of the requested side length, or returns null when
 * encoding fails.
 */
package com.altania.wapp.ui.maintain.scaninfo.scanutil

import android.graphics.Bitmap

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.util.Hashtable

class CodeUtil {

    companion object {
        fun createQRCode(decodeInfo: String, width: Int) : Bitmap? {
            try {
                val hints = Hashtable<EncodeHintType, Any?>()
                hints[EncodeHintType.CHARACTER_SET] = "utf-8"
                // Uses the highest error-correction level, and UTF-8 so that non-ASCII text
                // encodes as intended.
                hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
                val bitMatrix: BitMatrix =
                    QRCodeWriter().encode(decodeInfo, BarcodeFormat.QR_CODE, width, width, hints)
                // Fills a row-major pixel array, indexed y * width + x, with one ARGB value for
                // set modules and another for unset ones, then copies it into a width × width
                // bitmap.
                val pixels = IntArray(width * width)
                for (y in 0 until width) {
                    for (x in 0 until width) {
                        if (bitMatrix.get(x, y)) pixels[y * width + x] = -0x1000000 else pixels[y * width + x] =
                            -0x1
                    }
                }
                val bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
                bitmap.setPixels(pixels, 0, width, 0, 0, width, width)
                return bitmap
            } catch (e: WriterException) {
                e.printStackTrace()
            }
            return null
        }
    }
    
}
