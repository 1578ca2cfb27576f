/*
 * Declares an empty class with no fields or methods.
 */
package nortabex.id.pasarmerchant.Pedagang.ParsingDataJsonArray;

public class DetailPesananSudahDiantarParsingJsonArray {
}
