/*
 * Holds one driver record as seventeen read-only String properties, all set once through the
 * constructor and never null.
 */
package com.example.nusakitabaru.Model

/**
 * As a plain class rather than a data class, it has no generated equals or toString, so two
 * instances with identical fields compare unequal.
 */
class ModelAtribut(
    val id: String,
    val driverid: String,
    val phone_num: String,
    val email: String,
    val driver_name: String,
    val nik: String,
    val address: String,
    val type: String,
    val amount: String,
    val kodeKel: String,
    val kodekec: String,
    val driver_sttus: String,
    val ispaid: String,
    val verifyby: String,
    val verifydate: String,
    val createdate: String,
    val modifieddate: String
)
