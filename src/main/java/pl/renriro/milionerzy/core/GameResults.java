/*
 * Keeps the high score list, sorted from the highest money down and persisted through the shared
 * Store. init loads it and, if it is empty, copies entries from the older Results storage. Each
 * addRecord inserts an entry and saves the list.
 */
package pl.renriro.milionerzy.core;

public class GameResults 
{
	private Results oldResults; // tylko do celu uproszczenia przejscia ze starej wersji
	private NewResList resList = new NewResList();
	
	public void init()
	{
		load();
	}
	
	public void addRecord(String who, long money)
	{
		NewResultElement rec = new NewResultElement(who, money, App.getInstance().getQuestions().getVersion());
		int pos = getPosition(money);
		resList.list.add(pos, rec);
		save();
	}
	
	/**
	 * Returns the first index whose money is not above the given amount, so a new score goes
	 * before equal ones: for [300, 200, 200], 200 gives 1.
	 */
	public int getPosition(long money) 
	{
		for(int i=0;i<resList.list.size();i++) 
		{
			if(resList.list.get(i).getMoney()<=money)
			{
				return i;
			}
		}
		return resList.list.size();
	}

	public int getCount()
	{
		return resList.list.size();
	}
	
	public NewResultElement get(int pos)
	{
		return resList.list.get(pos);
	}
	
	private void load()
	{
		resList = (NewResList) App.getInstance().getStore().loadFromInternal(NewResList.DATA_NAME, resList, null);
		// Migrated entries are kept in memory and are written only on the next save.
		if(resList.list.isEmpty())
		{
			oldResults = new Results();
			oldResults.init();
			if(oldResults.getCount()>0)
			{
				copyFormOldToNewList(oldResults);
			}
		}
	}
	
	private void save()
	{
		App.getInstance().getStore().save(NewResList.DATA_NAME, resList);		
	}
	
	private void copyFormOldToNewList(Results resL)
	{
		Results.ResultElement el;
		NewResultElement newResEl;
		for(int  i=0;i<resL.getCount();i++){
			el = resL.get(i);
			newResEl = new NewResultElement(el.getWho(), el.getMoney(), el.getQuestionVersion());
			resList.list.add(newResEl);
		}
	}
}
