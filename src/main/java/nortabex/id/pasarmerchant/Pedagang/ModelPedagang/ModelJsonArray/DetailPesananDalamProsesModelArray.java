/*
 * Holds one line of an in-process order: which order and merchant it belongs to, the item,
 * quantity, unit, amounts, barcode and packing state. Values are set once through the constructor
 * and only read afterwards, as no setters exist. Every field is a String, so quantity, subtotal
 * and total must be parsed by callers before arithmetic, and nothing here checks for null or
 * format.
 */
package nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray;

public class DetailPesananDalamProsesModelArray {
    private String id;
    private String pasar_id;
    private String order_no;
    private String merchant_id;
    private String merchant_name;
    private String item_id;
    private String item_name;
    private String quantity;
    private String unit;
    private String subtotal;
    private String total;
    private String item_barcode;
    private String is_packing;
    private String packing_at;
    private String created_at;

    /**
     * All fifteen parameters are Strings in field order; passing two in the wrong place compiles
     * silently, e.g. swapping subtotal and total stores each in the other's field.
     */
    public DetailPesananDalamProsesModelArray(String id, String pasar_id, String order_no, String merchant_id, String merchant_name, String item_id, String item_name, String quantity, String unit, String subtotal, String total, String item_barcode, String is_packing, String packing_at, String created_at) {
        this.id = id;
        this.pasar_id = pasar_id;
        this.order_no = order_no;
        this.merchant_id = merchant_id;
        this.merchant_name = merchant_name;
        this.item_id = item_id;
        this.item_name = item_name;
        this.quantity = quantity;
        this.unit = unit;
        this.subtotal = subtotal;
        this.total = total;
        this.item_barcode = item_barcode;
        this.is_packing = is_packing;
        this.packing_at = packing_at;
        this.created_at = created_at;
    }

    public String getId() {
        return id;
    }

    public String getPasar_id() {
        return pasar_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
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

    public String getUnit() {
        return unit;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getTotal() {
        return total;
    }

    public String getItem_barcode() {
        return item_barcode;
    }

    /**
     * Returns the packing flag as the raw text given at construction, not a boolean.
     */
    public String getIs_packing() {
        return is_packing;
    }

    public String getPacking_at() {
        return packing_at;
    }

    public String getCreated_at() {
        return created_at;
    }
}
