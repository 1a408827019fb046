/*
 * Draws a flat quad with corners at ±scale, with a fading opacity sent as u_Fader, using OpenGL ES
 * 2.0 vertex and index buffer objects. Init, which Draw also calls if it has not run, compiles the
 * shaders and uploads four vertices and six indices. The caller lowers the fade with Update,
 * restarts it at 0.9 with Reset, and can force one frame's opacity with SetCustomFade. Draw stops
 * drawing once the fade falls below 0 unless a custom fade is pending.
 */
package com.norrenex.lib_ui_base.mainrender;

import static android.opengl.GLES20.GL_ARRAY_BUFFER;
import static android.opengl.GLES20.GL_ELEMENT_ARRAY_BUFFER;
import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_STATIC_DRAW;
import static android.opengl.GLES20.GL_TRIANGLES;
import static android.opengl.GLES20.GL_UNSIGNED_SHORT;
import static android.opengl.GLES20.glBindBuffer;
import static android.opengl.GLES20.glBufferData;
import static android.opengl.GLES20.glDrawElements;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glGenBuffers;
import static android.opengl.GLES20.glVertexAttribPointer;

import android.content.Context;
import android.opengl.GLES20;

import com.norrenex.lib_ui_base.R;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Fader {
  final int m_VBO[] = new int[1];
  final int m_IBO[] = new int[1];
  private final Context m_ActivityContext;
  private boolean m_bIsInited = false;
  /**
   * Current fade level; starts at 0.9, lowered by Update and restored by Reset.
   */
  private float m_fFaderOpacity = 0.9f;
  private float m_fCustomFaderOpacity = 0.9f;
  /**
   * True from SetCustomFade until the next Draw uses and clears it.
   */
  private boolean m_bCustomFade = false;

  private FloatBuffer m_VertexBuffer;
  private ShortBuffer m_IndexBuffer;
  private int m_ShaderHandle;
  private int mvpMatrixUniform;
  private int positionAttribute;
  private int m_iFaderUniform;
  private int m_iIndexCount;

  float m_fScale;



  public Fader(final Context activityContext, float scale)
  {
    m_ActivityContext = activityContext;
    m_fScale = scale;
  }

  public void Init()
  {
    if (m_bIsInited)
      return;

    final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.fader_vertex_shader);
    final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.fader_fragment_shader);

    final int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
    final int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
    m_ShaderHandle = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, new String[]{"a_Position"});
    float scale = m_fScale;

    // Three floats per vertex with z 0, corners (+,+), (+,−), (−,−), (−,+) times scale; e.g. scale
    // 2 gives a 4 by 4 square.
    float [] quad_a = {
            scale * 1, scale * 1, 0,
            scale * 1, scale * -1, 0,
            scale * -1, scale * -1, 0,
            scale * -1, scale * 1, 0
    };

    m_VertexBuffer = ByteBuffer
            .allocateDirect(quad_a.length * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    m_VertexBuffer.put(quad_a).position(0);



    // Triangles 0-1-2 and 2-3-0 share the diagonal from corner 2 to corner 0 and together cover
    // the quad.
    short [] bufidx = {
            0, 1, 2,
            2, 3, 0

    };
    m_IndexBuffer = ByteBuffer
            .allocateDirect(bufidx.length * 2).order(ByteOrder.nativeOrder())
            .asShortBuffer();
    m_IndexBuffer.put(bufidx).position(0);

    m_iIndexCount = bufidx.length;

    glGenBuffers(1, m_VBO, 0);
    glGenBuffers(1, m_IBO, 0);

    // A buffer name of 0 means no buffer; data is uploaded only when both names are non-zero, and
    // Draw repeats this check before drawing.
    if (m_VBO[0] > 0 && m_IBO[0] > 0)
    {

      glBindBuffer(GL_ARRAY_BUFFER, m_VBO[0]);
      // Sizes are in bytes: 12 floats times 4 gives 48, and 6 shorts times 2 gives 12.
      glBufferData(GL_ARRAY_BUFFER, m_VertexBuffer.capacity() * 4, m_VertexBuffer, GL_STATIC_DRAW);

      glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, m_IBO[0]);
      glBufferData(GL_ELEMENT_ARRAY_BUFFER, m_IndexBuffer.capacity() * 2, m_IndexBuffer, GL_STATIC_DRAW);

      glBindBuffer(GL_ARRAY_BUFFER, 0);
      glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    // Set even if the buffers were not created, so Init is not run again; Draw then sets the
    // uniforms but returns before drawing.
    m_bIsInited = true;
  }

  public void Draw(float[] vpMatrix)
  {
    if (!m_bIsInited)
    {
      Init();
    }

    // Without a pending custom fade, nothing is drawn once Update has taken the opacity below 0.
    if (!m_bCustomFade && m_fFaderOpacity < 0.f)
      return;

    GLES20.glUseProgram(m_ShaderHandle);

    mvpMatrixUniform = GLES20.glGetUniformLocation(m_ShaderHandle, "u_MVPMatrix");
    m_iFaderUniform = GLES20.glGetUniformLocation(m_ShaderHandle, "u_Fader");
    positionAttribute = GLES20.glGetAttribLocation(m_ShaderHandle, "a_Position");

    /// Pass in the combined matrix.
    GLES20.glUniformMatrix4fv(mvpMatrixUniform, 1, false, vpMatrix, 0);

      if (m_bCustomFade)
      {
        GLES20.glUniform1f(m_iFaderUniform, m_fCustomFaderOpacity);
        // A custom fade lasts for this one Draw; the next Draw goes back to m_fFaderOpacity.
        m_bCustomFade = false;
      }
      else
        GLES20.glUniform1f(m_iFaderUniform, m_fFaderOpacity);

      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

    if (m_VBO[0] <= 0 || m_IBO[0] <= 0)
      return;
    glBindBuffer(GL_ARRAY_BUFFER, m_VBO[0]);

    // With the VBO bound, the last argument is a byte offset into it: 3 floats per vertex, a
    // 12-byte stride, starting at 0.
    glVertexAttribPointer(positionAttribute, 3, GL_FLOAT, false, 3 * 4, 0);
    glEnableVertexAttribArray(positionAttribute);

    glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, m_IBO[0]);
    glDrawElements(GL_TRIANGLES, m_iIndexCount, GL_UNSIGNED_SHORT, 0);

    glBindBuffer(GL_ARRAY_BUFFER, 0);
    glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
  }

  /**
   * multi is the elapsed time in 33 ms frames. Loses 0.075 per frame, so from 0.9 it reaches 0
   * after 12 frames. A step can overshoot, e.g. 0.9 - 16 x 0.075 = -0.3. At exactly 0 the quad is
   * still drawn, with opacity 0.
   */
  public void Update(double multi)
  {
    // The value stops falling once it is at or below 0, so any overshoot stays until Reset.
    if (m_fFaderOpacity > 0.f)
    {
      m_fFaderOpacity = m_fFaderOpacity - (float)(multi * 0.075f);
    }
  }

  public void Reset()
  {
    m_fFaderOpacity = 0.9f;
  }

  public void SetCustomFade(float fade)
  {
    m_fCustomFaderOpacity = fade;
    // Works on the next Draw even when the timed fade has already ended.
    m_bCustomFade = true;
  }
}
