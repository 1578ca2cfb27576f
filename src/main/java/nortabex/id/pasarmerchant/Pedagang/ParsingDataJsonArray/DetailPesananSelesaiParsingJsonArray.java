/*
 * Wraps a data array of DetailPesananSelesaiModelArray items; getData returns the field, null
 * until something fills it.
 */
package nortabex.id.pasarmerchant.Pedagang.ParsingDataJsonArray;

import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.DetailPesananSelesaiModelArray;

public class DetailPesananSelesaiParsingJsonArray {

    private DetailPesananSelesaiModelArray[] data;

    public DetailPesananSelesaiModelArray[] getData() {
        return data;
    }
}
