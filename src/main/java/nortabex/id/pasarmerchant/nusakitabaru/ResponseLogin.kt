/*
 * Holds a login reply's code and status as two read-only strings.
 */
package nortabex.id.pasarmerchant.nusakitabaru

class ResponseLogin(val code: String, val status: String)
