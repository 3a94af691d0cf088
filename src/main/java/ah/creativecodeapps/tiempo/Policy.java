/*
 * Shows a privacy policy web page: onCreate inflates the layout, looks up its WebView and loads a
 * fixed address into it, setting no other navigation handling.
 */
package ah.creativecodeapps.tiempo;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class Policy extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        webView = findViewById(R.id.webView);
        String url = "https://apps.example/privacy/";
        webView.loadUrl(url);
    }
}
