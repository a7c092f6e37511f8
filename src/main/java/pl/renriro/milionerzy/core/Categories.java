/*
 * Keeps a list of categories and a parallel list of enabled flags at the same index, and uses them
 * to pick a random enabled category. add appends to both lists so they stay aligned. clone builds
 * a subset by id, and getList(status) filters by a status bit mask.
 */
package pl.renriro.milionerzy.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Categories implements Serializable
{
	private static final long serialVersionUID = 4888603890948875843L;
	private List<Category> list=null;
	private List<Boolean> enabled=null;
	
	/**
	 * initList leaves the list empty, so this loop adds nothing; flags are added later through
	 * add.
	 */
	public Categories() 
	{
		initList();
		enabled = new ArrayList<Boolean>();
		for(int i=0; i<list.size(); i++) 
			enabled.add(true);
	}
	
	private void initList()
	{
		list = new ArrayList<Category>();
	}
	
	/**
	 * Picks a uniform index among the enabled entries and maps it back to a list position: with 3
	 * enabled, num is 0 to 2. With none enabled, num is 0 and getEnabledCat returns null.
	 */
	public Category getRandom()
	{
		int num = (int) (Math.random()*howManyEnabled());
		return getEnabledCat(num);
	}
	
	public int getCount()
	{
		return list.size();
	}
	
	public Category get(int pos)
	{
		return list.get(pos);
	}

	public boolean isEnabled(int pos)
	{
		return enabled.get(pos);
	}


	private int howManyEnabled()
	{
		int c=0;
		for(Boolean el : enabled)
		{
			if(el==true) c++; 
		}
		return c; 
	}
	
	private Category getEnabledCat(int enabledPos)
	{
		int pos=0;
		int c=0;
		for(Boolean el : enabled)
		{
			if(el==true) 
			{
				if(enabledPos==c) return list.get(pos);
				c++;
			}
			pos++;
		}
		return null;
	}
	
	public void disable(String category)
	{
		for(int i=0; i<list.size(); i++)
		{
			if(list.get(i).equals(category)) enabled.set(i, false);
		}
	}

	public List<Category> getList() {
		return list;
	}
	
	/**
	 * Keeps each category whose status shares any bit with the mask; status 3, for example,
	 * matches categories with status 1, 2 or 3.
	 */
	public List<Category> getList(int status) 
	{
		List<Category> newCat = new ArrayList<Category>();
		for(Category el : list)
		{
			if((el.getStatus() & status) != 0) newCat.add(el);
		}
		return newCat;
	}
	

	/**
	 * The result follows the order of usingCat. An id listed twice adds its category twice, and
	 * ids with no matching category are skipped.
	 */
	public Categories clone(List<Integer> usingCat) 
	{
		Categories newCat = new Categories();
		for(int catId : usingCat)
		{
			for(Category el : list)
			{
				if(el.getId() == catId){
					newCat.add(el); 
				}
			}
		}
		return newCat;
	}

	public Category get(String name)
	{
		for(Category el : list)
		{
			if(name.equals(el.getName()))
				return el;
		}
		return null;
	}
	
	public Category getById(int id)
	{
		for(Category el : list)
		{
			if(el.getId() == id)
				return el;
		}
		return null;
	}

	public void add(Category cat) 
	{
		list.add(cat);
		enabled.add(true);
	}
}
