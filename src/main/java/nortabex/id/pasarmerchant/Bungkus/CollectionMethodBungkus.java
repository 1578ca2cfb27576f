/*
 * Static helpers for the merchant screens: formatting server amounts as Indonesian rupiah, turning
 * an order's creation timestamp into a relative age string, and testing reachability by pinging
 * the host given by HostSetting.pingHost().
 */
package nortabex.id.pasarmerchant.Bungkus;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import nortabex.id.pasarmerchant.HostSetting;

public class CollectionMethodBungkus {

    //Method untuk mengubah value dari server menjadi rupiah
    public static String convertToRupiah(String value){
        // Accepts only whole-number strings; anything else makes parseInt throw
        // NumberFormatException, which is not caught here.
        int angka = Integer.parseInt(value);
        String hasil;
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("in","ID"));
        hasil = numberFormat.format((double) angka);
        // Inserts a space after the first two characters, the currency symbol, so a result such as
        // "Rp15.000,00" becomes "Rp 15.000,00".
        hasil = hasil.substring(0,2)+" "+hasil.substring(2,hasil.length());
        return hasil;
    }

    //Menghitung umur order
    public static String getDifferenceBetweenTwoDateTime(String jsonTanggalPembuatanOrder) {


        String hasil_get_jam_menit_sekarang;
        String hasil_gabung_tanggal_bulan_tahun_sekarang_untuk_perhitungan;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //format sistem
        // The current time is formatted and then parsed back with the same pattern, so both ends
        // of the difference are in whole seconds and in the default time zone.
        hasil_get_jam_menit_sekarang = sdf.format(Calendar.getInstance().getTime()); //get sistem jam
        hasil_gabung_tanggal_bulan_tahun_sekarang_untuk_perhitungan = hasil_get_jam_menit_sekarang;

        // Nilai untuk get panjang tanggal, bulan, tahun sistem
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date startDate = null;
        try {
            startDate = simpleDate.parse(jsonTanggalPembuatanOrder); //jumlah panjang tanggal bulan tahun dari server
            Date finishDate = simpleDate.parse(hasil_gabung_tanggal_bulan_tahun_sekarang_untuk_perhitungan); //jumlah panjang tanggal bulan tahun sistem + jam sistem

            //in milliseconds
            long diff = finishDate.getTime() - startDate.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            // Each unit is what remains after the larger one is removed, e.g. 90,061,000 ms gives
            // 1 day, 1 hour, 1 minute and 1 second.
            long diffDays = diff / (24 * 60 * 60 * 1000);

            // Only the largest non-zero unit is returned, so the example above yields "1 hari yang
            // lalu".
            if(diffDays == 0){
                if(diffHours == 0){
                    if(diffMinutes == 0){
                        if(diffSeconds == 0){
                            return "baru saja";
                        }else{
                            return Long.toString(diffSeconds) + " detik yang lalu";
                        }
                    }else{
                        return Long.toString(diffMinutes) + " menit yang lalu";
                    }
                }else{
                    return Long.toString(diffHours) + " jam yang lalu";
                }
            }else{
                return Long.toString(diffDays) + " hari yang lalu";
            }


        } catch (Exception e) {
            e.printStackTrace();
            System.out.print("Gagal");
        }
        // Reached only when parsing fails, in which case callers get an empty string.
        return "";
    }

    //check karya pengguna apakah terhubung dengan koneksi internet
    public static boolean checkConnection() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 " + HostSetting.pingHost());
            // waitFor blocks the calling thread until the single ping finishes; only exit code 0
            // counts as connected, and any exec or interrupt error returns false.
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e)  { e.printStackTrace(); }

        return false;
    }
}
