/*
 * Builds a settings row for sound or music whose tick mark mirrors a stored on/off flag. Each
 * touch release flips the flag and saves it. For music it also stops playback or starts the track
 * suited to the current screen.
 */
package com.galdalia.magicgirl.model;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.SPUtil;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.Sound_Util;

public class On_Off extends Group{
	Image stateIcon;
	OnOffKind kind;
	FatherScreen screen;
	
	public enum OnOffKind{
		SOUND, MUSIC
	}
	
	public On_Off(FatherScreen screen, OnOffKind kind){
		this.screen = screen;
		this.kind = kind;
		// Children are laid out in this 173x34 box: the icon sits at the origin, the label at x 44
		// and the check frame at x 147. The tick is overlaid on the frame at 146,1.
		setSize(173, 34);
		String txtPath = null;
		String iconPath = null;
		switch (kind) {
		case SOUND:
			txtPath = "text_img/sound.png";
			iconPath = "common/soundImg.png";
			break;
		case MUSIC:
			txtPath = "text_img/music.png";
			iconPath = "common/musicImg.png";
			break;
		}
		Image icon = new Image(MyAsset.getInstance().getTexture(iconPath));
		addActor(icon);
		Image txt = new Image(MyAsset.getInstance().getTexture(txtPath));
		txt.setPosition(44, 3);
		addActor(txt);
		Image checkFrame = new Image(MyAsset.getInstance().getTexture("common/checkFrame.png"));
		checkFrame.setPosition(147, 0);
		addActor(checkFrame);
		stateIcon = new Image(MyAsset.getInstance().getTexture("common/dui.png"));
		stateIcon.setPosition(146, 1);
		addActor(stateIcon);
		// Passing false means construction only syncs the tick to the saved value, without
		// toggling anything.
		changeState(false);
		addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				// Returning true claims the touch; scene2d sends touchUp only to listeners that
				// accepted touchDown.
				return true;
			}
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				changeState(true);
			}
		});
	}
	
	private void changeState(boolean isClick){
		String key = null;
		switch (kind) {
		case SOUND:
			key = "isSoundOn";
			break;
		case MUSIC:
			key = "isMusicOn";
			break;
		}
		// The flag is read before toggling, so a click inverts the stored value. For example, a
		// stored true becomes false, and for music playback stops.
		boolean flag = SPUtil.getInstance().getData(key);
		if(isClick){
			if(flag){
				flag = false;
			}else{
				flag = true;
			}
			SPUtil.getInstance().commit(key, flag);
			if(kind == OnOffKind.MUSIC){
				if(!flag){
					Sound_Util.stopMusic();
				}else{
					// On a game screen the boss track plays only when a boss exists and is
					// initialised. Screens other than game and main start no music.
					if(screen instanceof Game_Screen){
						Game_Screen gs = (Game_Screen) screen;
						if(gs.boss != null && gs.boss.isInit()){
							Sound_Util.playMusic("bossBg");
						}else{
							Sound_Util.playMusic("gameBg");
						}
					}else if(screen instanceof Main_Screen){
						Sound_Util.playMusic("mainBg");
					}
				}
			}
		}
		if(flag){
			stateIcon.setVisible(true);
		}else{
			stateIcon.setVisible(false);
		}
	}
}
