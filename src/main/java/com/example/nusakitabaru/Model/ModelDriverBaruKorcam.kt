/*
 * Holds a driver record of twenty-four read-only String properties, all set at construction.
 */
package com.example.nusakitabaru.Model

/**
 * Seven values (name, nik, address and the five img_ fields) each have a matching _status
 * property, and every value and status is a separate constructor argument.
 */
class ModelDriverBaruKorcam(
    val id: String,
    val driver_id: String,
    val phone_no: String,
    val email: String,
    val name: String,
    val name_status: String,
    val nik: String,
    val nik_status: String,
    val img_ktp: String,
    val img_ktp_status: String,
    val img_sim: String,
    val img_sim_status: String,
    val img_stnk: String,
    val img_stnk_status: String,
    val img_profile: String,
    val img_profile_status: String,
    val img_selfie: String,
    val img_selfie_status: String,
    val address: String,
    val address_status: String,
    val kodeKel: String,
    val kodeKec: String,
    val is_paid: String,
    val is_setor: String
)
