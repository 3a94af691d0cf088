/*
 * Fills a list with rows that each hold two time slots from one HourForecastItem. Each slot has a
 * tappable header (time, temperature, icon) and a hidden detail panel with wind, humidity,
 * precipitation and a description. Expansion state lives in the item's expanded1 and expanded2
 * flags, not in the views. Each bind therefore resets a possibly recycled row to collapsed and
 * then reopens the slots whose flags are set. The click listeners change the views and the flags
 * together, so a slot's state survives scrolling. Opening one slot through a tap collapses the
 * other.
 */
package ah.creativecodeapps.tiempo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

class HourlyForecastAdapter extends BaseAdapter {

    Context context;
    ArrayList<HourForecastItem> hours;
    /**
     * One color with two roles: the text color of a collapsed slot's time and the background of an
     * expanded slot's header. Changing it changes both looks.
     */
    private static String highlightColor="#fb4f68";

    public HourlyForecastAdapter(Context context, ArrayList<HourForecastItem> hours) {
        this.context = context;
        this.hours = hours;
    }

    @Override
    public int getCount() {
        return hours.size();
    }

    @Override
    public Object getItem(int position) {
        return hours.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Reuses a recycled row when one is given. Its look is then reset below, because it may
        // still show the expansion of the position it last displayed.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.forecast_hour_item, null);
        }
        ImageView weatherImageView1 = rowView.findViewById(R.id.img_time1);
        ImageView weatherImageView2 = rowView.findViewById(R.id.img_time2);
        TextView time1View = rowView.findViewById(R.id.time1);
        TextView time2View = rowView.findViewById(R.id.time2);

        TextView temperatureDayView = rowView.findViewById(R.id.temp_day);
        TextView temperatureNightView = rowView.findViewById(R.id.temp_night);
        TextView windDayView = rowView.findViewById(R.id.txt_wind1);
        TextView humidityDayView = rowView.findViewById(R.id.txt_humidity1);
        TextView precipitationDayView = rowView.findViewById(R.id.txt_precipitation1);
        TextView windNightView = rowView.findViewById(R.id.txt_wind2);
        TextView humidityNightView = rowView.findViewById(R.id.txt_humidity2);
        TextView precipitationNightView = rowView.findViewById(R.id.txt_precipitation2);
        RelativeLayout temperatureLayout1=rowView.findViewById(R.id.layout_temp1);
        LinearLayout weatherDetailLayout1=rowView.findViewById(R.id.weatherDetailLayout1);
        RelativeLayout temperatureLayout2=rowView.findViewById(R.id.layout_temp2);
        LinearLayout weatherDetailLayout2=rowView.findViewById(R.id.weatherDetailLayout2);

        TextView weatherDescriptionDay=rowView.findViewById(R.id.description);
        TextView weatherDescriptionNight=rowView.findViewById(R.id.description2);

        // Reset both slots to collapsed before reading the flags. Without this, a recycled row
        // that was expanded for one item would show that item's open panel on another.
        weatherDetailLayout1.setVisibility(View.GONE);
        temperatureLayout1.setBackgroundColor(Color.TRANSPARENT);
        time1View.setTextColor(Color.parseColor(highlightColor));
        weatherDetailLayout2.setVisibility(View.GONE);
        temperatureLayout2.setBackgroundColor(Color.TRANSPARENT);
        time2View.setTextColor(Color.parseColor(highlightColor));

        // Reapply expansion from the item, so rows scrolled back into view look as they were left.
        if(hours.get(position).expanded1==true){
            weatherDetailLayout1.setVisibility(View.VISIBLE);
            temperatureLayout1.setBackgroundColor(Color.parseColor(highlightColor));
            time1View.setTextColor(Color.WHITE);
        }
        if(hours.get(position).expanded2==true){
            weatherDetailLayout2.setVisibility(View.VISIBLE);
            temperatureLayout2.setBackgroundColor(Color.parseColor(highlightColor));
            time2View.setTextColor(Color.WHITE);
        }

