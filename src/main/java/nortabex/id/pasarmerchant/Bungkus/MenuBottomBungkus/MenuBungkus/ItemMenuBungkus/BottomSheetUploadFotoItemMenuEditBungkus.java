package nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.ItemMenuBungkus;

import nortabex.id.pasarmerchant.BottomSheetUploadFoto;

/** The photo-source sheet of this form. */
public class BottomSheetUploadFotoItemMenuEditBungkus extends BottomSheetUploadFoto {
}
