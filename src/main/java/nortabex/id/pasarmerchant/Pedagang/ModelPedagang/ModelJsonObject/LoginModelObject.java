package nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject;

/**
 * Body and reply of the Pedagang login: the request carries no_telp and password, the reply the
 * code and the merchant's account. Gson leaves the null fields out of the request.
 */
public class LoginModelObject {
    private String no_telp;
    private String password;
    private String code;
    private String id;
    private String name;
    private String email;
    private String pasar_id;
    private String merchant_id;

    public LoginModelObject(String no_telp, String password) {
        this.no_telp = no_telp;
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getNo_telp() {
        return no_telp;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPasar_id() {
        return pasar_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }
}
