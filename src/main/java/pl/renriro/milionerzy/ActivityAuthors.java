/*
 * Shows the list of question authors in a grid, one row per author with its 1-based place, the
 * author's name and the number of questions they wrote. All data is read live from the App
 * singleton's questions, so the adapter holds no copy. getCount sets how many rows exist, and the
 * grid then asks getView for each index from zero to that count minus one.
 */
package pl.renriro.milionerzy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import pl.renriro.milionerzy.core.App;
import pl.renriro.milionerzy.core.Author;

public class ActivityAuthors extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any failure while building the screen is logged and swallowed, so the activity stays
        // open with whatever was set up before the error.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_authors);

            GridView gridView = (GridView) findViewById(R.id.gridViewAuthors);
            gridView.setAdapter(new AuthorElementAdapter(this));
        } catch (Exception ex) {
            App.getInstance().getLogger().exception("ActivityAuthors.onCreate", ex);
        }
    }

    /**
     * Has the public void (View) signature that XML onClick attributes need, and only finishes
     * this activity.
     */
    public void onCloseAuthorsClick(View v) {
        finish();
    }


    /**
     * Reuses the result_view row layout: the position column shows the author's place, the name
     * column the author name, and the money column the author's question count.
     */
    public class AuthorElementAdapter extends BaseAdapter{
        private Context context;

        public AuthorElementAdapter(Context c) {
            context = c;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View grid = null;
            try {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                grid = inflater.inflate(R.layout.result_view, null);

                Author author = App.getInstance().getQuestions().getAuthor(position);

                TextView textViewResultPos = (TextView) grid.findViewById(R.id.TextViewResultPos);
                // The index is 0-based, so position 0 is displayed as "1".
                textViewResultPos.setText(String.valueOf(position+1));

                TextView textViewResultName = (TextView) grid.findViewById(R.id.TextViewResultName);
                textViewResultName.setText(author.getName());

                TextView textViewResultMoney = (TextView) grid.findViewById(R.id.TextViewResultMoney);
                textViewResultMoney.setText(String.valueOf(author.getQuestionCount()));
            } catch (Exception ex) {
                App.getInstance().getLogger().exception("ActivityAuthors.getCount", ex);
                // On any error an empty View is returned, so the grid always gets a non-null view
                // for the position.
                grid = new View(context);
            }
            return grid;
        }

        @Override
        public int getCount() {
            int ret = 0;
            try {
                // Positions passed to getView run from 0 to this count minus one; if reading the
                // count throws, the grid is shown empty.
                ret = App.getInstance().getQuestions().getAuthorCount();
            } catch (Exception ex) {
                App.getInstance().getLogger().exception("ActivityAuthors.getCount", ex);
                ret = 0;
            }
            return ret;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }
    }

}
