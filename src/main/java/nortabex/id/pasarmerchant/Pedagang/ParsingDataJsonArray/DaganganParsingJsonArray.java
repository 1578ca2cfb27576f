/*
 * Wraps a data array of DaganganModelArray; getData returns the field, null until something fills
 * it.
 */
package nortabex.id.pasarmerchant.Pedagang.ParsingDataJsonArray;

import nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray.DaganganModelArray;

public class DaganganParsingJsonArray {

    private DaganganModelArray[] data;

    public DaganganModelArray[] getData() {
        return data;
    }
}
