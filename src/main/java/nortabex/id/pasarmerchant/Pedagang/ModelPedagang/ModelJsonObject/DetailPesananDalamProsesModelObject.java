/*
 * Holds driver_id, order_type and order_id from the constructor, which takes driver_id first;
 * there are no getters for them, and code and status are readable but never assigned here, so they
 * start null.
 */
package nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject;

public class DetailPesananDalamProsesModelObject {

    private String order_type, driver_id, order_id;
    private String code, status;

    public DetailPesananDalamProsesModelObject(String driver_id, String order_type, String order_id) {
        this.driver_id = driver_id;
        this.order_type = order_type;
        this.order_id = order_id;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }
}
