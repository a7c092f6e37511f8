/*
 * Shows the stored game results as a ranked grid of position, player name and formatted money. The
 * adapter reads every row straight from the shared results held by App, so the grid mirrors that
 * list and keeps no copy of it. When the list is empty, the header is hidden and an empty-results
 * text is shown instead. The close button ends the screen.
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
import pl.renriro.milionerzy.core.NewResultElement;
import pl.renriro.tools.MoneyFormat;

public class ActivityResults extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_results);
			
			GridView gridView = (GridView) findViewById(R.id.gridViewResults);
			// The adapter is attached before the count check, so an empty list just gives a grid
			// with no rows.
			gridView.setAdapter(new ResultElementAdapter(this));
			
			// remove headers column if not element
			if (App.getInstance().getResults().getCount() == 0) {
				findViewById(R.id.tvResultsHeader).setVisibility(View.GONE);
				findViewById(R.id.tvResultsClean).setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			App.getInstance().getLogger().exception(
					"ActivityResults.onCreate", ex);
		}
	}
	
	public void onCloseResultsClick(View view) {
		finish();
	}
	
	public class ResultElementAdapter extends BaseAdapter {

		private Context context;
		

		/**
		 * The context is used to get the layout inflater and to build the fallback empty View.
		 */
		public ResultElementAdapter(Context cxt) {
			context = cxt;
		}

		/**
		 * A new row is inflated on every call and the recycled view is ignored. On any
		 * failure an empty View is returned, so the grid still gets a row.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View returnView;
			try {
				LayoutInflater li = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = li.inflate(R.layout.result_view, null);
				
				NewResultElement resEl = App.getInstance().getResults().get(position);
		
				TextView textViewResultPos = (TextView) view.findViewById(R.id.TextViewResultPos);
				// Positions are zero-based, so the row at position 0 shows 1 and the row at
				// position 1 shows 2.
				textViewResultPos.setText(String.valueOf(position+ 1));		
				
				TextView textViewResultName = (TextView) view.findViewById(R.id.TextViewResultName);
				textViewResultName.setText(resEl.getWho());		
				
				TextView textViewResultMoney = (TextView) view.findViewById(R.id.TextViewResultMoney);
				textViewResultMoney.setText(MoneyFormat.Format(resEl.getMoney()));	
				
				returnView = view;
			} catch (Exception ex) {
				App.getInstance().getLogger()
						.exception("ActivityResults.getCount", ex);
				returnView =  new View(context);
			}
			return returnView;
		}

		@Override
		public int getCount() {
			int count = 0;
			try {
				// If reading the results throws, the count falls back to 0 and the grid shows no
				// rows.
				count = App.getInstance().getResults().getCount();

			} catch (Exception ex) {
				App.getInstance().getLogger()
						.exception("ActivityResults.getCount", ex);
				count = 0;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Rows are built in getView straight from the shared results, so no item object or id
			// is handed out here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
}
