/*
 * Holds user_id, pasar_id, merchant_id and status from the constructor; only code is readable, and
 * nothing here assigns it, so it starts null.
 */
package nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject;

public class PesananSelesaiModelObject {

    private String user_id, pasar_id, merchant_id, status;
    private String code;

    public PesananSelesaiModelObject(String user_id, String pasar_id, String merchant_id, String status) {
        this.user_id = user_id;
        this.pasar_id = pasar_id;
        this.merchant_id = merchant_id;
        this.status = status;
    }

    public String getCode() {
        return code;
    }
}
