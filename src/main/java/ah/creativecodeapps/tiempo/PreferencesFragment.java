package ah.creativecodeapps.tiempo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PreferencesFragment extends Fragment {

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public PreferencesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout params. The fragment
        // framework attaches the view itself.
        return inflater.inflate(R.layout.fragment_preferences, container, false);
    }
}
