/*
 * Shows one letter image at a time and plays its matching sound, letting the user swipe
 * horizontally to step through an alphabet and pick a language from the options menu. Each
 * language is a pair of parallel resource arrays, one of images and one of sounds. The active pair
 * is held in Imgid and Soundid, and CurPos indexes both. The chosen language index is saved in
 * private shared preferences, read back in onCreate to pick the pair, and rewritten by the
 * language dialog. All playback goes through playAudio, which releases any previous MediaPlayer
 * first, and stopAudio runs when the activity stops or the user exits.
 */
package syvifen.abc.sounds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ImageView;

public class AbcSound extends Activity {
    
    /**
     * Language index as read from preferences in onCreate, where 0 is the default when nothing is
     * saved; the dialog does not update it.
     */
    int Language;
    /**
     * Image set now in use; its length bounds CurPos during swipes, so the paired Soundid array
     * must have the same length or playAudio would index past its end.
     */
    private Integer[] Imgid;
    /**
     * Sound set paired with Imgid: Soundid[i] is played while Imgid[i] is shown.
     */
    private Integer[] Soundid;
    /**
     * 26 image entries, also used as the image set for language index 1.
     */
    private Integer[] Imgid_english = {
            R.raw.a_english,R.raw.b_english,R.raw.c_english,
            R.raw.d_english,R.raw.e_english,R.raw.f_english,
            R.raw.g_english,R.raw.h_english,R.raw.i_english,
            R.raw.j_english,R.raw.k_english,R.raw.l_english,
            R.raw.m_english,R.raw.n_english,R.raw.o_english,
            R.raw.p_english,R.raw.q_english,R.raw.r_english,
            R.raw.s_english,R.raw.t_english,R.raw.u_english,
            R.raw.v_english,R.raw.w_english,R.raw.x_english,
            R.raw.y_english,R.raw.z_english};

    /**
     * Sounds for index 0, in the same order as Imgid_english.
     */
    private Integer[] Soundid_english = {
            R.raw.as_english,R.raw.bs_english,R.raw.cs_english,
            R.raw.ds_english,R.raw.es_english,R.raw.fs_english,
            R.raw.gs_english,R.raw.hs_english,R.raw.is_english,
            R.raw.js_english,R.raw.ks_english,R.raw.ls_english,
            R.raw.ms_english,R.raw.ns_english,R.raw.os_english,
            R.raw.ps_english,R.raw.qs_english,R.raw.rs_english,
            R.raw.ss_english,R.raw.ts_english,R.raw.us_english,
            R.raw.vs_english,R.raw.ws_english,R.raw.xs_english,
            R.raw.ys_english,R.raw.zs_english};
    
    
    /**
     * Sounds for index 1, shown with Imgid_english; identical to Soundid_english except for the
     * final entry.
     */
    private Integer[] Soundid_us = {
            R.raw.as_english,R.raw.bs_english,R.raw.cs_english,
            R.raw.ds_english,R.raw.es_english,R.raw.fs_english,
            R.raw.gs_english,R.raw.hs_english,R.raw.is_english,
            R.raw.js_english,R.raw.ks_english,R.raw.ls_english,
            R.raw.ms_english,R.raw.ns_english,R.raw.os_english,
            R.raw.ps_english,R.raw.qs_english,R.raw.rs_english,
            R.raw.ss_english,R.raw.ts_english,R.raw.us_english,
            R.raw.vs_english,R.raw.ws_english,R.raw.xs_english,
            R.raw.ys_english,R.raw.zs_us};
    
    /**
     * 30 entries: the 26 shared images plus four others inserted at positions 3, 13, 16 and 21, so
     * positions from 3 onward do not line up with the English arrays.
     */
    private Integer[] Imgid_spanish = {
            R.raw.a_english,R.raw.b_english,R.raw.c_english,
            R.raw.ch_spanish,R.raw.d_english,R.raw.e_english,
            R.raw.f_english,R.raw.g_english,R.raw.h_english,
            R.raw.i_english,R.raw.j_english,R.raw.k_english,
            R.raw.l_english,R.raw.ll_spanish,R.raw.m_english,
            R.raw.n_english,R.raw.ny_spanish,R.raw.o_english,
            R.raw.p_english,R.raw.q_english,R.raw.r_english,
            R.raw.rr_spanish,R.raw.s_english,R.raw.t_english,
            R.raw.u_english,R.raw.v_english,R.raw.w_english,
            R.raw.x_english,R.raw.y_english,R.raw.z_english};
    
