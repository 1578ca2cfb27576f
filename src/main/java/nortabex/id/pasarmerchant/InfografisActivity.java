/*
 * Shows the infographic layout and does nothing else.
 */
package nortabex.id.pasarmerchant;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class InfografisActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_infografis);
    }
}
