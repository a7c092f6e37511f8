/*
 * Builds the list of categories shown in the category shop from the shared question categories,
 * the player's settings and, when given, the billing inventory with its prices. init builds an
 * offline list of owned categories, and CategoryShop later rebuilds it with the queried inventory.
 * setSelected stores one element for a later screen to read.
 */
package pl.renriro.milionerzy.core;

import java.util.ArrayList;
import java.util.List;

import pl.renriro.googlepay.Inventory;
import pl.renriro.googlepay.SkuDetails;

public class CategoriesStore 
{
	private List<StoreElement>			list;
	private StoreElement 				selectedElement;
	
	public void init()
	{
		createList(null);
	}
	
	/**
	 * Lists only categories with status bit 1 or 2 that are not currently in use. As a side
	 * effect, free categories (price 0) are recorded as bought in settings. Without an inventory,
	 * only bought categories appear. With one, every eligible category appears, priced when its
	 * SKU has details and with an empty price otherwise. The list is replaced at the start, so an
	 * exception leaves it partly filled.
	 */
	public void createList(Inventory inventory) 
	{
		try
		{
			list=new ArrayList<CategoriesStore.StoreElement>();
			List<Category> catList = App.getInstance().getQuestions().getCategories().getList();
			for(Category el : catList)
			{
				if((el.hasStatus(1) || el.hasStatus(2)) 
					&& isInUse(el)  == false)
				{
					boolean wasBought = wasBought(el);
					if(wasBought == false && el.getPrice() == 0)
					{
						App.getInstance().getSettings().addBoughtCat(el.getId());
						wasBought=true;
					}
					if(inventory==null)
					{
						if(wasBought)
							list.add(new StoreElement(el, wasBought, countQuestions(el)));
					}
					else
					{
						// SKU names are "cat_" plus the id, matching CategoryShop's query list; id
						// 105 gives cat_105.
						String sku = "cat_"+el.getId();
						SkuDetails skDet = inventory.getSkuDetails(sku);
						if(skDet != null)
						{
							App.getInstance().getLogger().log("CategoryShop - Sku exists: '"+sku+"'"+"Pice: " + skDet.getPrice() + " Purchased: " + inventory.hasPurchase(skDet.getSku()));
							list.add(new StoreElement(el, wasBought, countQuestions(el), skDet.getPrice()));
						}
						else
						{
							App.getInstance().getLogger().log("CategoryShop - No sku: '"+sku+"'");
							list.add(new StoreElement(el, wasBought, countQuestions(el)));
						}
					}
				}
			}
			
		}
		catch (Exception ex) 
		{
			App.getInstance().getLogger().exception("CategoriesStore.createList", ex);
		}
	}
	
	private boolean isInUse(Category cat)
	{
		List<Integer> usingCat = App.getInstance().getSettings().getUsingCat();
		for(Integer el : usingCat)
		{
			if(el.intValue() == cat.getId()) return true;
		}
		return false;
	}
	
	private boolean wasBought(Category cat)
	{
		List<Integer> boughtCat = App.getInstance().getSettings().getBoughtCat();
		for(Integer el : boughtCat)
		{
			if(el.intValue() == cat.getId()) return true;
		}
		return false;
	}
	
	/**
	 * Sums the question counts for this category over levels 1 to 5 of the old question set, which
	 * is keyed first by level and then by category name.
	 */
	private int countQuestions(Category cat) {
		int res=0;
		for(int i=1;i<=5;i++){
			res+=App.getInstance().getQuestions().getQuestionSet().oldQuestionSet.questions.get(i).get(cat.getName()).size();
		}
		return res;
	}
	
	public List<StoreElement> getList() 
	{
		return list;
	}
	

	/**
	 * Throws IndexOutOfBoundsException for a position outside the current list.
	 */
	public void setSelected(int position)
	{
		this.selectedElement = list.get(position);
	}
	
	public StoreElement getSelectedElement()
	{
		return this.selectedElement;
	}

	public class StoreElement
	{
		public String price;
		public Category category;
		public boolean inCart;
		public int questionCount;
		public boolean bought;
		
		public StoreElement(Category category, boolean bought, int questionCount) 
		{
			this.category = category;
			this.bought = bought;
			this.questionCount = questionCount;
			this.price = "";
			this.inCart=false;
		}

		public StoreElement(Category category, boolean bought, int questionCount, String price) 
		{
			this.category = category;
			this.bought = bought;
			this.questionCount = questionCount;
			this.price = price;
			this.inCart=false;
		}
		
		/**
		 * Removes every ",00" from the store price, so "9,00" becomes "9".
		 */
		public String getFormattedPrice()
		{
			return this.price.replaceAll(",00", "");
		}

	}

	


	

}
