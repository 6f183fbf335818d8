package com.galdalia.jar.ctrl;

import static org.junit.Assert.assertEquals;

import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.SingleData;

import java.util.List;

import org.junit.Test;

public class ParseMFSVTest {

	/** Two records: ctrl events in two groups, a random offset, a bound child with a two-condition event; then a plain one. */
	static final String BULLETS = "480.0;270.0;false;"
			+ "1;300;0;0;0;0;0;0;0;0;0;3;10;90;60;0;当前帧,>,30,速度,增加,2,正比,10,false&A&5;2;当前帧,=,7,角度,减少,1.5,正比,3,false&C&"
			+ "120;b;1;1;5;0;0;0;;-5~5;0;2;true;10;始终追踪;3;0;25;true;60;child.mfsv;当前帧;=;30;false;"
			+ "0;0;当前帧,=,10,发射方式,变化到,stop,正比,1,true,且,速度,>,0"
			+ "&E&1;0;0;0;0;0;0;0;0;0;0;1;10;360;&C&-1;b;1;1;5;0;0;0;;0;0;1;false;1;初始追踪;3;0;25;false;";

	static final String ENEMY = "1;600;m;1;1;2;180;0;0;a;900;300;0;false;1;初始追踪;3;0;25;60;0;当前帧,=,30,发射方式,变化到,fire,正比,1,false";

	@Test
	public void bulletFileAndEnemyWaveWriteBackTheirOwnText() {
		DanmuData danmu = ParseMFSV.parseBulletList(BULLETS);
		StringBuilder text = new StringBuilder(danmu.getOrigin().toString());
		List<SingleData> singles = danmu.getSingleDataList();
		for (int i = 0; i < singles.size(); i++) {
			if (i > 0)
				text.append("&E&");
			text.append(singles.get(i).getCtrlData()).append(singles.get(i).getBulletData());
		}
		assertEquals(BULLETS, text.toString());
		// The enemy's copy goes through serialization, event groups included.
		assertEquals(ENEMY, ParseMFSV.parseEnemyData(ENEMY).get(0).clone().toString());
	}
}
