/*
 * Wraps a data array of DetailPesananDalamProsesModelArray items; getData returns that field,
 * which is null until something fills it.
 */
package nortabex.id.pasarmerchant.Pedagang.ParsingDataJsonArray;

import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.DetailPesananDalamProsesModelArray;

public class DetailPesananDalamProsesParsingJsonArray {

    private DetailPesananDalamProsesModelArray[] data;

    public DetailPesananDalamProsesModelArray[] getData() {
        return data;
    }
}
