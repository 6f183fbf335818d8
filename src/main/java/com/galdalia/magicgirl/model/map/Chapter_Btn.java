/*
 * Builds one clickable chapter entry on the world map: a background button, a two-image name label
 * above it, and an info panel that slides in when the chapter is picked. The constructor calls
 * btnDown to create and place these for chapters 1 to 7. Touches on the button are refused while
 * the screen is near or its camera is moving. Releasing a touch stores the chapter on the screen
 * and runs touchUpEvent, which raises the button, fades the group, moves the screen toward
 * dstX,dstY and creates the panel. The panel's constructor fills the shared moveTo and slideTo
 * actions, and removeTips depends on slideTo having been set that way.
 */
package com.galdalia.magicgirl.model.map;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.helper.TtfUtil;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.screen.WorldMap_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

/**地图上的章节*/
public class Chapter_Btn extends Group{

	/**
	 * Both actions are assigned only by the MapInfos constructor; they stay null until a panel has
	 * been built.
	 */
	Action moveTo=null;
	Action slideTo=null;
	private TextGroup textImg;//关卡名字
	private int chapter;
	public Button bgBtn;//章节底部
	
	private WorldMap_Screen screen;
	
	private boolean isUp;
	
	/**
	 * Target handed to screen.setNear when this chapter is picked; it stays 0,0 for a chapter
	 * number outside 1 to 7.
	 */
	private float dstX,dstY;

	private MapInfos tips;

	public Chapter_Btn(final WorldMap_Screen screen,int chapter) {
		this.screen=screen;
		this.chapter=chapter;
		btnDown();
		addActor(textImg);
		bgBtn.addListener(new Button.InputListenerEx(){
			@Override
			public boolean touchDown(Actor actor) {
				// Returning false rejects the touch, so touchUp never runs while the map is
				// already zoomed in or panning.
				if(screen.isNear()||screen.isMoveCam()){
					return false;
				}
				screen.setBackBtn(Touchable.disabled);
				Sound_Util.playSound("click");
				return true;
			}

			@Override
			public void touchUp(Actor actor) {
				screen.chapter=Chapter_Btn.this.chapter;

				touchUpEvent();
			}
			
		});
	}
	/**
	 * Returns the button's coordinates, because the group itself is never positioned and only its
	 * children carry map coordinates.
	 */
	public float getX(){
		return bgBtn.getX();
	}
	public float getY() {
		return bgBtn.getY();
	}
	public void touchUpEvent(){
		btnUp();
		// Setting isUp keeps hideTextImg from hiding this chapter's label while the others are
		// hidden.
		isUp=true;//往上移动，防止在回调后隐藏
		this.toFront();
		// Fades the whole group to half alpha over 0.5 s, then back to full over 0.5 s;
		// drawChildren passes that colour to each child.
		this.addAction(Actions.sequence(Actions.alpha(0.5f, 0.5f),Actions.fadeIn(0.5f)));
		screen.setNear(true,dstX,dstY);
		// A panel is built only once and is reused until removeTips clears the field.
		if(tips==null){
			tips=new MapInfos();
			this.addActor(tips);
		}
	}
	public void btnDown(){
		float[] position=null;
		// The first call creates the button. Later calls only restore the "_0" texture and then
		// reapply the bounds below, which undoes btnUp.
		if(bgBtn==null){
			// Per-chapter float array handed to the ColorChangeBtn constructor. Any other chapter
			// leaves it null.
			switch (chapter) {
			case 1:
				position=new float[]{0,74,85,160, 213,47 , 0,0};
				break;
			case 2:
				position=new float[]{1,91, 22,128, 217,68, 203,5, 132,1, 39,40 }; 
				break;
			case 3:
				position=new float[]{0,55, 27,105, 148,107, 220,52, 219,12 , 74,7};
				break;
			case 4:
				position=new float[]{1,104, 86,202, 218,131, 224,43 , 123,-2 ,27,25};
				break;
			case 5:
				position=new float[]{0,62 , 154,134, 225,105, 221,53, 177,-3, 70,3};
				break;
			case 6:
				position=new float[]{2,131, 106,182, 219,143, 235,51, 195,-4, 118,7, 42,56};
				break;
			case 7:
				position=new float[]{0,143, 278,89, 330,17, 213,3, 17,64};
				break;
			default:
				break;
			}
			bgBtn=new ColorChangeBtn(MyAsset.getInstance().getTexture("mapRes/chapterBtn_"+chapter+"_0.png"),position);
			addActor(bgBtn);
		}else{
			bgBtn.setBg(MyAsset.getInstance().getTexture("mapRes/chapterBtn_"+chapter+"_0.png"));
		}
		if(textImg==null){
			textImg=new TextGroup("mapRes/chapterText_"+chapter+"_0.png","mapRes/chapterText_"+chapter+"_1.png");
			textImg.setTouchable(Touchable.disabled);
		}
		
		// For example, chapter 2 puts the button at 427,169 with size 213x132 and the label at
		// 478,215. The group then takes the size 213x132. No case matches outside 1 to 7, so
		// nothing is placed.
		switch(chapter){
		case 1 : 
			dstX=-83; dstY=420;
			bgBtn.setBounds(542, 31, 210, 162);
			textImg.setBounds(572, 99, 128, 25);
			setZIndex(4); 
		break;
       
		case 2:
			dstX=133; dstY=170;
			bgBtn.setBounds(427, 169, 213, 132);
			textImg.setBounds(478, 215, 128, 25);
			setZIndex(6); 
		break;
       
		case 3: 
			dstX=145; dstY=48;
			bgBtn.setBounds(420, 241, 219, 121);
			textImg.setBounds(505, 291, 88, 24);
			setZIndex(5); 
		break;
		
		case 4:
			dstX=184; dstY=-133;
			bgBtn.setBounds(405, 292, 235, 208);
			textImg.setBounds(453, 377, 110, 25);
			setZIndex(1); 
		break;
		
		case 5:
			dstX=40; dstY=-24;
			bgBtn.setBounds(225, 269, 225, 135);
			textImg.setBounds(270, 327, 140, 26);
			setZIndex(2); 
		break;
		
		case 6:
			dstX=311; dstY=146;
			bgBtn.setBounds(97, 99, 242, 181);
			textImg.setBounds(152, 237, 128, 25);
			setZIndex(7); 
		break;
		
		case 7:
			dstX=354; dstY=402;
			bgBtn.setBounds(58, 20, 329, 136);
			textImg.setBounds(122, 112, 128, 25);
			setZIndex(8); 
		break;
		
		default:break;
		}
		setSize(bgBtn.getWidth(),bgBtn.getHeight());
	}
	
