/*
 * Holds a bank name and text pair; created empty by the default constructor, both fields stay null
 * until their setters run.
 */
package nortabex.id.pasarmerchant.Pedagang.ModelPedagang.ModelJsonArray;

public class SpinnerNameBanksModelArray {
    private String bank_name;
    private String bank_text;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_text() {
        return bank_text;
    }

    public void setBank_text(String bank_text) {
        this.bank_text = bank_text;
    }
}
