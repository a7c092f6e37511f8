/*
 * Shows the supporters' donations in a ListView. Each row is inflated fresh and filled with the
 * donor's nick, the amount with " zł" after it, and the message. onCreate sets the layout and
 * attaches the adapter. The adapter takes its DonationList from App's donation manager when it is
 * constructed, and its row count comes from that list. Any exception in onCreate or getView is
 * logged through App's logger instead of being thrown, so a screen or row that fails still lets
 * the activity run.
 */
package pl.renriro.milionerzy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import pl.renriro.milionerzy.common.Donation;
import pl.renriro.milionerzy.common.DonationList;
import pl.renriro.milionerzy.core.App;

/**
 * Lists the supporters' donations: one row per donation with its nick, amount and message.
 */
public class ActivityDonatorList extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_donator_list);

            // The layout must give its ListView the platform id android.R.id.list. If that view is
            // missing, setAdapter throws, and the catch below logs the exception.
            ListView listView = (ListView) findViewById(android.R.id.list);
            listView.setAdapter(new DonationElementAdapter(this));
        } catch (Exception ex) {
            App.getInstance().getLogger().exception("ActivityDonatorList.onCreate", ex);
        }
    }

    public void onCloseClick(View v) {
        finish();
    }

    public class DonationElementAdapter extends BaseAdapter {
        private Context context;
        /**
         * This initializer runs when the adapter is constructed, before the constructor body.
         * App's donation manager must therefore already hold its list when onCreate creates the
         * adapter.
         */
        private DonationList donations = App.getInstance().getDonationManager().getDonationList();

        public DonationElementAdapter(Context c) {
            context = c;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row;
            try {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // convertView is never reused, so every call inflates a new row. With a null
                // parent, the root layout parameters from the row XML are not applied.
                row = inflater.inflate(R.layout.donation_view, null);

                // ListView only asks for positions from 0 to getCount() - 1, so the position
                // indexes the same list that getCount measures.
                Donation donation = donations.get(position);

                ((TextView) row.findViewById(R.id.TextViewDonationNick)).setText(donation.getNick());
                ((TextView) row.findViewById(R.id.TextViewDonationMoney)).setText(donation.getMoney() + " zł");
                ((TextView) row.findViewById(R.id.TextViewDonationMessage)).setText(donation.getMessage());
            } catch (Exception ex) {
                App.getInstance().getLogger().exception("ActivityDonatorList.getView", ex);
                // On any failure, such as a row layout missing one of the three TextViews, the
                // list still gets a non-null row: an empty View.
                row = new View(context);
            }
            return row;
        }

        @Override
        public int getCount() {
            return donations.getCount();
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
