/*
 * Spawns a level's enemies as children of this group, one step at a time. A step starts only when
 * the group is empty, the hero is alive, spawning is enabled and the level is not cleared. Waves
 * come from monsGroup in order, then a leader step, then a boss announced by a warning animation.
 * After that, the hero is told of success and either the experience guide or the clear screen is
 * shown.
 */
package com.galdalia.magicgirl.model.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.jar.data.EnemyMotionData;
import com.galdalia.magicgirl.model.game.sprite.Boss_G;
import com.galdalia.magicgirl.model.game.sprite.Enemy_G;
import com.galdalia.magicgirl.model.game.ui.HintAnim_G;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.tabledata.Instance_op_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.manager.Table_Manager;

import java.util.List;

public class EnemyGroup_G extends Group {

	private Game_Screen screen;
	int[] monsGroup;
	private int leader;
	private int boss;
	public boolean startBo;

	private int currBo;
	private float delayTime;
	private boolean notifyMove = true;

	public EnemyGroup_G(Game_Screen screen, int[] monsGroup, int leader, int boss) {
		this.screen = screen;
		this.monsGroup = monsGroup;
		this.leader = leader;
		this.boss = boss;
		// During the guide, spawning starts disabled, and nothing in this class turns the public
		// startBo on.
		if (Guide.getInstance().isGuide()) {
			startBo = false;
		} else {
			startBo = true;
		}

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!isClearAll && startBo && !screen.hero.isDeath() && !hasChildren()) {
			// The wait is 1 second before the first wave and 0.3 seconds before each later step.
			// moveIcon is called once per wait with the same duration, guarded by notifyMove.
			if (currBo == 0) {
				if (notifyMove) {
					screen.topWidget.moveIcon(1);
					notifyMove = false;
				}
				pdtBo(delta, 1f);
			} else {
				if (notifyMove) {
					screen.topWidget.moveIcon(0.3f);
					notifyMove = false;
				}
				pdtBo(delta, 0.3f);
			}
		}

	}

	private void pdtBo(float delta, float limitTime) {
		delayTime += delta;
		if (delayTime >= limitTime) {
			//生成大波
			if (currBo < monsGroup.length) {
				Instance_op_T instance_op = Table_Manager.getInstance().getData("normal_instance_op", monsGroup[currBo]);
				// Each wave's row comes from the "normal_instance_op" table and its motion list
				// from the MFSV file named by that row's gj value; one Enemy_G is added per entry.
				List<EnemyMotionData> enemyBo = MyAsset.getInstance().getEnemy(MyUtil.concat("data/MFSV/", instance_op.getGj(), ".mfsv"));
				for (int j = 0; j < enemyBo.size(); j++) {
					addActor(new Enemy_G(screen, enemyBo.get(j), instance_op));
				}
				currBo++;
				// After the last wave, notifyMove stays false, so the next step gets no icon move
				// unless the leader step sets it again.
				if (currBo != monsGroup.length) {
					notifyMove = true;
				}
			} else {
				if (leader != -1) {
					// The leader step only clears leader and waits another round; nothing is
					// spawned for it.
					leader = -1;
					notifyMove = true;
				} else {
					if (boss != -1) {
						// While the warning plays the group is still empty, so this branch runs
						// again every 0.3 seconds; showBoss stops a second warning from starting.
						if (!showBoss) {
							showBoss = true;
							screen.topEffectG.addActor(new HintAnim_G(screen, HintAnim_G.HintKind.warning, new Next_Opt() {
								@Override
								public void nextDone() {
									screen.boss = new Boss_G(screen, boss);
									addActor(screen.boss);
									boss = -1;
									showBoss = false;
								}
							}));
						}
					} else {
						isClearAll = true;
						screen.hero.setSuccess();
						if (Guide.getInstance().isGuide(Guide.TeachKind.experience)) {
							Guide.getInstance().show(screen, Guide.TeachKind.experience);
						} else {
							screen.showClear();
						}
					}
				}
			}

			delayTime = 0;
		}
	}

	@Override
	public void clear() {
		super.clear();
	}

	private boolean isClearAll;

	public boolean isClearAll() {
		return isClearAll;
	}

	private boolean showBoss;

}
