package com.ralnovo.fun.emojilibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.veltetro.profilemail.StandIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.chinalwb.are.AREditor;
import com.chinalwb.are.render.AreHtml;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.ui.chat.GifManagerActivity;
import com.veltetro.profilemail.ui.chat.SystemNotificationActivity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import com.ralnovo.fun.emojilibs.emoji.Emojicon;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import com.chinalwb.are.spans.AreAtSpan;
import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.spans.AreUrlSpan;
import com.veltetro.profilemail.ui.mail.MailBoxActivity;

import me.nereo.multi_image_selector.MISImageBrowserActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import server.Store;

/** The emoji and GIF panels of a chat's text box, with the bundled emoji and the server's stickers. */
@RunWith(RobolectricTestRunner.class)
public class EmojiJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    public static GridView grid(View v, int id) {
        if (v instanceof GridView && (id == 0 || v.getId() == id)) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) v).getChildAt(i), id);
                if (g != null) return g;
            }
        }
        return null;
    }

    /** The GridView of the emoji panel's page p (0 is the recents page), once it shows. */
    static GridView page(SystemNotificationActivity chat, int p) throws Exception {
        await(() -> chat.findViewById(R.id.emojis_pager) != null);
        ViewPager pager = chat.findViewById(R.id.emojis_pager);
        pager.setCurrentItem(p, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) ((Fragment) pager.getAdapter().instantiateItem(pager, p)).getView();
    }

    static SystemNotificationActivity openPanel() {
        SystemNotificationActivity chat = Robolectric.buildActivity(SystemNotificationActivity.class).setup().get();
        chat.findViewById(R.id.func_layout_emoji).performClick();
        return chat;
    }

    /** An image the user uploaded earlier, kept by the server. */
    public static long storedImage() {
        Store store = StandIn.SERVER.getStore();
        Store.StoredFile f = new Store.StoredFile();
        f.id = store.newId();
        f.name = "sticker.png";
        f.type = "image/png";
        f.bytes = new byte[0];
        f.width = 64;
        f.height = 64;
        store.files.put(f.id, f);
        return f.id;
    }

    /** The bundled emoji come out of the assets into the panel and a text box; the GIF tab lists
     * the server's collected stickers newest first, after the entry that opens the sticker manager,
     * and sends the one picked; the panel reopens on the tab last used. */
    @Test
    public void pickEmojiAndSticker() throws Exception {
        StandIn.signIn("13800002101", "Ann");
        long older = storedImage(), newer = storedImage();
        CCApplication.getInstance().getProfileService().addStickers(String.valueOf(older)).blockingFirst();
        CCApplication.getInstance().getProfileService().addStickers(String.valueOf(newer)).blockingFirst();
        EmojiResManager emoji = EmojiResManager.getInstance(CCApplication.getInstance());
        await(() -> emoji.getEmojiCategorys().size() == 2);

        SystemNotificationActivity chat = openPanel();
        View panel = chat.findViewById(R.id.func_layout_more_layout);
        page(chat, 1).performItemClick(null, 0, 0);
        Spanned text = ((AREditor) chat.findViewById(R.id.edit_input)).getARE().getText();
        assertEquals("[smile]", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), EmojiconHandler.EmojiconSpan.class).length);

        chat.findViewById(R.id.emoji_favor_layout).performClick();
        await(() -> grid(panel, R.id.gifs_gridview) != null);
        GridView gifs = grid(panel, R.id.gifs_gridview);
        assertEquals(3, gifs.getAdapter().getCount());
        assertEquals(newer, ((GifInfo) gifs.getAdapter().getItem(1)).id);
        gifs.performItemClick(null, 0, 0);
        assertEquals(GifManagerActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // A sticker goes out as a GIF message of the server's image, with no upload.
        gifs.performItemClick(null, 1, 0);
        await(() -> StandIn.SERVER.getStore().table("sys_notify").values().stream().anyMatch(r -> r.get("snap_type").getAsInt() == 9
                && r.getAsJsonObject("image").get("id").getAsLong() == newer));
        // The panel opens next time on the tab last used.
        SystemNotificationActivity again = openPanel();
        await(() -> grid(again.findViewById(R.id.func_layout_more_layout), R.id.gifs_gridview) != null);
        assertTrue(again.findViewById(R.id.emoji_favor_layout).isSelected());
    }

    /** Emoji picked in one chat come first on the panel's recents page the next time it opens,
     * newest first and once each; the delete key is not kept, the page keeps the last 40, and a
     * panel opened again in the same chat shows new picks at once. */
    @Test
    public void recentEmojiComeFirst() throws Exception {
        StandIn.signIn("13800002107", "Dee");
        SystemNotificationActivity chat = openPanel();
        GridView emojis = page(chat, 1);
        emojis.performItemClick(null, 1, 1); // [sad]
        emojis.performItemClick(null, 0, 0); // [smile]
        emojis.performItemClick(null, 1, 1);
        emojis.performItemClick(null, 23, 23); // the delete key
        SystemNotificationActivity next = openPanel();
        GridView recents = page(next, 0);
        assertEquals(2, recents.getCount());
        assertEquals("[sad]", ((Emojicon) recents.getItemAtPosition(0)).getEmoji());
        assertEquals("[smile]", ((Emojicon) recents.getItemAtPosition(1)).getEmoji());

        // Closed and opened again, the panel's recents page follows the picks at once.
        ViewPager old = next.findViewById(R.id.emojis_pager);
        next.findViewById(R.id.func_layout_emoji).performClick();
        next.findViewById(R.id.func_layout_emoji).performClick();
        await(() -> next.findViewById(R.id.emojis_pager) != old);
        for (int p = 2; p >= 1; p--) {
            GridView g = page(next, p);
            for (int i = 0; i < 23; i++) g.performItemClick(null, i, i);
        }
        recents = page(next, 0);
        assertEquals(40, recents.getCount());
        assertEquals(page(next, 1).getItemAtPosition(22), recents.getItemAtPosition(0));
        assertEquals(page(next, 2).getItemAtPosition(6), recents.getItemAtPosition(39));
    }

    /** A letter with a picture shows in the letter box as rich text ending with the picture and a
     * "view picture" mention; a tap on the mention or on the picture opens the picture. */
    @Test
    public void tapMentionInRichText() throws Exception {
        StandIn.signIn("13800002104", "Bob");
        long picture = storedImage();
        CCApplication.getInstance().getProfileService().writeLetter(0, "Look https://example.org/a", 0, 0, picture, 0).blockingFirst();
        StandIn.signIn("13800002105", "Ann");
        MailBoxActivity box = Robolectric.buildActivity(MailBoxActivity.class).setup().get();
        RecyclerView list = box.findViewById(R.id.letter_box_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView content = list.findViewById(R.id.letter_box_content); // the letter row (not a header)
        Spanned text = (Spanned) content.getText();
        assertEquals(1, text.getSpans(0, text.length(), AreImageSpan.class).length);
        assertEquals(1, text.getSpans(0, text.length(), AreUrlSpan.class).length);

        tap(content, text.getSpans(0, text.length(), AreAtSpan.class)[0]);
        Intent open = shadowOf(box).getNextStartedActivity();
        assertEquals(MISImageBrowserActivity.class.getName(), open.getComponent().getClassName());
        tap(content, text.getSpans(0, text.length(), AreImageSpan.class)[0]);
        assertEquals(MISImageBrowserActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
    }

    /** A chat message with a web address shows it as a link; a tap opens the address. */
    @Test
    public void tapLinkInChatMessage() throws Exception {
        StandIn.signIn("13800002106", "Cid");
        SystemNotificationActivity chat = Robolectric.buildActivity(SystemNotificationActivity.class).setup().get();
        ((AREditor) chat.findViewById(R.id.edit_input)).getARE().setText("see https://example.org/b");
        chat.findViewById(R.id.send_msg).performClick();
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(R.id.chat_text) != null;
        });
        TextView row = list.findViewById(R.id.chat_text);
        Spanned text = (Spanned) row.getText();
        tap(row, text.getSpans(0, text.length(), AreUrlSpan.class)[0]);
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/b", open.getDataString());
    }

    /** A link around a picture is written back whole, with the picture inside it. */
    @Test
    public void linkAroundPictureKept() {
        String html = "<a href=\"https://example.org/p\"><img src=\"https://example.org/a.png\" /></a>";
        assertEquals(html, AreHtml.toHtml(AreHtml.fromHtml(RuntimeEnvironment.getApplication(), html, 20)));
    }

    /** Taps the middle of a span of the text view. */
    static void tap(TextView view, Object span) {
        Spanned text = (Spanned) view.getText();
        int at = (text.getSpanStart(span) + text.getSpanEnd(span)) / 2;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(at);
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