        // Tapping one hour slot toggles its details and collapses the other slot
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 2 is collapsed before slot 1 is toggled, so after this tap at most slot 1
                // is open.
                temperatureLayout2.setBackgroundColor(Color.TRANSPARENT);
                weatherDetailLayout2.setVisibility(View.GONE);
                time2View.setTextColor(Color.parseColor(highlightColor));

                // The direction of the toggle depends on the panel's current visibility, not on
                // expanded1. This works because each bind brings the views in line with the flags.
                // Example: a row bound with expanded1 true shows slot 1 open. A tap takes the else
                // branch, collapses it and clears expanded1. A second tap reopens it and sets
                // expanded1 true and expanded2 false.
                if(weatherDetailLayout1.getVisibility()==View.GONE) {
                    weatherDetailLayout1.setVisibility(View.VISIBLE);
                    temperatureLayout1.setBackgroundColor(Color.parseColor(highlightColor));
                    time1View.setTextColor(Color.WHITE);
                    // The choice is stored in the item so it survives recycling. expanded2 is
                    // cleared to match the slot 2 collapse above.
                    hours.get(position).expanded1=true;
                    hours.get(position).expanded2=false;
                }
                else {
                    weatherDetailLayout1.setVisibility(View.GONE);
                    temperatureLayout1.setBackgroundColor(Color.TRANSPARENT);
                    time1View.setTextColor(Color.parseColor(highlightColor));
                    // Only expanded1 is cleared here. Slot 2's flag is left as it is.
                    hours.get(position).expanded1=false;
                }
            }
        };
        // The listener captures this bind's position and views. setOnClickListener replaces any
        // listener left from an earlier bind, so a recycled row always acts on its current item.
        temperatureLayout1.setOnClickListener(listener);
        temperatureLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temperatureLayout1.setBackgroundColor(Color.TRANSPARENT);
                weatherDetailLayout1.setVisibility(View.GONE);
                time1View.setTextColor(Color.parseColor(highlightColor));

                // Mirror of the slot 1 listener: the visibility of panel 2 decides between opening
                // and closing. Opening also clears expanded1, so slot 1's flag matches its forced
                // collapse.
                if(weatherDetailLayout2.getVisibility()==View.GONE) {
                    weatherDetailLayout2.setVisibility(View.VISIBLE);
                    temperatureLayout2.setBackgroundColor(Color.parseColor(highlightColor));
                    time2View.setTextColor(Color.WHITE);
                    hours.get(position).expanded2=true;
                    hours.get(position).expanded1=false;
                }
                else {
                    weatherDetailLayout2.setVisibility(View.GONE);
                    temperatureLayout2.setBackgroundColor(Color.TRANSPARENT);
                    time2View.setTextColor(Color.parseColor(highlightColor));
                    // Only expanded2 is cleared on close.
                    hours.get(position).expanded2=false;
                }
            }
        });


        // Slot 1 fields go to the temp_day and *1 views, and slot 2 fields to the temp_night and
        // *2 views, whatever the times hold.
        time1View.setText(hours.get(position).time1);
        temperatureDayView.setText(hours.get(position).temp1);
        weatherImageView1.setImageResource(hours.get(position).icon1);
        windDayView.setText(hours.get(position).wind1);
        humidityDayView.setText(hours.get(position).humidity1);
        precipitationDayView.setText(hours.get(position).precipitation1);

        time2View.setText(hours.get(position).time2);
        temperatureNightView.setText(hours.get(position).temp2);
        weatherImageView2.setImageResource(hours.get(position).icon2);
        windNightView.setText(hours.get(position).wind2);
        humidityNightView.setText(hours.get(position).humidity2);
        precipitationNightView.setText(hours.get(position).precipitation2);

        // description1 goes to R.id.description and description2 to R.id.description2.
        weatherDescriptionDay.setText(hours.get(position).description1);
        weatherDescriptionNight.setText(hours.get(position).description2);

        return rowView;
    }
}
