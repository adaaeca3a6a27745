package app.bridge

import app.core.SharedInstance

object InstanceSupplier : Function0<SharedInstance> {
    override fun invoke(): SharedInstance {
        return SharedInstance
    }
}
