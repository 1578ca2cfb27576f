/*
 * Wraps a package-private data array of PesananSelesaiModelArray; getData returns it, null until
 * something fills it.
 */
package nortabex.id.pasarmerchant.Pedagang.ParsingDataJsonArray;

import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.PesananSelesaiModelArray;

public class PesananSelesaiParsingJsonArray {

    PesananSelesaiModelArray[] data;

    public PesananSelesaiModelArray[] getData() {
        return data;
    }
}
