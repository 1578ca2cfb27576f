/*
 * Holds user_id, pasar_id and merchant_id from the constructor with no getters; code and status
 * have getters, but nothing here assigns them, so they start null.
 */
package nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject;

public class DaganganModelObject {

    private String user_id, pasar_id, merchant_id;
    private String code, status;

    public DaganganModelObject(String user_id, String pasar_id, String merchant_id) {
        this.user_id = user_id;
        this.pasar_id = pasar_id;
        this.merchant_id = merchant_id;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }
}
