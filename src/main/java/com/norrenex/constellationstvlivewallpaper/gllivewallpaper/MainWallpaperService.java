package com.norrenex.constellationstvlivewallpaper.gllivewallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.norrenex.constellationstvlivewallpaper.mainrender.MainWallpaperRenderer;

/**
 * The live wallpaper: each engine draws a MainWallpaperRenderer through a GLSurfaceView on the
 * engine's own surface.
 */
public class MainWallpaperService extends WallpaperService
{
    @Override
    public Engine onCreateEngine()
    {
        return new GLEngine();
    }

    class GLEngine extends Engine
    {
        /**
         * A GLSurfaceView that draws on the wallpaper's surface instead of a window's.
         */
        class WallpaperGLSurfaceView extends GLSurfaceView
        {
            WallpaperGLSurfaceView(Context context)
            {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder()
            {
                return getSurfaceHolder();
            }

            /**
             * Ends the GL thread.
             */
            public void onDestroy()
            {
                super.onDetachedFromWindow();
            }
        }

        private WallpaperGLSurfaceView m_GLSurfaceView;
        private MainWallpaperRenderer m_Renderer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder)
        {
            super.onCreate(surfaceHolder);
            m_GLSurfaceView = new WallpaperGLSurfaceView(MainWallpaperService.this);
            m_GLSurfaceView.setEGLContextClientVersion(2);
            m_Renderer = new MainWallpaperRenderer(MainWallpaperService.this);
            m_Renderer.EnablePreviewMode(isPreview());
            m_GLSurfaceView.setRenderer(m_Renderer);
        }

        @Override
        public void onVisibilityChanged(boolean visible)
        {
            super.onVisibilityChanged(visible);
            if (visible) {
                m_GLSurfaceView.onResume();
                m_Renderer.onResume();
            } else {
                m_GLSurfaceView.onPause();
                m_Renderer.onPaused();
            }
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();
            m_Renderer.onDestroy();
            m_GLSurfaceView.onDestroy();
        }
    }
}
