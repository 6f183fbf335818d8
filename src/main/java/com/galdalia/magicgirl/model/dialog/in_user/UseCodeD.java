/*
 * Shows a redeem-code dialog: a Group with a background, a label image, a text field and two
 * buttons, and it listens to both buttons itself. Pressing OK passes the typed text to getAward,
 * which rejects an unknown or already-used code. Otherwise it marks the code used, credits the
 * coin, mjs and stamina rewards, refreshes the top bar and opens a GoodsD popup listing the
 * rewards. The close button dismisses the dialog through MyDialog.
 */
package com.galdalia.magicgirl.model.dialog.in_user;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;
import com.galdalia.helper.SPUtil;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.data.TokenType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.extensions.TextField;
import com.galdalia.magicgirl.model.dialog.GoodsD;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.tabledata.UserCode_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.Stamina_Sys;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.debug.ToastUtil;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

import java.util.ArrayList;
import java.util.List;

public class UseCodeD extends Group implements Button.InputListenerEx {

	private Main_Screen screen;
	private TextField textField;
	private Button btnBack;
	private Button useCode;

	public UseCodeD(Main_Screen screen) {
		this.screen = screen;
		NineImg bg = new NineImg(NineImg.ResName.BG_FLOWER_LIGHT);
		bg.setSize(467, 192);
		bg.setPosition(-3, 9);
		addActor(bg);
		// The group's size is taken from the background (467 by 192), and every child is placed
		// inside that box in local coordinates.
		setSize(bg.getWidth(), bg.getHeight());

		Image text = new Image(MyAsset.getInstance().getTexture("text_img/useCodeText.png"));
		text.setPosition(26, 119);
		addActor(text);

		Image fieldBg = new Image(MyAsset.getInstance().getTexture("common/textFieldBg.png"));
		fieldBg.setPosition(110, 113);
		addActor(fieldBg);

		textField = new TextField(20, Color.WHITE);
		textField.setPosition(122, 117);
		textField.setSize(286, 34);
		textField.setHintText("请输入...");
		addActor(textField);

		useCode = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/btnBg.png"), MyAsset.getInstance().getTexture("text_img/OK.png"));
		useCode.setPosition(163, 26);
		useCode.addListener(this);
		addActor(useCode);

		btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture("XBtn.png"));
		btnBack.setBounds(433, 170, 31, 31);
		btnBack.addListener(this);
		addActor(btnBack);
	}

	@Override
	public boolean touchDown(Actor actor) {
		// Runs for a press on either button; only touchUp tells them apart, by comparing the actor
		// with the stored button fields.
		Sound_Util.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == btnBack) {
			MyDialog.getInst().dismiss();
		} else if (actor == useCode) {
			getAward(textField.getText());
		}
	}

	private void getAward(String code) {
		// The entered text is used unchanged as the table key, so null means there is no row for
		// that exact text.
		UserCode_T userCode = Table_Manager.getInstance().getData("userCode", code);
		if (userCode == null) {
			ToastUtil.show("兑换码不正确！");
		} else {
			String key = MyUtil.concat("userCode", code);
			// The used flag is stored per code under "userCode" joined with the code, and reads as
			// false when nothing has been saved yet.
			boolean isUsed = SPUtil.getInstance().getData(key, SPUtil.SPValueType.BOOL, Boolean.valueOf(false));
			if (!isUsed) {
				// The flag is committed before any reward is credited, so any later press with the
				// same code is refused.
				SPUtil.getInstance().commit(key, Boolean.valueOf(true));
				List<ResourceData> itemList = new ArrayList<ResourceData>();
				JsonValue childeArray = userCode.getAward();
				JsonValue child = childeArray.child;
				while (child != null) {
					if (child.has("resource")) {
						String name = "resource";
						// Entries without a "resource" key are skipped entirely. For an entry
						// {"resource": 1, "count": 100}, the ResourceData gets name "resource", 1,
						// level -1 because "lv" is absent, and count 100.
						ResourceData resData = new ResourceData(name, child.getInt(name), child.getInt("lv", -1), child.getInt("count"));
						itemList.add(resData);
						// Credited as listed: 1 coin, 2 mjs, 3 stamina.
						switch (resData.getId()) {
						case 1: UserDataInfo.getInst().addCoin(resData.getNum()); break;
						case 2: UserDataInfo.getInst().addMJS(resData.getNum()); break;
						case 3: Stamina_Sys.getInst().addStamina(resData.getNum()); break;
						// Other ids are still listed in the popup, but nothing is credited for
						// them here.
						default: break;
						}
					}
					child = child.next;
				}
				screen.topShow.updateUIData(TokenType.coin, TokenType.mjs, TokenType.tl);
				MyDialog.getInst().show(screen, new GoodsD(screen, itemList), MyDialog.ShowStyle.pop);
			} else {
				ToastUtil.show("兑换码已经被使用过！");
			}
		}
	}

}
