/*
 * Static audio service: effects play through one SoundPool and music through one MediaPlayer per
 * file, both cached by asset path. It tracks three levels: the system music-stream index from 0 to
 * AUDIO_VOLUME_MAX, and effect and music levels from 0 to 100 that become gains from 0.0 to 1.0.
 * playSound and playMusic load a file on first use and do nothing while DeviceConfig.AUDIO is off.
 * changeAudioVolume switches that flag depending on whether the index reached 0, then pauses or
 * starts the game or menu track. m_hmMusicList marks the players started by playMusic, and music
 * volume changes and destroyAllMusic act only on those.
 */
package com.obvitix.darkfire.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.screen.MainGame;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

//------------------------------------------------------------------------------
/** 声音播放工具类 */
public class AudioTools
{

	public static final int AUDIO_VOLUME_MAX;		//处理声音 最大值
	public static final int AUDIO_VOLUME_STEP = 10;	//声音相等步
	/**
	 * Example: a maximum of 15 gives 15 / 10 = 1; any maximum below 10 gives 0, which is raised to
	 * 1.
	 */
	public static final int AUDIO_AUDIO_STEP;		//设终的步子大小
	public static final int AUDIO_MUSIC_MAX = 100;	//处理音频大小最大值
	public static final int AUDIO_SOUND_MAX = 100;	//处理声音大小最大值

	public static int m_nAudioVolume ;		//处理声音大小
	public static int m_nSoundVolume ;		//处理音效大小
	public static int m_nMusicVolume ;		//处理音频大小

	private static Context m_oContext; 		//上下文环境
	private static AudioManager m_amAudioManager;	//处理声音的工具类
	private static SoundPool m_oSoundPool;			//处理音效
	/**
	 * Maps an asset path to the id that SoundPool.load returned.
	 */
	private static Hashtable<String, Integer> m_hmSoundRes;			//处理音效的资源池
	private static Hashtable<String, MediaPlayer> m_hmMusicRes;		//处理音频的资源池
	/**
	 * Loop flag of each player started by playMusic; stopMusic drops the entry, but the player
	 * stays in m_hmMusicRes.
	 */
	private static Hashtable<String, Boolean> m_hmMusicList;		//处理音频的加载池

