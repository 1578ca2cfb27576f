package nortabex.id.pasarmerchant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.theartofdev.edmodo.cropper.CropImage;

/**
 * Photo-source sheet of the item forms. Its button starts the cropper for the host activity, whose
 * onActivityResult receives CROP_IMAGE_ACTIVITY_REQUEST_CODE and dismisses the sheet.
 */
public class BottomSheetUploadFoto extends BottomSheetDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_upload_foto, container, false);
        v.findViewById(R.id.btn_pilih_foto).setOnClickListener(view -> CropImage.activity().start(requireActivity()));
        return v;
    }
}
