/*
 * Holds a grid of (columns+1) × (rows+1) points as interleaved x,y floats in one array, row by
 * row, for subclasses to fill. buildGrid spreads the points evenly over a width × height
 * rectangle.
 */
package com.veltetro.profilemail.ui.mesh;

public abstract class MeshGrid {
    protected int columns;
    protected int rows;
    /**
     * -1 marks a size not yet given through setSize; PathMesh skips its updates until both width
     * and height are positive.
     */
    protected int width = -1;
    protected int height = -1;
    protected final float[] vertices;

    /**
     * @param columns 列数
     * @param rows    行数
     */

    public MeshGrid(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        // One x,y pair per grid corner: 4 columns and 2 rows give 5 × 3 points, 30 floats.
        vertices = new float[(this.columns + 1) * (rows + 1) * 2];
    }

    public int getRows() {
        return rows;
    }

    public float[] getVertices() {
        return vertices;
    }

    /**
     * @return 返回网格图的列数
     */
    public int getColumns() {
        return columns;
    }

    /**
     * Point i occupies slots 2i and 2i+1.
     */
    public static void setVertex(float[] vertices, int i, float x, float y) {
        vertices[i * 2 + 0] = x;
        vertices[i * 2 + 1] = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void buildGrid(float width, float height) {
        int index = 0;
        for (int y = 0; y <= rows; y++) {
            float vertexY = height * y / rows;
            for (int x = 0; x <= columns; x++) {
                float vertexX = x * width / columns;
                setVertex(vertices, index++, vertexX, vertexY);
            }
        }
    }
}
