/*
 * Holds one operating-hours row (id, keyword, name, opening time and closing time) as five strings
 * set once by the constructor and read back through getters.
 */
package nortabex.id.pasarmerchant.Bungkus.ModelBungkus;

public class ModelPengaturanListJamOperasional {
    private String
            id,
            keyword,
            name,
            time_open,
            time_closed;

    /**
     * time_open and time_closed are stored as given. Their format is not checked, and nothing
     * ensures the opening time comes before the closing time.
     */
    public ModelPengaturanListJamOperasional(String id, String keyword, String name, String time_open, String time_closed) {
        this.id = id;
        this.keyword = keyword;
        this.name = name;
        this.time_open = time_open;
        this.time_closed = time_closed;
    }

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getName() {
        return name;
    }

    public String getTime_open() {
        return time_open;
    }

    public String getTime_closed() {
        return time_closed;
    }
}
