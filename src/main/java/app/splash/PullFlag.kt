package app.splash

import fieldalias.KeyName

data class PullFlag(
    @KeyName(value = "isPull")
    val isPull: Int?
)
