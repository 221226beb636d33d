package com.elbefen.mynciclib.helper;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short sound from res/raw.
 */
public class PlayVoice {

    public static void playVoice_Res(Context context, int rawId) {
        try {
            MediaPlayer player = MediaPlayer.create(context, rawId);
            if (player == null) {
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
