package syvifen.abc.sounds;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts AbcSound under Robolectric as the Android launcher does and prints what the screen shows
 * and what plays. Run with: mvn -q test -Dtest=Launcher (the plain test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Set by the create listener, so it always holds the most recently created player.
     */
    private MediaPlayer player;

    @Test
    public void launch() {
        // The device's part: every data source is playable media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Must be set before setup, which creates the first player.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        // setup drives create, start and resume, as a launcher start does.
        AbcSound activity = Robolectric.buildActivity(AbcSound.class).setup().get();
        ImageView picture = activity.findViewById(R.id.ImageView01);
        int shows = shadowOf(picture.getDrawable()).getCreatedFromResId();
        System.out.println("AbcSound shows: " + activity.getResources().getResourceEntryName(shows));
        System.out.println("AbcSound plays: " + activity.getResources().getResourceEntryName(shadowOf(player).getSourceResId())
                + " (" + shadowOf(player).getState() + ")");
    }
}
