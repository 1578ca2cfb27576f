/*
 * Holds one menu item for listing as nine strings set in the constructor and read through getters.
 * It has the same fields as the availability model but no is_available value, so nothing in it
 * says whether the item can be ordered.
 */
package nortabex.id.pasarmerchant.Bungkus.ModelBungkus;

public class TabItemMenuModelBungkus {

    private String
            item_id,
            merchant_id,
            item_name,
            item_description,
            status,
            category,
            price,
            photo,
            category_name;

    /**
     * Takes nine positional String parameters. Because all share one type, a wrong argument order
     * compiles but mislabels fields, and nulls pass straight through to the getters.
     */
    public TabItemMenuModelBungkus(String item_id,
                                   String merchant_id,
                                   String item_name,
                                   String item_description,
                                   String status,
                                   String category,
                                   String price,
                                   String photo,
                                   String category_name) {
        this.item_id = item_id;
        this.merchant_id = merchant_id;
        this.item_name = item_name;
        this.item_description = item_description;
        this.status = status;
        this.category = category;
        this.price = price;
        this.photo = photo;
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

    /**
     * The price comes back as the original text, so any arithmetic requires the caller to parse it
     * first.
     */
    public String getPrice() {
        return price;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCategory_name() {
        return category_name;
    }
}