    /**
     * Sounds for index 2, matched to Imgid_spanish entry for entry, including the four inserted
     * positions.
     */
    private Integer[] Soundid_spanish = {
            R.raw.as_spanish,R.raw.bs_spanish,R.raw.cs_spanish,
            R.raw.chs_spanish,R.raw.ds_spanish,R.raw.es_spanish,
            R.raw.fs_spanish,R.raw.gs_spanish,R.raw.hs_spanish,
            R.raw.is_spanish,R.raw.js_spanish,R.raw.ks_spanish,
            R.raw.ls_spanish,R.raw.lls_spanish,R.raw.ms_spanish,
            R.raw.ns_spanish,R.raw.nys_spanish,R.raw.os_spanish,
            R.raw.ps_spanish,R.raw.qs_spanish,R.raw.rs_spanish,
            R.raw.rrs_spanish,R.raw.ss_spanish,R.raw.ts_spanish,
            R.raw.us_spanish,R.raw.vs_spanish,R.raw.ws_spanish,
            R.raw.xs_spanish,R.raw.ys_spanish,R.raw.zs_spanish};
    
    
    /**
     * Same image resources in the same order as Imgid_english, kept as a separate array for index
     * 3.
     */
    private Integer[] Imgid_french = {
            R.raw.a_english,R.raw.b_english,R.raw.c_english,
            R.raw.d_english,R.raw.e_english,R.raw.f_english,
            R.raw.g_english,R.raw.h_english,R.raw.i_english,
            R.raw.j_english,R.raw.k_english,R.raw.l_english,
            R.raw.m_english,R.raw.n_english,R.raw.o_english,
            R.raw.p_english,R.raw.q_english,R.raw.r_english,
            R.raw.s_english,R.raw.t_english,R.raw.u_english,
            R.raw.v_english,R.raw.w_english,R.raw.x_english,
            R.raw.y_english,R.raw.z_english};

    /**
     * Sounds for index 3, one per entry of Imgid_french.
     */
    private Integer[] Soundid_french = {
            R.raw.a_french,R.raw.b_french,R.raw.c_french,
            R.raw.d_french,R.raw.e_french,R.raw.f_french,
            R.raw.g_french,R.raw.h_french,R.raw.i_french,
            R.raw.j_french,R.raw.k_french,R.raw.l_french,
            R.raw.m_french,R.raw.n_french,R.raw.o_french,
            R.raw.p_french,R.raw.q_french,R.raw.r_french,
            R.raw.s_french,R.raw.t_french,R.raw.u_french,
            R.raw.v_french,R.raw.w_french,R.raw.x_french,
            R.raw.y_french,R.raw.z_french};

    /**
     * The 26 shared images reordered: a_english through i_english come first, then l_english
     * through v_english, then z_english, with j, k, x, w and y last at positions 21 to 25.
     */
    private Integer[] Imgid_italian = {
            R.raw.a_english,R.raw.b_english,R.raw.c_english,
            R.raw.d_english,R.raw.e_english,R.raw.f_english,
            R.raw.g_english,R.raw.h_english,R.raw.i_english,
            R.raw.l_english,R.raw.m_english,R.raw.n_english,
            R.raw.o_english,R.raw.p_english,R.raw.q_english,
            R.raw.r_english,R.raw.s_english,R.raw.t_english,
            R.raw.u_english,R.raw.v_english,R.raw.z_english,
            R.raw.j_english,R.raw.k_english,R.raw.x_english,
            R.raw.w_english,R.raw.y_english};
    
    /**
     * Sounds for index 4 in the same reordered sequence as Imgid_italian, so moving an entry in
     * one array requires the same move in the other.
     */
    private Integer[] Soundid_italian = {
            R.raw.as_italian,R.raw.bs_italian,R.raw.cs_italian,
            R.raw.ds_italian,R.raw.es_italian,R.raw.fs_italian,
            R.raw.gs_italian,R.raw.hs_italian,R.raw.is_italian,
            R.raw.ls_italian,R.raw.ms_italian,R.raw.ns_italian,
            R.raw.os_italian,R.raw.ps_italian,R.raw.qs_italian,
            R.raw.rs_italian,R.raw.ss_italian,R.raw.ts_italian,
            R.raw.us_italian,R.raw.vs_italian,R.raw.zs_italian,
            R.raw.js_italian,R.raw.ks_italian,R.raw.xs_italian,
            R.raw.ws_italian,R.raw.ys_italian};
    
