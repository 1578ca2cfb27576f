/*
 * Wraps a data array of PesananDalamProsesModelArray items; getData returns that field, null until
 * something fills it.
 */
package nortabex.id.pasarmerchant.Pedagang.ParsingDataJsonArray;

import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.PesananDalamProsesModelArray;

public class PesananDalamProsesParsingJsonArray {

    private PesananDalamProsesModelArray[] data;

    public PesananDalamProsesModelArray[] getData() {
        return data;
    }
}
