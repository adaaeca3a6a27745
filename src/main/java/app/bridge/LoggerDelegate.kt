package app.bridge

import app.lifecycle2.Logger

/**
 * Default no-op Logger.
 * Set [delegate] to a real implementation to enable logging.
 */
object LoggerDelegate : Logger {

    @JvmField
    var delegate: Logger? = null

    override fun d(tag: String, msg: String) {
        delegate?.d(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        delegate?.i(tag, msg)
    }

    override fun w(tag: String, msg: String) {
        delegate?.w(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        delegate?.e(tag, msg)
    }
}