    /**
     * 33 entries, the longest set; swiping forward wraps from index 32 back to 0.
     */
    private Integer[] Imgid_russian = {
            R.raw.a_russian,R.raw.b_russian,R.raw.v_russian,
            R.raw.g_russian,R.raw.d_russian,R.raw.e_russian,
            R.raw.yo_russian,R.raw.zhe_russian,R.raw.z_russian,
            R.raw.i_russian,R.raw.i_kratkoe_russian,R.raw.k_russian,
            R.raw.l_russian,R.raw.m_russian,R.raw.n_russian,
            R.raw.o_russian,R.raw.p_russian,R.raw.r_russian,
            R.raw.s_russian,R.raw.t_russian,R.raw.u_russian,
            R.raw.f_russian,R.raw.x_russian,R.raw.ce_russian,
            R.raw.che_russian,R.raw.sch_russian,R.raw.sha_russian,
            R.raw.tverdyj_znak_russian,R.raw.yy_russian,R.raw.mjagkij_znak_russian,R.raw.ee_russian,R.raw.ju_russian,R.raw.ja_russian};
    
    /**
     * The order here must track Imgid_russian entry for entry.
     */
    private Integer[] Soundid_russian = {
            R.raw.as_russian,R.raw.bs_russian,R.raw.vs_russian,
            R.raw.gs_russian,R.raw.ds_russian,R.raw.es_russian,
            R.raw.jos_russian,R.raw.zhs_russian,R.raw.zs_russian,
            R.raw.is_russian,R.raw.is_kratkoes_russian,R.raw.ks_russian,
            R.raw.ls_russian,R.raw.ms_russian,R.raw.ns_russian,
            R.raw.os_russian,R.raw.ps_russian,R.raw.rs_russian,
            R.raw.ss_russian,R.raw.ts_russian,R.raw.us_russian,
            R.raw.fs_russian,R.raw.xs_russian,R.raw.ces_russian,
            R.raw.ches_russian,R.raw.schs_russian,R.raw.shas_russian,
            R.raw.tverdyjs_znaks_russian,R.raw.yys_russian,R.raw.mjagkijs_znaks_russian,R.raw.ees_russian,R.raw.jus_russian,R.raw.jas_russian};
    
    /**
     * Shows Imgid[CurPos]; assigned in onCreate before any touch or menu handling can use it.
     */
    private ImageView imgView;
    /**
     * Shared index into Imgid and Soundid; reset to 0 whenever a language is applied and kept
     * within 0 to Imgid.length-1 by the swipe wrap-around.
     */
    private int CurPos;
    
    /**
     * Player for the current sound, or null when none is loaded; stopAudio is the only place it is
     * released.
     */
    private MediaPlayer mp = null;
    SharedPreferences settings;
    /**
     * Created once in onCreate and reused for every language change made in the dialog.
     */
    SharedPreferences.Editor editor; 
    /**
     * Preferences file holding the language index under the key Language.
     */
    public static final String PREFS_NAME = "AbcSoundPrefsFile";
    
    /**
     * X coordinate where the current touch began, the reference point for the 20-pixel swipe
     * threshold.
     */
    float StartX;
    /**
     * Set once a gesture has stepped to another letter, so a long drag moves at most one position
     * until the next ACTION_DOWN clears it.
     */
    boolean Moved;
    
    /**
     * MediaPlayer.create returns null when the resource cannot be prepared, and the start call
     * then throws; every caller catches such exceptions and prints the stack trace.
     */
    private void playAudio(int pos) throws Exception{
        // Releasing the previous player first keeps at most one MediaPlayer alive and cuts off a
        // sound still playing when another starts.
        stopAudio();
        mp = MediaPlayer.create(this, Soundid[pos]);
        mp.start();
    }

    /**
     * Can be called any number of times: after the first call mp is null, and later calls do
     * nothing.
     */
    private void stopAudio(){
        if(mp!=null) {
            mp.stop();
            mp.release();
            // Clearing the reference keeps later calls from touching a released player.
            mp=null;
        }
    }

