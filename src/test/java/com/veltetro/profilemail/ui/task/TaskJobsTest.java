package com.veltetro.profilemail.ui.task;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.ui.circle.CircleJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The jobs of a space's tasks, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** Job 1: the task page of a new space shows the maker's level and experience, and manager buttons. */
    @Test
    public void seeLevelAndTasks() throws Exception {
        StandIn.signIn("13800000201", "Tia");
        Space space = CircleJobsTest.newCircle("Tasks");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TaskFragment.newInstance(space.getId())).commitNow();
        TextView level = host.findViewById(R.id.task_level);
        CircleJobsTest.await(() -> level.getText().length() > 0);
        assertEquals("Lv.1", level.getText().toString());
        assertEquals("0", ((TextView) host.findViewById(R.id.expValue)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.routine_task_empty).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.special_task_empty).getVisibility());
    }
}
