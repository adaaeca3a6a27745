package u118du106u965au4087

// Gson's field annotations under this package's names.
typealias L_2 = com.google.gson.annotations.Expose
typealias _uc418_2 = com.google.gson.annotations.SerializedName