    /**
     * Returning true makes the inflated menu appear.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Returns true for each of the three items handled here and false for anything else, leaving
     * those to the framework.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.setting:
                                // show returns at once; the listener runs later, when the user
                                // taps an item.
                                new AlertDialog.Builder(this)
                    .setTitle("Choose language")
                    .setItems(R.array.language, new DialogInterface.OnClickListener()
                                    {
                                            // which is the tapped item's position in
                                            // R.array.language, so that array's order must match
                                            // these cases and the switch in onCreate; tapping the
                                            // third item gives which 2 and selects the Spanish
                                            // pair.
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                        case 0:
                                                                Imgid=Imgid_english;
                                                                Soundid=Soundid_english;
                                                                break;
                                                        case 1:
                                                                Imgid=Imgid_english;
                                                                Soundid=Soundid_us;
                                                                break;
                                                case 2:
                                                        Imgid=Imgid_spanish;
                                                        Soundid=Soundid_spanish;
                                                        break;
                                                case 3:
                                                        Imgid=Imgid_french;
                                                        Soundid=Soundid_french;
                                                        break;
                                                case 4:
                                                        Imgid=Imgid_italian;
                                                        Soundid=Soundid_italian;
                                                        break;
                                                case 5:
                                                        Imgid=Imgid_russian;
                                                        Soundid=Soundid_russian;
                                                        break;
                                                        // An index with no case leaves the current pair in
                                                        // place, but that index is still saved below.
                                                        default:
                                                                break;
                                                }
                                                // Saved before the display update, so the choice
                                                // persists even if the playback below fails.
                                                editor.putInt("Language", which);
                                                // Commit the edits!
                                                  editor.commit();
                                                // Restarts at the first letter because the old
                                                // CurPos may exceed the new set's range; for
                                                // example, 32 from the 33-entry set has no entry in
                                                // a 26-entry set.
                                                imgView.setImageResource(Imgid[0]);
                                                  try
                                                  {
                                                            CurPos=0;
                                                            playAudio(0);
                                                  }
                                                  catch(Exception e) 
                                                  {
                                                         e.printStackTrace();
                                                  }
                                            }
                                    })
                    .show();
            return true;
      case R.id.buy_full:
           // Starts an ACTION_VIEW intent on a fixed URI; the system picks the handling app, and
           // startActivity throws if there is none.
           Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=pname:syvifen.abc.sounds.pro"));
           startActivity(intent);
            return true;
            
        case R.id.exit:
            // Stops playback before finishing so no sound continues after the activity closes.
            stopAudio();
            finish();
            return true;

        default:
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
          settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
          editor = settings.edit();
        // Falls back to 0, the first language, when nothing has been saved yet.
        Language=settings.getInt("Language", 0);
        // Same index-to-pair mapping as the dialog listener; the two switches must be changed
        // together.
        switch (Language) {
            case 0:
                    Imgid=Imgid_english;
                    Soundid=Soundid_english;
                    break;
            case 1:
                    Imgid=Imgid_english;
                    Soundid=Soundid_us;
                    break;
            case 2:
                    Imgid=Imgid_spanish;
                    Soundid=Soundid_spanish;
                    break;
            case 3:
                    Imgid=Imgid_french;
                    Soundid=Soundid_french;
                    break;
            case 4:
                    Imgid=Imgid_italian;
                    Soundid=Soundid_italian;
                    break;
            case 5:
                Imgid=Imgid_russian;
                Soundid=Soundid_russian;
                break;
        }
        
        imgView = findViewById(R.id.ImageView01);
        // Each creation starts at the first letter and plays it, since CurPos is always set to 0
        // here.
        imgView.setImageResource(Imgid[0]);
        try
        {
            CurPos=0;
            playAudio(0);
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(){
        // Releases the player whenever the activity is no longer visible; sound plays again only
        // on a later touch release or language change.
        stopAudio();
        super.onStop();
    }
    
    /**
     * A gesture is DOWN, any number of MOVE events, then UP. DOWN sets the start point, MOVE steps
     * the letter at most once, and UP plays the sound for the letter then shown, so a tap replays
     * it and a swipe plays the new one.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) 
        {
            try
            {
                StartX=event.getX();
                Moved=false;
            }
            catch(Exception e) 
            {
                e.printStackTrace();
            }
            return true;
        }
        else if(event.getAction() == MotionEvent.ACTION_UP) 
        {
            try
            {
                Moved=false;
                // Plays even when no swipe happened, so a plain tap replays the current letter.
                playAudio(CurPos);
            }
            catch(Exception e) 
            {
                e.printStackTrace();
            }
            return true;
        }
        else if(event.getAction() == MotionEvent.ACTION_MOVE) 
        {
            
                float TekX=event.getX();
                // A drag more than 20 pixels to the left advances. With StartX at 100, a move to
                // 79 gives 79 < 80 and steps forward, while a move to 80 does nothing yet.
                if((TekX<StartX-20)&&(!Moved)){
                            // At the last index the set wraps to 0, for example from 25 to 0 in a
                            // 26-entry set.
                            if(CurPos!=Imgid.length-1){
                                    Moved=true;
                                    CurPos++;
                                    imgView.setImageResource(Imgid[CurPos]);
                            }
                            else{
                                    Moved=true;
                                    CurPos=0;
                                    imgView.setImageResource(Imgid[CurPos]);
                            }
                }
            else if((TekX>StartX+20)&&(!Moved)){
                    if(CurPos!=0){
                        Moved=true;
                            CurPos--;
                            imgView.setImageResource(Imgid[CurPos]);
                    }
                    else {
                            Moved=true;
                            CurPos=Imgid.length-1;
                            imgView.setImageResource(Imgid[CurPos]);
                    }
            }
        }
        // MOVE events, and any action other than DOWN or UP, fall through to the default handling.
        return super.onTouchEvent(event);    
    } 

}
