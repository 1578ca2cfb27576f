/*
 * Holds the summary of one finished order with the same nine fields, in the same order, as
 * PesananDalamProsesModelArray; the two classes share no supertype, so code written for one cannot
 * take the other.
 */
package nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray;

public class PesananSelesaiModelArray {
    private String order_no;
    private String tgl_pesan;
    private String customer_name;
    private String customer_phone_no;
    private String customer_address;
    private String order_status;
    private String order_status_name;
    private String total;
    private String jml_pesanan;

    /**
     * Stores each argument unchanged, null included; total and jml_pesanan stay text, so a caller
     * summing totals must parse them and handle a value that is not a number.
     */
    public PesananSelesaiModelArray(String order_no, String tgl_pesan, String customer_name, String customer_phone_no, String customer_address, String order_status, String order_status_name, String total, String jml_pesanan) {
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

    public String getJml_pesanan() {
        return jml_pesanan;
    }
}
