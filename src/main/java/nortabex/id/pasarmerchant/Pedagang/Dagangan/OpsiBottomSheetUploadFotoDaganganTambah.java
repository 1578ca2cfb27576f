package nortabex.id.pasarmerchant.Pedagang.Dagangan;

import nortabex.id.pasarmerchant.BottomSheetUploadFoto;

/** The photo-source sheet of this form. */
public class OpsiBottomSheetUploadFotoDaganganTambah extends BottomSheetUploadFoto {
}
