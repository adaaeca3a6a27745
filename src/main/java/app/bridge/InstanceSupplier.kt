package app.bridge

import app.core.SharedInstance
import kotlin.jvm.functions.Function0

object InstanceSupplier : Function0<SharedInstance> {
    override fun invoke(): SharedInstance {
        return SharedInstance
    }
}
