/*
 * Runs on the main thread. It multiplies the server egg count by the stored score multiplier, adds
 * the result to the saved score, refreshes the score label if it still exists, and shows a toast
 * with the amount and the unit name from preferences.
 */
package com.landetia.vip.adlist;

import android.content.Context;
import android.content.SharedPreferences;

//在主线程加分并提示获得的金币
class EggRewardRunnable implements Runnable
{
      final DownloadTask owner;
      
      private final int egg;
      
      EggRewardRunnable(final DownloadTask owner,final int egg)
      {
    	  super();
          this.owner = owner;
          this.egg = egg;
      }

      @Override
      public void run()
      {
           
            // The cast truncates: egg 15 with multiplier 1.5 adds 22, and the toast below repeats
            // the same calculation.
            owner.list.addScore((int) (egg * owner.list.getScoreParam()));
            // GEList.finish sets scoreText to null, so the label may be gone by the time this
            // runs.
            if (owner.list.scoreText != null)
            {
                owner.list.scoreText.setText(String.valueOf(owner.list.getScore()));
            }

 	        SharedPreferences sp = owner.context.getSharedPreferences("spname", Context.MODE_PRIVATE);
 	        final String unit = sp.getString("buttonunit", "金币");
      
 	       owner.list.showToast("恭喜你得到" + (int) (egg * owner.list.getScoreParam()) + unit);
      }
}
