/*
 * Fills a list with rows that compare two cities side by side, one ComparisonItem per row. Each
 * row shows, for each city, a time, a max/min temperature and a weather icon. getView reuses a
 * recycled row when it gets one and otherwise inflates compare_item, then writes six views from
 * the item at that position. The count and the row contents come straight from the list passed to
 * the constructor, so the rows show whatever that list holds when the list view asks.
 */
package ah.creativecodeapps.tiempo;

import ah.creativecodeapps.tiempo.api.AppSettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class CompareAdapter extends BaseAdapter {

    Context context;
    /**
     * Backing list shared with the caller. getItem and getView index it directly, so a position
     * outside 0..size-1 throws IndexOutOfBoundsException.
     */
    ArrayList<ComparisonItem> items;

    public CompareAdapter(Context context, ArrayList<ComparisonItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A recycled row already has the compare_item views, so it skips inflation. The
        // findViewById lookups below still run on every call.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.compare_item, null);
        }
        TextView timeCity1View = rowView.findViewById(R.id.timeCity1);
        TextView timeCity2View = rowView.findViewById(R.id.timeCity2);
        TextView tempCity1View = rowView.findViewById(R.id.tempCity1);
        TextView tempCity2View = rowView.findViewById(R.id.tempCity2);
        ImageView weatherCity1View = rowView.findViewById(R.id.img_weather_city1);
        ImageView weatherCity2View = rowView.findViewById(R.id.img_weather_city2);

        // The unit is appended once, after the minimum: maxTempCity1 25, minTempCity1 18 and unit
        // "°C" give "25 / 18°C".
        String temp1=items.get(position).maxTempCity1+" / "+ items.get(position).minTempCity1+AppSettings.temperatureUnit;
        String temp2=items.get(position).maxTempCity2+" / "+ items.get(position).minTempCity2+AppSettings.temperatureUnit;


        timeCity1View.setText(items.get(position).timeCity1);
        timeCity2View.setText(items.get(position).timeCity2);
        tempCity1View.setText(temp1);
        tempCity2View.setText(temp2);
        // setImageResource takes a drawable resource id, so iconCity1 and iconCity2 must hold
        // resource ids and not raw icon codes.
        weatherCity1View.setImageResource(items.get(position).iconCity1);
        weatherCity2View.setImageResource(items.get(position).iconCity2);

        return rowView;
    }
}
