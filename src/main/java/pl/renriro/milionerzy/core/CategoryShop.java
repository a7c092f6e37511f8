/*
 * Connects the category shop screen to in-app billing through IabHelper. init starts an
 * asynchronous setup whose callback queries the inventory for category SKUs, hands the result to
 * CategoriesStore, then refreshes the screen. buyCat starts a purchase whose result returns
 * through handleActivityResult, and consume and consumeAll use up purchases. All of these need
 * init to have created the helper first, and onDestroy releases it.
 */
package pl.renriro.milionerzy.core;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import pl.renriro.googlepay.IabHelper;
import pl.renriro.googlepay.IabResult;
import pl.renriro.googlepay.Inventory;
import pl.renriro.googlepay.Purchase;
import pl.renriro.milionerzy.ActivityBuyCategory;

public class CategoryShop 
{
	IabHelper mHelper; 
	
	/**
	 * The listeners keep the activity so they can refresh its table once the inventory arrives.
	 */
	public void init(final ActivityBuyCategory activity)
	{
		
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	    // Create the helper, passing it our context and the public key to verify signatures with
	    
	    mHelper = new IabHelper(activity, base64EncodedPublicKey);
	    // Start setup. This is asynchronous and the specified listener
	    // will be called once setup completes.
	    
	    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
	    {
	        public void onIabSetupFinished(IabResult result) 
	        {
	            if (!result.isSuccess()) 
	            {
	                // Oh noes, there was a problem.
	                App.getInstance().getLogger().log("Problem setting up In-app Billing: " + result);
	            }
	            // Runs even after a failed setup, so the inventory query is still attempted and
	            // any failure is logged in its listener.
	            listItems(activity);
	        }
	    });
	}
	
	/**
	 * Only categories with id 100 or more are sold, so only their "cat_<id>" SKUs are requested
	 * with details. The listener rebuilds the store list and refreshes the table only on success,
	 * and it logs any exception.
	 */
	private void listItems(final ActivityBuyCategory activity) 
	{
		App.getInstance().getLogger().log("CategoryShop - Running listItem");
		IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
			{
				try
				{
					App.getInstance().getLogger().log("CategoryShop - onQueryInventoryFinished");
					if(result.isFailure())
					{
						App.getInstance().getLogger().log("CategoryShop - Failure");
					}
					else
					{
						App.getInstance().getLogger().log("CategoryShop - Create list");
						App.getInstance().getCategoriesStore().createList(inventory);
						App.getInstance().getLogger().log("CategoryShop - Refresh table");
						activity.refreshTable();
						App.getInstance().getLogger().log("Table refreshed");
					}
				}
				catch (Exception e) 
				{
					App.getInstance().getLogger().exception("CategoryShop.listItems", e);
				}
			}
    	};
    	
    	List<String> additionalSkuList = new ArrayList<String>();
    	List<Category> catList = App.getInstance().getQuestions().getCategories().getList();
    	for(Category el : catList)
		{
    		if(el.getId()>=100)
    		{
    			additionalSkuList.add("cat_"+el.getId());
    		}
		}
    	
    	mHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
	}
	
	/**
	 * Disposes the helper if one exists and clears the field, so the methods that use mHelper need
	 * init again afterwards.
	 */
	public void onDestroy() 
	{
		if(mHelper!=null) mHelper.dispose();
		mHelper=null;
	}

	/**
	 * The request code 10002 must be passed back through handleActivityResult from the activity's
	 * result callback for the listener to be called.
	 */
	public void buyCat(int id, Activity activity, IabHelper.OnIabPurchaseFinishedListener listener) 
	{
		App.getInstance().getLogger().log("CategoryShop.buyCat");
		mHelper.launchPurchaseFlow(activity, "cat_"+id, 10002, listener, "");
	}
	
	/**
	 * Consumes one purchase asynchronously. The outcome is only logged; settings and the store
	 * list are not updated here.
	 */
	public void consume(Purchase purchase)
	{
		App.getInstance().getLogger().log("CategoryShop.consume");
		IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
		{
	        public void onConsumeFinished(Purchase purchase, IabResult result) 
	        {
				App.getInstance().getLogger().log("CategoryShop.onConsumeFinished");
	            if (result.isSuccess()) {
	        		App.getInstance().getLogger().log("CategoryShop Consumed");
	            }
	            else {
	        		App.getInstance().getLogger().log("CategoryShop ERROR: " + result);
	            }
	        }
	    };
	    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	}
	
	/**
	 * Queries the inventory for the same SKUs as listItems and, on success, consumes every owned
	 * category purchase. All consumes report to one shared listener that only logs. The activity
	 * parameter is not used.
	 */
	public void consumeAll(Activity activity)
	{
		IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
		{
		      public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
		      {
		    	  try
		    	  {
		    		  App.getInstance().getLogger().log("CategoryShop.consumeAll");
		    		  if (result.isFailure())
		    		  {
		    			  App.getInstance().getLogger().log("CategoryShop.consumeAll - Failure: " + result);
		    		  }
		    		  else
		    		  {
		    			  IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
		    			  {
		    				public void onConsumeFinished(Purchase purchase, IabResult result) 
		    				{
		    					if(result.isSuccess()) 
		    					{
		    						App.getInstance().getLogger().log("Consumed :)"); 
		    					} 
		    					else 
		    					{
		    						App.getInstance().getLogger().log("Consume error"); 
		    					}
		    				}
		  				};
		  				
		    			  List<Category> catList = App.getInstance().getQuestions().getCategories().getList();
		    			  for(Category el : catList)
		    			  {
		    				  if(el.getId()>=100)
		    				  {
		    					  Purchase pr = inventory.getPurchase("cat_"+el.getId());
		    					  if(pr!=null)
		    					  {
		    						  App.getInstance().getLogger().log("Skonsumuj: cat_"+el.getId());
		    						  // Looks the purchase up again; this is the same purchase
		    						  // already held in pr.
		    						  mHelper.consumeAsync(inventory.getPurchase("cat_"+el.getId()), mConsumeFinishedListener); 
		    		    		  }
		    				  }
		    			  }
		    		  }
		    	  }
		    	  catch (Exception e)
		    	  {
					App.getInstance().getLogger().exception("CategoryShop.consumeAll", e);
				}
		      }
		   };
		   
		   List<String> additionalSkuList = new ArrayList<String>();
	    	List<Category> catList = App.getInstance().getQuestions().getCategories().getList();
	    	for(Category el : catList)
			{
	    		if(el.getId()>=100)
	    		{
	    			additionalSkuList.add("cat_"+el.getId());
	    		}
			}
	    	
	   	 mHelper.queryInventoryAsync(true, additionalSkuList, mGotInventoryListener);
	}
	
	/**
	 * Returns true when the helper handled the result, meaning the request came from its purchase
	 * flow.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) 
	{
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}
}
