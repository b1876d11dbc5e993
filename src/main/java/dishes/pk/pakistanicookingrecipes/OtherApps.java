/*
 * Lists other apps from two parallel string arrays, OtherAppsName and OtherAppsLink. Tapping a row
 * opens its link with an ACTION_VIEW intent, which the system hands to whatever app handles that
 * URI. Each row shows the name and a drawable chosen by its index, and the background colour
 * changes at random on every resume.
 */
package dishes.pk.pakistanicookingrecipes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OtherApps extends AppCompatActivity {
    public List<PageClass> RecList;
    public ListView RecListView;
    SimpleRecipesList adapter;
    LinearLayout LL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Download More Apps");
        setSupportActionBar(toolbar);

        LL = (LinearLayout) findViewById(R.id.LayoutMain);

        RecListView = (ListView) findViewById(R.id.ListCat);
        RecList = new ArrayList<PageClass>();

        String[] otherAppsName = getResources().getStringArray(R.array.OtherAppsName);
        String[] otherAppsLink = getResources().getStringArray(R.array.OtherAppsLink);

        // The arrays are matched by index, so OtherAppsLink must have at least as many entries as
        // OtherAppsName or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < otherAppsName.length; i++) {
            RecList.add(new PageClass(otherAppsName[i], otherAppsLink[i], i));
        }

        adapter = new SimpleRecipesList(this, RecList);
        RecListView.setAdapter(adapter);

        RecListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                // If no installed app can handle the parsed URI, startActivity throws
                // ActivityNotFoundException.
                intent.setData(Uri.parse(RecList.get(position).link));
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same five-colour palette as the recipe list, picked again on every resume.
        int[] color = {Color.parseColor("#FFFFBB33"), Color.CYAN, Color.YELLOW, Color.WHITE, Color.GREEN};
        Random random = new Random();
        int c = random.nextInt(color.length);
        LL.setBackgroundColor(color[c]);
    }

    private class SimpleRecipesList extends ArrayAdapter<PageClass> {
        private final Context context;

        private SimpleRecipesList(Context context, List<PageClass> values) {
            super(context, R.layout.recipes_cat_listview_layout, values);
            this.context = context;
        }

        @Override
        public
        @NonNull
        View getView(int position, View convertView, @NonNull ViewGroup parent) {

            // Each call inflates a new row; convertView is not used.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.recipes_cat_listview_layout, parent, false);
            TextView textView = (TextView) rowView.findViewById(R.id.ListText);
            int imageKey;
            // Index 0 looks up drawable/oapps0; getIdentifier returns 0 when that name is absent.
            String uri = "drawable/oapps" + RecList.get(position).id;
            imageKey = getResources().getIdentifier(uri, "drawable", "dishes.pk.pakistanicookingrecipes");

            CircleImageView imageView = (CircleImageView) rowView.findViewById(R.id.ImgCat);
            imageView.setImageResource(imageKey);
            textView.setText(RecList.get(position).name);
            return rowView;
        }
    }

    /**
     * Holds one entry's name, link and array index; the index picks the row image, and toString
     * gives the name for ArrayAdapter's default text.
     */
    class PageClass {
        String name;
        String link;
        int id;

        PageClass(String name, String link, int id) {
            this.name = name;
            this.link = link;
            this.id = id;
        }

        public String toString() {
            return name;
        }
    }
}
