/*
 * Builds a full-screen dialog that lists daily tasks and achievements under two tabs, with a
 * scrolling list on the left, the chosen task's details on the right and a claim button. The
 * constructor resets daily data through the Task singleton, copies its show list into two sorted
 * lists, lays out the UI and opens the requested tab. Switching tabs or claiming a reward rebuilds
 * the list through showItem, which selects the first entry. Claiming grants coin or MJS resources,
 * shows a GoodsD popup, removes the task from the Task manager and reloads both lists from it.
 */
package com.galdalia.magicgirl.model.task.task_dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.data.TokenType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.model.dialog.GoodsD;
import com.galdalia.magicgirl.model.dialog.TabCard;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.NormalBtn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Task_D extends Group implements Button.InputListenerEx{
	
	public final String path = "taskRes/";
	private Main_Screen screen;
	
	private TabCard currCard;
	//	日常任务
	private TabHost dayTaskBtn;
	//	成就
	private TabHost achBtn;
	
	private Button recieveBtn;
	
	/**
	 * Holds one Task_Item per task of the current tab; emptied and refilled on every showItem.
	 */
	private VerticalGroup lb_group;
	private ScrollPane pane;
	/**
	 * Created lazily on the first empty list and then only hidden or shown.
	 */
	private Group allClear;
	/**
	 * Currently highlighted item; set to null when the shown list is empty.
	 */
	private Task_Item chooseItem;
	
	private List<Task_Info> dayList = new ArrayList<Task_Info>();
	private List<Task_Info> acmentList = new ArrayList<Task_Info>();
	private Task_Desc taskDesc = new Task_Desc();
	
	private Button btnBack;
	
	
	@Override
	public void touchUp(Actor actor) {
		// Each listened actor is matched by identity, so an actor that is none of the four does
		// nothing.
		if(actor==btnBack){
			MyDialog.getInst().dismiss();
		}else if(actor==dayTaskBtn){
			clickBtn(TabCard.dayTask);
		}else if(actor==achBtn){
			clickBtn(TabCard.achievement);
		}else if(actor==recieveBtn){
			// Only RESOURCE awards with id 1 (coin) or 2 (MJS) are added to the user here, each
			// refreshing its top-bar counter; every award, granted or not, is still listed in the
			// GoodsD popup.
			List<ResourceData> awardList = taskDesc.getAward();
			for (int i = 0; i < awardList.size(); i++) {
				ResourceData data = awardList.get(i);
				switch (data.getType()) {
				case RESOURCE:
					switch (data.getId()) {
					case 1: UserDataInfo.getInst().addCoin(data.getNum());screen.topShow.updateUIData(TokenType.coin);break;
					case 2:	UserDataInfo.getInst().addMJS(data.getNum());screen.topShow.updateUIData(TokenType.mjs);break;
					default:break;
					}
					break;
				default:
					break;
				}
			}
			MyDialog.getInst().show(screen, new GoodsD(screen, awardList), MyDialog.ShowStyle.pop);
			//移除任务
			Task_Info taskInfo = chooseItem.getTaskInfo();
			switch (taskInfo.getTaskType()) {
			case DAY:
				dayList.remove(taskInfo);
				taskComp();
				showItem(TabCard.dayTask);
				break;
			case ACHIEVEMENT:
				acmentList.remove(taskInfo);
				taskComp();
				showItem(TabCard.achievement);
				break;
			default:
				break;
			}
			
		}
		
	}
	public Task_D(Main_Screen screen ,TabCard selectCard){
		// Reset runs before initTask so the lists are built from the reset daily data.
		Task.getInstance().resetDayData();//重置每日任务
		this.screen = screen;
		this.setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
		
		dayTaskBtn = new TabHost(MyAsset.getInstance().getTexture(path+"dayBtn.png"));
		dayTaskBtn.setPosition(871, 288);
		addActor(dayTaskBtn);
		dayTaskBtn.addListener(this);
		
		achBtn = new TabHost(MyAsset.getInstance().getTexture(path+"achBtn.png"));
		achBtn.setPosition(871, 199);
		addActor(achBtn);
		achBtn.addListener(this);
		
		initTask();
		
		Image bg = new Image(MyAsset.getInstance().getTexture("common/dialogBg.png"));
		bg.setPosition(51, 13);
		bg.setSize(838, 475);
		bg.setTouchable(Touchable.disabled);
		addActor(bg);
		//标题
		Image title = new Image(MyAsset.getInstance().getTexture("text_img/title.png"));
		title.setPosition(441, 437);
		addActor(title);
		
		NineImg bg_s = new NineImg(NineImg.ResName.BG_FLOWER_LIGHT);
		bg_s.setSize(741, 354);
		bg_s.setPosition(101, 51);
		bg_s.setTouchable(Touchable.disabled);
		addActor(bg_s);
		
		//领取
		Image btnBg = new Image(MyAsset.getInstance().getTexture("common/btnBg.png"));
		btnBg.setSize(126, 47);
		recieveBtn = new ColorChangeBtn(btnBg, MyAsset.getInstance().getTexture("text_img/recieve.png"));
		
		//任务列表文字
		Image lb_txt = new Image(MyAsset.getInstance().getTexture("text_img/lb_txt.png"));
		lb_txt.setPosition(229, 369);
		addActor(lb_txt);
		
		//任务列表
		Image bg_lb = new NineImg(NineImg.ResName.BG);
		bg_lb.setPosition(123, 72);
		bg_lb.setSize(279, 293);
		addActor(bg_lb);
		lb_group = new VerticalGroup();
		lb_group.padTop(8);
		lb_group.space(5);
		pane = new ScrollPane(lb_group);
		pane.setBounds(134, 79, 258, 278);
		addActor(pane);
		
		//任务详情文字
		Image xq_txt = new Image(MyAsset.getInstance().getTexture("text_img/xq_txt.png"));
		xq_txt.setPosition(583, 369);
		addActor(xq_txt);
		
		//任务详情
		Image xq_bg = new NineImg(NineImg.ResName.BG);
		xq_bg.setPosition(417, 72);
		xq_bg.setSize(402, 293);
		addActor(xq_bg);
		addActor(taskDesc);
		
		btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture("XBtn.png"));
		btnBack.setPosition(850, 399);
		btnBack.addListener(this);
		addActor(btnBack);
		
		recieveBtn.setPosition(688, 79);
		recieveBtn.addListener(this);
		addActor(recieveBtn);
		
		
		// Must come after recieveBtn is created, because showItem selects the first item, which
		// hides the claim button. currCard starts null, so this first call always renders the
		// list.
		clickBtn(selectCard);
		
		// showItem refreshes only the badge of the tab it shows, so both badges are set here.
		dayTaskBtn.updateRedPoint(dayList);
		achBtn.updateRedPoint(acmentList);
	}
	private void resetBtn(TabCard curr){
		// Greys the tab that is not current; clickBtn then whitens the current one, leaving
		// exactly one tab white.
		switch(curr){
		case achievement:
			dayTaskBtn.setColor(Color.LIGHT_GRAY);
			break;
		case dayTask:
			achBtn.setColor(Color.LIGHT_GRAY);
			break;
		default:
			break;
		}
	}
	
	private void clickBtn(TabCard selected){
		// Clicking the tab that is already open does nothing, keeping the current selection.
		if(currCard!=selected){
			currCard = selected;
			resetBtn(currCard);
			switch(selected){
			case achievement:
				achBtn.setColor(Color.WHITE);
				break;
			case dayTask:
				dayTaskBtn.setColor(Color.WHITE);
				break;
			default:
				break;
			}
			showItem(selected);
		}
	}
	
	private void showItem(TabCard selectCard){
		lb_group.clear();
		if(allClear!=null){
			allClear.setVisible(false);
		}
		
		List<Task_Info> list = null;
		switch(selectCard){
		case achievement:
			list = acmentList;
			achBtn.updateRedPoint(acmentList);
			break;
		case dayTask:
			list = dayList;
			dayTaskBtn.updateRedPoint(dayList);
			break;
		default:break;
		}
		// An empty tab shows the all-clear labels instead of items.
		if(list.size()==0){
			if(allClear==null){
				initClearUI();
			}
			allClear.setVisible(true);
			// Nothing is left to choose: the last task's description and claim button go too.
			chooseItem = null;
			taskDesc.clear();
			updateRecieveBtnState(false);
		}else{
			for (int i = 0; i < list.size(); i++) {
				Task_Item item = new Task_Item(this, list.get(i));
				// The first item, which after sorting is the completed task with the smallest id
				// if any is completed, becomes the selection.
				if(i==0){
					choosenItem(item);
				}
				lb_group.addActor(item);
			}
		}
	}
	
	
	/**
	 * 
	* @Title: initClearUI 
	* @Description: 任务全部清除的
	 */
	private void initClearUI(){
		allClear = new Group();
		// The group sits at (480, 270), so the labels land near x 212 and x 566, one over the list
		// panel (x 123 to 402) and one over the details panel (x 417 to 819).
		TTFLabel tlL = new TTFLabel("全部清除", new TTFLabel.TTFLabelStyle(30, Color.valueOf("ffeea4ff"), true));
		tlL.setPosition(-268, -50);
		allClear.addActor(tlL);
		TTFLabel tlR = new TTFLabel("全部清除", new TTFLabel.TTFLabelStyle(30, Color.valueOf("ffeea4ff"), true));
		tlR.setPosition(86, -50);
		allClear.addActor(tlR);
		allClear.setVisible(false);
		allClear.setPosition(480, 270);
		addActor(allClear);
	}
	
	
	/**
	 * 
	* @Title: initTask 
	* @Description: 从任务管理类中初始化任务
	 */
	private void initTask(){
		// Both lists are rebuilt from scratch, so any earlier local removal is replaced by the
		// manager's current show list.
		dayList.clear();
		acmentList.clear();
		List<Task_Info> showList = Task.getInstance().getShowList();
		Task_Info tmp;
		for (int i = 0; i < showList.size(); i++) {
			tmp = showList.get(i);
			switch(tmp.getTaskType()){
			case DAY:
				dayList.add(tmp);
				break;
			case ACHIEVEMENT:
				acmentList.add(tmp);
				break;
			default:break;
			}
		}
		sortList(dayList);
		sortList(acmentList);
	}
	
	public void choosenItem(Task_Item item){
		// Reselecting the same item is a no-op. Otherwise the description is cleared and the claim
		// button hidden first; taskDesc.init gets this dialog and can show the button again
		// through updateRecieveBtnState.
		if(chooseItem!=item){
			if(chooseItem!=null){
				chooseItem.choose(false);
			}
			taskDesc.clear();
			updateRecieveBtnState(false);
			chooseItem = item;
			item.choose(true);
			taskDesc.init(this, item.getTaskInfo());
		}
	}
	public void updateRecieveBtnState(boolean isTouch){
		if(isTouch){
			recieveBtn.setVisible(true);
		}else{
			recieveBtn.setVisible(false);
		}
	}
	private void sortList(List<Task_Info> list){
		Collections.sort(list, new TaskComparator());
	}
	
	
	/**
	 * Orders completed tasks first, then by ascending id within each group; tasks with equal id
	 * and state compare as 0. For example, ids 3 (open), 5 (done) and 2 (done) sort to 2, 5, 3.
	 */
	private class TaskComparator implements Comparator<Task_Info>{
		@Override
		public int compare(Task_Info taskInfo1, Task_Info taskInfo2) {
			if(taskInfo1.isComplete()){//完成的排前面
				if(taskInfo2.isComplete()){//都完成了，id小的排前
					if(taskInfo1.getId()<=taskInfo2.getId()){
						return taskInfo1.getId()==taskInfo2.getId()?0:-1;
					}
				}else{
					return -1;
				}
			}else{
				if(!taskInfo2.isComplete()){
					if(taskInfo1.getId()<=taskInfo2.getId()){
						return taskInfo1.getId()==taskInfo2.getId()?0:-1;
					}
				}
			}

			// Reached when task 1 is open and task 2 is done, or when both share a state and task
			// 1 has the larger id.
			return 1;
		}
	}
	/**
	 * Tab button with a red badge at its top-right corner that counts the completed tasks in its
	 * list.
	 */
	private class TabHost extends NormalBtn{
		private float lx,ly;
		private Image redPoint;
		private TTFLabel numL;
		public TabHost(Texture textureEx) {
			super(textureEx);
			init();
		}

		private void init(){
			redPoint = new Image(MyAsset.getInstance().getTexture(path+"redPoint.png"));
			redPoint.setPosition(getWidth(), getHeight(), Align.topRight);
			redPoint.setVisible(false);
			addActor(redPoint);
			
			float size = 14;
			numL = new TTFLabel("",new TTFLabel.TTFLabelStyle(14,Color.WHITE));
			lx = redPoint.getX()+redPoint.getWidth()/2;
			// The label is centred on the badge and lifted by size/7, about 2 pixels for size 14.
			ly = redPoint.getY()+redPoint.getHeight()/2+size/7;
			numL.setPosition(lx, ly, Align.center);
			numL.setVisible(false);
			addActor(numL);
		}
		
		public void updateRedPoint(List<Task_Info> taskList){
			int num = 0;
			for (int i = 0; i < taskList.size(); i++) {
				if(taskList.get(i).isComplete()){
					num++;
				}
			}
			if(num>0){
				redPoint.setVisible(true);
				numL.setVisible(true);
				numL.setText(""+num);
				// Re-centred after setText because the label's width changes with the number of
				// digits.
				numL.setPosition(lx, ly, Align.center);
			}else{
				redPoint.setVisible(false);
				numL.setVisible(false);
			}
		}
	}
	@Override
	public boolean touchDown(Actor actor) {
		// Every press on any listened actor plays the click sound and reports the touch as
		// handled.
		Sound_Util.playSound("click");
		return true;
	}
	
	private void taskComp(){
		// Removes the task by id from the Task manager, then reloads and re-sorts both lists from
		// its show list; chooseItem must not be null here.
		Task.getInstance().remove(chooseItem.getTaskInfo().getId());
		initTask();
	}
}
