/*
 * Displays the static privacy layout; onCreate only sets the content view and adds no other
 * behaviour.
 */
package ah.creativecodeapps.tiempo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

    }
}
