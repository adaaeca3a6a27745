package app.splash

import serialization.KeyName

data class OrderStatus(
    @KeyName("state") val state: String? = null,
    @KeyName("orderStatus") val orderStatus: Int? = null
)
