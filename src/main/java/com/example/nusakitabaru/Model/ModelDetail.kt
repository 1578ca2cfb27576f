/*
 * Holds nine read-only String values: five img_ fields plus ispaid, driver_sttus, is_attributed
 * and verifyby.
 */
package com.example.nusakitabaru.Model

class ModelDetail(
        val img_ktp: String,
        val img_sim: String,
        val img_stnk: String,
        val img_profile: String,
        val img_selfie: String,
        val ispaid: String,
        val driver_sttus: String,
        val is_attributed: String,
        val verifyby: String
)
