/*
 * Holds the summary of one in-progress order as fourteen strings set once by the constructor:
 * identifiers, status, driver and customer contacts, money amounts and timestamps. The getters
 * return the values unchanged. Nothing is parsed, so amounts and dates stay in the text form the
 * caller supplied.
 */
package nortabex.id.pasarmerchant.Bungkus.ModelBungkus;

public class TabPesananDalamProsesModelBungkus {

    private String
            id,
            order_no,
            status_id,
            driver_id,
            driver_name,
            driver_phone,
            customer_id,
            customer_name,
            customer_phone,
            subtotal,
            commission,
            total,
            created_at,
            updated_at;

    /**
     * Takes fourteen positional String parameters, so keep the declared order exactly. Swapping
     * subtotal and total, for example, compiles and quietly exchanges them.
     */
    public TabPesananDalamProsesModelBungkus(String id, String order_no, String status_id, String driver_id, String driver_name, String driver_phone, String customer_id, String customer_name, String customer_phone, String subtotal, String commission, String total, String created_at, String updated_at) {
        this.id = id;
        this.order_no = order_no;
        this.status_id = status_id;
        this.driver_id = driver_id;
        this.driver_name = driver_name;
        this.driver_phone = driver_phone;
        this.customer_id = customer_id;
        this.customer_name = customer_name;
        this.customer_phone = customer_phone;
        this.subtotal = subtotal;
        this.commission = commission;
        this.total = total;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getStatus_id() {
        return status_id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    /**
     * subtotal, commission and total are separate strings, and the class neither computes nor
     * checks any relation between them.
     */
    public String getSubtotal() {
        return subtotal;
    }

    public String getCommission() {
        return commission;
    }

    public String getTotal() {
        return total;
    }

    /**
     * created_at and updated_at are returned as raw text, with no date parsing or time zone
     * handling.
     */
    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
