/*
 * A shared singleton function that takes no arguments and does nothing.
 */
package app.bridge

object UnitSupplier : () -> Unit {

    override fun invoke() = Unit
}
