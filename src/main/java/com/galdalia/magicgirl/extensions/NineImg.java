/*
 * An Image that shows one of a fixed set of nine-patch textures, chosen by ResName. The four
 * numbers in each case are the left, right, top and bottom border widths in pixels. These corners
 * and edges keep their size while the centre stretches.
 */
package com.galdalia.magicgirl.extensions;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.galdalia.magicgirl.utils.MyAsset;

/**
 * 九宫格图片
 */
public class NineImg extends Image {

	public NineImg(ResName name) {
		NinePatch patch = null;
		switch (name) {
		case HINT_BG:
			// Example: hintBg keeps 12 px on the left, 14 px on the right, 17 px at the top and 14
			// px at the bottom.
			patch = new NinePatch(MyAsset.getInstance().getTexture("common/nineImg/hintBg.png"), 12, 14, 17, 14);
			break;
		case BG:
			patch = new NinePatch(MyAsset.getInstance().getTexture("common/nineImg/bg.png"),17, 17, 1, 1);
			break;
        case BG_FLOWER_DARK:
            patch = new NinePatch(MyAsset.getInstance().getTexture("common/nineImg/bg_flower_dark.png"),50, 50, 50, 50);
            break;
		case BG_FLOWER_LIGHT:
			patch = new NinePatch(MyAsset.getInstance().getTexture("common/nineImg/bg_flower_light.png"),50, 50, 50, 50);
			break;
        case GL_KUANG:
            patch = new NinePatch(MyAsset.getInstance().getTexture("teach/gaoliangkuang.png"),10, 10, 10, 10);
            break;
        case JQ_KUANG:
            patch = new NinePatch(MyAsset.getInstance().getTexture("teach/bgBottom.png"),25, 25, 34, 34);
            break;
		case loginBg:
			patch = new NinePatch(MyAsset.getInstance().getTexture("common/loginBg.png"),119, 106, 106, 111);
			break;
		case SL_BG:
			patch = new NinePatch(MyAsset.getInstance().getTexture("common/slBg.png"),10, 10, 10, 10);
			break;
		// Every ResName value has a case. A new value without one reaches NinePatchDrawable with
		// patch still null.
		default:
			break;
		}
		setDrawable(new NinePatchDrawable(patch));
		// Stretch scaling lets the patch fill whatever size callers set later.
		setScaling(Scaling.stretch);
		setAlign(Align.center);
		// The preferred size is the drawable's minimum size, which is the sum of the borders. For
		// HINT_BG that is 12+14 = 26 wide and 17+14 = 31 high, so callers usually resize the
		// image.
		setSize(getPrefWidth(), getPrefHeight());
	}
	
	
	
	public static enum ResName{
		HINT_BG,BG,BG_FLOWER_DARK, BG_FLOWER_LIGHT,GL_KUANG,JQ_KUANG,loginBg,SL_BG
	}
}
