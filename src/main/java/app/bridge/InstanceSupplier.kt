/*
 * A function object whose invocation does nothing but return Unit.
 */
package app.bridge

object InstanceSupplier : Function0<Unit> {
    override fun invoke(): Unit {
        return Unit
    }
}
