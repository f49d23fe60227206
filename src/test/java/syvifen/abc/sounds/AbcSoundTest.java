/*
 * Robolectric tests that drive the AbcSound activity through touches, the options menu and the
 * language dialog. They check which picture resource the image view shows and which sound resource
 * the newest MediaPlayer plays, comparing both by resource entry name. Before each test, the media
 * shadow accepts every data source, and a create listener records every player in creation order.
 * Helpers treat the last recorded player as the current one. They also require every earlier
 * player to be released, so each check also proves that only one player is held.
 */
package syvifen.abc.sounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class AbcSoundTest {
    /**
     * Every MediaPlayer created during one test, oldest first; JUnit makes a fresh test instance
     * per test, so the list starts empty each time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<AbcSound> controller;
    private AbcSound activity;

    @Before
    public void launch() {
        // The device's part: every data source is playable media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Both shadow hooks must be installed before the activity is built, or the player made
        // during setup would go unrecorded and player() would fail on an empty list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        relaunch();
    }

    private void relaunch() {
        // setup() runs the activity through creation and resume, so it is on screen and has
        // already started its first sound.
        controller = Robolectric.buildActivity(AbcSound.class).setup();
        activity = controller.get();
    }

    private String shown() {
        ImageView view = activity.findViewById(R.id.ImageView01);
        // The drawable's source resource id is turned into an entry name such as "a_english".
        return name(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    private MediaPlayer player() {
        // Throws if no player has been created yet.
        return players.get(players.size() - 1);
    }

    /** The sound of the one player that is held, which must be playing. */
    private String playing() {
        // subList leaves out the newest player; with only one player the loop body never runs.
        for (MediaPlayer p : players.subList(0, players.size() - 1)) {
            assertEquals(State.END, shadowOf(p).getState());
        }
        assertEquals(State.STARTED, shadowOf(player()).getState());
        return name(shadowOf(player()).getSourceResId());
    }

    private String name(int id) {
        return activity.getResources().getResourceEntryName(id);
    }

    private void touch(int action, float x) {
        // y = 300 lies below the action bar, on the picture.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 300, 0));
    }

    /**
     * Each offset is measured from the down point at x = 160, not from the previous move:
     * drag(-30) goes down at 160, moves to 130 and lifts at 130, while drag(0) lifts where it went
     * down, which is a tap.
     */
    private void drag(float... moves) {
        touch(MotionEvent.ACTION_DOWN, 160);
        for (float dx : moves) {
            touch(MotionEvent.ACTION_MOVE, 160 + dx);
        }
        // At least one offset is needed, or moves[moves.length - 1] throws.
        touch(MotionEvent.ACTION_UP, 160 + moves[moves.length - 1]);
    }

    private Menu menu() {
        return shadowOf(activity).getOptionsMenu();
    }

    private void chooseLanguage(int which) {
        menu().performIdentifierAction(R.id.setting, 0);
        // The item index follows the dialog's list, where 0 is English and 5 is Russian.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    @Test
    public void launchShowsFirstEnglishPictureAndPlaysItsSound() {
        assertEquals("a_english", shown());
        assertEquals("as_english", playing());
    }

    @Test
    public void savedLanguageIsUsedOnNextLaunch() {
        chooseLanguage(5);
        controller.pause().stop().destroy();
        relaunch();
        assertEquals("a_russian", shown());
        assertEquals("as_russian", playing());
    }

    @Test
    public void swipeStepsOnePictureAndLiftPlaysIt() {
        // A leftward drag goes to the next letter and a rightward drag goes back.
        drag(-30);
        assertEquals("b_english", shown());
        assertEquals("bs_english", playing());
        drag(30);
        assertEquals("a_english", shown());
        assertEquals("as_english", playing());
    }

    @Test
    public void swipeWrapsAtBothEnds() {
        drag(30);
        assertEquals("z_english", shown());
        drag(-30);
        assertEquals("a_english", shown());
    }

    @Test
    public void longDragStepsOnceAndShortDragStepsNothing() {
        // The moves reach 130, 70 and 10, and the lift lands at 260, right of the start, yet only
        // one forward step results.
        drag(-30, -90, -150, 100);
        assertEquals("b_english", shown());
        drag(-20, 20);
        assertEquals("b_english", shown());
    }

    @Test
    public void tapReplaysTheSoundWithOnePlayerHeld() {
        int before = players.size();
        // A tap must create exactly one new player, and playing() confirms the previous one was
        // released.
        drag(0);
        assertEquals(before + 1, players.size());
        assertEquals("a_english", shown());
        assertEquals("as_english", playing());
    }

    @Test
    public void optionsMenuHasLanguageBuyAndExit() {
        Menu menu = menu();
        assertEquals(3, menu.size());
        int[] ids = {R.id.setting, R.id.buy_full, R.id.exit};
        String[] titles = {"Language", "Buy full version", "Exit"};
        for (int i = 0; i < 3; i++) {
            assertEquals(ids[i], menu.getItem(i).getItemId());
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
            assertNotNull(menu.getItem(i).getIcon());
        }
    }

    @Test
    public void chosenLanguageIsShownPlayedAndSaved() {
        drag(-30);
        menu().performIdentifierAction(R.id.setting, 0);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Choose language", dialog.getTitle().toString());
        assertArrayEquals(new String[] {"English", "English (US)", "Spanish", "French", "Italian", "Russian"},
                Arrays.stream(dialog.getItems()).map(CharSequence::toString).toArray());
        dialog.clickOnItem(2);
        // Choosing a language returns to the first picture even after the drag to b, and the
        // picture keeps its English name while the sound changes.
        assertEquals("a_english", shown());
        assertEquals("as_spanish", playing());
        // The saved index 2 is Spanish in the dialog order.
        assertEquals(2, activity.getSharedPreferences(AbcSound.PREFS_NAME, Context.MODE_PRIVATE).getInt("Language", 0));
    }

    @Test
    public void everyLanguageShowsEachLetterOnceWithItsOwnSound() {
        // Slots per language in dialog order; Russian has 33, and its slot 28 is checked
        // separately below.
        int[] lengths = {26, 26, 30, 26, 26, 33};
        String[][] lasts = {{"z_english", "zs_english"}, {"z_english", "zs_us"}, {"z_english", "zs_spanish"},
                {"z_english", "z_french"}, {"y_english", "ys_italian"}, {"ja_russian", "jas_russian"}};
        // Each chooseLanguage call starts again at the first picture, as the test above shows.
        for (int language = 0; language < 6; language++) {
            chooseLanguage(language);
            Set<String> pictures = new HashSet<>();
            Set<String> sounds = new HashSet<>();
            String[] pair = null;
            for (int slot = 0; slot < lengths[language]; slot++) {
                pair = new String[] {shown(), playing()};
                if (language == 5 && slot == 28) {
                    assertArrayEquals(new String[] {"yy_russian", "yys_russian"}, pair);
                }
                pictures.add(pair[0]);
                sounds.add(pair[1]);
                drag(-30);
            }
            // pair still holds the last slot's picture and sound, since the drag after it does not
            // refresh pair.
            assertArrayEquals(lasts[language], pair);
            // The set sizes equal the slot counts only if no picture or sound repeats.
            assertEquals(lengths[language], pictures.size());
            assertEquals(lengths[language], sounds.size());
            // The extra drag after the last slot wraps round to the first letter.
            assertTrue(shown().startsWith("a_"));
        }
    }

    @Test
    public void buyFullVersionOpensTheStoreSearch() {
        menu().performIdentifierAction(R.id.buy_full, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://market.android.com/search?q=pname:syvifen.abc.sounds.pro", intent.getDataString());
    }

    @Test
    public void exitReleasesTheSoundAndFinishes() {
        menu().performIdentifierAction(R.id.exit, 0);
        // Exit must end the current player as well as finishing the activity.
        assertEquals(State.END, shadowOf(player()).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheScreenReleasesTheSound() {
        // Pause and stop alone must end the player, with no destroy call.
        controller.pause().stop();
        assertEquals(State.END, shadowOf(player()).getState());
    }
}
