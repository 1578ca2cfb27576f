/*
 * Holds one item line of a finished order, set once through the constructor and read through
 * getters; the quantity is kept in item_qty as text, unlike the quantity field of the in-process
 * line model.
 */
package nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray;

public class DetailPesananSelesaiModelArray {
    private String order_id;
    private String item_id;
    private String item_name;
    private String item_qty;
    private String unit;

    public DetailPesananSelesaiModelArray(String order_id, String item_id, String item_name, String item_qty, String unit) {
        this.order_id = order_id;
        this.item_id = item_id;
        this.item_name = item_name;
        this.item_qty = item_qty;
        this.unit = unit;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_qty() {
        return item_qty;
    }

    public String getUnit() {
        return unit;
    }
}
