package fieldalias

// Gson's field annotations under this package's names.
typealias KeyName = com.google.gson.annotations.SerializedName
typealias Expose = com.google.gson.annotations.Expose
