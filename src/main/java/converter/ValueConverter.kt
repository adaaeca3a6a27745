package converter

// Retrofit's converter under this package's name.
typealias ValueConverter<F, T> = retrofit2.Converter<F, T>
