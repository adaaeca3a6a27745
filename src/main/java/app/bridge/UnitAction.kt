/*
 * A shared no-op for callers that need a () -> Unit.
 */
package app.bridge

object UnitAction : () -> Unit {

    override fun invoke() = Unit
}
