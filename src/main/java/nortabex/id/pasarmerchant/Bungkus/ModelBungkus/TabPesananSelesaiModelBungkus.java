/*
 * Holds one order row for display as nine strings set in the constructor and read through getters.
 * The fields are the order number, order date, customer name, phone and address, status code,
 * status name, total and jml_pesanan.
 */
package nortabex.id.pasarmerchant.Bungkus.ModelBungkus;

public class TabPesananSelesaiModelBungkus {

    private String
            order_no,
            tgl_pesan,
            customer_name,
            customer_phone_no,
            customer_address,
            order_status,
            order_status_name,
            total,
            jml_pesanan;

    /**
     * Takes nine positional String arguments. order_status and order_status_name are stored
     * separately, and nothing checks that the name matches the code.
     */
    public TabPesananSelesaiModelBungkus(String order_no, String tgl_pesan, String customer_name, String customer_phone_no, String customer_address, String order_status, String order_status_name, String total, String jml_pesanan) {
        this.order_no = order_no;
        this.tgl_pesan = tgl_pesan;
        this.customer_name = customer_name;
        this.customer_phone_no = customer_phone_no;
        this.customer_address = customer_address;
        this.order_status = order_status;
        this.order_status_name = order_status_name;
        this.total = total;
        this.jml_pesanan = jml_pesanan;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getTgl_pesan() {
        return tgl_pesan;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_phone_no() {
        return customer_phone_no;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Returned exactly as the string it was built with; it is not derived from any other field.
     */
    public String getJml_pesanan() {
        return jml_pesanan;
    }
}
