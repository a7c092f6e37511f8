/*
 * Holds one shared instance that creates and wires the game's services; other classes such as
 * CategoriesStore, Game and GameResults reach it through getInstance. init builds every service,
 * then initialises a subset of them in a fixed order. The rest, including Game, CategoriesStore
 * and CategoryShop, are created here but initialised elsewhere. Getters return the same objects
 * for the life of the process, and onStart and onClose log lifecycle events and start or stop the
 * music.
 */
package pl.renriro.milionerzy.core;

import android.content.Context;

import pl.renriro.connection.Connection;
import pl.renriro.logs.Logger;
import pl.renriro.threads.Background;
import pl.renriro.tools.Store;

public class App
{
	private static App instance = null;
	private 	  Settings				settings;
	private 	  Connection			server;
	private 	  Background			background;
	private 	  Store					store;
	private 	  Logger				logger;
	private		  SoundPlayer			soundPlayer;
	private		  boolean				initDone=false;
	private		  Game					game;
	private		  Questions				questions;
	private		  GameResults    		results;
	private	Context applicationContext;
	private 	  Question 				questionToAdd;
	private 	  QuestionDownloader	questionDownloader;
	private 	  MessageDownloader		messageDownloader;
	private 	  CategoriesStore 		categoriesStore;
	private 	  CategoryShop 			categoryShop;
	private 	  DonationManager 		donationManager;
	private		  boolean				testMode=false;
	
	
	/**
	 * Creates the instance lazily on the first call. The constructor does nothing, so every
	 * service stays null until init runs.
	 */
	public static App getInstance()
	{
		if(instance==null) instance = new App();
		return instance;
	}
	
	private App()
	{
	}
	
	/**
	 * Runs at most once. The flag is set before the init calls, so a later call does not retry a
	 * failed init. The logger is initialised first so the catch block can log. An exception skips
	 * the remaining inits in the list: a failure in questions.init, for example, leaves results
	 * and messageDownloader uninitialised.
	 */
	public void init(Context context)
	{
		if(initDone) return;
		applicationContext = context;
		settings = new Settings();
		server = new Connection();
		background = new Background();
		store = new Store();
		logger = new Logger();
		soundPlayer = new SoundPlayer();
		game = new Game();
		questions = new Questions();
		results = new GameResults();
		questionDownloader = new QuestionDownloader();
		messageDownloader = new MessageDownloader();
		categoriesStore = new CategoriesStore();
		categoryShop = new CategoryShop();
		donationManager = new DonationManager();
		initDone = true;
		try
		{
			logger.init();	
			settings.init();
			background.init();
			soundPlayer.init();
			questions.init();
			results.init();
			messageDownloader.init();
		}
		catch (Exception ex)
		{
			logger.log(ex.toString());
		}
		
	}
	
	public Game getGame() 
	{
		return game;
	}
	
	public Context getApplicationContext() 
	{
		return applicationContext;
	}
	
	public Questions getQuestions() 
	{
		return questions;
	}
	
	public SoundPlayer getSoundPlayer() 
	{
		return soundPlayer;
	}
	
	public Connection getServer() 
	{
		return server;
	}
	
	public Logger getLogger() 
	{
		return logger;
	}
	
	public GameResults getResults()
	{
		return results;
	}
	
	public Store getStore() 
	{
		return store;
	}

	public Background getBackground() 
	{
		return background;
	}
	
	public Question getQuestionToAdd()
	{
		return questionToAdd;
	}
	
	public void setQuestionToAdd(Question q)
	{
		questionToAdd=q;
	}
	
	public Settings getSettings()
	{
		return settings;
	}

	public void onClose() 
	{
		App.getInstance().getLogger().log("ApplicationClose");
		App.getInstance().getSoundPlayer().stopMusic();
	}
	
	public void onStart() 
	{
		App.getInstance().getLogger().log("ApplicationStart");
		App.getInstance().getSoundPlayer().playMusic();
	}

	public QuestionDownloader getQuestionDownloader() 
	{
		return questionDownloader;
	}

	public void setQuestionDownloader(QuestionDownloader questionDownloader) 
	{
		this.questionDownloader = questionDownloader;
	}

	public CategoriesStore getCategoriesStore() 
	{
		return categoriesStore;
	}

	public void setCategoriesStore(CategoriesStore categoriesStore) 
	{
		this.categoriesStore = categoriesStore;
	}
	
	public CategoryShop getCategoryShop()
	{
		return categoryShop;
	}

	/**
	 * The field starts false and nothing here sets it, so this returns false.
	 */
	public boolean isTestMode() 
	{
		return testMode;
	}

	public DonationManager getDonationManager() 
	{
		return donationManager;
	}




}
