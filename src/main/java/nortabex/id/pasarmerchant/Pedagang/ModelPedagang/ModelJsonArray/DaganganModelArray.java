package nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray;

/**
 * One of the merchant's items as the items list sends it. All values stay text because the edit
 * screen receives them as string extras.
 */
public class DaganganModelArray {
    private String item_id;
    private String name;
    private String price;
    private String category;
    private String image;
    private String status;

    public String getItem_id() {
        return item_id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }
}