	public void btnUp(){
		// Chapters 1 and 5 keep the bounds set by btnDown; the rest get their raised size.
		switch(chapter){
		case 2:
			bgBtn.setBounds(427, 169, 212, 143);
		break; 
		case 3: 
			bgBtn.setBounds(420, 241, 212, 139);
		break; 
		case 4:
			
			bgBtn.setBounds(405, 292, 200, 176);
		break;
		case 6:
			bgBtn.setBounds(94, 186, 222, 98);
		break; 
		case 7:
			bgBtn.setBounds(82, 48, 208, 169);
			break;
		default:break;
		}
		// Chapter 4 keeps its "_0" texture and is only moved. Its raised button ends at 405,317
		// with size 200x176.
		if(chapter!=4){
			bgBtn.setBg(MyAsset.getInstance().getTexture("mapRes/chapterBtn_"+chapter+"_1.png")); 
		}else{
			bgBtn.setPosition(405, 317);
		}
		
	}
	
	public void hideTextImg(){
		// A chapter marked up keeps its label visible.
		if(!isUp){
			textImg.setVisible(false);
		}
	}

	public void changeTextImg(){
		textImg.changeImg();
	}
	public void showTextImg() {
		textImg.setVisible(true);
	}
	public boolean isUp() {
		return isUp;
	}
	public void setUp(boolean isUp) {
		this.isUp = isUp;
	}
	public Button getBgBtn() {
		return bgBtn;
	}
	/** 获得该控件所在的第几章*/
	public int getChapter() {
		return chapter;
	}
	
	public void draw(Batch batch, float parentAlpha) {
		if (isTransform()) applyTransform(batch, computeTransform());
		drawChildren(batch, parentAlpha);
		if (isTransform()) resetTransform(batch);
	}
	
	/**
	 * Each visible child gets the group's colour before it is drawn, so alpha actions on this
	 * group tint the button, label and panel together. begin and end let the child list change
	 * without disturbing this loop.
	 */
	protected void drawChildren (Batch batch, float parentAlpha) {
		SnapshotArray<Actor> children = getChildren();
		Actor[] actors=children.begin();
		for (int i = 0,n=children.size; i <n; i++) {
			Actor child =actors[i];
			if (!child.isVisible()){
				continue;
			}
			child.setColor(this.getColor());
			child.draw(batch, parentAlpha);
		}
		children.end();
	}
	public void removeTips() {
		if(tips!=null){
			// The final step hides and detaches the panel and clears the field, so the next
			// touchUpEvent builds a new one.
			tips.addAction(Actions.sequence(slideTo,Actions.run(new Runnable() {
				@Override
				public void run() {
					tips.setVisible(false);
					tips.remove();
					tips=null;
				}
			})));
		}
	}
	public class TextGroup extends Group{
		private Image img0,img1;
		private boolean isChanged;

		public TextGroup(String filePath,String filePath1) {
			
			img0=new Image(MyAsset.getInstance().getTexture(filePath));
			img0.setScale(0.5f);
			img1=new Image(MyAsset.getInstance().getTexture(filePath1));
			img1.setScale(0.5f);
			// img1 starts hidden, so the first changeImg must make it visible before fading it in.
			img1.setVisible(false);
			addActor(img0);
			addActor(img1);
		}
		/**
		 * Each call swaps which image shows: the outgoing one fades out over 0.5 s and the
		 * incoming one fades in over 1 s.
		 */
		public void changeImg(){
			if(isChanged){
				isChanged=false;
				img0.addAction(Actions.fadeIn(1));
				img1.addAction(Actions.fadeOut(0.5f));
			}else{
				isChanged=true;
				img1.setVisible(true);
				img0.addAction(Actions.fadeOut(0.5f));
				img1.addAction(Actions.fadeIn(1));
			}
		}
		
	}
	
