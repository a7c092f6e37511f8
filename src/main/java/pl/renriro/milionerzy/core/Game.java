/*
 * Runs one game: it tracks the player's money, the stake on the current question and the current
 * category, and moves money after each answer. A round runs prepareQuestion, then optionally
 * postawMin, polNaPol or afterTime, then putUserAnser, which picks the next random category and
 * stakes all the money again. restart must run before play, because it copies the questions and
 * builds the category subset from settings.
 */
package pl.renriro.milionerzy.core;

public class Game 
{
	public static int RES_OK=0;
	public static int RES_MIN_AGAIN=1;
	public static int RES_NO_MONEY=2;
	
	private Questions questions;
	private long money;
	private long maxMoney;
	private long categoryChangePrice;
	private long postawiono;
	private String category;
	private Question question;
	private long afterTimeCounter;
	private long post10percent;
	private boolean polNapolDone;
	private boolean postawionoMax;
	private Categories categories;
	private boolean lastTimeMinUsed=false;
	
	public void init() throws Exception
	{
		restart();
	}
	
	/**
	 * Starts the game with 10 money, a category change price of 5 and all the money staked.
	 */
	public void restart() throws Exception
	{
		questions=App.getInstance().getQuestions().copy();
		refreshCategories();
		maxMoney=0;
		lastTimeMinUsed=false;
		setMoney(10);
		category = categories.getRandom().getName();
		categoryChangePrice=5;
		postawMax();
	}
	
	public void refreshCategories() 
	{
		categories = App.getInstance().getQuestions().getCategories().clone(App.getInstance().getSettings().getUsingCat());
	}

	public long getMoney() 
	{
		return money;
	}
	
	/**
	 * Every change to money goes through here, so the stake resets to all the money and maxMoney
	 * is kept up to date.
	 */
	public void setMoney(long money) 
	{
		this.money = zaokr(money);
		postawiono=this.money;
		calcMaxMoney();
	}
	
	/**
	 * Rounds to the nearest thousand, million, billion or trillion once the value reaches five
	 * digits at that scale: 12345 becomes 12000 and 12600000 becomes 13000000. Values below 10000
	 * stay exact.
	 */
	private long zaokr(long value)
	{
		if(value>=10000000000000L)
		{
			value=Math.round(value/1000000000000.0)*1000000000000L;
		}
		else if(value>=10000000000L)
		{
			value=Math.round(value/1000000000.0)*1000000000L;
		}
		else if(value>=10000000)
		{
			value=Math.round(value/1000000.0)*1000000L;
		}
		else if(value>=10000)
		{
			value=Math.round(value/1000.0)*1000L;
		}
		
		return value;
	}
	
	public String getCategory() 
	{
		return category;
	}
	
	/**
	 * Pays the current price, which also resets the stake to all the money, then multiplies the
	 * next price by 4: 5, 20, 80 and so on up to 5120, after which 20480 rounds to 20000.
	 */
	public void changeCategory(String category)
	{
		setMoney(getMoney()-categoryChangePrice);
		categoryChangePrice=zaokr(categoryChangePrice*4);
		this.category=category;
	}
	
	public long getPostawiono() 
	{
		return postawiono;
	}
	
	public void setPostawiono(int postawiono) 
	{
		this.postawiono = postawiono;
	}
	
	/**
	 * Stakes half the money, so 15 gives 7. It is refused if the previous question was already
	 * played at the minimum, and also when money is under 10, in which case the max flag stays
	 * set.
	 */
	public int postawMin()
	{
		int res;
		if(lastTimeMinUsed)
		{
			res = RES_MIN_AGAIN;
		}
		else if(getMoney()>=10)
		{
			postawionoMax=false;
			postawiono=getMoney()/2;
			res = RES_OK;
		}
		else
		{
			postawionoMax=true;
			res = RES_NO_MONEY;
		}
		return res;
	}
	
	public void postawMax()
	{
		postawionoMax=true;
		postawiono=getMoney();
	}
	
	public long getGwarantowane()
	{
		return getMoney()-getPostawiono();
	}
	
	public long getCategoryChangePrice()
	{
		return categoryChangePrice;
	}
	
	public long getDoWygrania() 
	{
		return getMoney()+getPostawiono();
	}
	
