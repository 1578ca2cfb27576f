/*
 * Holds one menu category (id, owning merchant, name, description and status) as five strings
 * fixed by the constructor and returned unchanged by the getters.
 */
package nortabex.id.pasarmerchant.Bungkus.ModelBungkus;

public class TabKategoriMenuModelBungkus {

    private String
            category_id,
            merchant_id,
            category_name,
            category_description,
            status;

    /**
     * Parameters are positional and all of type String. status is kept as raw text and is not
     * mapped to any fixed set of values.
     */
    public TabKategoriMenuModelBungkus(String category_id, String merchant_id, String category_name, String category_description, String status) {
        this.category_id = category_id;
        this.merchant_id = merchant_id;
        this.category_name = category_name;
        this.category_description = category_description;
        this.status = status;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_description() {
        return category_description;
    }

    public String getStatus() {
        return status;
    }
}
