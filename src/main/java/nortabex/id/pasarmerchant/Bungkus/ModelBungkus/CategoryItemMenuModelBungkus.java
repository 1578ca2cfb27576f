package nortabex.id.pasarmerchant.Bungkus.ModelBungkus;

/**
 * One menu category of the item forms' spinner: its id and the name shown.
 */
public class CategoryItemMenuModelBungkus {
    private String cat_id;
    private String category_name;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
