/*
 * Draws a photo, given as a URI string, as a full-viewport background quad in OpenGL ES 2.0. Init
 * runs once: it decodes the bitmap, passes it through TextureHelper.modifyOrientation with its
 * file path, crops the texture coordinates to the view's aspect ratio, uploads the texture and
 * vertex data and links the shader program. Draw reuses that state every frame and does nothing
 * until an Init call has finished. The opacity from SetCustomOpacity or ResetOpacity goes to
 * u_Fader on each Draw, and both Init and Draw need a current GL context on the calling thread.
 */
package com.norrenex.lib_ui_base.mainrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.provider.MediaStore;

import com.norrenex.lib_ui_base.R;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;
import com.norrenex.lib_ui_base.common.TextureHelper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Background {
  private final Context m_ActivityContext;
  /**
   * Set only at the end of a successful Init; it stops a second Init and makes Draw return early
   * before setup.
   */
  private boolean m_bIsInited = false;

  private final int m_iBytesPerFloat = 4;

  private FloatBuffer m_BgVertexBuffer;
  private FloatBuffer m_BgTexCoordBuffer;
  private int m_BgTextureDataHandle;
  private int m_BgShaderHandle;

  private float mBgMVPMatrix[] = new float[16];
  private int mBgMVPMatrixHandle;
  private int m_glBgTextureHandle;
  private final int mPositionDataSize     = 2;
  private final int mTextureCoordinateDataSize = 2;
  private int mPositionHandle;
  private int mTextureCoordinateHandle;

  /**
   * Clip-space corners, counter-clockwise from bottom left, drawn as a triangle fan; they cover
   * the whole viewport because the MVP matrix is identity.
   */
  private float bg_quad_v[] =
          {
            -1f, -1f,
            1f,  -1f,
            1f,   1f,
            -1f,  1f,
          };

  /**
   * Texture coordinates paired with bg_quad_v, with v going from 1 at the bottom corners to 0 at
   * the top ones; Init overwrites either the u pairs or the v pairs to crop the image.
   */
  private float bg_quad_t[] =
          {
            0f,   1f,
            1f,   1f,
            1f,  0f,
            0f,   0f,
          };

  private int m_iFaderUniform;
  private float m_fOpacity = 1f;

  public Background(final Context activityContext)
  {
    m_ActivityContext = activityContext;
  }

  public void Init(int width, int height, String uri)
  {
    try {
      // A second call is ignored, even with a different size or URI.
      if (m_bIsInited) {
        return;
      }

      Uri photoUri = Uri.parse(uri);
      File photoFile = new File(photoUri.getPath());
      String imgPath = photoFile.getAbsolutePath();
      Bitmap b = MediaStore.Images.Media.getBitmap(m_ActivityContext.getContentResolver(), photoUri);
      Bitmap rotatedBitmap = TextureHelper.modifyOrientation(b, imgPath);

      int imageHeight = rotatedBitmap.getHeight();
      int imageWidth = rotatedBitmap.getWidth();
      float view_ratio;
      float image_ratio;

      view_ratio = (float) width / (float) height;
      image_ratio = (float) imageWidth / (float) imageHeight;

      // Crop the texture coordinates so the image fills the view while keeping its aspect ratio
      if (view_ratio >= image_ratio) {
        // The view is wider than the image, so the full width is kept and a centred band of rows
        // is shown; new_image_height is half that band as a fraction of the image, e.g. view
        // 1920x1080 with image 3000x4000 gives 1080 / 0.64 * 0.5 / 4000 ≈ 0.211, so v runs from
        // 0.289 to 0.711.
        float new_image_height = (float) height / ((float) width / (float) imageWidth) * 0.5f / (float) imageHeight;
        bg_quad_t[1] = bg_quad_t[3] = new_image_height + 0.5f;
        bg_quad_t[5] = bg_quad_t[7] = 0.5f - new_image_height;
      } else {
        // The view is narrower, so the full height is kept and left and right are cropped the same
        // way, e.g. view 1080x1920 with image 4000x3000 gives 1080 / 0.64 * 0.5 / 4000 ≈ 0.211, so
        // u runs from 0.289 to 0.711.
        float new_image_width = (float) width / ((float) height / (float) imageHeight) * 0.5f / (float) imageWidth;
        bg_quad_t[0] = bg_quad_t[6] = 0.5f - new_image_width;
        bg_quad_t[2] = bg_quad_t[4] = new_image_width + 0.5f;
      }

      float[] mModelMatrix = new float[16];

      float[] pOrthoProjMatrix = new float[16];
      float[] m_ViewMatrix = new float[16];

      Matrix.setIdentityM(pOrthoProjMatrix, 0);
      Matrix.setIdentityM(mModelMatrix, 0);
      Matrix.setIdentityM(m_ViewMatrix, 0);

      // All three matrices are identity, so mBgMVPMatrix is identity too and the quad stays in
      // clip space whatever width and height are.
      Matrix.multiplyMM(mBgMVPMatrix, 0, m_ViewMatrix, 0, mModelMatrix, 0);
      Matrix.multiplyMM(mBgMVPMatrix, 0, pOrthoProjMatrix, 0, mBgMVPMatrix, 0);

      m_BgTextureDataHandle = TextureHelper.loadTexture(rotatedBitmap);
      // GLES20 reads client-side vertex arrays from direct native-order buffers; position(0) after
      // put rewinds them so GL reads from the first float.
      m_BgVertexBuffer = ByteBuffer.allocateDirect(bg_quad_v.length * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
      m_BgTexCoordBuffer = ByteBuffer.allocateDirect(bg_quad_t.length * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
      m_BgVertexBuffer.put(bg_quad_v).position(0);
      m_BgTexCoordBuffer.put(bg_quad_t).position(0);

      final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.bg_vertex_shader);
      final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.bg_fragment_shader);

      final int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
      final int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
      m_BgShaderHandle = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, new String[]{"a_Position", "a_TexCoordinate"});

      //cleanup
      b.recycle();
      rotatedBitmap.recycle();
      m_bIsInited = true;
    }
    catch (Exception e)
    {
      // Any exception only prints the trace; m_bIsInited stays false, so Draw skips and a later
      // Init call tries again.
      e.printStackTrace();
    }
  }

  public void Draw()
  {
    if (!m_bIsInited)
      return;

    GLES20.glUseProgram(m_BgShaderHandle);

    mBgMVPMatrixHandle = GLES20.glGetUniformLocation(m_BgShaderHandle, "u_MVPMatrix");
    m_glBgTextureHandle = GLES20.glGetUniformLocation(m_BgShaderHandle, "u_Texture");

    mPositionHandle = GLES20.glGetAttribLocation(m_BgShaderHandle, "a_Position");
    mTextureCoordinateHandle = GLES20.glGetAttribLocation(m_BgShaderHandle, "a_TexCoordinate");
    m_iFaderUniform = GLES20.glGetUniformLocation(m_BgShaderHandle, "u_Fader");

    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

    // The texture sits on unit 0, matching the 0 given to u_Texture below.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_BgTextureDataHandle);

    GLES20.glUniform1i(m_glBgTextureHandle, 0);

    m_BgVertexBuffer.position(0);
    GLES20.glVertexAttribPointer(mPositionHandle, mPositionDataSize, GLES20.GL_FLOAT, false,
            0, m_BgVertexBuffer);

    GLES20.glEnableVertexAttribArray(mPositionHandle);

    m_BgTexCoordBuffer.position(0);
    GLES20.glVertexAttribPointer(mTextureCoordinateHandle, mTextureCoordinateDataSize, GLES20.GL_FLOAT, false,
            0, m_BgTexCoordBuffer);

    GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);

    GLES20.glUniformMatrix4fv(mBgMVPMatrixHandle, 1, false, mBgMVPMatrix, 0);

    GLES20.glUniform1f(m_iFaderUniform, m_fOpacity);

    // Four vertices as a fan form the two triangles of the quad.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);
  }

  /**
   * Stays in effect for every later Draw until ResetOpacity or another call changes it.
   */
  public void SetCustomOpacity(float opacity) { m_fOpacity = opacity;}
  public void ResetOpacity() {m_fOpacity = 1.0f;}
}
