/*
 * Fills a list with one row per DayForecastItem, showing the day name, day and night temperatures,
 * wind, humidity, precipitation, a description and an icon. getView reuses a recycled
 * forecast_day_item row or inflates a new one, looks up its views, and copies the item's fields in
 * unchanged. All formatting happens before items reach this adapter.
 */
package ah.creativecodeapps.tiempo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

class DailyForecastAdapter extends BaseAdapter {
    Context context;
    /**
     * Backing list from the caller. getCount reports its size, and getItem and getView index it
     * directly, so an out-of-range position throws.
     */
    ArrayList<DayForecastItem> days;


    public DailyForecastAdapter(Context context, ArrayList<DayForecastItem> days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Inflation happens only when no recycled row is given. A reused row has every view
        // overwritten below, so nothing from the previous position stays visible.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.forecast_day_item, null);
        }
        TextView dayView = rowView.findViewById(R.id.day);
        TextView temperatureDayView = rowView.findViewById(R.id.temp_day);
        TextView temperatureNightView = rowView.findViewById(R.id.temp_night);
        TextView windDayView = rowView.findViewById(R.id.txt_wind);
        TextView humidityView = rowView.findViewById(R.id.txt_humidity);
        TextView precipitationView = rowView.findViewById(R.id.txt_precipitation);
        ImageView weatherImageView = rowView.findViewById(R.id.img_weather_day);
        TextView descriptionView = rowView.findViewById(R.id.dailyDescription);
        ConstraintLayout temperatureLayout = rowView.findViewById(R.id.layout_temperature);
        ConstraintLayout weatherDetailLayout = rowView.findViewById(R.id.weatherDetailLayout);


        // Each field is passed to setText as stored in DayForecastItem. Any unit or label text
        // must already be part of these values.
        dayView.setText(days.get(position).dayName);
        temperatureDayView.setText(days.get(position).dayTemp);
        temperatureNightView.setText(days.get(position).nightTemp);
        windDayView.setText(days.get(position).wind);
        humidityView.setText(days.get(position).humidity);
        precipitationView.setText(days.get(position).precipitation);
        descriptionView.setText(days.get(position).description);
        // icon must be a drawable resource id.
        weatherImageView.setImageResource(days.get(position).icon);

        return rowView;
    }
}
