/*
 * Checks the driver form on click and sends the review result. Name and NIK are trimmed and stored
 * on the activity. If either is empty, that field gets an error and focus, and nothing is sent.
 * Otherwise eight checkboxes become status codes, loading is shown, and the request is queued with
 * a SubmitDataDriverCallback, which reaches the activity through this listener.
 */
package nortabex.id.pasarmerchant.nusakitabaru.Korkot

import android.view.View
import nortabex.id.pasarmerchant.nusakitabaru.RetrofitClient

/**
 * activity is internal so the callback can hide loading, show toasts and finish the screen through
 * it.
 */
class SubmitListener(internal val activity: DetailDriverActivity) : View.OnClickListener {

    override fun onClick(v: View) {

        activity.nama = activity.et_name.text.toString().trim()
        activity.value_nik = activity.et_nik.text.toString().trim()

        // Only the first empty field is flagged, and a name made only of spaces trims to empty and
        // counts as missing.
        if (activity.nama.length == 0) {
            activity.et_name.error = "Nama harus diisi."
            activity.et_name.requestFocus()
        }else if (activity.value_nik.length == 0) {
            activity.et_nik.error = "Nomor NIK baru harus diisi"
            activity.et_nik.requestFocus()
        }else{

            // Each checked item is submitted with status "6", unchecked with "3"
            if (activity.check_name.isChecked) {
                activity.status_name = "6"
            } else { activity.status_name = "3" }

            if (activity.check_nik.isChecked) {
                activity.status_nik = "6"
            } else { activity.status_nik = "3" }

            if (activity.check_ktp.isChecked) {
                activity.status_img_ktp = "6"
            } else { activity.status_img_ktp = "3" }

            if (activity.check_sim.isChecked) {
                activity.status_img_sim = "6"
            } else { activity.status_img_sim = "3" }

            if (activity.check_stnk.isChecked) {
                activity.status_img_stnk = "6"
            } else { activity.status_img_stnk = "3" }

            if (activity.check_profile.isChecked) {
                activity.status_img_profile = "6"
            } else { activity.status_img_profile = "3" }

            if (activity.check_swafoto.isChecked) {
                activity.status_img_selfie = "6"
            } else { activity.status_img_selfie = "3" }

            if (activity.check_address.isChecked) {
                activity.status_address = "6"
            } else { activity.status_address = "3" }

            // SubmitDataDriverCallback hides this loading state on every reply or failure.
            activity.showLoading()

            val api = RetrofitClient.getInstance()

            // Arguments are positional, so each status must stay in the slot the API call expects,
            // with the API key last.
            api.submitDataDriver(
                activity.driverid,
                activity.status_name,
                activity.status_nik,
                activity.status_img_ktp,
                activity.status_img_sim,
                activity.status_img_stnk,
                activity.status_img_profile,
                activity.status_img_selfie,
                activity.status_address,
                activity.x_api_key
            ).enqueue(SubmitDataDriverCallback(this))
        }
    }
}
