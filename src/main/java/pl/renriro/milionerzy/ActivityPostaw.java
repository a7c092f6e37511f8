/*
 * Betting screen shown before each question: it shows the category and the Game's money figures
 * and lets the player choose a MIN or MAX stake, change category, resign or play. onStart fetches
 * the shared Game from App and redraws, so values changed by another activity appear on return.
 * Each handler asks Game to act and then redraws through refrashChanges. The MIN and MAX toggles
 * are kept exclusive by hand. Play prepares the question and replaces this screen with
 * ActivityQuestion.
 */
package pl.renriro.milionerzy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import pl.renriro.logs.Logger;
import pl.renriro.milionerzy.core.App;
import pl.renriro.milionerzy.core.Game;
import pl.renriro.tools.MoneyFormat;

public class ActivityPostaw extends ActivityBase {
	
	Logger logger;
	Game game;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postaw);
		
		logger=App.getInstance().getLogger();
		logger.log("ActivityPostaw.onCreate");
	}

	@Override
	protected void onStart() {
		try{
			super.onStart();
			
			// Fetched in onStart rather than onCreate, so every handler below works on the Game
			// current when the screen becomes visible; they depend on this having run.
			game=App.getInstance().getGame();
			
			refrashChanges();
						
		}catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityPostaw.showMessage", ex);
		}
	}

	/**
	 * Redraws all five labels from Game, with each amount formatted by MoneyFormat.Format. Any
	 * change to the stake needs this call, or the labels keep the old figures.
	 */
	public void refrashChanges(){
		TextView tv=(TextView)findViewById(R.id.TextViewCategory);
		tv.setText(game.getCategory());				
		
		tv=(TextView)findViewById(R.id.TextViewMoney);
		tv.setText("Masz kasy: "+MoneyFormat.Format(game.getMoney()));

		tv=(TextView)findViewById(R.id.TextViewPostawione);
		tv.setText("Stawiasz: "+MoneyFormat.Format(game.getPostawiono()));
		
		tv=(TextView)findViewById(R.id.TextViewGwarantowane);
		tv.setText("Gwarantowane: "+MoneyFormat.Format(game.getGwarantowane()));
		
		tv=(TextView)findViewById(R.id.TextViewToWin);
		tv.setText("Możesz wygrać: "+MoneyFormat.Format(game.getDoWygrania()));
			
	}
	
	public void onMinClick(View view){
		try{
			logger.log("ActivityPostaw.onClickMin");
			
			// postawMin returns a result code. RES_NO_MONEY or RES_MIN_AGAIN refuse the stake, and
			// the toggle is unchecked again because tapping already flipped it. Any other code
			// accepts the stake, checks MIN, unchecks MAX and redraws.
			int res=game.postawMin();
			if (res==Game.RES_NO_MONEY) {
				((ToggleButton)view).setChecked(false);
				showMessage("Masz zbyt mało kasy, żeby grać za minimum. Musisz postawić wszystko!");
				
			}else 
				if (res==Game.RES_MIN_AGAIN) {
					((ToggleButton)view).setChecked(false);
					showMessage("Nie możesz grać za MIN dwa razy pod rząd");
					
				}else {
					((ToggleButton)view).setChecked(true);
					((ToggleButton)findViewById(R.id.toggleButtonMax)).setChecked(false);
					refrashChanges();
				}
			
		}catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityPostaw.showMessage", ex);
		}
	}
	
	public void onMaxClick(View view){
		try{
			logger.log("ActivityPostaw.onClickMax");
			
			((ToggleButton)view).setChecked(true);
			((ToggleButton)findViewById(R.id.toggleButtonMin)).setChecked(false);
			
			// MAX has no refusal branch: the toggles are set first and postawMax's result is not
			// read.
			game.postawMax();
			
			refrashChanges();
			
		}catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityPostaw.showMessage", ex);
		}
	}

	public void onChangeCatClick(View view){
		try{	
			logger.log("ActivityPostaw.onClickChangeCat");
			
			// When the change cannot be afforded, the price from getCategoryChangePrice is shown
			// instead of opening ActivitySelectCategory.
			if (game.isPossibleToChngeCategory()){
				Intent intent=new Intent(this, ActivitySelectCategory.class);
				startActivity(intent);
			}else{
				showMessage("Zmiana kategorii kosztuje "+MoneyFormat.Format(game.getCategoryChangePrice())+". W tej chwili nie stać Cię na to.");
			}				
		}catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityPostaw.showMessage", ex);
		}
	}

	public void onButtonPlayClick(View view){
		try{
			logger.log("ActivityPostaw.onClickButtonPlay");
			
			// The question must be prepared before ActivityQuestion starts, because its onCreate
			// reads game.getQuestion() straight away.
			game.prepareQuestion();
			
			Intent intent=new Intent(this, ActivityQuestion.class);
			startActivity(intent);
			// Finishing drops this screen; ActivityQuestion later starts a new one through
			// goBackToPostaw.
			finish();	
			
		}catch (Exception ex) {
			App.getInstance().getLogger().exception("ActivityPostaw.showMessage", ex);
		}
	}

	private void showMessage(String message)
	{
		// runOnUiThread makes the dialog build on the UI thread from any caller. Its OK button
		// only closes the dialog and leaves this screen open.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
				    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPostaw.this);
				    builder.setMessage(message).setCancelable(false)
				           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				               public void onClick(DialogInterface dialog, int id) {
				               }
				           });
				    AlertDialog alert = builder.create();
				    alert.show();
				}catch (Exception ex) {
					App.getInstance().getLogger().exception("ActivityPostaw.showMessage", ex);
				}
			}
		});
	}

	public void onResingClick(View view)
	{
		try{
			logger.log("ActivityCorrectAnswer.onClickResing");
			
			// Resigning replaces this screen, and ActivityResign's back and cancel paths start a
			// new ActivityPostaw.
			Intent intent=new Intent(this, ActivityResign.class);
			startActivity(intent);
			finish();	
		}catch(Exception ex){
			App.getInstance().getLogger().exception("ActivityPostaw.showMessage", ex);
		}	
	}
	
}
