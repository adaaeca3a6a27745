/*
 * Only onBack, onFail and onShowSoftInput lack an empty default, so an implementer must supply
 * those three.
 */
package app.bridge

/** What the page asks for through [JsBridge]. */
interface RequestSpec {
    fun onOrderSuccess(orderId: String?, transactionId: String) {}
    fun onLogin(account: String?, password: String) {}
    fun onBack()
    fun onBackLogin(data: String?) {}
    fun onFail()
    fun onShowDialog(info: String) {}
    fun onShowSoftInput()
}
