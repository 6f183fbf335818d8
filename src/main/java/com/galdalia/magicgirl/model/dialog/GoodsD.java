package com.galdalia.magicgirl.model.dialog;

import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.model.dialog.hide.HideTaskD;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.utils.Next_Opt;

import java.util.Arrays;
import java.util.List;

/**
 * 获得物品: the reward popup shown after the caller has credited the items. It lists them the way
 * HideTaskD does, without a description, and runs opt once its button has closed it.
 */
public class GoodsD extends HideTaskD {

	public GoodsD(FatherScreen screen, List<ResourceData> datas) {
		this(screen, datas, null);
	}

	public GoodsD(FatherScreen screen, ResourceData data) {
		this(screen, Arrays.asList(data), null);
	}

	public GoodsD(FatherScreen screen, Next_Opt opt, ResourceData data) {
		this(screen, Arrays.asList(data), opt);
	}

	public GoodsD(FatherScreen screen, List<ResourceData> datas, Next_Opt opt) {
		super(screen, datas, "", opt);
	}

}