	//------------------------------------------------------------------------------
	static
	{	//上下文环境
		// Runs on first use of the class, so MainActivity must already hold an application
		// context.
		m_oContext = MainActivity.getAppContext();
		//处理声音的工具类
		m_amAudioManager = (AudioManager) m_oContext.getSystemService(Context.AUDIO_SERVICE);
		//获取当前处理声音的最大值
		AUDIO_VOLUME_MAX = m_amAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		//计算处理声音时候的当前声卡长度
		AUDIO_AUDIO_STEP = (AUDIO_VOLUME_MAX / AUDIO_VOLUME_STEP >= 1 ? AUDIO_VOLUME_MAX / AUDIO_VOLUME_STEP : 1);

		//获取处理声音的当前值
		m_nAudioVolume = m_amAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Effect and music levels start at 50, a gain of 0.5.
		m_nSoundVolume = 50;
		m_nMusicVolume = 50;

		//创建音效处理池子
		m_oSoundPool = new SoundPool(300, AudioManager.STREAM_MUSIC, 0);
		//初始化音效处理资源池子
		m_hmSoundRes = new Hashtable<String, Integer>();
		//初始化音频处理资源池子
		m_hmMusicRes = new Hashtable<String, MediaPlayer>();
		//初始化音频资源加载池子
		m_hmMusicList = new Hashtable<String, Boolean>();

	}
	//------------------------------------------------------------------------------
	/** 声音开关设置 */
	public static void audioOnOff(boolean s)
	{
		//声音标记
		DeviceConfig.AUDIO = s;
		// Off leaves the volumes as they are; on reapplies all three; the setting is saved either
		// way.
		if (DeviceConfig.AUDIO)
		{ 	//如果允许播放声音，设置各音频控件音量大小
			setAudioVolume(m_nAudioVolume);
			setMusicVolume(m_nMusicVolume);
			setSoundVolume(m_nSoundVolume);
		}
		Data.saveData();
	}
	//------------------------------------------------------------------------------
	/** 改变、处理声音大小 */
	public static int changeAudioVolume(int delta)
	{

		// The delta is added and then clamped, e.g. 14 + 3 with a maximum of 15 gives 15.
		m_nAudioVolume += delta;
		if (m_nAudioVolume > AUDIO_VOLUME_MAX)
		{
			m_nAudioVolume = AUDIO_VOLUME_MAX;
		}
		else if (m_nAudioVolume < 0)
		{
			m_nAudioVolume = 0;
		}
		m_amAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				//第一个参数:声音类型，可标识哪部分声音
                               //第二个参数:声音值
                              //第三个参数:表示是否提示用,0  不显示  1  显示
       m_amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_nAudioVolume, 1);
       // At 0, audio is switched off and the game track is paused if MainGame has an instance,
       // otherwise the menu track.
       if(m_nAudioVolume <= 0)
       {
    	   audioOnOff(false);
    	   //音乐暂停
    	   if(MainGame.getInstance() != null)
    	   {
				   if(Data.musicIndex == 0 )
					   pauseMusic("Music/MainGame0.mp3");
				   else
					   pauseMusic("Music/MainGame0.mp3");
    	   }
    	   else
    	   {
    		   pauseMusic("Music/MainMenu.mp3");
    	   }
       }
       else if(m_nAudioVolume > 0)
       {
    	   // audioOnOff(true) comes first because playMusic returns at once while
    	   // DeviceConfig.AUDIO is false.
    	   audioOnOff(true);
    	   if(MainGame.getInstance() != null)
    	   {
    		   System.out.println("MainGame.getInstance() != null");
    		   if(Data.musicIndex == 0)
    			   playMusic("Music/MainGame0.mp3", true);
    		   else
    			   playMusic("Music/MainGame0.mp3", true);

    	   }
    	   else
    	   {
    		   System.out.println("MainGame.getInstance() == null");
    		   playMusic("Music/MainMenu.mp3", true);
    	   }
       }
        System.out.println("m_nAudioVolume = " + m_nAudioVolume + " DeviceConfig.AUDIO = " + DeviceConfig.AUDIO);
		return m_nAudioVolume;
	}
	//------------------------------------------------------------------------------
	/** 改变处理音效大小 */
	public static int changeSoundVolume(int delta)
	{
		// Clamped to 0..100, then each cached id gets the new gain, e.g. 75 gives 0.75; playSound
		// also passes the gain on every play.
		m_nSoundVolume += delta;
		if (m_nSoundVolume > AUDIO_SOUND_MAX)
		{
			m_nSoundVolume = AUDIO_SOUND_MAX;
		}
		else if (m_nSoundVolume < 0)
		{
			m_nSoundVolume = 0;
		}
		float vol = (float)m_nSoundVolume / AUDIO_SOUND_MAX;

		Set<String> key = m_hmSoundRes.keySet();
		Iterator it = key.iterator();
		String keyValue = null;
		while(it.hasNext())
		{
			//取出键值
			keyValue = (String)it.next();
			m_oSoundPool.setVolume(m_hmSoundRes.get(keyValue), vol, vol);
		}
		return m_nSoundVolume;
	}
	//------------------------------------------------------------------------------
	/** 改变音频处理大小 */
	public static int changeMusicVolume(int delta)
	{
		// Same clamp; only players in m_hmMusicList are updated, and playMusic reapplies the gain
		// at each start.
		m_nMusicVolume += delta;
		if (m_nMusicVolume > AUDIO_MUSIC_MAX)
		{
			m_nMusicVolume = AUDIO_MUSIC_MAX;
		}
		else if (m_nMusicVolume < 0)
		{
			m_nMusicVolume = 0;
		}
		float vol = (float)m_nMusicVolume / AUDIO_MUSIC_MAX;

		Set<String> key = m_hmMusicList.keySet();
		Iterator it = key.iterator();
		String keyValue = null;
		while(it.hasNext())
		{
			//取出键值
			keyValue = (String)it.next();
			// Every key in m_hmMusicList has a player in m_hmMusicRes, because playMusic stores
			// the player before listing it and each removal from m_hmMusicRes also clears the list
			// entry.
			m_hmMusicRes.get(keyValue).setVolume(vol, vol);
		}
		return m_nMusicVolume;
	}
	//------------------------------------------------------------------------------
	/** 设置处理声音大小  */
	public static void setAudioVolume(int value)
	{
		// Takes an absolute value instead of a delta; unlike changeAudioVolume, it neither toggles
		// audio nor touches music.
		m_nAudioVolume = value;
		if (m_nAudioVolume > AUDIO_VOLUME_MAX)
		{
			m_nAudioVolume = AUDIO_VOLUME_MAX;
		}
		else if (m_nAudioVolume < 0)
		{
			m_nAudioVolume = 0;
		}
		m_amAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        // FLAG_SHOW_UI is not set here, so the system volume panel stays hidden, unlike the flag 1
        // used in changeAudioVolume.
        m_amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_nAudioVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}
	//------------------------------------------------------------------------------
	/** 设置处理音效大小  */
	public static int setSoundVolume(int value)
	{
		// Absolute form of changeSoundVolume; audioOnOff uses it and setMusicVolume to restore
		// saved levels.
		m_nSoundVolume = value;
		if (m_nSoundVolume > AUDIO_SOUND_MAX)
		{
			m_nSoundVolume = AUDIO_SOUND_MAX;
		}
		else if (m_nSoundVolume < 0)
		{
			m_nSoundVolume = 0;
		}
		float vol = (float)m_nSoundVolume / AUDIO_SOUND_MAX;

		Set<String> key = m_hmSoundRes.keySet();
		Iterator it = key.iterator();
		String keyValue = null;
		while(it.hasNext())
		{
			//取出键值
			keyValue = (String)it.next();
			m_oSoundPool.setVolume(m_hmSoundRes.get(keyValue), vol, vol);
		}
		return m_nSoundVolume;
	}
	//------------------------------------------------------------------------------
	/** 设置音频处理大小  */
	public static int setMusicVolume(int value)
	{
		m_nMusicVolume = value;
		if (m_nMusicVolume > AUDIO_MUSIC_MAX)
		{
			m_nMusicVolume = AUDIO_MUSIC_MAX;
		}
		else if (m_nMusicVolume < 0)
		{
			m_nMusicVolume = 0;
		}
		float vol = (float)m_nMusicVolume / AUDIO_MUSIC_MAX;

		Set<String> key = m_hmMusicList.keySet();
		Iterator it = key.iterator();
		String keyValue = null;
		while(it.hasNext())
		{
			//取出键值
			keyValue = (String)it.next();
			m_hmMusicRes.get(keyValue).setVolume(vol, vol);
		}
		return m_nMusicVolume;
	}

	//------------------------------------------------------------------------------
	/** 加载音效  */
	public static int createSound(String filename)
	{
		// Returns the cached id if the path is already loaded, otherwise the new id, or -1 when
		// opening the asset throws IOException.
		int sound = -1;

		if(m_hmSoundRes.containsKey(filename))
		{
			sound = m_hmSoundRes.get(filename);
			return sound;
		}


		try
		{
			//打开将要播放的一个文件
			AssetFileDescriptor afd = MainActivity.getScrMgr().getAssetManager().openFd(filename);
			//加载到音效池子
			sound = m_oSoundPool.load(afd, 1);
			// SoundPool loads asynchronously; the gain each play actually uses is the one
			// playSound passes.
			float vol = (float)m_nSoundVolume / AUDIO_SOUND_MAX;
			//设置这个声音的音量
			m_oSoundPool.setVolume(sound, vol, vol);
			//存进音效池子
			m_hmSoundRes.put(filename, sound);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return sound;
	}
	//------------------------------------------------------------------------------
	/** 播放选着的声音  */
	public static void playSound(int sound, int loop)
	{
		// play gets priority 1, the loop count (0 plays once, -1 repeats forever) and rate 1.0,
		// and returns the stream id that is resumed below.
		float vol = (float)m_nSoundVolume / AUDIO_SOUND_MAX;
		int streamID = m_oSoundPool.play(sound, vol, vol, 1, loop, 1);
		m_oSoundPool.resume(streamID);
	}
	//------------------------------------------------------------------------------
	/** 播放选着的声音 使用文件路径 */
	public static void playSound(String filename, int loop)
	{
		// Nothing is loaded or played while audio is off.
		if(!DeviceConfig.AUDIO)
		{
			return;
		}
		if(!m_hmSoundRes.containsKey(filename))
		{
			createSound(filename);
		}
		int sound = m_hmSoundRes.get(filename);
		playSound(sound, loop);
	}
	//------------------------------------------------------------------------------
	/** 暂停选着的声音 */
	public static void pauseSound(int sound)
	{
		m_oSoundPool.pause(sound);
	}
	//------------------------------------------------------------------------------
	/** 暂停选着的声音 使用文件路径  */
	public static void pauseSound(String filename)
	{
		// Paths that were never loaded are ignored, here and in stopSound and destroySound.
		if(m_hmSoundRes.containsKey(filename))
		{
			int sound = m_hmSoundRes.get(filename);
			pauseSound(sound);
		}
	}
	//------------------------------------------------------------------------------
	/** 停止选着的声音  */
	public static void stopSound(int sound)
	{
		m_oSoundPool.stop(sound);
	}
	//------------------------------------------------------------------------------
	/** 根据文件路径停止播放选着的声音 */
	public static void stopSound(String filename)
	{
		if(m_hmSoundRes.containsKey(filename))
		{
			int sound = m_hmSoundRes.get(filename);
			stopSound(sound);
		}
	}
	//------------------------------------------------------------------------------
	/** 销毁选着的声音  */
	public static void destroySound(String filename)
	{
		if(m_hmSoundRes.containsKey(filename))
		{
			int sound = m_hmSoundRes.get(filename);
			// Stopped, unloaded and dropped from the cache, so the next playSound reloads the
			// file.
			m_oSoundPool.stop(sound);
			m_oSoundPool.unload(sound);
			m_hmSoundRes.remove(filename);
		}
	}
	//------------------------------------------------------------------------------
	/** 销毁所有声音  */
	public static void destroyAll()
	{
		// Keys are copied to an array first so entries can be removed inside the loop.
		Object value[] = m_hmSoundRes.keySet().toArray();
		for(int i = 0; i < value.length; i++)
		{
			int sound = m_hmSoundRes.get(value[i]);
			m_oSoundPool.stop(sound);
			m_oSoundPool.unload(sound);
			m_hmSoundRes.remove(value[i]);
		}
	}
	//------------------------------------------------------------------------------
	/** 创建音频  */
	public static void createMusic(String filename)
	{
		MediaPlayer mp = new MediaPlayer();
		try
		{
			AssetFileDescriptor afd = MainActivity.getScrMgr().getAssetManager().openFd(filename);
			// The offset and length select this asset's bytes inside the file the descriptor
			// opens; prepare blocks until the player is ready.
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			mp.prepare();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Cached by path so later play, pause and stop calls reuse this player.
		m_hmMusicRes.put(filename, mp);
	}

	//------------------------------------------------------------------------------
	/** 播放选着文件路径的音频, loop是否重复播放 */
	public static void playMusic(String filename, boolean loop)
	{
		if(!DeviceConfig.AUDIO)
		{
			return;
		}
		// Created on first play; after pauseMusic, start resumes from the paused position.
		if(!m_hmMusicRes.containsKey(filename))
		{
			createMusic(filename);
		}
		MediaPlayer mp = m_hmMusicRes.get(filename);
		mp.setLooping(loop);
		float vol = (float)m_nMusicVolume / AUDIO_MUSIC_MAX;
		mp.setVolume(vol, vol);
		mp.start();
		// Listing the path lets volume changes and destroyAllMusic reach this player.
		m_hmMusicList.put(filename, loop);
	}

	//------------------------------------------------------------------------------
	/** 暂停选择的音频 */
	public static void pauseMusic(String filename)
    {
		// A paused player stays listed, so volume changes still reach it.
		if(m_hmMusicRes.containsKey(filename))
		{
			MediaPlayer mp = m_hmMusicRes.get(filename);
			mp.pause();
		}
    }

	//------------------------------------------------------------------------------
	/** 停止音频的播放 */
	public static void stopMusic(String filename)
	{
		if(m_hmMusicRes.containsKey(filename))
		{
			MediaPlayer mp = m_hmMusicRes.get(filename);
			mp.stop();
			// A stopped player must be prepared again before playMusic can start it.
			try
			{
				mp.prepare();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Delisted even when no player exists; a stopped player stays cached in m_hmMusicRes.
		m_hmMusicList.remove(filename);
	}

	//------------------------------------------------------------------------------
	/** 销毁音频 */
	public static void destroyMusic(String filename)
	{
		// Clears both tables and releases the player, so a later playMusic builds a new one.
		if(m_hmMusicList.containsKey(filename))
		{
			m_hmMusicList.remove(filename);
		}
		if(m_hmMusicRes.containsKey(filename))
		{
			MediaPlayer mp = m_hmMusicRes.get(filename);
			mp.stop();
			mp.release();
			m_hmMusicRes.remove(filename);
		}
	}

	//------------------------------------------------------------------------------
	/* 销毁所有音频 */
	public static void destroyAllMusic()
	{
		// Walks a snapshot of m_hmMusicList, so only players that were started and not stopped
		// since are released.
		Object value[] = m_hmMusicList.keySet().toArray();
		for(int i = 0; i < value.length; i++)
		{
			MediaPlayer mp = m_hmMusicRes.get(value[i]);
			mp.stop();
			mp.release();
			m_hmMusicRes.remove(value[i]);
			m_hmMusicList.remove(value[i]);
		}
	}
}