	public class MapInfos extends Group{
		public MapInfos() {
			Color color = Color.valueOf("fffccdff");
			String infotText=null;
			// Chapters 1, 2, 3 and 5 start at the slideTo point and move to the moveTo point.
			// Chapters 4, 6 and 7 already start at moveTo, so only removeTips moves them.
			switch (chapter) {
			case 1:
				this.setPosition(1000, -29);
				slideTo=Actions.moveTo(1000, -29, 0.2f);
				moveTo=Actions.moveTo(542, -29, 0.2f);
				infotText = "  被魔王军虎视眈眈的神秘森林，其中蕴藏着复活的秘密。但由于巫女与神主们的守护才没有被破坏。";
				break;
			case 2:
				this.setPosition(1000, 99);
				slideTo=Actions.moveTo(1000, 99, 0.2f);
				moveTo=Actions.moveTo(436, 99, 0.2f);
				infotText = "  勇者国与魔王国的交界之处，生活着种类繁多的魔物。由于没有受到结界的庇护，所以成了魔王军防守的险要之地。";
				break;
			case 3:
				this.setPosition(1000, 158);
				slideTo=Actions.moveTo(1000, 158, 0.2f);
				moveTo=Actions.moveTo(430, 158, 0.2f);
				infotText = "  出云神社作为自古以来地位最高的神社，是十万多神社的本宗。神社内供奉着未之神命女巫和诸多神主，是周围军民精神支柱。";
				break;
			case 4:
				this.setPosition(410, 248);
				slideTo=Actions.moveTo(1000, 248, 0.2f);
				moveTo=Actions.moveTo(410, 248, 0.2f);
				infotText = "  传言有人看到了城堡中的火光，有人又想起了不堪回首的往事。而现在只有月亮与满天星光守护着这个地方。";
				break;
			case 5:
				this.setPosition(-500, 194);
				slideTo=Actions.moveTo(-500, 194, 0.2f);
				moveTo=Actions.moveTo(243, 194, 0.2f);
				infotText = "  沿峰终年积雪，形成了一道天然的屏障。只有在山脉中段有天然豁口供穿越山脉，也是魔王军重兵把守之地。";
				break;
			case 6:
				this.setPosition(109, 111);
				slideTo=Actions.moveTo(-500, 111, 0.2f);
				moveTo=Actions.moveTo(109, 111, 0.2f);
				infotText = "  从前繁荣的双边贸易窗口城市，在微弱的平衡被打破之后，被勇者国军队所占领。";
				break;
			case 7:
				this.setPosition(89, -18);
				slideTo=Actions.moveTo(-500, -18, 0.2f);
				moveTo=Actions.moveTo(89, -18, 0.2f);
				infotText = "  通往归途海和不死神舍的必经之路，这里被埋葬着千奇百怪的鱼兽，诅咒的邪巫，遗弃的宝藏，还有那些被死亡带走的秘密。";
				break;
			default:break;
			}
			
			this.setScale(0.5f);
			// This label is only measured and is never added to the stage.
			Label modelLabel=new Label(infotText, new Label.LabelStyle(TtfUtil.getInstace().getFont(infotText, 23),color));
			// Treats the preferred width plus 46 as a line count of 380 px, with 33 px per line.
			// For example, a width of 714 gives 760/380*33 = 66, so the background is 400x86.
			float height=(modelLabel.getPrefWidth()+46)/380*33;
			Group bgGroup=new Group();
			bgGroup.setSize(400, 20+height);
			NineImg textBg=new NineImg(NineImg.ResName.HINT_BG);
			textBg.setBounds(0, 0, 400, 20+height);
			bgGroup.addActor(textBg);

			Image corner0=new Image(MyAsset.getInstance().getTexture("common/nineImg/cornerImg.png"));
			// The two corner images are centred 15 px in from the top-left and bottom-right
			// corners, and the top-left one is rotated 180 degrees.
			corner0.setPosition(15, textBg.getHeight()-15,Align.center);
			corner0.setOrigin(Align.center);
			corner0.setRotation(180);
			
			Image corner1=new Image(MyAsset.getInstance().getTexture("common/nineImg/cornerImg.png"));
			corner1.setPosition(textBg.getWidth()-15, 15,Align.center);
			
			bgGroup.addActor(corner0);
			bgGroup.addActor(corner1);
			this.addActor(bgGroup);
			
			  
			TTFLabel textL = new TTFLabel(infotText,new TTFLabel.TTFLabelStyle(23, color));
			textL.setSize(380, height);
			textL.setWrap(true);
			textL.setPosition(15, 10);
			bgGroup.addActor(textL);
			// The 0.3 s delay comes before the slide, so the panel arrives after the group's fade
			// has begun.
			addAction(Actions.sequence(Actions.delay(0.3f),moveTo));
		}
	}
	
}