	public boolean isPossibleToChngeCategory() 
	{
		return getMoney()>getCategoryChangePrice();
	}
	
	/**
	 * Maps money to a question level: under 79 is 1, under 10000 is 2, under 100000 is 3, under
	 * 1000000 is 4, and anything higher is 5.
	 */
	private int getLevel()
	{
		return getMoney()<79 ? 1 : getMoney()<10000 ? 2 : getMoney()<100000 ? 3 : getMoney()<1000000 ? 4 : 5;
	}
	
	public void prepareQuestion()
	{
		question = questions.getRandom(category, getLevel());
		polNapolDone=false;
		afterTimeCounter=0;
		// Records whether this question is played with a half stake, which makes the next
		// postawMin return RES_MIN_AGAIN.
		lastTimeMinUsed=!postawionoMax;
	}
	
	public Question getQuestion()
	{
		return question;
	}
	
	public boolean putUserAnser(int num)
	{
		boolean answerCorrect;
		
		App.getInstance().getSettings().addQuestionCount();
		
		if(num==question.getCorrect())
		{
			onCorrectAnswer();
			answerCorrect=true;
		}
		else
		{
			onWrongAnswer();
			answerCorrect=false;
		}
		return answerCorrect;
	}
	
	/**
	 * After the fifty-fifty help the money stays as it was instead of gaining the stake: money 100
	 * with stake 100 becomes 200, or stays 100 if the help was used.
	 */
	private void onCorrectAnswer() {
		logToServer(true);
		category = categories.getRandom().getName();
		if(!polNapolDone)
			setMoney(getDoWygrania());
		postawMax();
	}


	/**
	 * Keeps only the unstaked part: money 100 with stake 50 leaves 50, and a full stake leaves 0.
	 */
	private void onWrongAnswer() {
		logToServer(false);
		category = categories.getRandom().getName();
		setMoney(getGwarantowane());
		postawMax();
	}
		
	/**
	 * Reports a level 1 question with probability 0.1, a level 2 question with 0.5, and every
	 * other question always.
	 */
	private void logToServer(boolean correct) 
	{
		double prawd;
		if (question.getLevel()==1){
			prawd=0.1;
		}else if(question.getLevel()==2){
			prawd=0.5;
		}else{
			prawd=1;
		}
		if(Math.random()<=prawd){
			String toSend = "question_rep "+question.getId()+" "+correct+" "+polNapolDone;
			App.getInstance().getServer().sendToServer(toSend, null);
		}
		
	}
	
	/**
	 * Returns an answer index other than the correct one: r is 0 to 2 and is shifted up past the
	 * correct index, so with correct 1 an r of 1 gives 2.
	 */
	public int polNaPol()
	{
		int r;
		polNapolDone = true;
		r=(int) (Math.random()*3);
		if(r>=question.getCorrect())
		r+=1;
		return r;
	}

	public boolean wasPolNapolDone() 
	{
		return polNapolDone;
	}
	

	/**
	 * Called once per expired time tick. The first tick fixes the penalty at a tenth of the money,
	 * at least 1, so 1000 loses 100 each tick. The stake is re-applied in the same mode. On the
	 * tenth tick, or when money reaches 0, the question counts as wrong.
	 */
	public boolean afterTime() 
	{
		if(afterTimeCounter==0)
		{
			post10percent=getMoney()/10;
			if(post10percent==0) post10percent=1;
		}
		afterTimeCounter++;
		setMoney(getMoney()-post10percent);
		if(postawionoMax)
			postawMax();
		else
			postawiono=getMoney()/2;
		
		boolean stillPlaying;
		if(afterTimeCounter==10 || getMoney()==0)
		{
			onWrongAnswer();
			stillPlaying=false;
		}
		else
		{
			stillPlaying=true;
		}
		return stillPlaying;
	}

	public Categories getCategories() {
		return categories;
	}

	public void resign(String who) {
		App.getInstance().getResults().addRecord(who, money);
	}
	
	private void calcMaxMoney() 
	{
		if(maxMoney<money)
		{
			maxMoney=money;
		}
	}
	
	public long getMaxMoney()
	{
		return maxMoney;
	}
}
