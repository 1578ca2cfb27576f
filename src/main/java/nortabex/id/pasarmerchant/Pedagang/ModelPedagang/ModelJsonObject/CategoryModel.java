package nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonObject;

/**
 * One item category: the id sent with an item and the name shown in the spinner.
 */
public class CategoryModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
