/*
 * Host callbacks; the dialog calls only onAdShow and onRemoveTodayPopup.
 */
package garbenex.lib.ad

interface OnAdListener {
    fun onAdShow()

    fun onFinish()
    fun onDismiss()
    fun onLoadFailed()

    fun onRemoveTodayPopup()
}
