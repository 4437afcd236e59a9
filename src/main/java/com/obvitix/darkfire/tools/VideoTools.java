/*
 * Plays an asset video on the activity's video surface through one shared instance, then hands
 * control back to the game. playVideo(path, action) stores both, interrupts the screen manager,
 * posts the switch-to-video message and starts a thread that waits for surfaceCreated before
 * building a fresh MediaPlayer. onPrepared seeks and starts; onCompletion releases the player,
 * posts the switch-to-game message, resumes the screen manager and calls videoOver.
 * setInterrupt(true) saves the position and releases the player; setInterrupt(false) replays from
 * there.
 */
package com.obvitix.darkfire.tools;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.SurfaceHolder;

import com.obvitix.darkfire.MainActivity;

import java.util.HashSet;
import java.util.Iterator;

public class VideoTools implements SurfaceHolder.Callback, Runnable, MediaPlayer.OnCompletionListener, 
									MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
									MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
									MediaPlayer.OnVideoSizeChangedListener{
	
	private String m_sPath;
	private MediaPlayer m_mediaPlayer;
	private VideoAction m_videoAction;
	/**
	 * Milliseconds passed to seekTo once prepared; holds the interrupt position and returns to 1
	 * after completion.
	 */
	private int m_nSeek = 1;
	private HashSet<MediaPlayer> m_hs = new HashSet<MediaPlayer>();
	/**
	 * True while no surface exists; run polls it on another thread, hence volatile.
	 */
	private volatile boolean m_bIsCreateView = true;
	
	private static final VideoTools M_GAME_VIDEO = new VideoTools();
	
	public static void setInterrupt(boolean bIsInterrupt) {
		if(M_GAME_VIDEO.m_sPath == null) {
			return;
		}
		if(bIsInterrupt) {												// 中断
			// No player yet, or one already released by an earlier interrupt: nothing to save.
			if(M_GAME_VIDEO.m_mediaPlayer == null) {
				return;
			}
			// The position is saved before release, so resuming with setInterrupt(false) seeks
			// back to it. The released player leaves the set, so playVideo does not stop it again.
			M_GAME_VIDEO.m_nSeek = M_GAME_VIDEO.m_mediaPlayer.getCurrentPosition();
			M_GAME_VIDEO.m_mediaPlayer.release();
			M_GAME_VIDEO.m_hs.remove(M_GAME_VIDEO.m_mediaPlayer);
			M_GAME_VIDEO.m_mediaPlayer = null;
		}
		else {															// 开始播放中断前保存的视频
			new Thread(M_GAME_VIDEO).start();
		}
	}
	
	public static VideoTools getInstance() {
		return M_GAME_VIDEO;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		m_bIsCreateView = false;
		playVideo();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int nFormat, int nWidth,
			int nHeight) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The set is cleared without release, so the next playVideo() no longer stops that player.
		m_bIsCreateView = true;
		m_hs.clear();
	}

	public void playVideo(final String sPath, final VideoAction videoAction) {
		M_GAME_VIDEO.m_sPath = sPath;
		M_GAME_VIDEO.m_videoAction = videoAction;
		MainActivity.getScrMgr().setInterrupt(true);
		Message msg = new Message();
		msg.what = MainActivity.MSG_SWITCH_VIDEO;
		MainActivity.sendMessage(msg);
		new Thread(M_GAME_VIDEO).start();
	}

	@Override
	public void run() {
		try {
			// Polls every 500 ms; an interrupt ends the wait and playback is still attempted.
			while(m_bIsCreateView) {
				Thread.sleep(500);
			}
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
		playVideo();
	}

	// 播放视频资源
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Resumes at the saved interrupt position, or near the start by default.
		mp.seekTo(m_nSeek);
		mp.start();
	}
	
	private synchronized void playVideo() {
		// Any earlier player is stopped and released, so only one MediaPlayer is held at a time;
		// the surface callback and a waiting thread take turns here.
		Iterator<MediaPlayer> it = m_hs.iterator();
		while(it.hasNext()) {
			MediaPlayer m = it.next();
			m.stop();
			m.release();
		}
		m_hs.clear();
		m_hs.add(new MediaPlayer());
		m_mediaPlayer = m_hs.iterator().next();
		m_mediaPlayer.reset();

		m_mediaPlayer.setOnCompletionListener(this);
		m_mediaPlayer.setOnErrorListener(this);
		m_mediaPlayer.setOnInfoListener(this);
		m_mediaPlayer.setOnPreparedListener(this);
		m_mediaPlayer.setOnSeekCompleteListener(this);
		m_mediaPlayer.setOnVideoSizeChangedListener(this);
		m_mediaPlayer.setDisplay(MainActivity.getVideoView().getHolder()); 

		AssetFileDescriptor afd;
		try {
			afd = MainActivity.getScrMgr().getAssetManager().openFd(m_sPath);
			m_mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
			m_mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int nwhat, int nextra) {
		// Returning false makes MediaPlayer call onCompletion, so an error still switches back to
		// the game.
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int nwhat, int nextra) {
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
	}

	// 视频播放完毕后置空
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// No pending path after this, so setInterrupt does nothing until playVideo is called
		// again.
		m_nSeek = 1;
		M_GAME_VIDEO.m_sPath = null;
		m_hs.remove(mediaPlayer);
		mediaPlayer.release();
		Message msg = new Message();
		msg.what = MainActivity.MSG_SWITCH_GAME;
		MainActivity.sendMessage(msg);
		MainActivity.getScrMgr().setInterrupt(false);
		
		m_videoAction.videoOver();
	}
	
	public interface VideoAction {
		public void videoOver();
		
	}
	
	private VideoTools() {
		
	}
}
