/*
 * Shows a MeshView in debug mode below a Run button, inside a vertical LinearLayout built in code
 * rather than from XML.
 */
package com.veltetro.profilemail.ui.mesh;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class TestMesh extends Activity {

    private MeshView meshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);

        meshView = new MeshView(this);
        meshView.setIsDebug(true);
        meshView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        Button runBtn = new Button(this);
        runBtn.setText("Run");
        runBtn.setTextSize(20);
        // The width of 150 is in pixels, not dp, so the button's size varies with screen density.
        runBtn.setLayoutParams(new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.WRAP_CONTENT));

        runBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(runBtn);
        // Added after the button, so its MATCH_PARENT height leaves the button its own height and
        // gives the mesh view the remaining space.
        layout.addView(meshView);
        setContentView(layout);
    }

}
