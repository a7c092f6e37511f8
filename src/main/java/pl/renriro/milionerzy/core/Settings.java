/*
 * Holds the player's preferences and counters, and writes the whole object to the app's internal
 * "settings" file through the store after most changes. Call init once, when the store can be
 * reached. It loads the stored copy into this instance through copyForm, or fills in defaults and
 * saves them when nothing can be read. Setters save at once, with two exceptions: question counts
 * are saved only on multiples of ten, and the email stays in memory until another change saves.
 * setPlayMusic also starts or pauses music on the sound player, which reads these flags back.
 */
package pl.renriro.milionerzy.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.renriro.milionerzy.common.Message;

public class Settings  implements  Serializable {

    private static final long serialVersionUID = -114407703088513481L;

    private boolean playMusic;
    private boolean playSounds;
    private String userName;
    private long userId;
    private int questionCount;
    private String email;
    private Message lastMessage;
    /**
     * Starts true so that nothing counts as unseen until setLastMessage stores a new message.
     */
    private boolean messageShown = true;
    private List<Integer> usingCat;
    private List<Integer> boughtCat;

    public Settings() {
    }
    public void init(){
        loadSettings();
    }

    private void loadSettings() {
        // The store returns the fallback given here, null, when the file is missing or can't be
        // deserialized, so null means first run or unreadable data.
        Settings newSet= (Settings) App.getInstance().getStore().loadFromInternal("settings", null, null);
        if(newSet!=null) {
            copyForm(newSet);
        }
        // Also covers a stored object whose lists are null, since copyForm copies nulls as they
        // are.
        if(usingCat==null)
            initUsingCat();
        if(boughtCat==null)
            initBoughtCat();
        if(newSet==null){
            playMusic=true;
            playSounds=true;
            userName="";
            // Only a newly created profile gets a random id; a loaded one keeps its stored id.
            userId = (long)(Math.random()*9000000000000000000L);//9 000 000 000 000 000 000 = 9*10^18
            saveSettings();
        }
    }

    private void initUsingCat() {
        // The default list holds category ids 1 to 10; initBoughtCat builds a separate list with
        // the same ids.
        usingCat=new ArrayList<Integer>();
        usingCat.add(1);
        usingCat.add(2);
        usingCat.add(3);
        usingCat.add(4);
        usingCat.add(5);
        usingCat.add(6);
        usingCat.add(7);
        usingCat.add(8);
        usingCat.add(9);
        usingCat.add(10);
    }
    private void initBoughtCat() {
        boughtCat=new ArrayList<Integer>();
        boughtCat.add(1);
        boughtCat.add(2);
        boughtCat.add(3);
        boughtCat.add(4);
        boughtCat.add(5);
        boughtCat.add(6);
        boughtCat.add(7);
        boughtCat.add(8);
        boughtCat.add(9);
        boughtCat.add(10);
    }

    private void saveSettings() {
        App.getInstance().getStore().save("settings", this);
    }

    public boolean isPlayMusic() {
        return playMusic;
    }
    public void setPlayMusic(boolean playMusic) {
        this.playMusic = playMusic;
        if(playMusic){
            App.getInstance().getSoundPlayer().playMusic();
        }else
        {
            App.getInstance().getSoundPlayer().stopMusic();
        }
        saveSettings();
    }
    public boolean isPlaySounds() {
        return playSounds;
    }
    public void setPlaySounds(boolean playSounds) {
        this.playSounds = playSounds;
        saveSettings();
    }
    /**
     * Copies list references, so this instance and the source share the same lists afterwards.
     */
    public void copyForm(Settings settings) {
        this.playMusic = settings.playMusic;
        this.playSounds = settings.playSounds;
        this.userName = settings.userName;
        this.userId = settings.userId;
        this.questionCount=settings.questionCount;
        this.email=settings.email;
        this.lastMessage=settings.lastMessage;
        this.messageShown=settings.messageShown;
        this.usingCat=settings.usingCat;
        this.boughtCat=settings.boughtCat;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
        saveSettings();
    }
    public long getUserId() {
        return userId;
    }
    public void setUserId(long userId) {
        this.userId = userId;
        saveSettings();
    }
    public int getQuestionCount() {
        return questionCount;
    }
    public void addQuestionCount() {
        setQuestionCount(getQuestionCount()+1);
    }
    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
        // Saves only when the new count is a multiple of ten: going from 19 to 20 writes the file,
        // 20 to 21 does not, so up to nine increments exist only in memory.
        if(this.questionCount%10==0)
            saveSettings();
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        // Not saved here.
        this.email = email;
    }
    public boolean isMessageShown() {
        return messageShown;
    }
    public void setMessageShown(boolean messageShown) {
        this.messageShown = messageShown;
        saveSettings();
    }
    public Message getLastMessage() {
        return lastMessage;
    }
    public void setLastMessage(Message lastMessage) {
        // A message with the same id as the stored one leaves messageShown as it is; a new id
        // resets it to false. The argument must be non-null once a message is stored, since its id
        // is read.
        if(this.lastMessage==null || lastMessage.getId() != this.lastMessage.getId()){
            this.lastMessage = lastMessage;
            messageShown=false;
            saveSettings();
        }
    }
    public List<Integer> getUsingCat() {
        return usingCat;
    }
    public void setUsingCat(List<Integer> usingCat) {
        this.usingCat = usingCat;
        saveSettings();
    }
    public List<Integer> getBoughtCat() {
        return boughtCat;
    }
    public void setBoughtCat(List<Integer> boughtCat) {
        this.boughtCat = boughtCat;
        saveSettings();
    }
    public void addBoughtCat(int catId) {
        // Changes the current list in place, so a caller holding the list from getBoughtCat sees
        // the addition too.
        boughtCat.add(catId);
        saveSettings();
    }

}
