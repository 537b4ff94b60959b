/*
 * Walks one user through the group room's voice panel: it signs in, makes a group chat box over
 * the socket, opens its room and opens the panel, then taps each panel button in turn. After every
 * tap it checks both the voice engine's state and what the panel shows. Each tap goes through tap,
 * which settles pending work before the checks run. The icon and ownCell helpers read the shown
 * state: which drawable resource a button holds, and the first cell of the live grid. Each check
 * relies on the state the earlier taps left, so the steps must stay in this order.
 */
package com.veltetro.profilemail.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.veltetro.profilemail.ui.global.SpaceSteps.settle;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetro.agoralib.AgoraEngineManager;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.ui.im.adapter.IMLiveGroupAdapter;

import io.agora.rtc.RtcEngine;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The group room's voice panel, against the stand-in voice engine. */
@RunWith(RobolectricTestRunner.class)
public class RoomVoiceJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** From the room: join the microphone, mute, unmute, camera on and off, leave; the panel and the engine follow each tap. */
    @Test
    public void joinMuteCameraLeave() throws Exception {
        User me = StandIn.signIn("13800001431", "Kit");
        long box = ImJobsTest.groupRoom("Choir");
        ImMessageRoomActivity room = ImJobsTest.openRoom(box);
        // The tips bar's arrow opens the voice panel; settling lets it appear before its
        // visibility is checked.
        room.findViewById(R.id.im_message_tips_layout_arrow).performClick();
        settle();
        assertEquals(View.VISIBLE, room.findViewById(R.id.im_msg_live_root_layout).getVisibility());
        RtcEngine engine = AgoraEngineManager.getInstance().getEngine();

        tap(room, R.id.msg_viewstub_join_view);
        // Joining puts the engine in a channel named by the chat box id as text.
        assertEquals(String.valueOf(box), engine.getChannel());
        assertEquals(room.getString(R.string.im_live_quit), ((TextView) room.findViewById(R.id.msg_viewstub_join_text)).getText().toString());
        // The own cell's ucode holds the user's uid while on the microphone and falls back to 0
        // after leaving.
        assertEquals(me.getUid(), ownCell(room).videoStatus.getUcode());
        assertEquals(View.VISIBLE, room.findViewById(R.id.msg_viewstub_mute_layout).getVisibility());

        tap(room, R.id.msg_viewstub_mute_view);
        assertFalse(engine.isAudioEnabled());
        assertEquals(R.drawable.im_live_muted_icon, icon(room, R.id.msg_viewstub_mute_view));
        tap(room, R.id.msg_viewstub_mute_view);
        assertTrue(engine.isAudioEnabled());
        assertEquals(R.drawable.im_live_mic_icon, icon(room, R.id.msg_viewstub_mute_view));

        tap(room, R.id.msg_viewstub_camera_view);
        assertTrue(engine.isVideoEnabled());
        assertEquals(R.drawable.im_live_camera_on_icon, icon(room, R.id.msg_viewstub_camera_view));
        // With the camera on, the head picture is hidden and the cell's video container holds
        // exactly one view.
        assertEquals(View.GONE, ownCell(room).headImageView.getVisibility());
        assertEquals(1, ownCell(room).videoContainer.getChildCount());
        tap(room, R.id.msg_viewstub_camera_view);
        assertFalse(engine.isVideoEnabled());
        assertEquals(R.drawable.im_live_camera_off_icon, icon(room, R.id.msg_viewstub_camera_view));
        assertEquals(View.VISIBLE, ownCell(room).headImageView.getVisibility());

        tap(room, R.id.msg_viewstub_join_view);
        assertNull(engine.getChannel());
        assertEquals(room.getString(R.string.im_live_join), ((TextView) room.findViewById(R.id.msg_viewstub_join_text)).getText().toString());
        assertEquals(0, ownCell(room).videoStatus.getUcode());
        // Leaving hides the mute row as INVISIBLE, not GONE, so it still takes its place in the
        // layout.
        assertEquals(View.INVISIBLE, room.findViewById(R.id.msg_viewstub_mute_layout).getVisibility());
    }

    private static void tap(ImMessageRoomActivity room, int id) throws InterruptedException {
        room.findViewById(id).performClick();
        // Settling after each click lets the engine and the panel catch up before the caller
        // asserts.
        settle();
    }

    private static int icon(ImMessageRoomActivity room, int id) {
        // The Robolectric shadow reports the resource id the drawable was built from, so icons are
        // compared by resource.
        return shadowOf(((ImageView) room.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The first cell of the live grid, where the one user on the microphone stands. */
    private static IMLiveGroupAdapter.FunGroupLiveViewHolder ownCell(ImMessageRoomActivity room) {
        RecyclerView grid = room.findViewById(R.id.msg_viewstub_recyclerview);
        // This is null if the grid has not laid out position 0 yet.
        return (IMLiveGroupAdapter.FunGroupLiveViewHolder) grid.findViewHolderForAdapterPosition(0);
    }
}
