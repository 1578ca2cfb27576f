/*
 * Holds one account row as twelve read-only String properties, fixed at construction.
 */
package com.example.nusakitabaru.Model

/**
 * The last four properties, kodeKel through kodeProv, are independent Strings that the class never
 * checks against each other.
 */
class ModelSearchPasukan(
        val id: String,
        val username: String,
        val password: String,
        val email: String,
        val first_name: String,
        val last_name: String,
        val company: String,
        val phone: String,
        val kodeKel: String,
        val kodeKec: String,
        val kodeKab: String,
        val kodeProv: String
)
