/*
 * Plays background music and sound effects, each gated by its own stored on/off flag. Only one
 * looping Music track is held at a time. Effects are fetched from MyAsset by name, under sound/
 * and with an .mp3 suffix.
 */
package com.galdalia.magicgirl.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.galdalia.helper.SPUtil;

/**
 * 
 * @Description: 声音管理类
 *
 */
public class Sound_Util {
	private static Music music;
	
	public static void playMusic(String name){
		Boolean isTrue = SPUtil.getInstance().getData("isMusicOn");
		if(!isTrue) return;
		// A call made while music is playing keeps the current track, whatever name is passed in.
		if(music==null || !music.isPlaying()){
			// A paused track is released before its replacement is made.
			stopMusic();
			music = Gdx.audio.newMusic(Gdx.files.internal(MyUtil.concat("sound/",name,".mp3")));
			music.play();
			music.setLooping(true);
		}
	}
	
	public static void stopMusic(){
		if(music!=null){
			music.stop();
			music.dispose();
			music=null;
		}
	}
	
	public static long playSound(String name){
		Boolean isTrue = SPUtil.getInstance().getData("isSoundOn");
		if(!isTrue) return 0;
		Sound sound = MyAsset.getInstance().getSound(MyUtil.concat("sound/",name,".mp3"));
		return sound.play();
	}
	
	private static long lastTime;
	public static long playHeroAtk(){
		if(!(Boolean) SPUtil.getInstance().getData("isSoundOn")) return 0;
		long currTime = TimeUtils.millis();
		// A second call within 1000 ms plays nothing and returns 0. MathUtils.random(1, 3)
		// includes both ends, so it picks one of three clips.
		if((currTime-lastTime)>1000){
			lastTime=currTime;
		}else {
			return 0;
		}
		int nextIndex = MathUtils.random(1, 3);
		Sound sound = MyAsset.getInstance().getSound(MyUtil.concat("sound/roleHurt"+nextIndex+".mp3"));
		return sound.play();
	}
	
	public static void pauseMusic(){
		if(music!=null){
			music.pause();
		}
	}
	
	public static void resumeMusic(){
		// Music.play resumes a paused track from where it stopped.
		if(music!=null){
			music.play();
		}
	}

}
