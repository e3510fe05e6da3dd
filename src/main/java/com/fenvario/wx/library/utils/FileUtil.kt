/*
 * Turns a byte count into a short, readable size string.
 */
package com.fenvario.wx.library.utils

import java.text.DecimalFormat

class FileUtil{

    /**
     * 转换文件大小
     */
    fun formatFileSize(fileS: Long): String {//转换文件大小
        val df = DecimalFormat("#.00")
        // The thresholds are powers of 1024, so 1536 gives 1.50KB and 512 gives 512.00B. The
        // decimal separator follows the default locale.
        return if (fileS == 0L) {
            "0B"
        } else if (fileS < 1024) {
            df.format(fileS.toDouble()) + "B"
        } else if (fileS < 1048576) {
            df.format(fileS.toDouble() / 1024) + "KB"
        } else if (fileS < 1073741824) {
            df.format(fileS.toDouble() / 1048576) + "MB"
        } else {
            df.format(fileS.toDouble() / 1073741824) + "GB"
        }
    }
}
