/*
 * A value holder with no setters for one item line of an in-progress order. The constructor stores
 * eight strings and the getters return them unchanged. Nothing is parsed, so subtotal, total,
 * quantity and price stay as the text they were given.
 */
package nortabex.id.pasarmerchant.Bungkus.ModelBungkus;

public class DetailPesananDalamProsesModelBungkus {
    private String
            subtotal,
            total,
            order_id,
            item_id,
            item_name,
            quantity,
            note,
            price;

    /**
     * All eight parameters are Strings, so passing them in the wrong order still compiles and
     * silently swaps fields. Null is accepted and later returned as is.
     */
    public DetailPesananDalamProsesModelBungkus(String subtotal, String total, String order_id, String item_id, String item_name, String quantity, String note, String price) {
        this.subtotal = subtotal;
        this.total = total;
        this.order_id = order_id;
        this.item_id = item_id;
        this.item_name = item_name;
        this.quantity = quantity;
        this.note = note;
        this.price = price;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getTotal() {
        return total;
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

    public String getQuantity() {
        return quantity;
    }

    public String getNote() {
        return note;
    }

    public String getPrice() {
        return price;
    }
}
