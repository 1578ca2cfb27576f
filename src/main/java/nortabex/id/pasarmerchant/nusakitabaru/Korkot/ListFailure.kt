package nortabex.id.pasarmerchant.nusakitabaru.Korkot

import android.content.Context
import android.view.View
import android.widget.Toast

import com.facebook.shimmer.ShimmerFrameLayout

import nortabex.id.pasarmerchant.R

/**
 * What a driver list shows when a page fails to load: the shimmer stops, Next and Previous are
 * given back (Previous only past page 1) and the failure is toasted.
 */
fun showListFailure(context: Context, shimmer: ShimmerFrameLayout, btnNext: View, btnPrevious: View, uiPage: Int, t: Throwable) {
    shimmer.stopShimmer()
    shimmer.visibility = View.GONE
    btnNext.isEnabled = true
    btnNext.setBackgroundResource(R.drawable.btn_next_previous)
    btnPrevious.isEnabled = uiPage > 1
    btnPrevious.setBackgroundResource(if (uiPage > 1) R.drawable.btn_next_previous else R.drawable.btn_disable)
    Toast.makeText(context, "Gagal Koneksi! " + t.message, Toast.LENGTH_SHORT).show()
}
