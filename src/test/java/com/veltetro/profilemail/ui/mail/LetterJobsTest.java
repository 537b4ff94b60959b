/*
 * Drives the letter features through the app's screens under Robolectric against the StandIn
 * server, and checks outcomes in the server's store. compose walks from the letter box through
 * stamps, the writer, template 5 and its editor, and returns the writer ready to send. write sends
 * it and finds the stored row by its text through stored. reader closes the chat socket and signs
 * in another account, mailTab opens MainActivity on the mail tab, and reply opens the reply dialog
 * for the day's letter. Tests share the store and AppPrefs, so many remove their letters or clear
 * the letters table, keeping other readers' days predictable.
 */
package com.veltetro.profilemail.ui.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.chinalwb.are.AREditor;
import com.google.gson.JsonObject;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.MainActivity;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.data.Letter;
import com.veltetro.profilemail.data.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The letter jobs, from the screens the app opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LetterJobsTest {
    /**
     * Referencing StandIn.SERVER forces StandIn's static initialisation before any screen is
     * built.
     */
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** From one's letter box: write button, stamp, paper, text, send. Returns the server's letter. */
    static JsonObject write(String text) throws Exception {
        // The wait needs both the letter on the server and the writer's draft cleared, so the next
        // compose starts from an empty writer.
        compose(text).findViewById(R.id.toolbar_done).performClick();
        Jobs.await(() -> stored(text) != null && AppPrefs.getLetterWritterLetterDraft().isEmpty());
        return stored(text);
    }

    /** Opens the writer from one's letter box and fills a letter with text, up to sending. */
    static WriteLetterActivity compose(String text) throws Exception {
        MineLetterActivity box = Robolectric.buildActivity(MineLetterActivity.class).setup().get();
        box.findViewById(R.id.letter_writer_view).performClick();
        // The write button starts the stamp screen, which is built from that captured intent.
        StampActivity stamps = Robolectric.buildActivity(StampActivity.class, shadowOf(box).getNextStartedActivity()).setup().get();
        RecyclerView grid = stamps.findViewById(R.id.stamp_recyclerview);
        Jobs.await(() -> grid.getAdapter().getItemCount() > 0);
        // Stamp position 1 is the one writeLetter later expects as stamp_id 102.
        Jobs.tapItem(grid, 1);
        Intent next = shadowOf(stamps).getNextStartedActivity();
        WriteLetterActivity writer = Robolectric.buildActivity(WriteLetterActivity.class, next).setup().get();
        // Template position 3 gives the LetterTemplate5Fragment waited for below, saved as
        // plate_type 5.
        Jobs.tapItem(writer.findViewById(R.id.indicator_viewpager).findViewById(R.id.temp_recyclerview), 3);
        Jobs.await(() -> shown(writer, LetterTemplate5Fragment.class) != null);
        // Tapping the letter's text opens the text editor. It is looked up as a
        // LoadingDialogFragment, and its submit puts the text into the template.
        shown(writer, LetterTemplate5Fragment.class).getView().findViewById(R.id.letter_text_view).performClick();
        Jobs.await(() -> shown(writer, LoadingDialogFragment.class) != null);
        Fragment editor = shown(writer, LoadingDialogFragment.class);
        ((EditText) editor.getView().findViewById(R.id.letter_edit)).setText(text);
        editor.getView().findViewById(R.id.letter_submit).performClick();
        // Returning before sending lets callers add a photo, leave the letter unsent, or send it.
        return writer;
    }

    /** The writer's fragment of the given kind once it has its view. */
    static Fragment shown(android.support.v4.app.FragmentActivity activity, Class<?> kind) {
        return shown(activity.getSupportFragmentManager(), kind);
    }

    /** Looks into the fragments' own fragments too (the mail tab holds the day's letters). */
    static Fragment shown(android.support.v4.app.FragmentManager fragments, Class<?> kind) {
        // Depth-first search: a fragment matches only once its view exists, and only added
        // fragments are searched into. The first match in list order wins.
        for (Fragment f : fragments.getFragments()) {
            if (kind.isInstance(f) && f.getView() != null) return f;
            Fragment inner = f.isAdded() ? shown(f.getChildFragmentManager(), kind) : null;
            if (inner != null) return inner;
        }
        // Returning null rather than failing lets callers poll this inside Jobs.await.
        return null;
    }

    /** Another account on this device signs in: the writer's chat socket closes first. */
    static User reader(String mobile) throws Exception {
        // The socket is closed and confirmed closed before the account switch, so the previous
        // writer's connection does not carry over to the new user.
        CCApplication.getSocketManager().disconnect();
        Jobs.await(() -> !CCApplication.getSocketManager().isConnected());
        return StandIn.signIn(mobile, "Bob");
    }

    /** The main screen on its mail tab, as the app opens it. */
    static MainActivity mailTab() {
        // Extra value 6 selects the mail tab.
        Intent open = new Intent(CCApplication.getInstance(), MainActivity.class).putExtra(
                "com.veltetro.lava.ui.global.GlobalActivity_select_action_key", 6);
        return Robolectric.buildActivity(MainActivity.class, open).setup().get();
    }

    /** Taps the day's letter to answer it: the reply dialog, shown. */
    static DialogFragment reply(MainActivity main) throws Exception {
        TextView unread = main.findViewById(R.id.next_title);
        // An empty or "0" count means no letter is waiting yet, and the tap below needs one.
        Jobs.await(() -> unread.getText().length() > 0 && !"0".equals(unread.getText().toString()));
        main.findViewById(R.id.receive_letter_parent).performClick();
        // The fragment is added under the tag "reply_letter" before its Dialog exists, so the two
        // are waited for in turn.
        Jobs.await(() -> main.getSupportFragmentManager().findFragmentByTag("reply_letter") != null);
        DialogFragment reply = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("reply_letter");
        Jobs.await(() -> reply.getDialog() != null);
        return reply;
    }

    /** The first letter the user sent, once the server holds one. */
    static JsonObject sentBy(User user) throws Exception {
        java.util.Map<String, String> mine = java.util.Collections.singletonMap("uid", String.valueOf(user.getUid()));
        // Only the first row is returned, which suits tests whose user sends a single letter.
        Jobs.await(() -> !StandIn.SERVER.getStore().select("letters", mine).isEmpty());
        return StandIn.SERVER.getStore().select("letters", mine).get(0);
    }

    /** The emoji panel's first page that holds emojis (the recents page may be empty). */
    static android.widget.GridView emojis(android.view.View v) {
        // Grids with no items, such as an empty recents page, are skipped. Children are searched
        // depth-first, and the first grid with items is returned.
        if (v instanceof android.widget.GridView && ((android.widget.GridView) v).getCount() > 0) return (android.widget.GridView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.GridView g = emojis(((android.view.ViewGroup) v).getChildAt(i));
            if (g != null) return g;
        }
        return null;
    }

    static JsonObject stored(String content) {
        // The match is on exact content, so every test writes a text of its own.
        for (JsonObject l : StandIn.SERVER.getStore().table("letters").values()) {
            if (content.equals(l.get("content").getAsString())) return l;
        }
        return null;
    }

    @Test
    public void writeLetter() throws Exception {
        User ann = StandIn.signIn("13800000011", "Ann");
        JsonObject letter = write("Dear stranger");
        assertEquals(ann.getUid(), letter.get("uid").getAsLong());
        // Plate 5 and stamp 102 follow from the template and stamp positions that compose taps.
        assertEquals(5, letter.get("plate_type").getAsInt());
        assertEquals(102, letter.get("stamp_id").getAsLong());
    }

    /** A cropped photo is uploaded into the letter and goes out with it. */
    @Test
    public void writePhotoLetter() throws Exception {
        StandIn.signIn("13800000028", "Ann");
        WriteLetterActivity writer = compose("With a view");
        // A 13x10 PNG is written to the cache file "cropped" and handed to onActivityResult, as if
        // the cropper had returned it.
        java.io.File cropped = new java.io.File(writer.getCacheDir(), "cropped");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cropped)) {
            android.graphics.Bitmap.createBitmap(13, 10, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        writer.onActivityResult(6709, android.app.Activity.RESULT_OK,
                new Intent().putExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(cropped)));
        // The upload counts as done when the saved draft holds an "img_url".
        Jobs.await(() -> AppPrefs.getLetterWritterLetterDraft().contains("img_url"));
        writer.findViewById(R.id.toolbar_done).performClick();
        Jobs.await(() -> stored("With a view") != null);
        // The stored image URL lies under the server's "/files/" path, which shows the upload went
        // through the server.
        assertTrue(stored("With a view").get("image").getAsJsonObject().get("img_url").getAsString().contains("/files/"));
        // Removing the letter keeps it out of later readers' days.
        StandIn.SERVER.getStore().table("letters").remove(stored("With a view").get("id").getAsLong());
    }

    @Test
    public void unsentLetterStaysAsDraft() throws Exception {
        StandIn.signIn("13800000016", "Ann");
        // Finishing without sending must keep the text as a draft.
        compose("Half written").finish();
        MineLetterActivity box = Robolectric.buildActivity(MineLetterActivity.class).setup().get();
        // With a draft present, the write button opens the writer directly and skips the stamp
        // screen.
        box.findViewById(R.id.letter_writer_view).performClick();
        Intent next = shadowOf(box).getNextStartedActivity();
        assertEquals(WriteLetterActivity.class.getName(), next.getComponent().getClassName());
        WriteLetterActivity writer = Robolectric.buildActivity(WriteLetterActivity.class, next).setup().get();
        Jobs.await(() -> shown(writer, LetterTemplate5Fragment.class) != null);
        assertEquals("Half written", ((android.widget.TextView) shown(writer, LetterTemplate5Fragment.class).getView()
                .findViewById(R.id.letter_text_view)).getText().toString());
        // The draft never reached the server.
        assertNull(stored("Half written"));
    }

    @Test
    public void readNextAndReply() throws Exception {
        StandIn.signIn("13800000012", "Ann");
        long first = write("First of two").get("id").getAsLong();
        long second = write("Second of two").get("id").getAsLong();
        // Bob reads both of Ann's letters.
        User bob = reader("13800000013");
        MainActivity main = mailTab();
        TextView unread = main.findViewById(R.id.next_title);
        Jobs.await(() -> "2".equals(unread.getText().toString()));
        DialogFragment reply = reply(main);
        AREditor input = reply.getDialog().findViewById(R.id.letter_reply_edit_input);
        // Nothing written yet: send is off.
        assertFalse(reply.getDialog().findViewById(R.id.reply_func_send_view).isEnabled());
        // Giving the ARE editor text is what turns send on.
        input.getARE().setText("Thanks!");
        reply.getDialog().findViewById(R.id.reply_func_send_view).performClick();
        Jobs.await(() -> stored("Thanks!") != null);
        JsonObject sent = stored("Thanks!");
        assertEquals(bob.getUid(), sent.get("uid").getAsLong());
        long root = sent.get("root_id").getAsLong();
        // The server does not fix which letter the day shows first, so either root is accepted.
        assertTrue(root == first || root == second);
        // Sent: the dialog closes (the answer names the letter in its chat box).
        Jobs.await(() -> !reply.isAdded());

        // Moving to the next letter records a read, and exactly one letter_reads row for Bob is
        // expected.
        main.findViewById(R.id.next_icon_lay).performClick();
        Jobs.await(() -> StandIn.SERVER.getStore().select("letter_reads", java.util.Collections.singletonMap("uid", String.valueOf(bob.getUid()))).size() == 1);
        // The answered letter itself stays in the store.
        assertNotNull(StandIn.SERVER.getStore().table("letters").get(root));

        // The reply starts a letter chat with Ann: one row of the letter history.
        LetterHistoryActivity history = Robolectric.buildActivity(LetterHistoryActivity.class).setup().get();
        Jobs.await(() -> ((RecyclerView) history.findViewById(R.id.letter_list)).getAdapter().getItemCount() == 1);
        assertEquals(history.getString(R.string.letter_history_count, 1),
                ((TextView) history.findViewById(R.id.common_toolbar_title)).getText().toString());
        // Its row (inside the swipe menu's frame) opens that letter chat.
        RecyclerView rows = history.findViewById(R.id.letter_list);
        // tapItem lays the rows out and clicks the row view. The click that opens the chat is the
        // one on the first child of the swipe content below.
        Jobs.tapItem(rows, 0);
        ((android.view.ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content)).getChildAt(0).performClick();
        // A one-slot array lets the lambda store the intent it polls for.
        Intent[] chat = new Intent[1];
        Jobs.await(() -> (chat[0] = shadowOf(history).getNextStartedActivity()) != null);
        // The chat box opened from the history row is tied to the letter Bob answered.
        assertEquals(root, com.veltetro.profilemail.base.db.ChatDbManager.getInstance().getChatBoxById(chat[0].getLongExtra("get_chatbox_key", 0)).getLetter_id());
    }

    /** Past the day's last letter, a letter that comes later shows when the tab is back. */
    @Test
    public void letterAfterTheLastShowsOnReturn() throws Exception {
        // With the table empty, the day holds only Ann's next letter.
        StandIn.SERVER.getStore().table("letters").clear();
        StandIn.signIn("13800000041", "Ann");
        JsonObject only = write("Only one");
        reader("13800000042");
        org.robolectric.android.controller.ActivityController<MainActivity> tab = Robolectric.buildActivity(MainActivity.class,
                new Intent(CCApplication.getInstance(), MainActivity.class).putExtra(
                        "com.veltetro.lava.ui.global.GlobalActivity_select_action_key", 6)).setup();
        MainActivity main = tab.get();
        TextView unread = main.findViewById(R.id.next_title);
        Jobs.await(() -> "1".equals(unread.getText().toString()));
        main.findViewById(R.id.next_icon_lay).performClick();
        // Reading it drops the count to 0, the state after the day's last letter.
        Jobs.await(() -> "0".equals(unread.getText().toString()));

        // The copy keeps Ann's fields but takes new content, and is inserted under her uid as a
        // letter arriving later.
        JsonObject later = only.deepCopy();
        later.addProperty("content", "One more");
        StandIn.SERVER.getStore().insert("letters", later, only.get("uid").getAsLong());
        // Pausing and resuming the same activity stands in for returning to the tab, and the new
        // letter must appear.
        tab.pause().resume();
        Jobs.await(() -> shown(main, LetterTemplate5Fragment.class) != null && "One more".equals(((TextView)
                shown(main, LetterTemplate5Fragment.class).getView().findViewById(R.id.letter_text_view)).getText().toString()));
        StandIn.SERVER.getStore().table("letters").clear();
    }

    @Test
    public void replyFromDetailWithPhoto() throws Exception {
        User ann = StandIn.signIn("13800000019", "Ann");
        long root = write("Send me a view").get("id").getAsLong();
        User bob = StandIn.signIn("13800000020", "Bob");
        // Bob's answer is sent through the service, so the detail opens with two rows: the root
        // and the reply.
        CCApplication.getApp().getProfileService().replyLetter(ann.getUid(), root, "Hello Ann").blockingFirst();
        StandIn.signIn("13800000019", "Ann");
        LetterDetailActivity detail = Robolectric.buildActivity(LetterDetailActivity.class,
                new Intent().putExtra("letter_detail_id_data", root)).setup().get();
        Jobs.await(() -> ((RecyclerView) detail.findViewById(R.id.letter_box_list)).getAdapter().getItemCount() == 2);
        // This starts ReplyMailActivity for the letter being answered.
        detail.findViewById(R.id.receive_letter_layout).performClick();
        ReplyMailActivity reply = Robolectric.buildActivity(ReplyMailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertFalse(reply.findViewById(R.id.reply_submit).isEnabled()); // nothing to send yet

        // The picker hands back one picture of the album; the cropper (its save needs the test JVM's
        // java.io opened to Robolectric) hands back the 13:10 cut as it does, at the place asked.
        shadowOf(reply).clearNextStartedActivities();
        shadowOf(reply.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        reply.findViewById(R.id.letter_photo_view).performClick();
        Intent pick = shadowOf(reply).getNextStartedActivityForResult().intent;
        // The picker's result is a one-path list under "select_result", and the screen turns it
        // into a crop request.
        shadowOf(reply).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "select_result", new java.util.ArrayList<>(java.util.Collections.singletonList("/album/view.png"))));
        Intent crop = shadowOf(reply).getNextStartedActivityForResult().intent;
        // The crop source is the picked path as a file URI.
        assertEquals(android.net.Uri.parse("file:///album/view.png"), crop.getParcelableExtra("crop_source"));
        // A 130x100 JPEG is written where the crop request asked for output, then returned under
        // the same extra.
        android.net.Uri cut = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap green = android.graphics.Bitmap.createBitmap(130, 100, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cut.getPath())) {
            green.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(reply).receiveResult(crop, android.app.Activity.RESULT_OK,
                new Intent().putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cut));

        // Uploaded (one photo a reply: the photo button dims), the photo goes with the text to Bob.
        Jobs.await(() -> reply.findViewById(R.id.letter_photo_view).getAlpha() == 0.5f);
        ((EditText) reply.findViewById(R.id.letter_edit)).setText("Here it is");
        // An emoji from the panel goes after the text.
        reply.findViewById(R.id.letter_emoji).performClick();
        Jobs.await(() -> emojis(reply.getWindow().getDecorView()) != null);
        android.widget.GridView emojis = emojis(reply.getWindow().getDecorView());
        // Position 0 of the first non-empty emoji page is clicked, and the emoji is appended to
        // the text.
        emojis.performItemClick(null, 0, 0);
        String text = ((EditText) reply.findViewById(R.id.letter_edit)).getText().toString();
        assertTrue(text.length() > "Here it is".length());
        reply.findViewById(R.id.reply_submit).performClick();
        Jobs.await(() -> stored(text) != null);
        JsonObject sent = stored(text);
        // The reply is tied to the root, addressed to Bob, and carries the uploaded image. The
        // screen then finishes.
        assertEquals(root, sent.get("root_id").getAsLong());
        assertEquals(bob.getUid(), sent.get("receiver_uid").getAsLong());
        assertTrue(sent.get("img_id").getAsLong() > 0);
        assertTrue(reply.isFinishing());
        StandIn.SERVER.getStore().table("letters").remove(root);
    }

    /** A reply whose only content is its photo (a saved draft) has nothing to send once the photo is taken off. */
    @Test
    public void replyWithoutItsPhotoHasNothingToSend() throws Exception {
        StandIn.signIn("13800000531", "Ann");
        // A cached reply for letter 531, with empty text and only a photo, is saved before the
        // screen opens, so the screen restores it and enables submit.
        Letter letter = new Letter();
        letter.setId(531);
        com.veltetro.profilemail.data.ReplyLetterCacheData draft = new com.veltetro.profilemail.data.ReplyLetterCacheData(531);
        draft.setContent("");
        com.veltetro.http.model.HttpImage photo = new com.veltetro.http.model.HttpImage();
        photo.setUrl("file:///album/view.png");
        draft.setImage(photo);
        AppPrefs.addReplyLetterCache(draft);
        ReplyMailActivity reply = Robolectric.buildActivity(ReplyMailActivity.class,
                new Intent().putExtra("basetemplatefragment_letter_data", letter)).setup().get();
        Jobs.await(() -> reply.findViewById(R.id.reply_submit).isEnabled());
        // Removing the photo leaves nothing to send.
        reply.findViewById(R.id.imageClosed).performClick();
        assertFalse(reply.findViewById(R.id.reply_submit).isEnabled());
    }

    @Test
    public void replyWithVoice() throws Exception {
        StandIn.signIn("13800000023", "Ann");
        long root = write("Say it aloud").get("id").getAsLong();
        User bob = reader("13800000024");
        shadowOf(CCApplication.getInstance()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        MainActivity main = mailTab();
        DialogFragment reply = reply(main);

        // Press and talk for over a second; the microphone's recording stands at the recorder's path.
        reply.getDialog().findViewById(R.id.reply_func_left_view).performClick();
        android.view.View talk = reply.getDialog().findViewById(R.id.letter_reply_voice_title);
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The recorder's private voicePath is read by reflection. Three bytes are written there so
        // a recording file exists.
        java.lang.reflect.Field path = ReplyLetterFragment.class.getDeclaredField("voicePath");
        path.setAccessible(true);
        java.nio.file.Files.write(java.nio.file.Paths.get((String) path.get(reply)), new byte[]{1, 2, 3});
        // Real time passes so the press lasts over a second. Jobs.await(() -> true) is one looper
        // idle.
        Thread.sleep(1500);
        Jobs.await(() -> true);
        // The release is stamped 1500 ms after the press.
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1500, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        android.view.View send = reply.getDialog().findViewById(R.id.reply_func_send_view);
        assertTrue(send.isEnabled());
        send.performClick();
        assertTrue(sentBy(bob).get("voice").getAsJsonObject().get("voice_url").getAsString().contains("/files/"));
        StandIn.SERVER.getStore().table("letters").remove(root);
    }

    /** A recorded voice that is playing stops when the reply dialog is closed. */
    @Test
    public void closingReplyStopsItsVoice() throws Exception {
        StandIn.signIn("13800000045", "Ann");
        long root = write("Hear me out").get("id").getAsLong();
        reader("13800000046");
        shadowOf(CCApplication.getInstance()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        ReplyLetterFragment reply = (ReplyLetterFragment) reply(mailTab());
        reply.getDialog().findViewById(R.id.reply_func_left_view).performClick();
        android.view.View talk = reply.getDialog().findViewById(R.id.letter_reply_voice_title);
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        java.lang.reflect.Field path = ReplyLetterFragment.class.getDeclaredField("voicePath");
        path.setAccessible(true);
        String clip = (String) path.get(reply);
        java.nio.file.Files.write(java.nio.file.Paths.get(clip), new byte[]{1, 2, 3});
        // ShadowMediaPlayer needs media info for the clip's data source to play it. 60000 ms keeps
        // it playing when the dialog closes.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(clip),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        Thread.sleep(1500);
        Jobs.await(() -> true);
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1500, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        reply.getDialog().findViewById(R.id.letter_voice_layout).performClick();
        // Tapping the voice layout plays the recording through the fragment's player.
        Jobs.await(() -> reply.getVoicePlayer().isPlaying());
        reply.getDialog().findViewById(R.id.reply_closed_view).performClick();
        Jobs.await(() -> !reply.isAdded());
        assertFalse(reply.getVoicePlayer().isPlaying());
        StandIn.SERVER.getStore().table("letters").remove(root);
    }

    /** In the mail tab's reply dialog an emoji goes into the text; a sticker picked in the GIF tab goes out as the reply's image. */
    @Test
    public void replyWithGif() throws Exception {
        StandIn.signIn("13800000026", "Ann");
        long root = write("Show me").get("id").getAsLong();
        User bob = reader("13800000027");
        // The image stored by EmojiJobsTest is added as a sticker, so it appears in the GIF tab.
        long sticker = com.ralnovo.fun.emojilibs.EmojiJobsTest.storedImage();
        CCApplication.getInstance().getProfileService().addStickers(String.valueOf(sticker)).blockingFirst();
        MainActivity main = mailTab();
        DialogFragment reply = reply(main);
        // The right button opens the emoji panel.
        reply.getDialog().findViewById(R.id.reply_func_right_view).performClick();
        android.view.View panel = reply.getDialog().findViewById(R.id.letter_emoji_layout);
        Jobs.await(() -> panel.findViewById(R.id.emoji_favor_layout) != null);
        emojis(panel).performItemClick(null, 0, 0);
        // The first emoji is inserted as the text "[smile]".
        assertEquals("[smile]", ((AREditor) reply.getDialog().findViewById(R.id.letter_reply_edit_input)).getARE().getText().toString());
        panel.findViewById(R.id.emoji_favor_layout).performClick();
        Jobs.await(() -> com.ralnovo.fun.emojilibs.EmojiJobsTest.grid(panel, R.id.gifs_gridview) != null
                && com.ralnovo.fun.emojilibs.EmojiJobsTest.grid(panel, R.id.gifs_gridview).getCount() == 2);
        com.ralnovo.fun.emojilibs.EmojiJobsTest.grid(panel, R.id.gifs_gridview).performItemClick(null, 1, 0);
        reply.getDialog().findViewById(R.id.reply_func_send_view).performClick();
        // The picked sticker goes out as the reply's image, matched by id.
        assertEquals(sticker, sentBy(bob).getAsJsonObject("image").get("id").getAsLong());
        StandIn.SERVER.getStore().table("letters").remove(root);
    }

    @Test
    public void readVoiceLetterAndPlayIt() throws Exception {
        // An empty table makes the voice letter the only one in the reader's day.
        StandIn.SERVER.getStore().table("letters").clear();
        StandIn.signIn("13800000025", "Ann");
        java.io.File clip = new java.io.File(com.veltetro.profilemail.media.AudioFileUtils.newRecordPath());
        java.nio.file.Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // Uploaded and written through the app's client (its upload answers on the main looper).
        java.util.concurrent.atomic.AtomicReference<com.veltetro.http.upload.TransferEvent> up = new java.util.concurrent.atomic.AtomicReference<>();
        // Only upload events that carry an image are kept. The first one supplies the voice id
        // passed to writeLetter.
        com.veltetro.profilemail.base.UploadHelper.uploadVoice(clip.getPath()).filter(e -> e.getImage() != null).subscribe(up::set);
        Jobs.await(() -> up.get() != null);
        Letter letter = CCApplication.getApp().getProfileService().writeLetter(101, "Listen", 1, 6, 0, up.get().getImage().getId())
                .blockingFirst().getData();
        // 3000 ms of media info gives the playback a three-second length.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                letter.getVoice().getVoice_url()), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));

        // The reader's day opens on the voice letter in its disc template; a tap plays it to its end.
        reader("13800000026");
        MainActivity main = mailTab();
        Jobs.await(() -> shown(main, LetterFragment.class) != null);
        android.view.View disc = shown(main, LetterFragment.class).getView();
        // Tapping the letter's background starts playback.
        disc.findViewById(R.id.letter_background).performClick();
        TextView left = disc.findViewById(R.id.letter_disc_count);
        Jobs.await(() -> left.getVisibility() == android.view.View.VISIBLE);
        // The remaining count starts at 3 or has already reached 2, depending on timing.
        assertTrue(left.getText().toString().startsWith("2") || left.getText().toString().startsWith("3"));
        // The disc bar returning to rotation 0 is taken as playback reaching its end.
        Jobs.await(() -> disc.findViewById(R.id.letter_disc_bar).getRotation() == 0f);
        StandIn.SERVER.getStore().table("letters").remove(letter.getId());
    }

    @Test
    public void mineLettersListAndDelete() throws Exception {
        StandIn.signIn("13800000014", "Ann");
        long id = write("To be deleted").get("id").getAsLong();
        MineLetterActivity box = Robolectric.buildActivity(MineLetterActivity.class).setup().get();
        RecyclerView list = box.findViewById(R.id.letter_list);
        // The write button stands first until the server's letters come.
        Jobs.await(() -> list.getAdapter().getItemCount() > 1);
        // The toolbar's more button puts the list into delete mode. The last row, Ann's letter
        // here, is tapped, and the dialog confirms the deletion.
        box.findViewById(R.id.common_toolbar_more).performClick();
        Jobs.tapItem(list, list.getAdapter().getItemCount() - 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Jobs.await(() -> StandIn.SERVER.getStore().table("letters").get(id) == null);
        assertNull(stored("To be deleted"));
    }

    /** A pull to refresh after the server's last letter is gone leaves the box without it and counts none. */
    @Test
    public void refreshAfterLastLetterGone() throws Exception {
        StandIn.signIn("13800000533", "Ann");
        Letter only = CCApplication.getApp().getProfileService().writeLetter(101, "Soon gone", 1, 1, 0, 0).blockingFirst().getData();
        MineLetterActivity box = Robolectric.buildActivity(MineLetterActivity.class).setup().get();
        RecyclerView list = box.findViewById(R.id.letter_list);
        // Two rows: the write button and the one letter.
        Jobs.await(() -> list.getAdapter().getItemCount() == 2);
        StandIn.SERVER.getStore().table("letters").remove(only.getId());
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = box.findViewById(R.id.refreshLayout);
        // autoRefresh returns true when it starts a refresh.
        assertTrue(refresh.autoRefresh());
        // State None marks the refresh as finished.
        Jobs.await(() -> refresh.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        assertEquals(1, list.getAdapter().getItemCount()); // the write button alone
        // The title's count must fall to 0.
        assertEquals(box.getString(R.string.my_letter_box_count, 0),
                ((TextView) box.findViewById(R.id.common_toolbar_title)).getText().toString());
    }

    /** Swiped to the last letter of the first page, the detail pager brings the next page in. */
    @Test
    public void detailPagerLoadsNextPageAtItsEnd() throws Exception {
        StandIn.signIn("13800000534", "Ann");
        // 21 letters make a first page of 20 plus one letter on the next page.
        for (int i = 0; i < 21; i++) {
            CCApplication.getApp().getProfileService().writeLetter(101, "Page letter " + i, 1, 1, 0, 0).blockingFirst();
        }
        MineLetterActivity box = Robolectric.buildActivity(MineLetterActivity.class).setup().get();
        RecyclerView list = box.findViewById(R.id.letter_list);
        Jobs.await(() -> list.getAdapter().getItemCount() == 21); // the write button and a page of 20
        // Tapping letter position 1 opens the horizontal detail pager over the first page.
        Jobs.tapItem(list, 1);
        RecyclerView pager = box.findViewById(R.id.horizontal_recycler_view);
        assertEquals(20, pager.getAdapter().getItemCount());
        Jobs.await(() -> pager.getChildCount() > 0);
        // Position 19 is the first page's last letter, where the next page loads.
        pager.smoothScrollToPosition(19);
        Jobs.await(() -> pager.getAdapter().getItemCount() > 20);
        // After a further wait the count must still be 21, so the page was not loaded twice.
        Thread.sleep(500);
        Jobs.await(() -> true);
        assertEquals(21, pager.getAdapter().getItemCount()); // the page came in once
    }

    /** Two letters that failed to send, deleted one right after the other: the sent letter's row takes their place. */
    @Test
    public void failedLettersDeletedInTurn() throws Exception {
        StandIn.signIn("13800000532", "Ann");
        write("Sent fine");
        for (String text : new String[]{"Lost one", "Lost two"}) {
            Letter failed = new Letter();
            failed.setContent(text);
            failed.setPlate_type(1);
            AppPrefs.addLetterToFailList(failed);
            // The failed letters' local ids come from the time they fail, so the pause keeps the
            // two ids distinct.
            Thread.sleep(2); // a failed letter's local id is the time it failed
        }
        MineLetterActivity box = Robolectric.buildActivity(MineLetterActivity.class).setup().get();
        RecyclerView list = box.findViewById(R.id.letter_list);
        // Four rows: the write button, the sent letter and the two failed ones.
        Jobs.await(() -> list.getAdapter().getItemCount() == 4);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The second failed row's view is kept before the first deletion, because deleting shifts
        // positions.
        android.view.View second = list.findViewHolderForAdapterPosition(2).itemView;
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.letter_error_delete).performClick();
        second.findViewById(R.id.letter_error_delete).performClick();
        // The relayout makes the view holders reflect the two deletions.
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // The row at position 1 is now the sent letter, with no error layout.
        assertEquals(android.view.View.GONE, list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.letter_error_layout).getVisibility());
    }

    @Test
    public void mailBoxOpensLetterDetail() throws Exception {
        StandIn.signIn("13800000017", "Ann");
        long id = write("In the box").get("id").getAsLong();
        User bob = StandIn.signIn("13800000018", "Bob");
        MailBoxActivity box = Robolectric.buildActivity(MailBoxActivity.class).setup().get();
        RecyclerView list = box.findViewById(R.id.letter_box_list);
        // Others' letters under their group's header row.
        Jobs.await(() -> list.getAdapter().getItemCount() > 1);
        // Position 1 is the first letter under the group's header row.
        Jobs.tapItem(list, 1);
        Intent open = shadowOf(box).getNextStartedActivity();
        JsonObject letter = StandIn.SERVER.getStore().table("letters").get(open.getLongExtra("letter_detail_id_data", 0));
        // The opened letter is someone else's, not Bob's own.
        assertTrue(letter.get("uid").getAsLong() != bob.getUid());

        LetterDetailActivity detail = Robolectric.buildActivity(LetterDetailActivity.class, open).setup().get();
        RecyclerView rows = detail.findViewById(R.id.letter_box_list);
        Jobs.await(() -> rows.getAdapter().getItemCount() > 0);
        // An ordinary letter's detail shows the normal title.
        assertEquals(detail.getString(R.string.letter_normal_title),
                ((TextView) detail.findViewById(R.id.letter_toolbar_name)).getText().toString());
        // Out of the way of the other readers' day.
        StandIn.SERVER.getStore().table("letters").remove(id);
    }

    /** Replies a month apart stand oldest first, and the reply button answers the oldest. */
    @Test
    public void detailSortsRepliesAMonthApart() throws Exception {
        User ann = StandIn.signIn("13800000535", "Ann");
        long root = CCApplication.getApp().getProfileService().writeLetter(101, "Long ago", 1, 1, 0, 0).blockingFirst().getData().getId();
        StandIn.signIn("13800000536", "Bob");
        Letter old = CCApplication.getApp().getProfileService().replyLetter(ann.getUid(), root, "First answer").blockingFirst().getData();
        CCApplication.getApp().getProfileService().replyLetter(ann.getUid(), root, "Second answer").blockingFirst();
        // The first answer is backdated by 30 days (30 x 24 x 3600 x 1000 ms), so it must sort
        // first.
        StandIn.SERVER.getStore().table("letters").get(old.getId()).addProperty("create_time", System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
        StandIn.signIn("13800000535", "Ann");
        LetterDetailActivity detail = Robolectric.buildActivity(LetterDetailActivity.class,
                new Intent().putExtra("letter_detail_id_data", root)).setup().get();
        // Three rows: the root and both answers.
        Jobs.await(() -> ((RecyclerView) detail.findViewById(R.id.letter_box_list)).getAdapter().getItemCount() == 3);
        detail.findViewById(R.id.receive_letter_layout).performClick();
        Letter answered = shadowOf(detail).getNextStartedActivity().getParcelableExtra("basetemplatefragment_letter_data");
        // The reply button answers the oldest answer.
        assertEquals(old.getId(), answered.getId());
        StandIn.SERVER.getStore().table("letters").remove(root);
    }

    @Test
    public void allStamps() throws Exception {
        StandIn.signIn("13800000015", "Ann");
        MineStampActivity stamps = Robolectric.buildActivity(MineStampActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = stamps.findViewById(R.id.indicator_viewpager);
        Jobs.await(() -> pager.getAdapter() != null);
        // The stamp pager has three pages.
        assertEquals(3, pager.getAdapter().getCount());
        // The first page's stamps show in their grid.
        Jobs.await(() -> shown(stamps, StampListFragment.class) != null);
        RecyclerView grid = shown(stamps, StampListFragment.class).getView().findViewById(R.id.recycler_view);
        Jobs.await(() -> grid.getAdapter().getItemCount() > 0);
        // tapItem lays the grid out at 1080x1920, so the stamp's view has a real width.
        Jobs.tapItem(grid, 0);
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stamp_view).getWidth() > 0);
    }
}
