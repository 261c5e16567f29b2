/*
 * Stands in for AndEngine (GLES2); draws nothing. Shapes carry it. Leaves out vertex buffers.
 */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
