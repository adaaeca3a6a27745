package json

// Gson's field annotation under this package's name.
typealias KeyName = com.google.gson.annotations.SerializedName
