/*
 * Pairs an nmKecamatanKel label with its kodeKec code as two read-only Strings.
 */
package com.example.nusakitabaru.Model

class ModelSpinnerKecamatan(
    val nmKecamatanKel: String,
    val kodeKec: String
)
