/*
 * Shows the unit choice as a radio group and stores each change under the "units" preference key.
 * When the view is built, the imperial button is checked only if AppSettings.getUnits returns
 * "imperial"; otherwise metric is checked. Every later change writes the new value at once through
 * SharedPreferences.apply.
 */
package ah.creativecodeapps.tiempo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import ah.creativecodeapps.tiempo.api.AppSettings;

public class PreferencesFragment extends Fragment {

    public PreferencesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preferences, container, false);
        RadioGroup units = view.findViewById(R.id.unitsGroup);
        // Any stored value other than "imperial", including none at all, checks metric. The button
        // is checked before the listener is attached, so this initial check writes nothing.
        units.check("imperial".equals(AppSettings.getUnits(getActivity())) ? R.id.imperialButton : R.id.metricButton);
        // The choice is stored where AppSettings.getUnits reads it.
        units.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only two values are ever written: "imperial" for the imperial button and
                // "metric" for any other checked id.
                AppSettings.preferences(getActivity()).edit()
                        .putString("units", checkedId == R.id.imperialButton ? "imperial" : "metric").apply();
            }
        });
        return view;
    }
}
