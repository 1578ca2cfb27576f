/*
 * Holds one menu item together with its availability flag, as ten strings fixed at construction
 * and exposed only through getters. Nothing is parsed or validated, so price stays text and
 * is_available keeps whatever string it was given.
 */
package nortabex.id.pasarmerchant.Bungkus.ModelBungkus;

public class ModelKetersediaanItemBungkus {
    private String
            item_id,
            merchant_id,
            item_name,
            item_description,
            status,
            category,
            price,
            photo,
            is_available,
            category_name;

    /**
     * This is a positional constructor with ten parameters of the same type, so call sites must
     * follow this exact order. A swap such as price with photo still compiles. Null values are
     * stored unchanged.
     */
    public ModelKetersediaanItemBungkus(String item_id,
                                        String merchant_id,
                                        String item_name,
                                        String item_description,
                                        String status,
                                        String category,
                                        String price,
                                        String photo,
                                        String is_available,
                                        String category_name) {
        this.item_id = item_id;
        this.merchant_id = merchant_id;
        this.item_name = item_name;
        this.item_description = item_description;
        this.status = status;
        this.category = category;
        this.price = price;
        this.photo = photo;
        this.is_available = is_available;
        this.category_name = category_name;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_description() {
        return item_description;
    }

    public String getStatus() {
        return status;
    }

    public String getCategory() {
        return category;
    }

    public String getPrice() {
        return price;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Returned as the stored string, not as a boolean, so any availability test has to compare
     * text.
     */
    public String getIs_available() {
        return is_available;
    }

    /**
     * Set independently of category, and nothing here checks that the two agree.
     */
    public String getCategory_name() {
        return category_name;
    }
}
