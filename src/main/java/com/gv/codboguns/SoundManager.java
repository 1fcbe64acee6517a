/*
 * Wraps a SoundPool. initSounds must run first, because it creates the pool and the map that
 * addSound and playSound use. addSound loads a resource under a key the caller chooses. playSound
 * plays a key only if it was registered. release frees the pool.
 */
package com.gv.codboguns;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Vector;

public class SoundManager {

    private Vector<Integer> mAvailableSounds = new Vector<Integer>();
    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> mSoundPoolMap;
    private AudioManager  mAudioManager;
    private Context mContext;

   public void addSound(int sound, int resId) {
        mAvailableSounds.add(sound);
        // Maps the caller's key to the sample id that load returns.
        mSoundPoolMap.put(sound, mSoundPool.load(mContext, resId, 1));
    }
   
   public void initSounds(Context theContext) { 
          mContext = theContext;
          // Up to 30 streams can play at once on the music stream.
          mSoundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);
            mSoundPoolMap = new HashMap<Integer, Integer>();
          mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    } 
   
   public void playSound(int sound) {
	   if (mAvailableSounds.contains(sound)) {
		   mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
          
		   // Plays at full left and right volume with priority 1, no loop and normal rate.
		   // SoundPool loads asynchronously, so a sound played straight after addSound may not
		   // sound yet.
		   mSoundPool.play(mSoundPoolMap.get(sound), 1f, 1f, 1, 0,1f);
	   }
	   
   }

      public void release()
       {
      mSoundPool.release();
      }
}
