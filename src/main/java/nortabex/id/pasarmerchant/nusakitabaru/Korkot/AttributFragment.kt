/*
 * Declares an empty fragment that adds no views, state or behaviour.
 */
package nortabex.id.pasarmerchant.nusakitabaru.Korkot

import androidx.fragment.app.Fragment

class AttributFragment : Fragment()
