package nortabex.id.pasarmerchant.Bungkus.ModelBungkus;

/**
 * One day of the opening hours as the server lists it: the day's name and its open and close
 * times.
 */
public class ModelListJadwalOperasionalBungkus {
    private final String day;
    private final String open;
    private final String close;

    public ModelListJadwalOperasionalBungkus(String day, String open, String close) {
        this.day = day;
        this.open = open;
        this.close = close;
    }

    public String getDay() {
        return day;
    }

    public String getOpen() {
        return open;
    }

    public String getClose() {
        return close;
    }
}
