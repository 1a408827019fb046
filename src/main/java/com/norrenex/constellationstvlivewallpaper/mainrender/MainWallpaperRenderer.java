/*
 * Draws an animated OpenGL ES 2.0 scene of up to four depth layers of sparkling dots, with lines
 * joining nearby dots of the same layer, over a clear colour or an optional background image, and
 * can swap to a static image when the device is unlocked. GL work is deferred: onSurfaceChanged
 * only stores the size, and onDrawFrame allocates all buffers once, skips its first call, then
 * builds shaders, textures, projection and dot state from shared preferences. Each later frame
 * turns the elapsed milliseconds into a step factor relative to 33 ms and advances camera roll,
 * layer depth, dots and the colour cycle. It then refills the client-side arrays and direct
 * buffers and draws lines, dots and a fader overlay. The scratch arrays and the shared m_Offset
 * uniform are rewritten in a fixed order that later steps rely on.
 */
package com.norrenex.constellationstvlivewallpaper.mainrender;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.preference.PreferenceManager;
import android.util.Log;

import com.norrenex.constellationstvlivewallpaper.R;
import com.norrenex.lib_ui_base.common.FilteredRandomFloat;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;
import com.norrenex.lib_ui_base.common.TextureHelper;
import com.norrenex.lib_ui_base.mainrender.Background;
import com.norrenex.lib_ui_base.mainrender.Fader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainWallpaperRenderer implements GLSurfaceView.Renderer
{
	private static final String TAG = "MainWallpaperRenderer";

	/**
	 * Raised at the end of CreateAllObjects inside m_oLock; until then onDrawFrame draws nothing,
	 * and an exception during allocation leaves it false so the next frame tries again.
	 */
	private volatile boolean m_bAllObjectsCreated = false;
	/**
	 * Guards the one-time body of CreateAllObjects.
	 */
	private final Object m_oLock = new Object();
	
	/**
	 * Once set by onDestroy, onSurfaceChanged and onDrawFrame return at once; nothing clears it
	 * again.
	 */
	private volatile boolean m_bDestroyed = false;
	/**
	 * True until the first onDrawFrame call has returned; that call only allocates objects, and
	 * GetEconomyDelay reports 30 instead of 0 while it is set.
	 */
	private boolean m_bFirstTimeDraw = true;
	/**
	 * Frames since the lock screen was left, used by RenderScene to cross-fade to the static image
	 * over counts 0 to 4; 100 marks the settled state, and values above 10 are snapped to 100 so
	 * the counter stops growing.
	 */
	private int m_iFirstFrames = 0;
	
	/**
	 * Dots simulated and drawn per layer, clamped to 10..100 by dots_ReadSettings so it never
	 * passes the 100 filled slots of each layer array.
	 */
	private int iDotsCount;
	boolean mClearScreen;
	
	/**
	 * Roll angle in radians of the camera's up vector; grows by m_fCamRotationSpeed * multi each
	 * step and goes through cos/sin in starsRenderFrame.
	 */
	float m_fCamAngle;
	float m_fCamRotationSpeed;
	float m_fNearPlane;
	/**
	 * Index 10 freezes layer depth and keeps every layer fully opaque (see dots_UpdateZPos and
	 * dots_UpdateLayersAlpha).
	 */
	int m_iCameraSpeedIdx;
	float m_fCameraSpeed;
	
	float m_fLineWidth;
	/**
	 * Line cut-off distance in the doubled world units used for line vertices; m_fFaderDist is the
	 * band below it over which line opacity falls from m_fMaxAlpha to zero.
	 */
	float m_fMaxRadius;
	float m_fFaderDist;
	float m_fMaxAlpha;
	
	float m_fMaxSparkleTicks;
	
	private boolean mDotsCreated;
	int m_iLayersCount;
	/**
	 * Each layer array has 101 slots but dots_Create fills only indices 0..99; every loop stops at
	 * iDotsCount or 100.
	 */
	ShiningStar mDotsArray_L1[];
	ShiningStar mDotsArray_L2[];
	ShiningStar mDotsArray_L3[];
	ShiningStar mDotsArray_L4[];
	
	/**
	 * Picks an entry of dots_GetColorByIndexBG; indices 7 and 8 also change blending and drop the
	 * flash pass of the dots.
	 */
	int background_color_idx;
	int background_color;
	/**
	 * Indexes m_Colors rows 0..13, or equals COLOR_MODE_DYNAMIC to cycle colours.
	 */
	int dot_color_idx;
	int dot_size_idx;
	float dot_size;
	int dot_speed_idx;
	float dot_speed;
	int sparkle_size_idx;
	float sparkle_size;
	int sparkle_power_idx;
	float sparkle_power;
	
	//Wallpapers-related options
	private String m_sBackground;
	private boolean m_bUseBackground;
	private String m_sWallpaper;
	private boolean m_bUseWallpaper;

	//Color scheme
	private final int m_iScrDefValue = -1000;
	int screen_width = 1280;
	int screen_height = 720;
	
	/**
	 * getRandomColorColoredIdx draws from 0..m_iScrMaxColoredColors inclusive, so only the first
	 * 11 palette rows take part in dynamic cycling.
	 */
	private final int m_iScrMaxColors = 14;
	private final int m_iScrMaxColoredColors = 10;
	/**
	 * The pause equals the stored interval plus this minimum, and the full cycle adds the same
	 * minimum again for the cross-fade (see updateColors).
	 */
	private final float m_fScrColorStepPauseMinValue = 1.0f;
	private final float m_fScrColorStepPauseDefValue = 3.0f;
	private float m_fScrMaxColorStep;
	private float m_fScrColorStepPause;
	/**
	 * Current, next and previous palette rows of the dynamic colour cycle; generateNextColorIdx
	 * avoids the current and previous ones.
	 */
	private int m_iCurColor;
	private int m_iNextColor;
	private int m_iPrevColor;
	private boolean m_bFirstUpdate;
	private long m_lCurTime;
	private long m_lPrevTime;
	private boolean m_bWallpaperInited;
	/**
	 * Progress through one colour cycle, from 0 up to m_fScrMaxColorStep; the part above
	 * m_fScrColorStepPause is the blend weight toward m_iNextColor.
	 */
	private float m_fColorStep;
	
	/**
	 * Equals the palette size, so the dynamic mode index lies one past the last static colour and
	 * m_Colors has rows 0..13.
	 */
	private final int COLOR_MODE_DYNAMIC = 14;
	
	//Render-related fields
    private float[][] m_Colors;
    /**
     * Values for the vec4 uniform u_Offset, shared by both programs: the line pass gets dot 0's
     * colour in xyz, the dot passes reset x, and w carries the layer depth.
     */
    private float[] m_Offset;
	private FloatBuffer m_LineVertexBuffer_L1;
	private FloatBuffer m_LineVertexBuffer_L2;
	private FloatBuffer m_LineVertexBuffer_L3;
	private FloatBuffer m_LineVertexBuffer_L4;
	private int m_iLineVertsCount_L1;
	private int m_iLineVertsCount_L2;
	private int m_iLineVertsCount_L3;
	private int m_iLineVertsCount_L4;
	/**
	 * Scratch array reused for all four layers; each layer's buffer receives its own copy through
	 * put.
	 */
	private float[]m_fLineVertexArray;
	private FloatBuffer m_TexCoordBuffer_L1;
	private FloatBuffer m_VertexBuffer_L1;	
	private FloatBuffer m_ColorBuffer_L1;
	private FloatBuffer m_Color2Buffer_L1;
	private FloatBuffer m_VertexBuffer_L2;	
	private FloatBuffer m_Color2Buffer_L2;
	private FloatBuffer m_VertexBuffer_L3;	
	private FloatBuffer m_Color2Buffer_L3;
	private FloatBuffer m_VertexBuffer_L4;	
	private FloatBuffer m_Color2Buffer_L4;
	/**
	 * Depth of each layer between 0 and m_fNearPlane, advanced and reset by dots_UpdateZPos.
	 */
	private float[]m_fLayersZ;
	/**
	 * Per-layer opacity from dots_UpdateLayersAlpha, applied to both lines and dots.
	 */
	private float[]m_fLayersAlpha;
	/**
	 * Scratch arrays sized for 100 dots of 6 vertices; vertex and color2 data are refilled per
	 * layer, texture coordinates once, and colour once for all layers together.
	 */
	private float[]m_fVertexArray;
	private float[]m_fTexCoordArray;
	private float[]m_fColorArray;
	private float[]m_fColor2Array;
	private boolean m_bTexCoordReady;
	/**
	 * Quad template with 5 floats per corner (X, Y, Z, U, V); only the X column and the UV pair
	 * are read.
	 */
	private float[] m_fVertexData;
	/**
	 * Corner order for the two triangles that make one dot's quad.
	 */
	private int[] m_iIndexData;
	private final int m_iBytesPerFloat = 4;
	/**
	 * Vertices per dot: two triangles drawn without an index buffer.
	 */
	private final int m_iVertInStar = 6;
	/**
	 * Per-dot brightness factor in 0.7..1.0, with index 0 fixed at 1.0.
	 */
	private float[] m_fBrightness;
	
	private Random rand;
	/**
	 * Random source for dot placement and per-star timing, while rand (java.util.Random) serves
	 * palette picks and brightness.
	 */
	private FilteredRandomFloat m_Rand;
	
	/**
	 * Raised by onSurfaceChanged; the next drawn frame rebuilds GL objects and dot state with the
	 * stored size, then clears it.
	 */
	private boolean m_bProceedBeforeUpdate;
	private volatile boolean m_bVisible;
	
	/**
	 * Surface size stored by onSurfaceChanged for the deferred setup in onDrawFrame.
	 */
	private volatile int m_iConfigurationWidth;
	private volatile int m_iConfigurationHeight;
	
	private int m_ShaderHandle;
	private int m_LineShaderHandle;
	private int m_DotTextureDataHandle;
	private int m_DotFlashTextureDataHandle;
	/**
	 * Width at the last setup; a different width forces both images to be reloaded.
	 */
	private int m_iPrevWidth;
	
	/**
	 * m_fScale (500) scales the quad template and is handed to the Fader; m_fZScale (4) sets the
	 * template's Z.
	 */
	private float m_fScale;
	private float m_fZScale;
	
	private Fader m_Fader;
	private Background m_Background;
	private Background m_Wallpaper;
	/**
	 * Read from preferences; when true the matching image object is recreated on the next setup
	 * and the stored flag is written back as false.
	 */
	private boolean m_bWallpaperChanged;
	private boolean m_bBackgroundChanged;
	
	/**
	 * Lock-screen state sampled on setup and on each update; a change from locked to unlocked
	 * restarts the cross-fade.
	 */
	private boolean m_bIsLockScreen;
	private boolean m_bDayDreamOn;
	
	private boolean m_bPreviewMode = false;
	
    /**
     * mMVPMatrix ends up as projection * view * model and is also passed to the Fader.
     */
    private float[] mModelMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mProjectionMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];
    
	/**
	 * Locations are looked up again every frame because both programs write into these same
	 * fields.
	 */
	private int mPositionHandle;
	private int mColorHandle;
	private int mColor2Handle;
	private int mOffsetHandle;
	private int mTextureCoordinateHandle;
    private int m_glTextureHandle;
    
    // Size of the position data in elements.
    private final int mPositionDataSize = 3;   
    // Size of the color data in elements.
    private final int mColorDataSize = 4;
    // Size of the texture coordinate data in elements.
    private final int mTextureCoordinateDataSize = 2;    
    
    private int mMVPMatrixHandle;	
	
	/**
	 * Source of resources, shader text, textures, preferences and the keyguard service.
	 */
	private final Context mActivityContext;
	
	public MainWallpaperRenderer(final Context activityContext) {
		mActivityContext = activityContext;
	}
	
	/**
	 * In preview the live scene is always drawn and the changed-image flags are not written back
	 * to preferences.
	 */
	public void EnablePreviewMode(boolean bVal)
	{
		m_bPreviewMode = bVal;
	}
	
	/**
	 * Makes IsLockScreen report false and forces the live scene in RenderScene.
	 */
	public void EnableDayDream()
	{
		m_bDayDreamOn = true;
	}
	
	/**
	 * Returns 30 until the first onDrawFrame call has passed and 0 afterwards; the unit is left to
	 * the caller.
	 */
	public long GetEconomyDelay()
	{
    	if (m_bFirstTimeDraw) return 30;
    	else return 0;
	}
	
	/**
	 * Reports whether the keyguard restricts input; daydream mode, a missing KeyguardManager or
	 * any exception all give false.
	 */
	private boolean IsLockScreen(Context app) {
        try {
            if (m_bDayDreamOn) return false;
            KeyguardManager myKM = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
            return myKM != null &&  myKM.inKeyguardRestrictedInputMode();
        }
        catch (Exception e) {
            Log.e("Error:","IsLockScreen() FAIL");
            e.printStackTrace();
        }
        return false;
	}
	
	/**
	 * Runs only while mDotsCreated is false, which CreateAllObjects sets; compiles both programs,
	 * loads the two mip-chain textures and allocates the layer arrays, m_Offset, m_fBrightness and
	 * the 14x3 palette. It needs a current GL context, so it is called from onSurfaceCreatedBase
	 * on the draw path.
	 */
	void dots_Create()
	{
		if (!mDotsCreated)
		{
			m_Rand = new FilteredRandomFloat();
			
			mDotsArray_L1 = new ShiningStar[101];
			mDotsArray_L2 = new ShiningStar[101];
			mDotsArray_L3 = new ShiningStar[101];
			mDotsArray_L4 = new ShiningStar[101];
			
			// Only 100 of the 101 slots are filled.
			for (int i = 0; i < 100; i++) 
			{
				mDotsArray_L1[i] = new ShiningStar();
				mDotsArray_L2[i] = new ShiningStar();
				mDotsArray_L3[i] = new ShiningStar();
				mDotsArray_L4[i] = new ShiningStar();
			}
			
			final String vertexShader = RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.star_vertex_shader);
			final String fragmentShader = RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.star_fragment_shader);
			final int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
			final int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
			// The attribute names are bound to indices 0..3 in this order when linking.
			m_ShaderHandle = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, new String[] { "a_Position", "a_Color",  "a_Color2", "a_TexCoordinate"});
			
			final String vertexShaderLine = RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.line_vertex_shader);
			final String fragmentShaderLine = RawResourceReader.readTextFileFromRawResource(mActivityContext, R.raw.line_fragment_shader);		
			final int vertexShaderHandleLine = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderLine);
			final int fragmentShaderHandleLine = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderLine);
			// The line program only needs a_Position: its third component carries opacity, and the
			// colour comes from u_Offset.
			m_LineShaderHandle = ShaderHelper.createAndLinkProgram(vertexShaderHandleLine, fragmentShaderHandleLine, new String[] { "a_Position"});						
			
			m_DotTextureDataHandle = TextureHelper.loadTexture(mActivityContext, new int[] {R.drawable.dot_mip_0,R.drawable.dot_mip_1,R.drawable.dot_mip_2,R.drawable.dot_mip_3,R.drawable.dot_mip_4,R.drawable.dot_mip_5,R.drawable.dot_mip_6,R.drawable.dot_mip_7,R.drawable.dot_mip_8}, true, true);
			m_DotFlashTextureDataHandle = TextureHelper.loadTexture(mActivityContext, new int[] {R.drawable.dot_flash_mip_0,R.drawable.dot_flash_mip_1,R.drawable.dot_flash_mip_2,R.drawable.dot_flash_mip_3,R.drawable.dot_flash_mip_4,R.drawable.dot_flash_mip_5,R.drawable.dot_flash_mip_6,R.drawable.dot_flash_mip_7,R.drawable.dot_flash_mip_8}, true, true);
		
			m_Offset = new float[4];
			
			// Starting value only; the dot passes set x to 1, 4 and 2, and the line update
			// overwrites xyz with a colour.
			m_Offset[0] = 2.0f;
			m_Offset[1] = 0.0f;
			m_Offset[2] = 0.0f;
			m_Offset[3] = 0.0f;
			
			m_fBrightness = new float[100];
			
			m_Colors = new float[COLOR_MODE_DYNAMIC][3];
			
			mDotsCreated = true;
		}
	}
	
	/**
	 * Resets the first 100 stars of a layer for a world of fActualWidth x fActualHeight units:
	 * sparkle timing, direction, maximum scale 2.5, radius, speed, screen size and a random
	 * position kept dot_size away from every edge.
	 */
	void dots_InitOneLayer(ShiningStar[] dotsArray, float fActualWidth, float fActualHeight)
	{
		for(int i = 0; i < 100; i++)
		{
			dotsArray[i].SetSparkleMaxTicks(m_fMaxSparkleTicks);
			dotsArray[i].GenerateSparkleTime(m_Rand);
			dotsArray[i].GenerateDirection(m_Rand);
			dotsArray[i].SetMaxScale(2.5f);
			dotsArray[i].SetRadius(dot_size);
			
			// Example: width 177.78 and dot_size 1 give x uniform in [1, 176.78].
			float dotX = m_Rand.NextFloat() * (fActualWidth - 2.0f * dot_size) + dot_size;
			float dotY = m_Rand.NextFloat() * (fActualHeight - 2.0f * dot_size) + dot_size;
			
			dotsArray[i].SetPosX( dotX );
			dotsArray[i].SetPosY( dotY );
			dotsArray[i].SetSpeed( dot_speed );
			dotsArray[i].SetScreenSize(fActualWidth, fActualHeight);
		}
	}
	
	/**
	 * Starting depths: with 4 layers they are 0, 0.2, 0.4 and 0.6. With fewer layers the entries
	 * past m_iLayersCount get fixed values just under m_fNearPlane (0.9); dots_UpdateZPos never
	 * moves them and those layers are not drawn. Any other count leaves entries 1..3 as they were.
	 */
	void dots_InitLayersZ()
	{
		m_fLayersZ[0] = 0.0f;
		
		switch(m_iLayersCount)
		{
			case 1:
			{
				m_fLayersZ[1] = 0.771f;
				m_fLayersZ[2] = 0.772f;
				m_fLayersZ[3] = 0.773f;
				
				break;
			}
			case 2:
			{
				m_fLayersZ[1] = 0.4f;
				m_fLayersZ[2] = 0.771f;
				m_fLayersZ[3] = 0.772f;
				
				break;
			}
			case 3:
			{
				m_fLayersZ[1] = 0.3f;
				m_fLayersZ[2] = 0.6f;
				m_fLayersZ[3] = 0.771f;
				
				break;
			}
			case 4:
			{
				m_fLayersZ[1] = 0.2f;
				m_fLayersZ[2] = 0.4f;
				m_fLayersZ[3] = 0.6f;
				
				break;
			}
		}
	}
	
	/**
	 * Re-reads preferences and rebuilds all dot state for a surface size; called from
	 * onSurfaceChangedBase after dots_Create. Setting m_bFirstUpdate makes the next Update run the
	 * warm-up and restarts the time step.
	 */
	void dots_Init(int width, int height)
	{		
		float fActualWidth;
		float fActualHeight;
		
		m_bFirstUpdate = true;
		
		// A zero dimension falls back to the display metrics, which also keeps the aspect division
		// below from dividing by zero.
		if ((width == 0) || (height == 0)) 
		{
			this.screen_width = Resources.getSystem().getDisplayMetrics().widthPixels;
			this.screen_height = Resources.getSystem().getDisplayMetrics().heightPixels;
		}
		else {
			this.screen_width = width;
			this.screen_height = height;
		}
		
		dots_ReadSettings();

		// The shorter side spans 100 world units: 1280x720 gives 177.78 x 100, and 720x1280 gives
		// 100 x 177.78.
		if(screen_width < screen_height)
		{
			fActualWidth = 100.0f;
			fActualHeight = 100.0f * (float)screen_height / (float)screen_width;
		}
		else
		{
			fActualHeight = 100.0f;
			fActualWidth = 100.0f * (float)screen_width / (float)screen_height;
		}
		
		dots_InitOneLayer(mDotsArray_L1, fActualWidth, fActualHeight);
		dots_InitOneLayer(mDotsArray_L2, fActualWidth, fActualHeight);
		dots_InitOneLayer(mDotsArray_L3, fActualWidth, fActualHeight);
		dots_InitOneLayer(mDotsArray_L4, fActualWidth, fActualHeight);
		
		// Palette, brightness and depths must be set before m_bWallpaperInited lets
		// starsRenderFrame draw.
		dots_InitColors2();
		dots_InitBrightness();
		
		dots_InitLayersZ();
		
		m_bWallpaperInited = true;
	}
	
	/**
	 * Copies preferences into fields; list choices are stored as strings and parsed with
	 * Integer.parseInt, which throws NumberFormatException on non-numeric text that nothing here
	 * catches, while slider values are ints where -1000 means unset.
	 */
	private void dots_ReadSettings()
	{
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivityContext);
        
        //Wallpapers
		m_bUseBackground = preferences.getBoolean("key_sstore_constell3d_use_background_scheme", false);
		m_sBackground = preferences.getString("key_sstore_constell3d_background_image_scheme", "0");
		m_bBackgroundChanged = preferences.getBoolean("key_sstore_constell3d_background_changed_scheme", false);
		m_bUseWallpaper = preferences.getBoolean("key_sstore_constell3d_use_lockscreen_scheme", false);
		m_sWallpaper = preferences.getString("key_sstore_constell3d_lockscreen_image_scheme", "0");
		m_bWallpaperChanged = preferences.getBoolean("key_sstore_constell3d_lockscreen_changed_scheme", false);
		// An image id of "0" means no image, so the lock-screen swap is turned off.
		if("0".equals(m_sWallpaper)) m_bUseWallpaper = false;
        
        // Random colours are chosen again only when the dynamic mode is newly selected, so
        // re-reading settings does not restart a running cycle.
        int preserve_color = dot_color_idx;
        dot_color_idx = Integer.parseInt( preferences.getString("key_sstore_constell3d_colors_scheme", "4") );
        boolean bNeedReInitFlag = false;
        if(preserve_color != dot_color_idx) bNeedReInitFlag = true;
        
        if(dot_color_idx == COLOR_MODE_DYNAMIC)
        {
        	if (bNeedReInitFlag)
        	{
        		int iColorIdx = getRandomColorColoredIdx();
        		m_iCurColor = iColorIdx;
        		m_iPrevColor = iColorIdx;
        		m_iNextColor = generateNextColorIdx(iColorIdx, iColorIdx);
        	}
        }
        
        background_color_idx =  Integer.parseInt( preferences.getString("key_sstore_constell3d_colors_background", "9") );
        background_color = dots_GetColorByIndexBG(background_color_idx);
        
        m_iCameraSpeedIdx = Integer.parseInt( preferences.getString("key_sstore_constell3d_camera_speed", "4") );
        m_fCameraSpeed = dots_GetCameraSpeedByIndex(m_iCameraSpeedIdx);
        
        dot_size_idx = Integer.parseInt( preferences.getString("key_sstore_constell3d_dots_size", "4"));
        dot_size = dots_GetSizeByIndex(dot_size_idx);
       
        dot_speed_idx = Integer.parseInt( preferences.getString("key_sstore_constell3d_dots_speed", "3"));
        dot_speed = dots_GetSpeedByIndex(dot_speed_idx);
 
        sparkle_size_idx = Integer.parseInt( preferences.getString("key_sstore_constell3d_sparkle_size", "3"));
        sparkle_size = dots_GetFlashSizeByIndex(sparkle_size_idx);
        
        sparkle_power_idx = 3;
        sparkle_power = dots_GetFlashPowerByIndex(sparkle_power_idx);
        
        // Sparkle count and line thickness arrive as strings; the thickness replaces the 3.0 set
        // in CreateAllObjects.
        m_fMaxSparkleTicks  =  Integer.parseInt( preferences.getString("key_sstore_constell3d_sparkle_count", "400"));
		m_fLineWidth  =  Integer.parseInt( preferences.getString("key_sstore_constell3d_line_thickness", "2"));
		
		// Expected 1..4; layers past this count are neither advanced nor drawn.
		m_iLayersCount  =  Integer.parseInt( preferences.getString("key_sstore_constell3d_layers_count", "4"));
        
        // The default pause is 3; a stored value v gives v + 1. The full cycle is pause + 1, so v
        // = 5 gives pause 6 and cycle 7.
        int iDinamicColorIntervalVal = preferences.getInt("key_sstore_constell3d_dynamic_interval_scheme", m_iScrDefValue);
		if (m_iScrDefValue == iDinamicColorIntervalVal)
		{
			m_fScrColorStepPause = m_fScrColorStepPauseDefValue;
		}
		else {
			m_fScrColorStepPause = iDinamicColorIntervalVal + m_fScrColorStepPauseMinValue;
		}

		m_fScrMaxColorStep = m_fScrColorStepPause + m_fScrColorStepPauseMinValue;

        // A stored value v gives v + 10 dots, 70 when unset, clamped to 10..100.
        int iStarsCount = preferences.getInt("key_sstore_constell3d_count_scheme", m_iScrDefValue);
        if (m_iScrDefValue == iStarsCount)
        {
        	iDotsCount = 70;
        }
        else {
        	iDotsCount = iStarsCount + 10;
        }
        
        iDotsCount = Math.min(iDotsCount, 100);
        iDotsCount = Math.max(iDotsCount, 10);
        
        // A stored v maps to v - 20 clamped to ±20, 4 when unset; times 0.001 it is the radians
        // added per 33 ms step, so 4 gives 0.004 rad, about 0.12 rad per second.
        int iCamRotationSpeed = preferences.getInt("key_sstore_constell3d_camera_rotation", m_iScrDefValue);
        if (m_iScrDefValue == iCamRotationSpeed)
        {
        	iCamRotationSpeed = 4;	
        }
        else {
        	iCamRotationSpeed -= 20;
        }
        
        iCamRotationSpeed = Math.min(iCamRotationSpeed, 20);
        iCamRotationSpeed = Math.max(iCamRotationSpeed, -20);
        
        m_fCamRotationSpeed = iCamRotationSpeed * 0.001f;
        
        // A stored v gives v + 20, 35 when unset, clamped to 20..90.
        int iMaxLineLength = preferences.getInt("key_sstore_constell3d_line_length", m_iScrDefValue);
        if (m_iScrDefValue == iMaxLineLength)
        {
        	iMaxLineLength = 35;	
        }
        else {
        	iMaxLineLength += 20;
        }
        
        iMaxLineLength = Math.min(iMaxLineLength, 90);
        iMaxLineLength = Math.max(iMaxLineLength, 20);
        
        m_fMaxRadius = iMaxLineLength;
	}
	
	/**
	 * nextInt(11) returns 0..10, so the clamp never changes the result and the pick covers palette
	 * rows 0..10.
	 */
	int getRandomColorColoredIdx()
	{
		int iVal = rand.nextInt(m_iScrMaxColoredColors + 1);
		if (iVal > m_iScrMaxColoredColors) iVal = m_iScrMaxColoredColors;
		return iVal;
	}
	
	/**
	 * Draws again until the index differs from the current and previous ones and is not the
	 * partner of the current one in the pairs 0/1, 2/3 and 6/7. At most three of the 11 candidates
	 * are excluded, so the loop ends.
	 */
	private int generateNextColorIdx(int iCurColor, int iPrevColor)
	{
		int i = iCurColor;
		do 
		{
			i = getRandomColorColoredIdx();
		} while ((i == iCurColor) || (i == iPrevColor) || 
				((iCurColor == 0) && ((i == 1))) ||
				((iCurColor == 1) && ((i == 0))) ||
				((iCurColor == 2) && ((i == 3))) ||
				((iCurColor == 3) && ((i == 2))) ||
				((iCurColor == 6) && ((i == 7))) ||
				((iCurColor == 7) && ((i == 6))));
		
		return i;
	}
	
	/**
	 * Calls InverseAxis on the active stars of a layer when dots_UpdateZPos sends that layer back
	 * to depth 0.
	 */
	private void dots_InverseOneLayer( ShiningStar[] dotsArray )
	{
		for(int i = 0; i < iDotsCount; i++)
		{
			dotsArray[i].InverseAxis();
		}
	}
	
	/**
	 * Each star's Update receives the whole layer and the active count, so its result may depend
	 * on the other stars; its position then advances by the same step.
	 */
	private void dots_UpdateOneLayer( ShiningStar[] dotsArray, double multi )
	{
		for(int i = 0; i < iDotsCount; i++)
		{
			dotsArray[i].Update(i, dotsArray, iDotsCount, (float)multi);
			dotsArray[i].UpdatePositions((float)multi);
		}
	}

	private void dots_UpdateCamAngle(double multi)
	{
		m_fCamAngle += m_fCamRotationSpeed * multi;
	}
	
	/**
	 * One simulation step scaled by multi: camera roll, layer depth (which may recycle a layer),
	 * layer opacity from the new depth, then the active layers' stars. The colour cycle advances
	 * only when bColorUpdate is true, and the warm-up passes false.
	 */
	private void dots_Update(double multi, boolean bColorUpdate)
	{	
		dots_UpdateCamAngle(multi);
		dots_UpdateZPos(multi);
		dots_UpdateLayersAlpha();
		
		dots_UpdateOneLayer(mDotsArray_L1, multi);
		
		if (m_iLayersCount >= 2)
			dots_UpdateOneLayer(mDotsArray_L2, multi);
		
		if (m_iLayersCount >= 3)
			dots_UpdateOneLayer(mDotsArray_L3, multi);
		
		if (m_iLayersCount >= 4)
			dots_UpdateOneLayer(mDotsArray_L4, multi);
		
		if(bColorUpdate)
			updateColors(multi);
	}

	/**
	 * Order matters: dots_UpdateColorArray must run before dots_UpdateLineArrays, which copies the
	 * first dot's new colour into m_Offset for the line pass.
	 */
	private void dots_UpdateRenderArrays()
	{
		dots_UpdateVertexArray();
		dots_UpdateTexCoordArray();
		dots_UpdateColorArray();
		dots_UpdateLineArrays();
	}
	
	/**
	 * Builds GL_LINES vertex pairs for every pair of active dots closer than m_fMaxRadius, using
	 * positions doubled like the dot vertices, and returns the vertex count. 100 dots give at most
	 * 4950 pairs, 9900 vertices, within the 10000-vertex scratch array.
	 */
	private int dots_UpdateLineArraysOneLayer(float fAlpha, ShiningStar[] dotsArray, FloatBuffer lineVertexBuffer, float[] lineVertexArray)
	{
		int lineVertsCount = 0;
		
		float fMaxRadius2 = m_fMaxRadius * m_fMaxRadius;
		
        for (int i = 0; i < iDotsCount; i++) {
        	float dotX1 = dotsArray[i].GetPosXWorld() * 2.0f;
        	float dotY1 = dotsArray[i].GetPosYWorld() * 2.0f;
        	float dotZ1 = dotsArray[i].GetScale();
            for (int l = i + 1; l < iDotsCount; l++) {
            	float dotX2 = dotsArray[l].GetPosXWorld() * 2.0f;
            	float dotY2 = dotsArray[l].GetPosYWorld() * 2.0f;
            	float dotZ2 = dotsArray[l].GetScale();
                final float deltaX = dotX2 - dotX1;
                final float deltaY = dotY2 - dotY1;
                
                final float squaredDistance = deltaX * deltaX + deltaY * deltaY;
                
                // Opacity is m_fMaxAlpha up to m_fMaxRadius - m_fFaderDist, then falls linearly to
                // 0. With 35 and 15: d = 10 gives 0.6, and d = 27.5 gives 0.6 * 7.5 / 15 = 0.3.
                if (squaredDistance < fMaxRadius2) {
                	float Distance = (float)Math.sqrt(squaredDistance);
                	float fAlphaCalc;
                	if(Distance < m_fMaxRadius - m_fFaderDist)
                		fAlphaCalc = m_fMaxAlpha;
                	else
                		fAlphaCalc = m_fMaxAlpha * (m_fMaxRadius - Distance) / m_fFaderDist;
                	
                	lineVertexArray[3 * lineVertsCount + 0] = dotX1;
                	lineVertexArray[3 * lineVertsCount + 1] = dotY1;
                	// The third component holds opacity, scaled by the layer alpha and the star's
                	// current scale and capped at 1.
                	lineVertexArray[3 * lineVertsCount + 2] = Math.min(fAlphaCalc * fAlpha * dotZ1, 1.0f);
                	
                	lineVertsCount++;
                	
                	lineVertexArray[3 * lineVertsCount + 0] = dotX2;
                	lineVertexArray[3 * lineVertsCount + 1] = dotY2;
                	lineVertexArray[3 * lineVertsCount + 2] = Math.min(fAlphaCalc * fAlpha * dotZ2, 1.0f);
                	lineVertsCount++;
                }
            }
        }
        
        // Copies the whole scratch array, stale tail included, but only lineVertsCount vertices
        // are drawn. Position must return to 0 because the next put starts at the current position
        // and would overflow a full buffer.
        lineVertexBuffer.put(lineVertexArray).position(0);
        
		// The line colour comes from dot 0's entry in the colour array, whose brightness is fixed
		// at 1.0.
		m_Offset[0] = m_fColorArray[0];
		m_Offset[1] = m_fColorArray[1];
		m_Offset[2] = m_fColorArray[2];
         
        return lineVertsCount;
	}
	
	/**
	 * Fades a layer in over depth 0..0.1 and out over the last 0.05 before m_fNearPlane, so a
	 * layer reset from the near plane to 0 is invisible at both ends. With near 0.9: z = 0.05
	 * gives 0.5, z = 0.875 gives 0.5, and z = 0.9 gives 0. Camera speed index 10 keeps every layer
	 * at 1.
	 */
	private void dots_UpdateLayersAlpha()
	{
		for(int iLayerIdx = 0; iLayerIdx < m_iLayersCount; iLayerIdx++)
		{
			m_fLayersAlpha[iLayerIdx] = 1.0f;
			
			if (m_iCameraSpeedIdx == 10) continue;
			
			if(m_fLayersZ[iLayerIdx] < 0.1f)
			{
				m_fLayersAlpha[iLayerIdx] = m_fLayersZ[iLayerIdx] * 10.0f;
			}
			else if(m_fLayersZ[iLayerIdx] > m_fNearPlane - 0.05f)
			{
				m_fLayersAlpha[iLayerIdx] = 1.0f - (m_fLayersZ[iLayerIdx] - (m_fNearPlane - 0.05f)) * 20.0f;
			}
		}
	}
	
	/**
	 * All four layers are rebuilt even when fewer are drawn; they share one scratch array because
	 * put copies it.
	 */
	private void dots_UpdateLineArrays()
	{
		m_iLineVertsCount_L1 = dots_UpdateLineArraysOneLayer(m_fLayersAlpha[0], mDotsArray_L1, m_LineVertexBuffer_L1, m_fLineVertexArray);
		m_iLineVertsCount_L2 = dots_UpdateLineArraysOneLayer(m_fLayersAlpha[1], mDotsArray_L2, m_LineVertexBuffer_L2, m_fLineVertexArray);
		m_iLineVertsCount_L3 = dots_UpdateLineArraysOneLayer(m_fLayersAlpha[2], mDotsArray_L3, m_LineVertexBuffer_L3, m_fLineVertexArray);
		m_iLineVertsCount_L4 = dots_UpdateLineArraysOneLayer(m_fLayersAlpha[3], mDotsArray_L4, m_LineVertexBuffer_L4, m_fLineVertexArray);
	}
	
	/**
	 * Fills six vertices per active dot with the same position and per-dot parameters in color2,
	 * then copies both scratch arrays into the layer's buffers. fBacklayerScale = 1 / (z / near +
	 * 1) falls from 1 at depth 0 to 0.5 at the near plane.
	 */
	private void dots_UpdateVertexArrayOneLayer(float fLayerDepth, float fAlpha, ShiningStar[] dotsArray, FloatBuffer vertexBuffer, FloatBuffer color2Buffer)
	{
		float fBacklayerScale = 1.0f / (fLayerDepth / m_fNearPlane * 1.0f + 1.0f);
		
		for (int i = 0; i < iDotsCount; i++) 
		{
			float dotX = dotsArray[i].GetPosXWorld() * 2.0f;
			float dotY = dotsArray[i].GetPosYWorld() * 2.0f;
			
			for (int v = 0; v < m_iVertInStar; v++) 
			{
				// With sparkle_power 1 the second term is 128, and the first term only passes it
				// when the scale exceeds about 6.8, so color2.y is usually 128/255, about 0.502.
				float color_b2 = (dotsArray[i].GetScale() - 0.5f) * 0.5f;
				int resultColor_b2 = (int) Math.min(sparkle_power * 128.0f, 128.0);
				float color_mix_b2 = Math.max(128.0f * color_b2 * color_b2 * 0.1f * sparkle_power, resultColor_b2) / 255.0f;
				
				// x comes from the template's X column, while y and z carry the dot's doubled
				// world position.
				m_fVertexArray[i * m_iVertInStar * 3 + v * 3 + 0] = m_fVertexData[m_iIndexData[v] * 5 + 0];
				m_fVertexArray[i * m_iVertInStar * 3 + v * 3 + 1] = dotX;
				m_fVertexArray[i * m_iVertInStar * 3 + v * 3 + 2] = dotY;
				
				m_fColor2Array[i * m_iVertInStar * 4 + v * 4 + 0] = (dotsArray[i].GetScale() - 0.75f) * 0.5f * sparkle_size;
				m_fColor2Array[i * m_iVertInStar * 4 + v * 4 + 1] = color_mix_b2;
				// Example: scale 1, radius 1 and depth 0 give 10; at depth 0.45 the factor 0.667
				// gives about 6.67.
				m_fColor2Array[i * m_iVertInStar * 4 + v * 4 + 2] = dotsArray[i].GetScale() * 10.0f * dotsArray[i].GetRadius() * fBacklayerScale;
				// w is the layer opacity, the same for every vertex of the layer.
				m_fColor2Array[i * m_iVertInStar * 4 + v * 4 + 3] = fAlpha;
			}
		}
		
		vertexBuffer.put(m_fVertexArray).position(0);
		color2Buffer.put(m_fColor2Array).position(0);		
	}
	
	private void dots_UpdateVertexArray()
	{
		dots_UpdateVertexArrayOneLayer(m_fLayersZ[0], m_fLayersAlpha[0], mDotsArray_L1, m_VertexBuffer_L1, m_Color2Buffer_L1);
		
		dots_UpdateVertexArrayOneLayer(m_fLayersZ[1], m_fLayersAlpha[1], mDotsArray_L2, m_VertexBuffer_L2, m_Color2Buffer_L2);
		
		dots_UpdateVertexArrayOneLayer(m_fLayersZ[2], m_fLayersAlpha[2], mDotsArray_L3, m_VertexBuffer_L3, m_Color2Buffer_L3);
		
		dots_UpdateVertexArrayOneLayer(m_fLayersZ[3], m_fLayersAlpha[3], mDotsArray_L4, m_VertexBuffer_L4, m_Color2Buffer_L4);
	}
	
	/**
	 * Texture coordinates never change, so they are built once for all 100 dots and shared by
	 * every layer; only CreateAllObjects resets m_bTexCoordReady.
	 */
	private void dots_UpdateTexCoordArray()
	{	
		if (m_bTexCoordReady) return;
		
		for (int i = 0; i < 100; i++) 
		{
			for (int v = 0; v < m_iVertInStar; v++) 
			{
				m_fTexCoordArray[i * m_iVertInStar * 2 + v * 2 + 0] = m_fVertexData[m_iIndexData[v] * 5 + 3];
				m_fTexCoordArray[i * m_iVertInStar * 2 + v * 2 + 1] = m_fVertexData[m_iIndexData[v] * 5 + 4];
			}
		}
		
		m_TexCoordBuffer_L1.put(m_fTexCoordArray).position(0);
		
		m_bTexCoordReady = true;
	}	
	
	/**
	 * Builds one colour per vertex for all 100 dots, shared by every layer's dot draw. Static mode
	 * uses the palette row times brightness, and dynamic mode blends the current colour toward the
	 * next by fStepAlpha.
	 */
	private void dots_UpdateColorArray()
	{
		for (int i = 0; i < 100; i++) 
		{
			for (int v = 0; v < m_iVertInStar; v++) 
			{
				if (dot_color_idx < COLOR_MODE_DYNAMIC)
				{
					m_fColorArray[i * m_iVertInStar * 4 + v * 4 + 0] = m_Colors[dot_color_idx][0] * m_fBrightness[i];
					m_fColorArray[i * m_iVertInStar * 4 + v * 4 + 1] = m_Colors[dot_color_idx][1] * m_fBrightness[i];
					m_fColorArray[i * m_iVertInStar * 4 + v * 4 + 2] = m_Colors[dot_color_idx][2] * m_fBrightness[i];
					m_fColorArray[i * m_iVertInStar * 4 + v * 4 + 3] = 1.0f;
				} else {
					// Zero during the pause, then 0..1 over the last unit of the cycle: with pause
					// 3, a step of 3.25 puts a weight of 0.25 on the next colour.
					float fStepAlpha = m_fColorStep - m_fScrColorStepPause;
					if (fStepAlpha < 0.0f) fStepAlpha = 0.0f;
					m_fColorArray[i * m_iVertInStar * 4 + v * 4 + 0] = m_Colors[m_iCurColor][0] * (1.0f - fStepAlpha) + m_Colors[m_iNextColor][0] * (fStepAlpha);
					m_fColorArray[i * m_iVertInStar * 4 + v * 4 + 1] = m_Colors[m_iCurColor][1] * (1.0f - fStepAlpha) + m_Colors[m_iNextColor][1] * (fStepAlpha);
					m_fColorArray[i * m_iVertInStar * 4 + v * 4 + 2] = m_Colors[m_iCurColor][2] * (1.0f - fStepAlpha) + m_Colors[m_iNextColor][2] * (fStepAlpha);
					m_fColorArray[i * m_iVertInStar * 4 + v * 4 + 0] *= m_fBrightness[i];
					m_fColorArray[i * m_iVertInStar * 4 + v * 4 + 1] *= m_fBrightness[i];
					m_fColorArray[i * m_iVertInStar * 4 + v * 4 + 2] *= m_fBrightness[i];
					m_fColorArray[i * m_iVertInStar * 4 + v * 4 + 3] = 1.0f;
				}
			}
		}
				
		m_ColorBuffer_L1.put(m_fColorArray).position(0);
	}	   
	
	/**
	 * Fills rows 0..8 of m_Colors with RGB values in 0..1 taken from 0..255 components.
	 */
	private void dots_InitColors()
	{
      m_Colors[0][0] = 139/255.0f;
      m_Colors[0][1] = 255/255.0f;
      m_Colors[0][2] = 74/255.0f;
			
      m_Colors[1][0] = 254/255.0f;
      m_Colors[1][1] = 32/255.0f;
      m_Colors[1][2] = 32/255.0f;

      m_Colors[2][0] = 57/255.0f;
      m_Colors[2][1] = 200/255.0f;
      m_Colors[2][2] = 241/255.0f;

      m_Colors[3][0] = 255/255.0f;
      m_Colors[3][1] = 255/255.0f;
      m_Colors[3][2] = 80/255.0f;

      m_Colors[4][0] = 198/255.0f;
      m_Colors[4][1] = 130/255.0f;
      m_Colors[4][2] = 255/255.0f;

      m_Colors[5][0] = 253/255.0f;
      m_Colors[5][1] = 159/255.0f;
      m_Colors[5][2] = 86/255.0f;

      m_Colors[6][0] = 1.0f;
      m_Colors[6][1] = 1.0f;
      m_Colors[6][2] = 1.0f;        

      m_Colors[7][0] = 0.6f;
      m_Colors[7][1] = 0.6f;
      m_Colors[7][2] = 0.6f;        

      m_Colors[8][0] = 0.0f;
      m_Colors[8][1] = 0.0f;
      m_Colors[8][2] = 0.0f;        
    }	
	
	/**
	 * Fills all 14 palette rows (0..13) with RGB values in 0..1; rows 0..10 take part in dynamic
	 * cycling, and row 13 is black, which SetBlendSettings tests for.
	 */
	private void dots_InitColors2()
	{
        m_Colors[0][0] = 59/255.0f; 
        m_Colors[0][1] = 254/255.0f; 
        m_Colors[0][2] = 80/255.0f; 
        
        m_Colors[1][0] = 0/255.0f; 
        m_Colors[1][1] = 160/255.0f; 
        m_Colors[1][2] = 0/255.0f; 
      
        m_Colors[2][0] = 254/255.0f; 
        m_Colors[2][1] = 32/255.0f; 
        m_Colors[2][2] = 32/255.0f; 

        m_Colors[3][0] = 160/255.0f; 
        m_Colors[3][1] = 16/255.0f;
        m_Colors[3][2] = 16/255.0f;

        m_Colors[4][0] = 9.0f/255.0f;
        m_Colors[4][1] = 200/255.0f;
        m_Colors[4][2] = 241/255.0f; 
        
        m_Colors[5][0] = 48/255.0f;
        m_Colors[5][1] = 48/255.0f; 
        m_Colors[5][2] = 255/255.0f; 
        
        m_Colors[6][0] = 255/255.0f;
        m_Colors[6][1] = 223/255.0f; 
        m_Colors[6][2] = 0/255.0f;
        
        m_Colors[7][0] = 156/255.0f; 
        m_Colors[7][1] = 135/255.0f;
        m_Colors[7][2] = 3.0f/255.0f;

        m_Colors[8][0] = 255/255.0f; 
        m_Colors[8][1] = 16.0f/255.0f; 
        m_Colors[8][2] = 196/255.0f; 

        m_Colors[9][0] = 187/255.0f;
        m_Colors[9][1] = 50/255.0f; 
        m_Colors[9][2] = 255/255.0f; 

        m_Colors[10][0] = 253/255.0f;
        m_Colors[10][1] = 159/255.0f; 
        m_Colors[10][2] = 86/255.0f;

        m_Colors[11][0] = 1.0f;
        m_Colors[11][1] = 1.0f;
        m_Colors[11][2] = 1.0f;        

        m_Colors[12][0] = 0.6f;
        m_Colors[12][1] = 0.6f;
        m_Colors[12][2] = 0.6f;        

        m_Colors[13][0] = 0.0f;
        m_Colors[13][1] = 0.0f;
        m_Colors[13][2] = 0.0f;        
	}
	
	/**
	 * Random brightness per dot in [0.7, 1.0); dot 0 is pinned to 1.0 because its colour also
	 * tints the lines.
	 */
	private void dots_InitBrightness()
	{
		for (int i = 0; i < 100; i++) 
		{
			m_fBrightness[i] = rand.nextFloat() * 0.3f + 0.7f;
		}
		
		m_fBrightness[0] = 1.0f;
	}
	
	/**
	 * Advances the cycle by 0.01 per 33 ms step; once past m_fScrMaxColorStep it restarts at 0 and
	 * rotates next into current and current into previous. A pause of 3 and a cycle of 4 give 400
	 * steps, about 13 s: 300 holding, then 100 fading.
	 */
	private void updateColors(double multi)
	{			
		m_fColorStep += m_fScrColorStepPauseMinValue * 0.01f * multi;
		
		if (m_fColorStep > m_fScrMaxColorStep)
		{
			m_fColorStep = 0.0f;
			m_iPrevColor = m_iCurColor;
			m_iCurColor = m_iNextColor;
			m_iNextColor = generateNextColorIdx(m_iCurColor, m_iPrevColor);
		}
	}

	/**
	 * Additive blending (GL_ONE) is used with a background image and on coloured backgrounds.
	 * Standard alpha blending is used for background index 7 (white) and dot colour 13 (black),
	 * where added light would saturate or contribute nothing.
	 */
	private void SetBlendSettings()
	{
		if (m_bUseBackground) 
		{
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		} else
			if(background_color_idx == 7 )			
			{				
				GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);					
			} else	{
				if(dot_color_idx == 13)
					GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);					
				else
					GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);	
        }
	}

	/**
	 * Draws the background image first with alpha blending, then the stars with SetBlendSettings,
	 * then the Fader on top with alpha blending and the frame's MVP matrix.
	 */
	private void RenderLiveWallpaper()
	{
        if (m_bUseBackground) 
        {
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);				
			
			m_Background.Draw();
        }
        
		SetBlendSettings();		
    	
    	starsRenderFrame();
    	
    	PostRender();
    	
 		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);	
 		
		m_Fader.Draw(mMVPMatrix); 
	}
	
	private void RenderStaticWallpaper()
	{
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);				
		
		m_Wallpaper.Draw();
		
		m_Fader.Draw(mMVPMatrix); 
	}

	/**
	 * Shows the live scene unless a static image is set and the device is unlocked, outside
	 * preview and daydream. Right after unlocking, m_iFirstFrames values 0..4 draw the live scene
	 * with the image on top at opacity 0, 0.2 and so on up to 0.8; from 5 on the image alone is
	 * drawn at full opacity.
	 */
	private void RenderScene()
	{
		if (!m_bUseWallpaper || m_bPreviewMode || m_bDayDreamOn)
			RenderLiveWallpaper();
		else {
			if (m_bIsLockScreen)
			{
				RenderLiveWallpaper();
			}
			else {
		    	if (m_iFirstFrames < 5)
		    	{
					RenderLiveWallpaper();
					
					float fAlpha = m_iFirstFrames / 5.0f;
					m_Wallpaper.SetCustomOpacity(fAlpha);
					
					RenderStaticWallpaper();
		    	}
				else 
				{
					m_Wallpaper.ResetOpacity();
					RenderStaticWallpaper();
				}	
			}
		}
	}
	
	/**
	 * Line width grows with depth as (z / near * 2 + 1) * m_fLineWidth, so width 2 at z = 0.45
	 * gives 4; GL clamps widths outside the supported range.
	 */
	private void dots_drawOneLineLayer(int lineVertsCount, float fZ, FloatBuffer vertexBuffer)
	{
		if (lineVertsCount > 0) {
			
			GLES20.glLineWidth((fZ / m_fNearPlane * 2.0f + 1.0f) * m_fLineWidth);
			
			// w carries the layer depth, while xyz still hold the colour set by
			// dots_UpdateLineArraysOneLayer.
			m_Offset[3] = fZ;
			GLES20.glUniform4fv(mOffsetHandle, 1, m_Offset, 0);
			
			vertexBuffer.position(0);
			GLES20.glVertexAttribPointer(mPositionHandle, mPositionDataSize, GLES20.GL_FLOAT, false, 0, vertexBuffer);
			GLES20.glEnableVertexAttribArray(mPositionHandle);

            GLES20.glDrawArrays(GLES20.GL_LINES, 0, lineVertsCount);
    	}		
	}

	/**
	 * Draws one layer's dots in up to three passes over the same vertices, changing only
	 * u_Offset.x and the texture: 1.0 with the dot texture, 4.0 with the flash texture (skipped
	 * for backgrounds 7 and 8), then 2.0 with the flash texture. The first argument goes into
	 * u_Offset.w, and starsRenderFrame passes the layer depth there.
	 */
	private void dots_drawOneDotsLayer(float fAlpha, FloatBuffer vertexBuffer, FloatBuffer color2Buffer)
	{
		m_Offset[3] = fAlpha;
		
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(mPositionHandle, mPositionDataSize, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		
		color2Buffer.position(0);
		GLES20.glVertexAttribPointer(mColor2Handle, mColorDataSize, GLES20.GL_FLOAT, false, 0, color2Buffer);
		GLES20.glEnableVertexAttribArray(mColor2Handle);
		
		// This overwrites the red value written for the lines, which is why the line update
		// rewrites m_Offset every step.
		m_Offset[0] = 1.0f;
		GLES20.glUniform4fv(mOffsetHandle, 1, m_Offset, 0);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_DotTextureDataHandle);
		GLES20.glUniform1i(m_glTextureHandle, 0);			

		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, iDotsCount * m_iVertInStar);
		
		if ((background_color_idx != 7) && (background_color_idx != 8))
		{
			m_Offset[0] = 4.0f;
			GLES20.glUniform4fv(mOffsetHandle, 1, m_Offset, 0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_DotFlashTextureDataHandle);
			GLES20.glUniform1i(m_glTextureHandle, 0);			
			GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, iDotsCount * m_iVertInStar);
		}
		
		m_Offset[0] = 2.0f;
		GLES20.glUniform4fv(mOffsetHandle, 1, m_Offset, 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_DotFlashTextureDataHandle);
		GLES20.glUniform1i(m_glTextureHandle, 0);			
		
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, iDotsCount * m_iVertInStar);
	}
	
	/**
	 * Draws nothing until dots_Init has run. The lines of all active layers are drawn before the
	 * dots with the line program; then the dot program binds the shared colour and
	 * texture-coordinate buffers once, and each layer binds its own vertex and color2 buffers.
	 */
	private void starsRenderFrame()
	{
		if(!m_bWallpaperInited)
			return;

        // The eye sits at z = 1 looking at the origin, and the up vector (cos, sin, 0) rolls the
        // view around the Z axis; this replaces the view matrix from onSurfaceCreatedBase every
        // frame.
        float viewCenterX = (float) Math.cos(m_fCamAngle);
        float viewCenterY = (float) Math.sin(m_fCamAngle);
		
        // The up vector rotates with the camera angle.
        Matrix.setLookAtM(mViewMatrix, 0, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, viewCenterX, viewCenterY, 0.0f);
        
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, 0.0f);
        
        // This multiplies the view matrix by the model matrix, and stores the result in the MVP matrix
        // (which currently contains model * view).
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);   
        
        // This finally calculates the MVP matrix as followed:
        // MVP = Projection * MVP.        
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);		
		
		//Line rendering
    	GLES20.glUseProgram(m_LineShaderHandle);	    	

	    // Set program handles for line drawing.
	    mMVPMatrixHandle = GLES20.glGetUniformLocation(m_LineShaderHandle, "u_MVPMatrix");
		mOffsetHandle = GLES20.glGetUniformLocation(m_LineShaderHandle, "u_Offset");
	    mPositionHandle = GLES20.glGetAttribLocation(m_LineShaderHandle, "a_Position");
	   			    
	    GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);    	    
    	
    	dots_drawOneLineLayer(m_iLineVertsCount_L1, m_fLayersZ[0], m_LineVertexBuffer_L1);
    	
    	if(m_iLayersCount >= 2)
    		dots_drawOneLineLayer(m_iLineVertsCount_L2, m_fLayersZ[1], m_LineVertexBuffer_L2);

    	if(m_iLayersCount >= 3)
    		dots_drawOneLineLayer(m_iLineVertsCount_L3, m_fLayersZ[2], m_LineVertexBuffer_L3);
    	
    	if(m_iLayersCount >= 4)
    		dots_drawOneLineLayer(m_iLineVertsCount_L4, m_fLayersZ[3], m_LineVertexBuffer_L4);
		
		//Dots rendering
		GLES20.glUseProgram(m_ShaderHandle);			
	    // Set program handles for dots drawing.
	    mMVPMatrixHandle = GLES20.glGetUniformLocation(m_ShaderHandle, "u_MVPMatrix");
		mOffsetHandle = GLES20.glGetUniformLocation(m_ShaderHandle, "u_Offset");
		m_glTextureHandle = GLES20.glGetUniformLocation(m_ShaderHandle, "u_Texture");
	    mPositionHandle = GLES20.glGetAttribLocation(m_ShaderHandle, "a_Position");
	    mColorHandle = GLES20.glGetAttribLocation(m_ShaderHandle, "a_Color");
	    mColor2Handle = GLES20.glGetAttribLocation(m_ShaderHandle, "a_Color2");
	    mTextureCoordinateHandle = GLES20.glGetAttribLocation(m_ShaderHandle, "a_TexCoordinate");
	        
	    GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);    	    
    	
    	// Colour and texture coordinates are the same for every layer, so they are bound once
    	// before the layer draws.
    	m_ColorBuffer_L1.position(0);
    	GLES20.glVertexAttribPointer(mColorHandle, mColorDataSize, GLES20.GL_FLOAT, false, 0, m_ColorBuffer_L1);
    	GLES20.glEnableVertexAttribArray(mColorHandle);

    	m_TexCoordBuffer_L1.position(0);
    	GLES20.glVertexAttribPointer(mTextureCoordinateHandle, mTextureCoordinateDataSize, GLES20.GL_FLOAT, false, 0, m_TexCoordBuffer_L1);
    	GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);
    	
    	dots_drawOneDotsLayer(m_fLayersZ[0], m_VertexBuffer_L1, m_Color2Buffer_L1);	    	
    	
    	if(m_iLayersCount >= 2)
    		dots_drawOneDotsLayer(m_fLayersZ[1], m_VertexBuffer_L2, m_Color2Buffer_L2); 
    	
    	if(m_iLayersCount >= 3)
    		dots_drawOneDotsLayer(m_fLayersZ[2], m_VertexBuffer_L3, m_Color2Buffer_L3);  
    	
    	if(m_iLayersCount >= 4)
    		dots_drawOneDotsLayer(m_fLayersZ[3], m_VertexBuffer_L4, m_Color2Buffer_L4);
		
		//Disable vertex attribute arrays
		GLES20.glDisableVertexAttribArray(mColorHandle);
		GLES20.glDisableVertexAttribArray(mColor2Handle);
    	GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);		    	
	}
	
	/**
	 * Moves every active layer toward the near plane by m_fCameraSpeed * multi; a layer that
	 * passes m_fNearPlane restarts at 0 with its stars' axes inverted. The default 0.002 per step
	 * takes 450 steps, about 15 s, to go from 0 to 0.9, and index 10 leaves depth unchanged.
	 */
	private void dots_UpdateZPos(double multi)
	{
		if (m_iCameraSpeedIdx == 10) return;
		
		float fDeltaZ = (float) (m_fCameraSpeed * multi);
				
		for(int iLayerIdx = 0; iLayerIdx < m_iLayersCount; iLayerIdx++)
		{
			m_fLayersZ[iLayerIdx] += fDeltaZ;
			
			if(m_fLayersZ[iLayerIdx] > m_fNearPlane) 
			{
				// Set to 0 rather than wrapped, so any overshoot is dropped; opacity is 0 at both
				// ends, so the jump is not seen.
				m_fLayersZ[iLayerIdx] = 0.0f;
				if(iLayerIdx == 0)
					dots_InverseOneLayer(mDotsArray_L1 );					
				if(iLayerIdx == 1)
					dots_InverseOneLayer(mDotsArray_L2 );					
				if(iLayerIdx == 2)
					dots_InverseOneLayer(mDotsArray_L3 );					
				if(iLayerIdx == 3)
					dots_InverseOneLayer(mDotsArray_L4 );
				
			}
		}
	}
	
	/**
	 * Per-frame state step before drawing. On the first call after dots_Init it samples the lock
	 * state, runs 100 steps of 2.0 without colour cycling so the stars have moved before they are
	 * seen, then resets the colour cycle and the fader.
	 */
	private void Update(double multi)
	{	
    	m_iFirstFrames++;
    	
		if (m_bFirstUpdate)
		{
			m_bFirstUpdate = false;
			
			m_bIsLockScreen = IsLockScreen(mActivityContext);
			// Starting unlocked means no cross-fade.
			if (!m_bIsLockScreen) m_iFirstFrames = 100;
			
			for(int i = 0; i < 100; i++)
				dots_Update(2.0, false);
			
			m_fColorStep = 0.0f;
			
			m_Fader.Reset();
		}
		
		boolean bIsLockScreen = IsLockScreen(mActivityContext);
		// Leaving the lock screen restarts the cross-fade at 0, and entering it parks the counter
		// at 100.
		if (bIsLockScreen != m_bIsLockScreen)
		{
			if (m_bIsLockScreen)
				m_iFirstFrames = 0;
			else m_iFirstFrames = 100;
				
			m_bIsLockScreen = bIsLockScreen;
		}		
    	
    	if (m_iFirstFrames > 10) m_iFirstFrames = 100;
		
		m_Fader.Update(multi);
		
		// Steps with colour cycling, then rebuilds every array from the new state.
		dots_Update(multi, true);
		
		dots_UpdateRenderArrays();
	}	
	
	/**
	 * Converts the packed ARGB background colour to 0..1 components, with alpha fixed at 1.
	 */
	private void SetGLClearColor()
	{
		float red, green, blue;
		red = Color.red(background_color) / 255.0f;
		green = Color.green(background_color) / 255.0f;
		blue = Color.blue(background_color) / 255.0f;
		
        GLES20.glClearColor(red, green, blue, 1.0f);
	}

	/**
	 * Stores the size and raises m_bProceedBeforeUpdate so that onDrawFrame does the setup on its
	 * next call; ignored after onDestroy.
	 */
	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height)
	{
		if (m_bDestroyed ) 
		{
			return;
		}
		
		// The GL setup itself is deferred to the next onDrawFrame().
		m_iConfigurationWidth = width;
		m_iConfigurationHeight = height;
		m_bProceedBeforeUpdate = true;
	}
	
	/**
	 * Asks the runtime for finalization and a garbage collection after an image object is
	 * replaced; both are only requests.
	 */
	private void FreeMemory()
	{
		System.runFinalization();
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Order per call: one-time allocation, a skipped first call, deferred setup if the size
	 * changed, time step, clear, Update, RenderScene. Nothing is drawn while allocation has not
	 * succeeded.
	 */
	@Override
	public void onDrawFrame(GL10 glUnused)
	{
		if (m_bDestroyed ) 
		{
			return;
		}
		
		CreateAllObjects();
		
		if (m_bFirstTimeDraw) 
		{
			m_bFirstTimeDraw = false;
			return;
		}
		
    	if (m_bAllObjectsCreated)
    	{
    		if (m_bProceedBeforeUpdate)
    		{
    			onSurfaceCreatedBase();
    			
    			onSurfaceChangedBase(m_iConfigurationWidth, m_iConfigurationHeight);
    			
    			m_bProceedBeforeUpdate = false;
    		}
    		
        	m_lCurTime = System.nanoTime() / 1000000;
        	
        	// m_bFirstUpdate zeroes the previous time, so the first frame after dots_Init uses a
        	// step of 1.0, as does any frame where the clock has not moved forward.
        	if (m_bFirstUpdate) m_lPrevTime = 0;
			
        	// Time step relative to a 33 ms frame.
        	double multi = 1.0;
			if (m_lPrevTime != 0)
			{
				if (m_lCurTime > m_lPrevTime)
				{
					// Example: 50 ms since the last frame gives about 1.52, and 33 ms gives 1.0.
					multi = (m_lCurTime - m_lPrevTime) / 33.0;
				}
			}
			
			m_lPrevTime = m_lCurTime;
			
	    	// The clear colour is set every frame because dots_ReadSettings may have changed
	    	// background_color.
	    	SetGLClearColor();

	        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
				
			Update(multi);
	    						
			RenderScene();
    	}
	}
	
	/**
	 * Maps indices 1..9 to opaque colours; any other index gives opaque black.
	 */
	private int dots_GetColorByIndex(int color_idx)
	{
		int color = Color.argb(255, 0, 0, 0);
		
		switch (color_idx) 
		{
			case 1:
			{
				color = Color.argb(255, 139, 255, 74);
				break;
			}
			case 2:
			{
				color = Color.argb(255, 254, 32, 32);
				break;
			}
			case 3:
			{
				color = Color.argb(255, 57, 200, 241);
				break;
			}
			case 4:
			{
				color = Color.argb(255, 255, 255, 128);
				break;
			}
			case 5:
			{
				color = Color.argb(255, 198, 130, 255);
				break;
			}
			case 6:
			{
				color = Color.argb(255, 253, 159, 118);
				break;
			}
			case 7:
			{
				color = Color.argb(255, 255, 255, 255);
				break;
			}
			case 8:
			{
				color = Color.argb(255, 153, 153, 153);
				break;
			}
			case 9:
			{
				color = Color.argb(255, 0, 0, 0);
				break;
			}
		}
		
		return color;
	}	
	
	/**
	 * Background colours for indices 1..9, with any other value giving opaque black; index 7 is
	 * white and 8 a grey, and other methods test for both.
	 */
	private int dots_GetColorByIndexBG(int color_idx)
	{
		int color = Color.argb(255, 0, 0, 0);
		
		switch (color_idx) 
		{
			case 1:
			{
				color = Color.argb(255, 41, 76, 22);
				break;
			}
			case 2:
			{
				color = Color.argb(255, 76, 10, 10);
				break;
			}
			case 3:
			{
				color = Color.argb(255, 3, 60, 72);
				break;
			}
			case 4:
			{
				color = Color.argb(255, 76, 66, 0);
				break;
			}
			case 5:
			{
				color = Color.argb(255, 56, 15, 76);
				break;
			}
			case 6:
			{
				color = Color.argb(255, 75, 38, 2);
				break;
			}
			case 7:
			{
				color = Color.argb(255, 255, 255, 255);
				break;
			}
			case 8:
			{
				color = Color.argb(255, 61, 61, 61);
				break;
			}
			case 9:
			{
				color = Color.argb(255, 0, 0, 0);
				break;
			}
		}
		
		return color;
	}		
	
	/**
	 * Called between the star pass and the fader; its body is empty.
	 */
	private void PostRender() 
	{
		
	}
	
	/**
	 * Turns blending on and culling, depth testing and depth writes off, so drawing order alone
	 * decides layering, then creates shaders, textures and dot arrays if they do not exist yet.
	 */
	private void onSurfaceCreatedBase() 
	{
    	SetGLClearColor();
    	
    	// Disable cull facing
    	GLES20.glDisable(GLES20.GL_CULL_FACE );
    	//Disable depth testing
    	GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		// Disable writing to depth.
    	GLES20.glDepthMask(false);    	
        // Enable blending
        GLES20.glEnable(GLES20.GL_BLEND);
        
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        
        // Position the eye behind the origin.
        float eyeX = 0.0f;
        float eyeY = 0.0f;
        float eyeZ = -1.0f;

        // We are looking toward the origin
        float lookX = 0.0f;
        float lookY = 0.0f;
        float lookZ = 0.0f; 

        // Set our up vector. This is where our head would be pointing were we holding the camera.
        float upX = 0.0f;
        float upY = 1.0f;
        float upZ = 0.0f;        

        // Set the view matrix. This matrix can be said to represent the camera position.
        Matrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
        
        dots_Create();		
	}
	
	/**
	 * Resets the cross-fade counter from the lock state, sets the viewport and a frustum with near
	 * 0.01 and far 10, then re-reads settings through dots_Init and reloads the background and
	 * lock-screen images when they are enabled.
	 */
	private void onSurfaceChangedBase(int width, int height) 
	{
		m_bIsLockScreen = IsLockScreen(mActivityContext);
		if (!m_bIsLockScreen) m_iFirstFrames = 100;
		else					m_iFirstFrames = 0;		
    	
        // Set the OpenGL viewport to the same size as the surface.
        GLES20.glViewport(0, 0, width, height);
        
        // The shorter side spans -1..1, the longer one follows the aspect ratio.
        if(width > height)
        {
        	// Example: 1280x720 gives ratio 1.778, so left and right are ±1.778 and bottom and top
        	// ±1.
        	float ratio = (float) width / height;
        	
        	final float left = -ratio;
        	final float right = ratio;
        	final float bottom = -1.0f;
        	final float top = 1.0f;
        	final float near = 1.0f/100.0f;
        	final float far = 1000.0f/100.0f;        	
        	
            Matrix.frustumM(mProjectionMatrix, 0, left, right,
                    bottom, top, near, far);        	
        }
        else
        {
        	float ratio = (float) height / width;
        	
        	final float left = -1.0f;
        	final float right = 1.0f;
        	final float bottom = -ratio;
        	final float top = ratio;
        	final float near = 1.0f/100.0f;
        	final float far = 1000.0f/100.0f;        	
        	
            Matrix.frustumM(mProjectionMatrix, 0, left, right,
                    bottom, top, near, far);        	        	
        }
        
        // Must run before the image checks below, because it reads m_sBackground, m_bUseBackground
        // and the changed flags from preferences.
        dots_Init(width, height);
        
        // A width change, including the first setup and a rotation, forces both images to be
        // rebuilt for the new size.
        if(m_iPrevWidth != width)
        {
        	m_iPrevWidth = width;
	        m_bBackgroundChanged = true;
	        m_bWallpaperChanged = true;
        }
        
		if (!"0".equals(m_sBackground) && m_bUseBackground) 
		{
			// A new Background object is created only when flagged; otherwise the existing one is
			// initialised again with the new size.
			if (m_bBackgroundChanged)
			{
				m_Background = new Background(mActivityContext);	
				m_bBackgroundChanged = false;
				
				if (!m_bPreviewMode)
				{
	                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivityContext);
	                final SharedPreferences.Editor edit = preferences.edit();
	                // Clears the stored flag so later setups reuse the image; skipped in preview.
	                edit.putBoolean("key_sstore_constell3d_background_changed_scheme", false);
	                edit.apply();   					
				}
			
				FreeMemory();
			}
			m_Background.Init(width, height, m_sBackground);				
		}
		
		if (!"0".equals(m_sWallpaper) && m_bUseWallpaper) 
		{
			if (m_bWallpaperChanged)
			{
				m_Wallpaper = new Background(mActivityContext);	
				m_bWallpaperChanged = false;
				
				if (!m_bPreviewMode)
				{
	                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivityContext);
	                final SharedPreferences.Editor edit = preferences.edit();
	                edit.putBoolean("key_sstore_constell3d_lockscreen_changed_scheme", false);
	                edit.apply();   					
				}
			
				FreeMemory();
			}
			m_Wallpaper.Init(width, height, m_sWallpaper);		
		}
	}
	
    /**
     * Left empty; GL setup runs from onDrawFrame through onSurfaceCreatedBase once the objects
     * exist.
     */
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config)
    {
    }

	public void onPaused()
	{
		m_bVisible = false;
	}

	public void onResume()
	{
		m_bVisible = true;
	}
	
	/**
	 * Sets m_bDestroyed once; the rendering callbacks return early afterwards.
	 */
	public void onDestroy()
	{
		try
		{	
			if (m_bDestroyed) return;
			
			m_bDestroyed = true;
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Runs its body once under m_oLock: sets defaults that dots_ReadSettings later overrides,
	 * builds the quad template, and allocates the scratch arrays and the direct native-order float
	 * buffers that glVertexAttribPointer reads. Any exception is printed and leaves
	 * m_bAllObjectsCreated false, so the next frame retries.
	 */
	private void CreateAllObjects()
	{
		try
		{	
			synchronized (m_oLock) 
			{
				if (!m_bAllObjectsCreated)
				{
					m_fNearPlane = 0.9f;
					m_fCamAngle = 0.0f;
					
					m_iCameraSpeedIdx = 4;
					m_fCameraSpeed = 0.002f;
					
					m_fCamRotationSpeed = 0.004f;

					m_fLineWidth = 3.0f;
					m_fMaxRadius = 35.0f;
					m_fFaderDist = 15.0f;
					m_fMaxAlpha = 0.6f;	
					
					m_fMaxSparkleTicks = 400;
					
					m_iLayersCount = 4;
					iDotsCount = 70;
					// Lets onSurfaceCreatedBase run dots_Create after this reset.
					mDotsCreated = false;	
					background_color_idx = 9;
					background_color = Color.parseColor("#FF000000");	
					dot_color_idx = 4;
					dot_size_idx = 4;
					dot_size = 1.0f;
					dot_speed_idx = 3;
					dot_speed = 0.5f;
					sparkle_size_idx = 3;
					sparkle_size = 1.0f;
					sparkle_power_idx = 3;
					sparkle_power = 1.0f;					
					
					m_sBackground = "0";
					m_bUseBackground = false;
					
					m_sWallpaper = "0";
					m_bUseWallpaper = false;
					
					m_iPrevWidth = 0;
					
					mClearScreen = true;
					
					m_fScrMaxColorStep = m_fScrColorStepPauseDefValue + m_fScrColorStepPauseMinValue;
					m_fScrColorStepPause = m_fScrColorStepPauseDefValue;
					m_iCurColor = 1;
					m_iNextColor = 1;
					m_iPrevColor = 1;
					m_bFirstUpdate = true;
					m_lCurTime = 0;
					m_lPrevTime = 0;
					m_bWallpaperInited = false;
					m_fColorStep = 0.0f;
					
					m_iLineVertsCount_L1 = 0;
					m_iLineVertsCount_L2 = 0;
					m_iLineVertsCount_L3 = 0;
					m_iLineVertsCount_L4 = 0;
					
					m_bTexCoordReady = false;
					
					// m_fScale 500 makes the template corners ±0.5 in X and Y, and m_fZScale 4
					// gives a Z of 0.004.
					m_fScale = 100.0f * 5.0f;
					m_fZScale = 4;
					
					m_fVertexData = new float[] {
					        // X, Y, Z, U, V
					        0.001f * m_fScale, -0.001f * m_fScale, 0.001f * m_fZScale, 0.0f, 0.0f,
					        0.001f * m_fScale, 0.001f * m_fScale, 0.001f * m_fZScale, 0.0f, 1.0f,
					        0.001f * m_fScale, 0.001f * m_fScale, 0.001f * m_fZScale, 1.0f, 1.0f,
					        0.001f * m_fScale, -0.001f *m_fScale, 0.001f * m_fZScale, 1.0f, 0.0f,
					};
					
					m_iIndexData = new int[] { 
							0, 1, 2, // In OpenGL counter-clockwise winding is default. This means that when we look
							2, 3, 0, // At a triangle, if the points are counter-clockwise we are looking at the "front". 
					};
					
			        rand = new Random();
			        
			        m_Fader = new Fader(mActivityContext, m_fScale);
			        
			        m_Background = new Background(mActivityContext);
			        m_Wallpaper = new Background(mActivityContext);
					
					m_fLayersZ = new float[4];
					m_fLayersAlpha = new float[4];
					
					// 10000 vertices of 3 floats each; 100 dots yield at most 9900 line vertices.
					m_fLineVertexArray = new float[10000 * 3];
					
					// 100 dots of 6 vertices with 3, 2, 4 and 4 floats give 1800, 1200, 2400 and
					// 2400 floats.
					m_fVertexArray = new float[100 * m_iVertInStar * mPositionDataSize];
					m_fTexCoordArray = new float[100 * m_iVertInStar * mTextureCoordinateDataSize];
					m_fColorArray = new float[100 * m_iVertInStar * mColorDataSize];
					m_fColor2Array = new float[100 * m_iVertInStar * mColorDataSize];
				
					// Four bytes per float; the GLES20 attribute calls need direct buffers, and
					// native byte order matches what GL reads.
					m_LineVertexBuffer_L1 = ByteBuffer.allocateDirect(m_fLineVertexArray.length
			                * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
					
					m_LineVertexBuffer_L2 = ByteBuffer.allocateDirect(m_fLineVertexArray.length
			                * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
					
					m_LineVertexBuffer_L3 = ByteBuffer.allocateDirect(m_fLineVertexArray.length
			                * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
					
					m_LineVertexBuffer_L4 = ByteBuffer.allocateDirect(m_fLineVertexArray.length
			                * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();											
					
					m_VertexBuffer_L1 = ByteBuffer.allocateDirect(m_fVertexArray.length
			                * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
					
					m_TexCoordBuffer_L1 = ByteBuffer.allocateDirect(m_fTexCoordArray.length
			                * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
					
					m_ColorBuffer_L1 = ByteBuffer.allocateDirect(m_fColorArray.length
			                * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
					
					m_Color2Buffer_L1 = ByteBuffer.allocateDirect(m_fColor2Array.length
			                * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();					
					
					
					m_VertexBuffer_L2 = ByteBuffer.allocateDirect(m_fVertexArray.length
			                * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
						
					m_Color2Buffer_L2 = ByteBuffer.allocateDirect(m_fColor2Array.length
			                * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();					
					
					
					m_VertexBuffer_L3 = ByteBuffer.allocateDirect(m_fVertexArray.length
			                * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
						
					m_Color2Buffer_L3 = ByteBuffer.allocateDirect(m_fColor2Array.length
			                * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();						
					
									
					m_VertexBuffer_L4 = ByteBuffer.allocateDirect(m_fVertexArray.length
			                * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
						
					m_Color2Buffer_L4 = ByteBuffer.allocateDirect(m_fColor2Array.length
			                * m_iBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();											
			        
					m_bAllObjectsCreated = true;
				}
				
			}
		
		
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Depth added per 33 ms step: index 1 is fastest (0.012), 5 slowest (0.001), 10 stops
	 * movement, and any other index gives 0.002.
	 */
	public float dots_GetCameraSpeedByIndex(int iIdx)
	{
		float fValue = 0.002f;
		
		switch (iIdx)
		{
			case 1:
			{
				fValue = 0.012f;
				break;
			}
			case 2:
			{
				fValue = 0.008f;
				break;
			}
			case 3:
			{
				fValue = 0.004f;
				break;
			}
			case 4:
			{
				fValue = 0.002f;
				break;
			}
			case 5:
			{
				fValue = 0.001f;
				break;
			}
			case 10:
			{
				fValue = 0.000f;
				break;
			}
		}
		
		return fValue;
	}
	
	
	/**
	 * Scales the flash term of color2.y; dots_ReadSettings always passes index 3, which gives 1.0.
	 */
	public float dots_GetFlashPowerByIndex(int iIdx)
	{
		float fValue = 1.0f;
		
		switch (iIdx)
		{
			case 1:
			{
				fValue = 2.0f;
				break;
			}
			case 2:
			{
				fValue = 1.5f;
				break;
			}
			case 3:
			{
				fValue = 1.0f;
				break;
			}
			case 4:
			{
				fValue = 0.6f;
				break;
			}
			case 5:
			{
				fValue = 0.25f;
				break;
			}
		}
		
        return fValue;
	}
	
	/**
	 * Multiplies color2.x: index 1 gives the largest value and 5 the smallest, while any other
	 * index gives 1.0.
	 */
	public float dots_GetFlashSizeByIndex(int iIdx)
	{
		float fValue = 1.0f;
		
		switch (iIdx)
		{
			case 1:
			{
				fValue = 1.7f;
				break;
			}
			case 2:
			{
				fValue = 1.2f;
				break;
			}
			case 3:
			{
				fValue = 0.8f;
				break;
			}
			case 4:
			{
				fValue = 0.4f;
				break;
			}
			case 5:
			{
				fValue = 0.25f;
				break;
			}
		}
		
        return fValue;
	}
	
	/**
	 * Dot radius in world units, also used as the margin from the edges when placing dots; unknown
	 * indices give 1.5.
	 */
	public float dots_GetSizeByIndex(int iIdx)
	{
		float fValue = 1.5f;
		
		switch (iIdx)
		{
			case 1:
			{
				fValue = 4.0f;
				break;
			}
			case 2:
			{
				fValue = 2.6f;
				break;
			}
			case 3:
			{
				fValue = 1.6f;
				break;
			}
			case 4:
			{
				fValue = 1.0f;
				break;
			}
			case 5:
			{
				fValue = 0.7f;
				break;
			}
		}
		
        return fValue;
	}
	
	/**
	 * Passed to SetSpeed for each star: index 1 is fastest and 5 slowest, while any other index
	 * gives 0.5.
	 */
	public float dots_GetSpeedByIndex(int iIdx)
	{
		float fValue = 0.5f;
		
		switch (iIdx)
		{
			case 1:
			{
				fValue = 0.4f;
				break;
			}
			case 2:
			{
				fValue = 0.2f;
				break;
			}
			case 3:
			{
				fValue = 0.12f;
				break;
			}
			case 4:
			{
				fValue = 0.07f;
				break;
			}
			case 5:
			{
				fValue = 0.03f;
				break;
			}
		}
		
        return fValue;
	}
}
