/*
 * Bends the grid along two curves. updatePaths builds a left and a right path, each running
 * straight up from deltaY by the view height and then curving in to a point curveOffset either
 * side of (startX, startY). updateVertices walks both paths to place each row of grid points. Both
 * methods do nothing until setSize has given a positive width and height. updateVertices reads the
 * paths, so updatePaths must run first.
 */
package com.veltetro.profilemail.ui.mesh;

import android.graphics.Path;
import android.graphics.PathMeasure;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtil;

public class PathMesh extends MeshGrid {
    private int curveOffset;
    private Path leftPath;
    private Path rightPath;
    private PathMeasure leftMeasure;
    private PathMeasure rightMeasure;

    public PathMesh(int columns, int rows) {
        super(columns, rows);
        // Horizontal gap of 15 dp, in pixels, between each curve's end and startX, so the two
        // paths finish 30 dp apart.
        curveOffset = DensityUtil.dpToPx(BaseApplication.getInstance(), 15.0F);
        leftPath = new Path();
        rightPath = new Path();
        leftMeasure = new PathMeasure();
        rightMeasure = new PathMeasure();
    }

    public void updatePaths(float startX, float startY, float deltaY) {
        if (width > 0 && height > 0) {
            leftMeasure.setPath(leftPath, false);
            rightMeasure.setPath(rightPath, false);

            float right = width;
            float bottom = height;

            this.leftPath.reset();
            this.rightPath.reset();

            this.leftPath.moveTo(0, deltaY);
            this.rightPath.moveTo(right, deltaY);

            // Both paths first climb straight up by exactly height; when deltaY equals height this
            // segment runs from the bottom edge to y = 0.
            this.leftPath.lineTo(0, deltaY - bottom);
            this.rightPath.lineTo(right, deltaY - bottom);

            // The control point stays on the side edge at half the straight segment's top y, so
            // each curve leaves the edge vertically before bending toward startX.
            this.leftPath.quadTo(0, (deltaY - bottom) / 2, startX - this.curveOffset, startY);
            this.rightPath.quadTo(right, (deltaY - bottom) / 2, startX + this.curveOffset, startY);

        }
    }

    public void updateVertices(int helpMeasure) {
        if (width > 0 && height > 0) {
            leftMeasure.setPath(leftPath, false);
            rightMeasure.setPath(rightPath, false);
            float startLeft[] = new float[]{0, 0};
            float startRight[] = new float[]{0, 0};
            float endLeft[] = new float[]{0, 0};
            float endRight[] = new float[]{0, 0};

            float leftLength = leftMeasure.getLength();
            float rightLength = rightMeasure.getLength();

            // helpMeasure sets how far along each path row 0 starts, in units of path length
            // divided by rows. For a 900 px path and 10 rows, helpMeasure 2 starts at 180 px.
            float leftStart = helpMeasure * (leftLength / rows);
            float rightStart = helpMeasure * (rightLength / rows);

            float leftStep;
            float rightStep;

            float bottom = height;
            leftMeasure.getPosTan(leftStart, startLeft, null);
            leftMeasure.getPosTan(leftStart + bottom, endLeft, null);
            // Row spacing is the straight-line distance between the start and a point height
            // further along the path, split into rows. While both points lie on the straight
            // segment this equals height, e.g. 600 / 10 = 60 px per row, and it shrinks once the
            // span enters the curve. PathMeasure pins distances past the end to the last point.
            float leftAll = (float) Math.sqrt((startLeft[0] - endLeft[0])
                    * (startLeft[0] - endLeft[0])
                    + (startLeft[1] - endLeft[1]) * (startLeft[1] - endLeft[1]));
            leftStep = leftAll / rows;

            rightMeasure.getPosTan(rightStart, startRight, null);
            rightMeasure.getPosTan(rightStart + bottom, endRight, null);
            float rightAll = (float) Math.sqrt((startRight[0] - endRight[0])
                    * (startRight[0] - endRight[0])
                    + (startRight[1] - endRight[1]) * (startRight[1] - endRight[1]));
            rightStep = rightAll / rows;

            int v = 0;
            for (int y = 0; y <= rows; y++) {
                leftMeasure.getPosTan(leftStart + y * leftStep, startLeft, null);
                rightMeasure.getPosTan(rightStart + y * rightStep, startRight, null);
                float rowDx = startRight[0] - startLeft[0];
                float rowDy = startRight[1] - startLeft[1];

                // Columns are spaced evenly on the straight line between the row's left and right
                // path points; with 4 columns, x = 2 lands on their midpoint. Vertices are written
                // in the same row-major order as buildGrid.
                for (int x = 0; x <= columns; x++) {
                    float leftX = (x * rowDx) / columns;
                    float leftY = (x * rowDy) / columns;
                    float tx = startLeft[0] + leftX;
                    float ty = startLeft[1] + leftY;
                    this.vertices[v * 2 + 0] = tx;
                    this.vertices[v * 2 + 1] = ty;
                    v++;
                }
            }


        }
    }
}
